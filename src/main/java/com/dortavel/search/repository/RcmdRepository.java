/*
 * Accumulates recommendation entries across pages from JSON and reports them, with paging state,
 * through the callback.
 */
package com.dortavel.search.repository;

import com.google.gson.Gson;
import com.dortavel.common.util.LogUtils;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.search.SearchRcmdEntity;
import com.dortavel.entity.search.SearchRcmdResponse;
import com.dortavel.util.JsonResponseUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class RcmdRepository implements RcmdView {
    private ArrayList<SearchRcmdEntity> rcmdList = new ArrayList<>();
    private RcmdCallback<SearchRcmdEntity> callback;

    public RcmdRepository(RcmdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void requestPage(String json, boolean isLoadMore, boolean isCache) {
        // Only a first page resets the list; load-more appends.
        if (!isLoadMore) rcmdList.clear();

        Gson gs = new Gson();
        Type type = new RcmdResponseType(this).getType();
        JsonResponse<SearchRcmdResponse, String> response = (JsonResponse<SearchRcmdResponse, String>) gs.fromJson(json, type);
        if (JsonResponseUtil.hasData(response)) {
            // A page exactly PageSize long means more may follow: 20 of 20 gives true, 13 of 20
            // false, and a null list false.
            boolean hasMore = response.Data.List != null && response.Data.List.size() == response.Data.PageSize;
            callback.onDataStatus(hasMore, isLoadMore, isCache);

            // A null list still reports status but skips onData.
            if (response.Data.List != null) {
                rcmdList.addAll(response.Data.List);
                callback.onData(rcmdList);
                LogUtils.logObject("SearchRcmdRepository", "hasMore:" + false + "---------size:" + response.Data.List.size());
            }

        } else {
            callback.onDataFail(response.Message);
        }
    }

    @Override
    public int getPage() {
        // Returns every entry held so far, such as 40 after two pages of 20.
        return rcmdList.size();
    }
}
