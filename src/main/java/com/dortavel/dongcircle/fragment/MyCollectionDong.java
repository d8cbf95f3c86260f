/*
 * Lists posts page by page through request 916, on top of DongCircleBaseFragment's list and views.
 * initAdapter, onReload and onLoadMoreData each send the request with the current pageIndex
 * through registerLoginReceiver. isRefresh tells CollectionRequestListener whether to replace or
 * append to circleList. onResume removes the shared AppContext.currentCircle when its IsCollect is
 * false, and CollectionReceiver patches comment and like counts from details broadcasts.
 */
package com.dortavel.dongcircle.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.dortavel.common.util.Logger;
import com.dortavel.common.util.NetworkErrorHandler;
import com.dortavel.dongcircle.entity.DongDongCircleEntity;
import com.dortavel.dongcircle.entity.JsonDongCircleEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.api.ApiClient;
import com.dortavel.service.AppContext;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class MyCollectionDong extends DongCircleBaseFragment {


    /**
     * Zero-based page sent as PageIndex. It is set to 0 on reload, raised before a load-more, and
     * lowered again if that load-more fails.
     */
    private int pageIndex;
    int pageSize = 20;

    /**
     * True for a reload, which replaces the list, and false for a load-more, which appends. It is
     * read when the 916 answer arrives.
     */
    boolean isRefresh = true;

    private CollectionReceiver receiver;

    @Override
    public void onResume() {
        super.onResume();
        // currentCircle is shared across the app. When it is no longer collected, it is removed
        // from this list by equals and cleared, so it is handled once. An emptied list requests
        // the current page again, and a non-empty one is just redrawn.
        if (AppContext.currentCircle != null && !AppContext.currentCircle.IsCollect) {
            if (circleList != null) {
                circleList.remove(AppContext.currentCircle);
                AppContext.currentCircle = null;
                if (circleList == null || circleList.isEmpty()) {
                    registerLoginReceiver();
                } else refreshAdapter();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending 916 request is cancelled along with the fragment.
        ApiClient.cancel(916);
        if(getActivity() != null) getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void initViews() {
        super.initViews();
        setAttentionEnabled(false);
    }

    @Override
    public void initAdapter() {
        super.initAdapter();
        // The first page is requested once the adapter exists.
        registerLoginReceiver();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new CollectionReceiver();
        IntentFilter filter = new IntentFilter("action_dong_circle_details");
        // Registered unconditionally here and unregistered in onDestroy while the activity is present.
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    protected void onReload() {
        super.onReload();
        isRefresh = true;
        pageIndex = 0;
        registerLoginReceiver();
    }

    @Override
    protected void onLoadMoreData() {
        super.onLoadMoreData();
        isRefresh = false;
        pageIndex++;
        registerLoginReceiver();
    }

    /**
     * Sends request 916 for pageIndex. Without an activity nothing is sent, and the indicators are
     * left running.
     */
    private void registerLoginReceiver() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("PageIndex", pageIndex);
        if(getActivity()!=null) ApiClient.request(getActivity(), 916, data, requestListener, false);
    }

    private RequestListener requestListener = new CollectionRequestListener(this);


    final void updateHeader() {
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();
    }


    class CollectionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 刷新唛圈列表
            if (intent.getAction().equals("action_dong_circle_details")) {
                Logger.debug("MyCollectionDong", "刷新我的咚圈");
                boolean isDelete = intent.getBooleanExtra("IsDelete", false);
                int CommentCount = intent.getIntExtra("CommentCount", 0);
                intent.getIntExtra("CollectCount", 0);
                intent.getBooleanExtra("IsCollect", false);
                boolean isArticle = intent.getBooleanExtra("IsArticle", false);
                int circleId = intent.getIntExtra("CircleId", 0);
                int zanCount = intent.getIntExtra("ZanCount", 0);
                boolean isZan = intent.getBooleanExtra("IsZan", false);
                // Deletions are not handled here. Otherwise the first row matching by ArticleId or
                // CircleId takes the new comment and like values.
                if(!isDelete){
                    if (circleList != null) {
                        for (int i = 0, count = circleList.size(); i < count; i++) {
                            DongDongCircleEntity bean = circleList.get(i);
                            if ((isArticle && bean.ArticleId == circleId) || (!isArticle && bean.CircleId == circleId)) {
                                bean.CommentCount = CommentCount;
                                bean.IsZan = isZan;
                                bean.ZanCount = zanCount;
                                refreshAdapter();
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Answer of request 916: a refresh replaces the list, a later page is appended; the
     * indicators stop either way.
     */
    static class CollectionRequestListener implements RequestListener {
        private final MyCollectionDong fragment;

        CollectionRequestListener(MyCollectionDong fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onComplete(String requestResult, int action) {
            if (!fragment.isAdded()) return;
            // The indicators are stopped before parsing, so they stop even when the answer carries
            // no list.
            fragment.updateHeader();
            JsonResponse<JsonDongCircleEntity, String> response = new Gson().fromJson(requestResult,
                    new TypeToken<JsonResponse<JsonDongCircleEntity, String>>() {
                    }.getType());
            // A missing body, Data or list leaves circleList unchanged.
            if (response == null || response.Data == null || response.Data.CircleList == null) return;
            if (fragment.isRefresh) {
                fragment.circleList.clear();
            }
            fragment.circleList.addAll(response.Data.CircleList);
            fragment.refreshAdapter();
            // The new page's entries are passed to addUserInfoList after the list is redrawn.
            fragment.addUserInfoList(response.Data.CircleList);
        }

        @Override
        public void onException(BaseException e, int action) {
            // A failed load-more lowers pageIndex again, so the next attempt asks for the same
            // page: a failure on page 3 leaves pageIndex at 2. This runs even when the fragment is
            // detached.
            if (!fragment.isRefresh && fragment.pageIndex > 0) fragment.pageIndex--;
            if (!fragment.isAdded()) return;
            fragment.updateHeader();
            NetworkErrorHandler.handleError(fragment.getActivity());
        }

        @Override
        public void onCancel() {
        }
    }
}
