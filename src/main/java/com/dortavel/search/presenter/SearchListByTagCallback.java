/*
 * Parses the tag search response for SearchListByTagPresenter with Gson and reports success or
 * failure to its view. Status 200 with data passes the data and a has-more flag; status 200 with
 * null data makes no view call. Other statuses show the server message as a toast and report
 * failure. Transport errors run a network check and then report failure. Both paths stop when
 * LifecycleUtils says the view is invalid.
 */
package com.dortavel.search.presenter;

import com.google.gson.Gson;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.search.SearchListByTagIdEntity;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LifecycleUtils;

import java.lang.reflect.Type;

class SearchListByTagCallback extends StringObserver {
    final SearchListByTagPresenter presenter;
    SearchListByTagCallback(SearchListByTagPresenter presenter){
        this.presenter=presenter;
    }

    @Override
    public void onNext(String json) {
        handleResponse(json);
    }

    public void handleResponse(String json) {
        LogUtils.logObject("SearchListByTagPresenter", json);
        if (LifecycleUtils.isViewInvalid(presenter.getView()))
            return;

        final Type type = new SearchListByTagTypeToken(this).getType();
        JsonResponse<SearchListByTagIdEntity, Object> response = (new Gson().fromJson(json, type));
        if (response.StatsCode == 200) {
            if (response.Data != null) {
                // More data is assumed when a full page arrived: with PageSize 20, a list of 20
                // gives true, a list of 19 gives false, and a null list gives false.
                boolean hasMoreData = (response.Data.List != null && response.Data.List.size() >= response.Data.PageSize);
                presenter.getView().getDataSuccess(response.Data, hasMoreData);
            }
        } else {
            ActivityNavigator.showToast(presenter.getView().getContext(), response.Message);
            presenter.getView().getDataFail();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (LifecycleUtils.isViewInvalid(presenter.getView()))
            return;

        // On error the network check runs and the view is told the load failed.
        NetworkUtil.checkNetwork(presenter.getView().getContext());
        presenter.getView().getDataFail();
    }
}
