/*
 * Publishes one queued house listing per start. It loads the current user's first stored record
 * for the requested type, restores the listing and its image lists from JSON held in that record,
 * uploads pending images one at a time, and then sends an add or edit request. The chain runs
 * startUploading, then uploadCurrentImage and nextImage in turn, advancing imageIndex until it
 * equals the pending count, and then submits. The listener classes read and change this service's
 * package fields and finish by calling sendResultMessage. That method posts an EventBus event,
 * marks or deletes the stored record and stops the service.
 */
package com.dortavel.service.housesource;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dortavel.api.PhotoApi;
import com.dortavel.api.DongSourceApi;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.dao.db.dao.HouseSourceService;
import com.dortavel.dao.entity.MessageRecord;
import com.dortavel.dao.entity.User;
import com.dortavel.util.InputUtil;
import com.dortavel.util.UserSettingsStore;
import com.dortavel.entity.housesource.PostHouseourceEvent;
import com.dortavel.entity.housesource.SourceDetailEntity;
import com.dortavel.entity.housesource.SourceImageListEntity;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import dortavel.com.yituimageutil.ImageUtil;
import dortavel.com.yituimageutil.entity.ImageResult;

public class PostHouseSourceService
        extends Service {
    private final String logTag = "PostHouseSourceService";
    /**
     * Reset to 0 by startUploading and advanced only by nextImage. ImageUploadListener reads it to
     * match a reply to its pending image.
     */
    int imageIndex = 0; //正在上传中的图片索引
    /**
     * Filled from the record's body column in loadSource. If that column is blank or parses to
     * null, the list stays empty and startUploading submits at once.
     */
    List<SourceImageListEntity> pendingImages = new ArrayList<SourceImageListEntity>(); //待上传的图片列表
    /**
     * Filled from the record's subject column, grown as images finish, and sent as the ImageList
     * field of the request.
     */
    public List<SourceImageListEntity> uploadedImages = new ArrayList<SourceImageListEntity>(); //已经上传的图片列表
    /**
     * Shared with ImageUploadListener, which reads it to decide whether to retry and increments it
     * on every transport error.
     */
    int retryCount = 1; //网络错误重试次数
    private UserSettingsStore dbHelper;
    private User daoSession;
    /**
     * Replaced by the parsed receiver column when it is present and non-null. A sourceId above 0
     * selects the edit request over the add request.
     */
    SourceDetailEntity sourceDetail = new SourceDetailEntity(); //房源信息
    /**
     * Overwritten from the "type" intent extra, which yields 0 when the extra is missing.
     */
    private int postType = 1; //房源类型，1售房，2出租
    /**
     * The first matching database row. Its receiver, body and subject columns hold the listing and
     * its two image lists as JSON.
     */
    MessageRecord sourceRecord; //数据库中的房源信息

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The user is read afresh on each start, because loadSource queries records by that user's
        // id.
        dbHelper = new UserSettingsStore(getApplicationContext());
        daoSession = dbHelper.getUser();

        // A null intent or a type of 0 or less means there is nothing to post, so the service
        // stops without posting any event.
        if (intent != null) {
            postType = intent.getIntExtra("type", 0);
            if (postType > 0) {
                loadSource(postType);
            } else {
                stopSelf();
            }
        } else {
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    //加载待发的房源
    private void loadSource(int type) {
        // Only the first returned record is processed; an empty or null result stops the service
        // straight away.
        List<MessageRecord> list = new HouseSourceService().findHouses(String.valueOf(daoSession.getUserId()), type);
        if (list == null || list.size() == 0) {
            stopSelf();
            return;
        }

        sourceRecord = list.get(0);
        if (sourceRecord == null) {
            stopSelf();
            return;
        }

        Gson gson = new Gson();

        // Each of the three JSON columns is parsed only when non-blank, and a null parse result
        // keeps the field's default value.
        if (!InputUtil.isBlank(sourceRecord.getReceiver())) {
            Type token = new SourceDetailTypeToken(this).getType();
            SourceDetailEntity entity = gson.fromJson(sourceRecord.getReceiver(), token);
            if (entity != null) {
                sourceDetail = entity;
            }
        }

        if (!InputUtil.isBlank(sourceRecord.getBody())) {
            Type token = new SourceImageListTypeToken(this).getType();
            ArrayList<SourceImageListEntity> entities = gson.fromJson(sourceRecord.getBody(), token);
            if (entities != null) {
                pendingImages = entities;
            }
        }

        if (!InputUtil.isBlank(sourceRecord.getSubject())) {
            Type token = new UploadedImageListTypeToken(this).getType();
            ArrayList<SourceImageListEntity> entities = gson.fromJson(sourceRecord.getSubject(), token);
            if (entities != null) {
                uploadedImages = entities;
            }
        }

        startUploading();
    }

    //开启上传
    final void startUploading() {
        // Restarting from index 0 is safe because uploadCurrentImage skips images already in
        // uploadedImages by thumb URL or uuid. With no pending images, this goes straight to the
        // edit or add request.
        imageIndex = 0;
        if (pendingImages != null && pendingImages.size() > 0) {
            uploadCurrentImage();
        } else {
            if (sourceDetail.getSourceId() > 0) {
                submitUpdatedSource();
            } else {
                submitNewSource();
            }
        }
    }

    //上传图片
    private void uploadCurrentImage() {
        // There are three cases. An image with a thumb URL is already on the server and is only
        // added to the uploaded list. An image whose uuid is already uploaded is skipped. Any
        // other image is compressed and uploaded.
        SourceImageListEntity entity = pendingImages.get(imageIndex);

        if (pendingImages.get(imageIndex).getThumbUrl() != null &&
                !pendingImages.get(imageIndex).getThumbUrl().equals("")) {
            //下载过的图片，不用上传，但要加入到上传图片列表中
            boolean isExist = false;
            // Duplicates are matched by thumb URL, so a restart does not add the same server image
            // twice; empty or null thumbs never match.
            if (uploadedImages != null && uploadedImages.size() > 0) {
                for (int i = 0; i < uploadedImages.size(); i++) {
                    if (uploadedImages.get(i).getThumbUrl() != null &&
                            !uploadedImages.get(i).getThumbUrl().equals("")) {
                        if (uploadedImages.get(i).getThumbUrl().equals(entity.getThumbUrl())) {
                            isExist = true;
                        }
                    }
                }
            }
            if (!isExist) {
                uploadedImages.add(pendingImages.get(imageIndex));
            }
            nextImage();
        } else {
            boolean exist = false;
            // The uuid match finds images uploaded in an earlier pass or an earlier run, restored
            // from the subject column.
            if (uploadedImages != null && uploadedImages.size() > 0) {
                for (int i = 0; i < uploadedImages.size(); i++) {
                    if (uploadedImages.get(i).getUuid() != null &&
                            !uploadedImages.get(i).getUuid().equals("")) {
                        if (uploadedImages.get(i).getUuid().equals(entity.getUuid())) {
                            exist = true;
                        }
                    }
                }
            }
            if (exist) {
                nextImage();
            } else {
                if (entity instanceof SourceImageListEntity) {
                    // A local file that no longer exists is skipped, and the chain moves on
                    // without it.
                    if (!FileUtils.exists(pendingImages.get(imageIndex).getImageUrl())) {
                        nextImage();
                        LogUtils.logError(logTag, "file not exist");
                        return;
                    }

                    HashMap<String, Object> maps = new HashMap<>();

                    try {
                        // The image is scaled to fit within 560 by 420 at quality 100 and returned
                        // as Base64. A non-empty error field skips the image.
                        ImageResult imageResult = ImageUtil.builder(getApplicationContext())
                                .setMaxWidth(560)
                                .setMaxHeight(420)
                                .setQuality(100)
                                .build()
                                .compressToBase64(pendingImages.get(imageIndex).getImageUrl());
                        if (!TextUtils.isEmpty(imageResult.error)) {
                            nextImage();
                            return;
                        }

                        // The Base64 text is URL-encoded as UTF-8 and sent under EncodeData with
                        // UploadType 5.
                        maps.put("EncodeData", URLEncoder.encode((String) imageResult.imageData, "utf-8"));
                        maps.put("UploadType", 5);
                    } catch (Exception e) {
                        e.printStackTrace();
                        nextImage();
                        return;
                    }

                    // The chain continues in ImageUploadListener, which calls nextImage on success
                    // or startUploading on retry.
                    PhotoApi.uploadImage(maps, new ImageUploadListener(this));
                }
            }
        }
    }

    //上传下一张图片。失败的也算成功。已经在上传前逐一判断过。
    final void nextImage() {
        // Submission happens when the index reaches the pending count. For example, with 3 pending
        // images, indices 0 to 2 are uploaded and the third nextImage call sets imageIndex to 3,
        // which equals the size, so the request is sent. A call that moves past the size does
        // nothing.
        imageIndex++;
        if (imageIndex < pendingImages.size())
            uploadCurrentImage();
        else if (imageIndex == pendingImages.size()) {
            if (sourceDetail.getSourceId() > 0) {
                submitUpdatedSource();
            } else {
                submitNewSource();
            }
        }
    }

    //提交新房源
    private void submitNewSource() {
        // The uploaded list is sent as one JSON array string in the ImageList field.
        String imageList = new Gson().toJson(uploadedImages);
        HashMap<String, Object> maps = new HashMap<>();
        // A post type of 0 sends no request at all.
        if (postType == 0) {
            return;
        }
        // The sale and rental requests differ in their fields. Rental adds PayType, RentType and
        // Support, and leaves out RoomNum.
        switch (postType) {
            case 1://售房
                maps.put("ProjectId", sourceDetail.getProjectId());
                maps.put("AddType", sourceDetail.getAddType());
                maps.put("Price", sourceDetail.getPrice());
                maps.put("UnitType", sourceDetail.getUnitType());//价格单位
                maps.put("HouseType", sourceDetail.getHouseType());
                maps.put("BuildingArea", sourceDetail.getBuildingArea());
                maps.put("FloorNum", sourceDetail.getFloorNum());
                maps.put("TotalFloor", sourceDetail.getTotalFloor());
                maps.put("RoomNum", sourceDetail.getRoomNum());//室，厅，卫生间
                maps.put("Decoration", sourceDetail.getDecoration());//装修情况
                maps.put("Direct", sourceDetail.getDirect());//朝向
                maps.put("Feature", sourceDetail.getFeature());//最大的亮点
                maps.put("Title", sourceDetail.getTitle());
                maps.put("Desc", sourceDetail.getDesc());
                maps.put("IsTrue", sourceDetail.getIsTrue());//真实不欺
                maps.put("ImageList", imageList);
                maps.put("SourceBM", sourceDetail.getSourceBM());
                DongSourceApi.addSellSource(maps, new AddSaleSourceListener(this));
                break;
            case 2://租房
                maps.put("ProjectId", sourceDetail.getProjectId());
                maps.put("AddType", sourceDetail.getAddType());
                maps.put("Price", sourceDetail.getPrice());
                maps.put("UnitType", sourceDetail.getUnitType());//价格单位
                maps.put("HouseType", sourceDetail.getHouseType());//户型
                maps.put("PayType", sourceDetail.getPayType());//付款方式
                maps.put("RentType", sourceDetail.getRentType());//整租、合租
                maps.put("BuildingArea", sourceDetail.getBuildingArea());
                maps.put("FloorNum", sourceDetail.getFloorNum());
                maps.put("TotalFloor", sourceDetail.getTotalFloor());
                maps.put("Decoration", sourceDetail.getDecoration());//装修情况
                maps.put("Direct", sourceDetail.getDirect());//朝向
                maps.put("Feature", sourceDetail.getFeature());//最大的亮点
                maps.put("Support", sourceDetail.getSupport());//配套设施
                maps.put("Title", sourceDetail.getTitle());
                maps.put("Desc", sourceDetail.getDesc());
                maps.put("IsTrue", sourceDetail.getIsTrue());//真实不欺
                maps.put("ImageList", imageList);
                maps.put("SourceBM", sourceDetail.getSourceBM());
                DongSourceApi.addRentSource(maps, new AddRentSourceListener(this));
                break;
        }
    }

    //修改已有房源
    private void submitUpdatedSource() {
        //删除非户型库、已有Id但ImageId为0的图片
        int size = uploadedImages.size();
        // Entries that are not from the house-type library and have a non-zero Id but an ImageId
        // of 0 are dropped. After a removal, i and size both step back so the shifted element is
        // checked. For example, in [A, B, C], removing B at i = 1 moves C to slot 1, and i returns
        // to 1 on the next pass.
        for (int i = 0; i < size; i++) {
            if (!uploadedImages.get(i).isHouseTypeLibrary() &&
                    uploadedImages.get(i).getId() != 0 &&
                    uploadedImages.get(i).getImageId() == 0) {
                uploadedImages.remove(i);
                size--;
                i--;
            }
        }
        // An empty list serialises to "[]", which becomes an empty string here, so ImageList is
        // sent empty.
        String imageList = new Gson().toJson(uploadedImages).replace("[]", "");

        HashMap<String, Object> maps = new HashMap<>();
        if (postType == 0) {
            return;
        }
        switch (postType) {
            case 1://售房
                // Edit requests add SourceId and DefaultImageId to the same fields the add request
                // sends.
                maps.put("SourceId", sourceDetail.getSourceId());
                maps.put("ProjectId", sourceDetail.getProjectId());
                maps.put("AddType", sourceDetail.getAddType());
                maps.put("Price", sourceDetail.getPrice());
                maps.put("UnitType", sourceDetail.getUnitType());//价格单位
                maps.put("HouseType", sourceDetail.getHouseType());
                maps.put("BuildingArea", sourceDetail.getBuildingArea());
                maps.put("FloorNum", sourceDetail.getFloorNum());
                maps.put("TotalFloor", sourceDetail.getTotalFloor());
                maps.put("RoomNum", sourceDetail.getRoomNum());//室，厅，卫生间
                maps.put("Decoration", sourceDetail.getDecoration());
                maps.put("Direct", sourceDetail.getDirect());
                maps.put("Feature", sourceDetail.getFeature());
                maps.put("Title", sourceDetail.getTitle());
                maps.put("Desc", sourceDetail.getDesc());
                maps.put("IsTrue", sourceDetail.getIsTrue());
                maps.put("ImageList", imageList);
                maps.put("DefaultImageId", sourceDetail.getDefaultImageId());//默认显示的图片ID
                maps.put("SourceBM", sourceDetail.getSourceBM());
                DongSourceApi.editSellSource(maps, new UpdateSaleSourceListener(this));
                break;
            case 2://租房
                maps.put("SourceId", sourceDetail.getSourceId());
                maps.put("ProjectId", sourceDetail.getProjectId());
                maps.put("AddType", sourceDetail.getAddType());
                maps.put("Price", sourceDetail.getPrice());
                maps.put("UnitType", sourceDetail.getUnitType());//价格单位
                maps.put("HouseType", sourceDetail.getHouseType());//户型
                maps.put("RentType", sourceDetail.getRentType());//整租、合租
                maps.put("PayType", sourceDetail.getPayType());//付款方式
                maps.put("BuildingArea", sourceDetail.getBuildingArea());
                maps.put("FloorNum", sourceDetail.getFloorNum());
                maps.put("TotalFloor", sourceDetail.getTotalFloor());
                maps.put("Decoration", sourceDetail.getDecoration());
                maps.put("Direct", sourceDetail.getDirect());//朝向
                maps.put("Support", sourceDetail.getSupport());
                maps.put("Feature", sourceDetail.getFeature());
                maps.put("Title", sourceDetail.getTitle());
                maps.put("Desc", sourceDetail.getDesc());
                maps.put("IsTrue", sourceDetail.getIsTrue());//真实不欺
                maps.put("ImageList", imageList);
                maps.put("DefaultImageId", sourceDetail.getDefaultImageId());//默认显示的图片ID
                maps.put("SourceBM", sourceDetail.getSourceBM());
                DongSourceApi.editRentSource(maps, new UpdateRentSourceListener(this));
                break;
        }
    }

    //发出处理消息
    final void sendResultMessage(boolean isSuccess, String message) {
        LogUtils.logVerbose("sendMessageBroadcast", "isSuccess:" + isSuccess + "...message:" + message);
        if (sourceDetail.isDraftEdit()) {
            postEventAndStop(3, isSuccess, message);
        } else {
            postEventAndStop(1, isSuccess, message);
        }
    }

    //发出事件并结束服务
    private void postEventAndStop(int kind, boolean isSuccess, String message) {
        // The event carries success, post type, kind and AddType. A post type other than 1 or 2
        // posts no event, but the record is still updated and the service still stops.
        if (postType == 1) {
            EventBus.getDefault().post(new PostHouseourceEvent(isSuccess, 1, kind, sourceDetail.getAddType()));
        } else if (postType == 2) {
            EventBus.getDefault().post(new PostHouseourceEvent(isSuccess, 2, kind, sourceDetail.getAddType()));
        }

        HouseSourceService dbService = new HouseSourceService();

        // On failure the record is kept with kind -1 and a message: the server's message if it is
        // non-empty, otherwise a fixed retry text chosen by kind. Success deletes the record
        // instead.
        if (!isSuccess) {
            if (sourceRecord != null) {
                sourceRecord.setKind(-1);
                if (message != null && !message.equals("")) {
                    sourceRecord.setAttachment(message);
                } else {
                    if (kind == 1) {
                        sourceRecord.setAttachment("发布失败,请重试(速配房源)");
                    } else {
                        sourceRecord.setAttachment("发布失败,请重试(草稿)");
                    }
                }
                dbService.removeHouse(sourceRecord, false);
            }
        } else {
            assert sourceRecord != null;
            dbService.deleteByKey(sourceRecord.getId());
        }

        // The service stops after this one record, so any other queued records wait for another
        // start.
        stopSelf();
    }
}
