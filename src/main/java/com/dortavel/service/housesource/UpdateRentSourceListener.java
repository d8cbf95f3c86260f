/*
 * Handles the server reply to a rental listing edit. Status 200 deletes the stored record and
 * reports success, and any other status reports failure with the server message. In both cases the
 * server message is then shown, after sendResultMessage has posted the event and stopped the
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

class UpdateRentSourceListener
        extends StringObserver {
    final PostHouseSourceService service;

    UpdateRentSourceListener(PostHouseSourceService service) {
        this.service = service;
    }

    @Override
    public void onNext(String json) {
        onUpdateRentResponse(json);
    }

    public void onUpdateRentResponse(String response) {
        LogUtils.logError("dongdong", response);
        Gson gson = new Gson();
        JsonResponse<SourceReturnEntity, String> result = gson.fromJson(response, new UpdateRentSourceTypeToken(this).getType());

        HouseSourceService dbService = new HouseSourceService();
        // Only StatsCode 200 counts as success. Unlike the add listeners, there is no special
        // notice for drafts here.
        if (result.StatsCode == 200) {
            dbService.deleteByKey(service.sourceRecord.getId());
            service.sendResultMessage(true, "");
        } else {
            service.sendResultMessage(false, result.Message);
        }
        ActivityNavigator.showToast(service, result.Message);
    }

    @Override
    public void onError(Throwable throwable) {
        // On a transport error the exception text is shown and an empty message is reported, so
        // the stored record gets the fallback failure text.
        ActivityNavigator.showToast(service, throwable.getMessage());
        service.sendResultMessage(false, "");
    }
}
