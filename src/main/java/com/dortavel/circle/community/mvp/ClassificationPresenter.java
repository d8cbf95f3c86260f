/*
 * Loads the community classification list from CommunityApi and reports it to a
 * ClassificationCallback. loadClassifications hands a ClassificationSubscriber to the API, and
 * that subscriber passes each response string back to parseResponse. parseResponse decodes the
 * string and calls the view.
 */
package com.dortavel.circle.community.mvp;

import android.content.Context;

import com.google.gson.Gson;
import com.dortavel.api.CommunityApi;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.circle.CommunityClassificationEntity;

import java.util.ArrayList;

public class ClassificationPresenter implements ClassificationContract {
    ClassificationCallback view;
    private Context context;

    public ClassificationPresenter(ClassificationCallback view,Context context){
        this.view = view;
        // Keeps the application context rather than the caller's context, so the presenter holds
        // no reference to the caller's own context.
        this.context = context.getApplicationContext();
    }

    @Override
    public void loadClassifications() {
        CommunityApi.getCommunityList(new ClassificationSubscriber(ClassificationPresenter.this),true);
    }

    /**
     * Returns true and delivers Data when StatsCode is 200; any other code sends Message to
     * onError and returns false.
     */
    final boolean parseResponse(String json) {
        JsonResponse<ArrayList<CommunityClassificationEntity>, String> response = new Gson().fromJson(json, new ClassificationListTypeToken(ClassificationPresenter.this).getType());
        if (response.StatsCode == 200) {
            view.onClassificationsLoaded(response.Data);
            return true;
        }
        view.onError(response.Message);
        return false;
    }
}
