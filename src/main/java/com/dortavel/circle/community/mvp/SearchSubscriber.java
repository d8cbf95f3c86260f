/*
 * Receives the project search response started by CommunitySearchPresenter.search and reports it
 * to a SearchResultCallback. handleResponse decodes each emitted string. StatsCode 200 sends the
 * community list to onSuccess, and any other code sends Message to onResult. A transport failure
 * reaches onError instead.
 */
package com.dortavel.circle.community.mvp;

import com.google.gson.Gson;
import com.dortavel.circle.contract.LocationSearchContract;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.circle.SelectCommunityEntity;
import com.dortavel.net.StringObserver;

import java.util.ArrayList;

class SearchSubscriber extends StringObserver {
    final CommunitySearchPresenter presenter;
    final LocationSearchContract.LocationSearchPresenter.SearchResultCallback callback;
    SearchSubscriber(CommunitySearchPresenter presenter,LocationSearchContract.LocationSearchPresenter.SearchResultCallback callback){
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onNext(String result) {
        handleResponse(result);
    }

    public void handleResponse(String result) {
        JsonResponse<ArrayList<SelectCommunityEntity>, Object> response = new Gson().fromJson(result, new SearchCommunityTypeToken(SearchSubscriber.this).getType());
        if (response.StatsCode == 200) {
            // The second argument is false on every call from this subscriber.
            callback.onSuccess(response.Data, false);
        }else{
            callback.onResult(response.Message);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        callback.onError((Exception) throwable);
    }

}
