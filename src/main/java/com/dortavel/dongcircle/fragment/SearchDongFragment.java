/*
 * Lists dong search results in an XRecyclerView with pull-to-refresh and paging. The last keyword
 * is kept. refresh asks for page 0 with isRefresh set, so the base searchListener replaces
 * dongResults; loadMore asks for the next page, so the listener appends. onSearchResult then hands
 * the whole list to the adapter and offers more pages only after a full page. Like taps go to the
 * server and are mirrored locally, and a detail-screen broadcast either updates counts or, on
 * deletion, trims the list to whole pages and fetches again from there.
 */
package com.dortavel.dongcircle.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortavel.common.util.Logger;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongcircle.entity.DongDongCircleEntity;
import com.dortavel.dongcircle.listener.CircleActionListener;
import com.dortavel.dongcircle.module.CircleAdapter;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.SearchCircleContentEntity;
import com.dortavel.api.ApiClient;
import com.dortavel.dongdongbroker.LoginActivity;
import com.dortavel.dongdongbroker.circle.ReportCommentActivity;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UIHelper;
import com.dortavel.util.UserManager;
import com.dortavel.util.UserPhotoLoader;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 搜索
 */
public class SearchDongFragment extends SearchBaseFragment {

    /**
     * Hidden for an empty keyword, shown while a keyword is searched.
     */
    private FrameLayout keyContainer;
    private XRecyclerView dongList;
    /**
     * Built over the dongResults list in initViews; setData is called after every change.
     */
    CircleAdapter dongAdapter;

    private UserPhotoLoader dongOperator;
    /**
     * Last keyword from onKeywordChanged, reused by refresh and loadMore.
     */
    private String keyword;
    private View emptyView;

    private XRecyclerView.LoadingListener listListener = new XRecyclerView.LoadingListener() {

        @Override
        public void onRefresh() {
            refresh();
        }

        @Override
        public void onLoadMore() {
            // With fewer than 10 loaded items no further page is requested; for example, 7 items
            // only stops the indicators.
            if (dongResults != null && dongResults.size() >= 10) {
                loadMore();
            } else {
                onRefreshComplete();
                onLoadMoreComplete();
            }
        }
    };


    /**
     * The loader may call back off the UI thread, so the list is redrawn with runOnUiThread once
     * the posters' photos arrived.
     */
    private UserPhotoLoader.UserPhotoListener operatorListener = new UserPhotoLoader.UserPhotoListener() {

        @Override
        public void OnGetUserPhoto(int requestId) {
            if (isAdded())
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Redraws with the full list once the photos arrive, and scrolls back to
                        // the top after a refresh.
                        if (dongResults != null && !dongResults.isEmpty()) {
                            dongAdapter.setData(dongResults);
                        }
                        if (isRefresh) {
                            dongList.scrollToPosition(0);
                        }
                    }
                });
        }
    };

    /**
     * Item callbacks from CircleAdapter. position indexes dongResults, the list the adapter shows.
     */
    private CircleActionListener dongItemListener = new CircleActionListener() {

        @Override
        public void onShowImages(View v, int position,
                                 List<String> contentList, int index) {
            if (isAdded()) {
                String[] urls = contentList.toArray(new String[0]);
                ActivityNavigator.startImageShow(getActivity(), index, urls, urls, 2);
            }
        }

        @Override
        public void onReport(View v, int circleId, int articleId, int position) {
            if (UserManager.getCurrentUser(getActivity()) == null || UserManager.getCurrentUser(getActivity()).getUserId() <= 0) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else if (dongResults != null && dongResults.size() > position) {
                DongDongCircleEntity d = dongResults.get(position);
                // Reports by ArticleId when it is positive and otherwise by CircleId, both as
                // TYPE_ARTICLE.
                ActivityNavigator.startReportComment(getActivity(), d.ArticleId > 0 ? d.ArticleId : d.CircleId,
                        ReportCommentActivity.TYPE_ARTICLE);
            }
        }

        @Override
        public void onCollect(View v, int circleId, int articleId, int position) {
        }

        @Override
        public void onZan(View v, int circleId, int articleId, int position) {
            if (isAdded()) {
                if (UserManager.getCurrentUser(getActivity()) == null || UserManager.getCurrentUser(getActivity()).getUserId() <= 0) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    // Article ids go as type 1 and circle ids as type 2; both become request 930
                    // in sendOperation.
                    if (articleId > 0) {
                        sendOperation(articleId, 1, position);
                    } else {
                        sendOperation(circleId, 2, position);
                    }
                }
            }
        }

        @Override
        public void onComment(View v, int circleId, int articleId, int position) {
            if (UserManager.getCurrentUser(getActivity()) == null || UserManager.getCurrentUser(getActivity()).getUserId() <= 0) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else if (dongResults != null && dongResults.size() > position) {
                DongDongCircleEntity d = dongResults.get(position);
                // The entity is passed to the detail screen as Gson JSON together with its
                // CircleId.
                UIHelper.openDongCircleDetail(getActivity(), new Gson().toJson(d), d.CircleId, true, true);
            }
        }

    };

    private View rootView;
    private DongCircleReceiver receiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached root is reused and is detached from its old parent first, since a view can
        // have only one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_key, null);
            initViews();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new DongCircleReceiver();
        IntentFilter filter = new IntentFilter("action_dong_circle_details");
        // Listens from creation until onDestroy, including while the view is gone.
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    private void initViews() {
        keyContainer = (FrameLayout) rootView.findViewById(R.id.fragment_search_key);
        dongList = (XRecyclerView) rootView.findViewById(R.id.plv_key_list);
        emptyView = rootView.findViewById(R.id.view_key_empty);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        dongList.setLayoutManager(linearLayoutManager);

        // Starts empty so that the adapter and the receiver have a list before the first reply.
        dongResults = new ArrayList<DongDongCircleEntity>();

        dongOperator = new UserPhotoLoader(getActivity(), operatorListener);
        dongAdapter = new CircleAdapter(getActivity(), dongResults, dongItemListener, dongOperator);
        dongList.setAdapter(dongAdapter);
        dongList.setLoadingListener(listListener);
    }

    /**
     * refresh and loadMore both set pageIndex and isRefresh before searchKeyword, because
     * searchListener reads isRefresh when the reply arrives to choose between replacing and
     * appending.
     */
    final void refresh() {
        pageIndex = 0;
        isRefresh = true;
        searchKeyword(keyword);
    }

    final void loadMore() {
        pageIndex++;
        isRefresh = false;
        searchKeyword(keyword);
    }

    /**
     * Like toggle for the item at position. On ResultCode 1 it flips IsZan and moves ZanCount by
     * one, so liked with 5 becomes unliked with 4, and then redraws through the adapter.
     */
    final void sendOperation(final int id, final int circleType, final int position) {
        if (!isAdded()) {
            return;
        }
        cancleLoadingDialog();
        createLoadingDialog(getActivity(), "加载中...");

        Map<String, Object> map = new HashMap();

        int API_CODE;
        if (circleType == 1 || circleType == 2) {
            API_CODE = 930;
            map.put("CircleId", id);
            map.put("AddType", circleType);
        } else {
            API_CODE = 3107;
            map.put("OperateType", (circleType == 1 || circleType == 3) ? 1 : 2);
            map.put("PraiseType", 1);
            map.put("ArticleId", id);
        }
        ApiClient.request(getActivity().getApplicationContext(), API_CODE, map,
                new RequestListener() {

                    @Override
                    public void onException(BaseException e, int action) {
                        cancleLoadingDialog();
                        if (isAdded()) {
                            ToastUtil.show(getActivity(), "操作失败");
                        }
                    }

                    @Override
                    public void onComplete(String response, int action) {
                        JSONObject json = JSON.parseObject(response);
                        if (json != null && json.getIntValue("ResultCode") == 1) {
                            if (dongResults != null && dongResults.size() > position) {
                                DongDongCircleEntity dong = dongResults.get(position);
                                dong.IsZan = !dong.IsZan;
                                if (dong.IsZan) {
                                    dong.ZanCount = dong.ZanCount + 1;
                                } else {
                                    dong.ZanCount = dong.ZanCount - 1;
                                }
                            }
                            dongAdapter.setData(dongResults);
                            ToastUtil.show(
                                    getActivity(), json.getString("Message"));
                        }
                        cancleLoadingDialog();
                    }

                    @Override
                    public void onCancel() {
                    }
                }, false);
    }

    public static SearchDongFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        SearchDongFragment fragment = new SearchDongFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onKeywordChanged(String keyword) {
        // The keyword is always stored. An empty one only hides the container; otherwise a loading
        // dialog opens and the search restarts from page 0.
        if (isAdded()) {
            this.keyword = keyword;
            if (TextUtils.isEmpty(keyword)) {
                keyContainer.setVisibility(View.GONE);
            } else {
                keyContainer.setVisibility(View.VISIBLE);
                cancleLoadingDialog();
                createLoadingDialog(getActivity(), "正在加载...");
                refresh();
            }
        }
    }

    @Override
    protected void onSearchResult(SearchCircleContentEntity result) {
        super.onSearchResult(result);
        // Photos are loaded only for the new page, while the adapter gets the whole accumulated
        // list.
        dongOperator.loadUserPhotos(result.CircleList);
        if (dongResults != null) {
            dongAdapter.setData(dongResults);
        }
        if (isRefresh) {
            dongList.scrollToPosition(1);
        }
        dongList.setEmptyView(emptyView);
        // More pages are offered only when this page was full: 20 entries enable loading more, 13
        // disable it.
        dongList.setLoadingMoreEnabled(result.CircleList != null && result.CircleList.size() >= 20);
        // Status request 932 covers all loaded dongs, not just the new page.
        requestCircleStatus(dongResults);
    }


    /**
     * Receives the reply to request 932. Each callback is empty, so nothing is updated.
     */
    private RequestListener circleCountListener = new RequestListener() {

        @Override
        public void onException(BaseException e, int action) {
        }

        @Override
        public void onComplete(String response, int action) {
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Joins every CircleId with commas and drops the trailing one; ids 7 and 9 give "7,9". The
     * non-empty guard keeps the substring end at zero or more.
     */
    private void requestCircleStatus(List<DongDongCircleEntity> list) {
        if (isAdded() && list != null && !list.isEmpty()) {
            String idStr = "";
            for (DongDongCircleEntity d : list) {
                idStr += d.CircleId + ",";
            }
            idStr = idStr.substring(0, idStr.length() - 1);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("CircleIdStr", idStr);
            ApiClient.request(getActivity(), 932, map, circleCountListener, false);
        }
    }

    @Override
    protected void onRefreshComplete() {
        super.onRefreshComplete();
        // Stops the list's refresh indicator; the base hook itself is empty.
        dongList.refreshComplete();
    }

    @Override
    protected void onLoadMoreComplete() {
        super.onLoadMoreComplete();
        dongList.loadMoreComplete();
    }

    /**
     * Keeps or creates a list, empties it, shows it and re-attaches the empty view, so a failed or
     * rejected search leaves an empty list instead of the old results.
     */
    @Override
    protected void resetResults() {
        super.resetResults();
        if (dongResults == null) {
            dongResults = new ArrayList<>();
        } else {
            dongResults.clear();
        }
        dongAdapter.setData(dongResults);
        dongList.setEmptyView(emptyView);
    }

    /**
     * Keeps the list in step with changes made on the detail screen, matching by ArticleId for
     * articles and by CircleId otherwise.
     */
    class DongCircleReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action_dong_circle_details")) {
                Logger.log("SearchBaseFragment", "刷新我的咚圈");
                boolean isDelete = intent.getBooleanExtra("IsDelete", false);
                int commentCount = intent.getIntExtra("CommentCount", 0);
                intent.getIntExtra("CollectCount", 0);
                intent.getBooleanExtra("IsCollect", false);
                boolean isArticle = intent.getBooleanExtra("IsArticle", false);
                int circileId = intent.getIntExtra("CircleId", 0);


                int zanCount = intent.getIntExtra("ZanCount", 0);
                boolean isZan = intent.getBooleanExtra("IsZan", false);

                // A deletion removes the first match, then reloads from the end of the last whole
                // page that is kept.
                if (isDelete) {
                    if (dongResults == null) {
                        dongResults = new ArrayList<>();
                    }
                    boolean isRemoved = false;
                    for (Iterator<DongDongCircleEntity> it = dongResults.iterator(); it.hasNext(); ) {
                        DongDongCircleEntity d = it.next();
                        if ((isArticle && d.ArticleId == circileId)
                                || (!isArticle && d.CircleId == circileId)) {
                            it.remove();
                            isRemoved = true;
                            break;
                        }
                    }
                    if (isRemoved) {
                        // Counts the whole pages of 20 that are kept. Example: 45 items with one
                        // removed leave 44; (44 - 1) / 20 = 2, so 40 are kept and pageIndex
                        // becomes 1, which loadMore raises to 2 and appends. With 15 left, (15 -
                        // 1) / 20 = 0, so the list is cleared and refreshed. With 0 left, Java's
                        // truncating division of -1 by 20 also gives 0.
                        int pageCount = (dongResults.size() - 1) / 20;
                        if (pageCount == 0) {
                            dongResults.clear();
                            dongAdapter.setData(dongResults);
                            refresh();
                        } else {
                            dongResults = dongResults.subList(0, pageCount * 20);
                            dongAdapter.setData(dongResults);
                            pageIndex = pageCount - 1;
                            loadMore();
                        }
                    }
                } else if (dongResults != null) {
                    for (int i = 0; i < dongResults.size(); i++) {
                        DongDongCircleEntity d = dongResults.get(i);
                        if ((isArticle && d.ArticleId == circileId)
                                || (!isArticle && d.CircleId == circileId)) {
                            d.CommentCount = commentCount;
                            d.IsZan = isZan;
                            d.ZanCount = zanCount;
                            dongAdapter.setData(dongResults);
                            break;
                        }
                    }
                }
            }
        }

    }
}
