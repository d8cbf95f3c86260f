/*
 * Handles the server reply to a new sale listing request, in the same way as the rental listener.
 * A 200 status deletes the queued record and reports success, and any other status reports failure
 * with the server message. Either way, sendResultMessage then posts the event and stops the
 * service.
 */
package com.dortavel.service.housesource;


import com.google.gson.Gson;
import com.dortavel.common.util.LogUtils;
import com.dortavel.dao.db.dao.HouseSourceService;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.SourceReturnEntity;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;

class AddSaleSourceListener
        extends StringObserver {
    final PostHouseSourceService service;

    AddSaleSourceListener(PostHouseSourceService service) {
        this.service = service;
    }

    @Override
    public void onNext(String json) {
        onAddSaleResponse(json);
    }

    public void onAddSaleResponse(String response) {
        LogUtils.logError("dongdong", response);
        Gson gson = new Gson();
        JsonResponse<SourceReturnEntity, String> result = gson.fromJson(response, new AddSaleSourceTypeToken(this).getType());

        HouseSourceService dbService = new HouseSourceService();
        // Success deletes the stored record by its key and then reports success with an empty
        // message.
        if (result.StatsCode == 200) {
            dbService.deleteByKey(service.sourceRecord.getId());
            service.sendResultMessage(true, "");
            // A sale saved with AddType 1 shows a fixed drafts notice. Other types show the
            // server's own message.
            if (service.sourceDetail.getAddType() == 1) {
                ActivityNavigator.showToast(service, "已存草稿箱");
            } else {
                ActivityNavigator.showToast(service, result.Message);
            }
        } else {
            service.sendResultMessage(false, result.Message);
            ActivityNavigator.showToast(service, result.Message);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // No reply text exists on a transport error. The empty message makes postEventAndStop fall
        // back to its kind-specific retry text.
        ActivityNavigator.showToast(service, throwable.getMessage());
        service.sendResultMessage(false, "");
    }
}
