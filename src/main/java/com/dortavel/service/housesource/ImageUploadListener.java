/*
 * Handles the reply to one image upload and moves the upload chain forward. On success it builds
 * an uploaded-image entry from the pending image at imageIndex plus the returned URL. It saves the
 * uploaded list into the record's subject column and calls nextImage. On a transport error it
 * restarts the whole upload a limited number of times before reporting failure.
 */
package com.dortavel.service.housesource;


import com.google.gson.Gson;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.dao.db.dao.HouseSourceService;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.JsonUploadImage;
import com.dortavel.entity.housesource.SourceImageListEntity;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;

class ImageUploadListener
        extends StringObserver {
    final PostHouseSourceService service;

    ImageUploadListener(PostHouseSourceService service) {
        this.service = service;
    }

    @Override
    public void onNext(String json) {
        onImageUploadResponse(json);
    }

    public void onImageUploadResponse(
            String response) {
        LogUtils.logError("HouseSourceAddStep3Fragment", response);
        Gson gson = new Gson();
        JsonResponse<JsonUploadImage, String> result = gson
                .fromJson(response, new ImageUploadResponseTypeToken(this).getType());
        if (result.StatsCode == 200) {
            // The entry copies type, default flag and uuid from the pending image at the current
            // index, takes the server URL, and uses Id 0. The uuid later lets uploadCurrentImage
            // skip this image on a restart.
            SourceImageListEntity imageItem = new SourceImageListEntity();
            imageItem.setId(0);
            imageItem.setImageType(service.pendingImages.get(service.imageIndex).getImageType());
            imageItem.setImageUrl(result.Data.getUrl());
            imageItem.setIsDefault(service.pendingImages.get(service.imageIndex).getIsDefault());
            imageItem.setUuid(service.pendingImages.get(service.imageIndex).getUuid());

            service.uploadedImages.add(imageItem);

            HouseSourceService dbService = new HouseSourceService();
            // Writing the uploaded list into the record's subject lets a later loadSource restore
            // it, so images already sent are not uploaded again.
            if (service.sourceRecord != null) {
                service.sourceRecord.setSubject(gson.toJson(service.uploadedImages));
                dbService.removeHouse(service.sourceRecord, false);
            }

            service.nextImage();
        } else {
            ActivityNavigator.showToast(service, result.Message);
            // A non-200 reply ends the whole post: sendResultMessage stops the service with a
            // failure message.
            service.sendResultMessage(false, "图片发送失败,请重试");
        }
    }

    @Override
    public void onError(Throwable throwable) {
        LogUtils.logVerbose("HouseSourceAddStep2Fragment", "重试次数" + service.retryCount);
        // retryCount starts at 1 and is incremented after each error. The first three errors
        // (counts 1, 2, 3) restart the upload from index 0, and the fourth reports failure.
        // Restarted images already in uploadedImages are skipped by their uuid.
        if (service.retryCount <= 3) {
            service.startUploading();
            ActivityNavigator.showToast(service, "提交房源异常，正在重试提交…");
        } else {
            ActivityNavigator.showToast(service, throwable.getMessage());
            service.sendResultMessage(false, "图片发送失败,请重试");
        }
        NetworkUtil.checkNetworkState(service);
        service.retryCount++;
    }
}
