/*
 * Presenter that sends a circle search with Start and Keyword and lets SearchCircleObserver merge
 * each response into its results list.
 */
package com.dortavel.search.presenter;

import com.dortavel.api.CommunityApi;
import com.dortavel.base.mvp.b.PresenterBase;
import com.dortavel.module.contract.search.SearchListContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchCirclePresenter extends PresenterBase<SearchListContract.SearchListView>
        implements SearchListContract.SearchListPresenter {
    private final String tag = "SearchResultCirclePresenter";
    /**
     * Shared with SearchCircleObserver, which clears it when start is 0 and appends each page.
     */
    List<Object> results;
    int start;

    public SearchCirclePresenter() {
        results = new ArrayList<>();
    }

    @Override
    public void loadSearchList(int start, String keyword) {
        // Stored before the request so the observer can tell a first page from a later one.
        this.start = start;

        HashMap<String, Object> params = new HashMap<>();
        params.put("Start", this.start);
        params.put("Keyword", keyword);
        CommunityApi.searchCommunity(new SearchCircleObserver(this), params);
    }
}
