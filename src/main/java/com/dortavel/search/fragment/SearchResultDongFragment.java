/*
 * Shows the circle results of a search in an XRecyclerView and keeps each row in step with later
 * changes. bindData hands the loaded circleList to circleAdapter, switches between the list and
 * the empty view, then sends request 932 so CircleStatusListener can merge fresh state into the
 * loaded rows that equal the returned ones. actionListener, given to circleAdapter, forwards
 * praiseCircle to operateCircle, which sends request 930 or 3107 and lets CircleOperateListener
 * flip the tapped row. A broadcast with action action_dong_circle_details, received from onCreate
 * until onDestroy, edits or removes a row and may reload pages. Paging state such as circleList,
 * pageIndex, pageSize, refreshing and keywords is inherited from SearchResultBaseFragment and
 * shared by all of these paths.
 */
package com.dortavel.search.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongcircle.entity.DongDongCircleEntity;
import com.dortavel.dongcircle.listener.CircleActionListener;
import com.dortavel.dongcircle.module.CircleAdapter;
import com.dortavel.dongdongbroker.R;
import com.dortavel.api.ApiClient;
import com.dortavel.common.util.NetworkErrorHandler;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.JsonToken;
import com.dortavel.util.ToastUtil;
import com.garnevex.http.exception.BaseException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.search.entity.SearchResultEntity;
import com.dortavel.util.UserPhotoLoader;
import com.garnevex.http.async.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SearchResultDongFragment extends SearchResultBaseFragment{

    /**
     * Registered in onCreate and unregistered in onDestroy; the same instance must be kept so that
     * unregisterReceiver matches the registration.
     */
    private CircleDetailsReceiver detailsReceiver;
    private XRecyclerView recyclerView;
    private View emptyView;
    /**
     * Built in initViews with adapterCallback and handed to circleAdapter; bindData passes it the
     * circles of each loaded page.
     */
    private UserPhotoLoader groupAdapter;

    /**
     * Forwards pull-to-refresh and load-more from recyclerView to the inherited refresh and
     * loadMore.
     */
    private XRecyclerView.LoadingListener refreshListener = new CircleLoadingListener(this);
    private UserPhotoLoader.UserPhotoListener adapterCallback = new CirclePhotoListener(this);
    /**
     * Shared by bindData, the broadcast receiver and both request listeners; each change to
     * circleList is pushed through its setData together with the first keyword.
     */
    CircleAdapter circleAdapter;

    /**
     * 新建实体
     */
    public static SearchResultDongFragment newInstance(int CategoryId) {
        Bundle args = new Bundle();
        // Read back in initListeners, which falls back to 4 when the key is missing.
        args.putInt("CategoryId", CategoryId);
        SearchResultDongFragment fragment = new SearchResultDongFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_search_key, null);
    }

    @Override
    public void initViews() {
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.plv_key_list);
        emptyView = rootView.findViewById(R.id.view_key_empty);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        circleList = new ArrayList<>();
        groupAdapter = new UserPhotoLoader(getActivity(), adapterCallback);
        // circleAdapter gets actionListener, so like taps on its rows reach operateCircle, and
        // groupAdapter as its photo loader.
        circleAdapter = new CircleAdapter(getActivity(), circleList, actionListener, groupAdapter);
        recyclerView.setAdapter(circleAdapter);
        recyclerView.setLoadingListener(refreshListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detailsReceiver = new CircleDetailsReceiver();
        // Must match the action that CircleDetailsReceiver.onReceive checks.
        IntentFilter filterSys = new IntentFilter("action_dong_circle_details");
        getActivity().registerReceiver(detailsReceiver, filterSys);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The activity is still present here even when the pager has detached this page.
        if (getActivity() != null) {
            getActivity().unregisterReceiver(detailsReceiver);
        }
    }

    @Override
    public void initListeners() {
        if (getArguments() != null)
            categoryId = getArguments().getInt("CategoryId", 4);

    }

    @Override
    public void bindData(SearchResultEntity result) {
        // A null result leaves the list and the views untouched.
        if (result != null) {
            // The circles of the newly loaded page go to groupAdapter; circleList itself is not
            // read from result here.
            groupAdapter.loadUserPhotos(result.CircleList);
            if (null != circleList)
                circleAdapter.setData(circleList, keywords[0]);

            // Runs only on a refresh, so a load-more keeps the user's scroll position.
            if (refreshing) recyclerView.scrollToPosition(1);

            if (null != circleList && !circleList.isEmpty()) {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            // Load-more stays on only after a full page: with pageSize 10, a page of 10 keeps it
            // on, while a page of 7, an empty page or a null list turns it off.
            recyclerView.setLoadingMoreEnabled(result.CircleList != null && !result.CircleList.isEmpty() && result.CircleList.size() >= pageSize);

            // Asks for the current state of every row in circleList, not only of the new page.
            requestCircleStatus(circleList);
        }
    }

    @Override
    public void initAdapter() {

    }

    @Override
    public void onLoadComplete() {
        recyclerView.refreshComplete();
    }

    @Override
    public void onEmptyData() {
        recyclerView.loadMoreComplete();
    }

    @Override
    public void onLoadError() {
        recyclerView.setLoadingMoreEnabled(false);
    }

    @Override
    public void onRefreshed() {
        recyclerView.setPullRefreshEnabled(true);
    }

    @Override
    public void onKeywordEmpty() {
        // Acts only while no rows are loaded, so the else branch below runs and the empty view is
        // shown.
        if (null == circleList || circleList.isEmpty()) {
            circleAdapter.setData(circleList, keywords[0]);
            if (null != circleList && !circleList.isEmpty()) {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    private void requestCircleStatus(List<DongDongCircleEntity> circles) {
        // Returning early on an empty list means the trailing-comma trim below never runs on an
        // empty string.
        if (!isAdded() || circles == null || circles.isEmpty()) return;
        String circleIds = "";
        for (DongDongCircleEntity circle : circles) {
            circleIds += circle.CircleId + ",";
        }
        // Drops the trailing comma, e.g. ids 5, 8 and 13 give "5,8,13," and then "5,8,13".
        circleIds = circleIds.substring(0, circleIds.length() - 1);

        HashMap<String, Object> params = new HashMap<>();
        params.put("CircleIdStr", circleIds);
        // The answer goes to circleStatusListener.
        ApiClient.request(getActivity(), 932, params, circleStatusListener, false);
    }

    /**
     * 操作动圈或文章
     * <p/>
     * 1、2 操作动圈，其它值操作文章（1、3 对应 OperateType 1，其余为 2）
     *
     * @param id         动圈或文章的id
     * @param operate_Id 操作类型
     */
    final void operateCircle(final int id, final int operate_Id, final int position) {
        if (!isAdded()) return;
        // Any dialog still showing is dismissed before a new one is created.
        cancleLoadingDialog();
        createLoadingDialog(getActivity(), "加载中...");
        int url = 0;
        HashMap<String, Object> params = new HashMap<>();
        // Values 1 and 2 send request 930 with AddType set to the value itself; any other value
        // sends request 3107 for the article, with PraiseType fixed at 1.
        if (operate_Id == 1 || operate_Id == 2) {
            params.put("CircleId", id);
            params.put("AddType", operate_Id);
            url = 930;
        } else {
            params.put("OperateType", (operate_Id == 1 || operate_Id == 3) ? 1 : 2);
            params.put("PraiseType", 1);
            params.put("ArticleId", id);
            url = 3107;
        }
        // Each call gets its own CircleOperateListener carrying operate_Id and position, so the
        // answer updates the row that was tapped.
        ApiClient.request(getActivity().getApplicationContext(), url, params, new CircleOperateListener(this, operate_Id, position), false);
    }

    /**
     * This is a field initialiser, so it runs at construction and is set before initViews hands it
     * to circleAdapter, even though it is declared further down.
     */
    private CircleActionListener actionListener = new SearchCircleActionListener(this);

    /**
     * 获取动圈的状态
     */
    private RequestListener circleStatusListener = new CircleStatusListener(this);

    /**
     * Applies changes made on a circle's or article's detail page to the matching row of
     * circleList.
     */
    class CircleDetailsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra takes the default given here (0 or false); a CircleId of 0 then
            // matches only rows whose id is 0.
            if (intent.getAction().equals("action_dong_circle_details")) {
                boolean IsDelete = intent.getBooleanExtra("IsDelete", false);
                int CommentCount = intent.getIntExtra("CommentCount", 0);
                int collectCount = intent.getIntExtra("CollectCount", 0);
                boolean IsCollect = intent.getBooleanExtra("IsCollect", false);
                boolean isArticle = intent.getBooleanExtra("IsArticle", false);
                int CircleId = intent.getIntExtra("CircleId", 0);
                int ZanCount = intent.getIntExtra("ZanCount", 0);
                boolean IsZan = intent.getBooleanExtra("IsZan", false);
                if (IsDelete) {
                    if (circleList == null)
                        circleList = new ArrayList<>();
                    boolean doFresh = false;
                    //从列表删除该条动圈
                    for (Iterator<DongDongCircleEntity> it = circleList.iterator(); it.hasNext(); ) {
                        DongDongCircleEntity circle = it.next();
                        // IsArticle decides whether the broadcast id is compared with ArticleId or
                        // with CircleId; only the first match is removed.
                        if (isArticle) {
                            if (circle.ArticleId == CircleId) {
                                it.remove();
                                doFresh = true;
                                break;
                            }
                        } else {
                            if (circle.CircleId == CircleId) {
                                it.remove();
                                doFresh = true;
                                break;
                            }
                        }

                    }
                    if (doFresh) {
                        //按剩余的整页数截断后重新加载
                        int pages = (circleList.size() - 1) / pageSize;
                        // This also covers a list emptied by the removal, because (0 - 1) /
                        // pageSize is 0 under Java's truncating division, so the search restarts
                        // through refresh.
                        if (pages == 0) {
                            circleList.clear();
                            circleAdapter.setData(circleList, keywords[0]);
                            refresh();
                        } else {
                            // Only whole pages are kept, so the remaining rows are fetched again
                            // through loadMore.
                            circleList = circleList.subList(0, pages * pageSize);
                            circleAdapter.setData(circleList, keywords[0]);
                            pageIndex = pages - 1;
                            loadMore();
                        }

                    }

                } else {
                    // Without a deletion, only the first matching row takes the broadcast's
                    // comment count, like state and like count.
                    if (circleList != null) {
                        for (int i = 0; i < circleList.size(); i++) {
                            DongDongCircleEntity cir = circleList.get(i);
                            if (isArticle) {
                                if (cir.ArticleId == CircleId) {
                                    cir.CommentCount = CommentCount;
                                    cir.IsZan = IsZan;
                                    cir.ZanCount = ZanCount;
                                    circleAdapter.setData(circleList, keywords[0]);
                                    break;
                                }
                            } else {
                                if (cir.CircleId == CircleId) {
                                    cir.CommentCount = CommentCount;
                                    cir.IsZan = IsZan;
                                    cir.ZanCount = ZanCount;
                                    circleAdapter.setData(circleList, keywords[0]);
                                    break;
                                }
                            }

                        }

                    }
                }
            }
        }
    }

    /**
     * A like or unlike tapped on a row goes to operateCircle.
     */
    static class SearchCircleActionListener implements CircleActionListener {
        private final SearchResultDongFragment fragment;

        SearchCircleActionListener(SearchResultDongFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void praiseCircle(int circleId, int praiseType, int position) {
            fragment.operateCircle(circleId, praiseType, position);
        }
    }

    static class CircleLoadingListener implements XRecyclerView.LoadingListener {
        private final SearchResultDongFragment fragment;

        CircleLoadingListener(SearchResultDongFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh() {
            fragment.refresh();
        }

        @Override
        public void onLoadMore() {
            fragment.loadMore();
        }
    }

    /**
     * Answer of request 930/3107: a non-200 status shows the server message; otherwise the row
     * at position flips its like state and count.
     */
    static class CircleOperateListener implements RequestListener {
        private final SearchResultDongFragment fragment;
        private final int operateId;
        private final int position;

        CircleOperateListener(SearchResultDongFragment fragment, int operateId, int position) {
            this.fragment = fragment;
            this.operateId = operateId;
            this.position = position;
        }

        @Override
        public void onComplete(String requestResult, int ViaoCode) {
            fragment.cancleLoadingDialog();
            // The dialog is closed before the isAdded check, so it is closed even when the
            // fragment has been detached.
            if (!fragment.isAdded()) return;
            JsonToken jsonToken = new Gson().fromJson(requestResult, new TypeToken<JsonToken>() {
            }.getType());
            if (jsonToken.StatsCode != 200) {
                ToastUtil.show(fragment.getActivity(), jsonToken.Message);
                return;
            }
            // Operate ids 1 and 3 count as a like for the message.
            ToastUtil.show(fragment.getActivity(), (operateId == 1 || operateId == 3) ? "点赞成功" : "已取消点赞");
            // The position is checked against the current list, which the broadcast receiver may
            // have shortened while the request was running.
            if (fragment.circleList != null && position >= 0 && position < fragment.circleList.size()) {
                DongDongCircleEntity circle = fragment.circleList.get(position);
                // The row flips from its own current state, not from operateId: IsZan true with
                // ZanCount 5 becomes false with 4.
                if (circle.IsZan) {
                    circle.IsZan = false;
                    circle.ZanCount -= 1;
                } else {
                    circle.IsZan = true;
                    circle.ZanCount += 1;
                }
                fragment.circleAdapter.setData(fragment.circleList, fragment.keywords[0]);
            }
        }

        @Override
        public void onException(BaseException e, int ViaoCode) {
            fragment.cancleLoadingDialog();
            if (fragment.isAdded()) {
                NetworkErrorHandler.handleError(fragment.getActivity());
            }
        }

        @Override
        public void onCancel() {
            fragment.cancleLoadingDialog();
        }
    }

    /**
     * Answer of request 932: each returned circle is merged into the loaded one it equals.
     */
    static class CircleStatusListener implements RequestListener {
        private final SearchResultDongFragment fragment;

        CircleStatusListener(SearchResultDongFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onComplete(String requestResult, int ViaoCode) {
            JsonResponse<List<DongDongCircleEntity>, String> response = new Gson().fromJson(requestResult,
                    new TypeToken<JsonResponse<List<DongDongCircleEntity>, String>>() {
                    }.getType());
            // Returns without touching the adapter when the answer, its data or circleList is
            // missing.
            if (response == null || response.Data == null || fragment.circleList == null) return;
            for (DongDongCircleEntity item : response.Data) {
                // indexOf relies on DongDongCircleEntity.equals to pair a returned circle with a
                // loaded one; returned circles with no match are ignored.
                int index = fragment.circleList.indexOf(item);
                if (index >= 0) {
                    fragment.circleList.get(index).merge(item);
                }
            }
            fragment.circleAdapter.setData(fragment.circleList, fragment.keywords[0]);
        }

        /**
         * Failures and cancels leave the rows as they are.
         */
        @Override
        public void onException(BaseException e, int ViaoCode) {
        }

        @Override
        public void onCancel() {
        }
    }
}
