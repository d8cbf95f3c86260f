/*
 * Handles the circle search response for SearchCirclePresenter. It parses the JSON into a
 * JsonResponse of SearchCircleEntity, merges the page into the presenter's shared results list and
 * reports to the view. On a non-200 status or a request error it shows a toast instead.
 */
package com.dortavel.search.presenter;

import com.google.gson.Gson;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.search.SearchCircleEntity;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LifecycleUtils;

class SearchCircleObserver extends StringObserver {

    final SearchCirclePresenter presenter;

    SearchCircleObserver(SearchCirclePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(String json) {
        parseResponse(json);
    }

    public void parseResponse(String data) {
        // An invalid view makes both callbacks return before touching the view.
        if(LifecycleUtils.isViewInvalid(presenter.getView())) {
            return;
        }
        Gson gson = new Gson();
        JsonResponse<SearchCircleEntity, Object> response = gson.fromJson(data, new SearchCircleTypeToken(this).getType());
        if(response.StatsCode == 200) {
            // A 200 with no Data or no List changes nothing and calls the view neither way.
            if(response.Data != null && response.Data.List != null) {
                // A start of 0 means a fresh search, so older pages are dropped before appending.
                if(presenter.start == 0) {
                    presenter.results.clear();
                }
                presenter.results.addAll(response.Data.List);
                // More pages are assumed when this page is full: with PageSize 20, 20 items pass
                // true and 7 pass false.
                presenter.getView().getDataSuccess(presenter.results, response.Data.List.size() >= response.Data.PageSize, response.Data.PageSize);
            }
        } else {
            ActivityNavigator.showToast(presenter.getView().getContext(), response.Message);
        }
    }

    @Override
    public void onError(Throwable e) {
        if(LifecycleUtils.isViewInvalid(presenter.getView())) {
            return;
        }
        ActivityNavigator.showToast(presenter.getView().getContext(), e.getMessage());
        presenter.getView().getDataFail();
    }
}
