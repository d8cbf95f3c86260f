/*
 * Shows a paged list of circle posts for the category passed as "CategoryType", and loads it only
 * while the user has a token. onResume and setUserVisibleHint both ask updateHeader whether the
 * category still needs its first load, and only a true answer starts page 0. Requests go out
 * through removeStoredUserInfo. AttentionRequestListener stops the indicators and hands the text
 * to parseCircleList, which replaces or extends circleList, caches a first page and posts to
 * AttentionHandler. A receiver, registered in onCreate and dropped in onDestroy, syncs counts from
 * the details screen, reloads after a new post and scrolls to the top.
 */
package com.dortavel.dongcircle.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.ApiClient;
import com.dortavel.common.util.DateUtil;
import com.dortavel.common.util.NetworkErrorHandler;
import com.dortavel.common.util.DraftStore;
import com.dortavel.util.LogUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dao.CacheManager;
import com.dortavel.dongcircle.entity.DongDongCircleEntity;
import com.dortavel.dongcircle.entity.JsonDongCircleEntity;
import com.dortavel.dongdongbroker.HomeActivity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.bean.CacheEntry;
import com.dortavel.service.AppContext;
import com.dortavel.util.ToastUtil;
import com.dortavel.widget.LoadingView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.util.HashMap;

/**
 * 关注
 *
 */
public class AttentionDongCircleFragment extends DongCircleBaseFragment {
    private final String TAG = "AttentionDongCircleFragment";
    /**
     * Category read from the arguments, or 0 when none are given. It selects the request type, the
     * updateHeader slot and the empty state, and decides whether the first post id is saved.
     */
    private int categoryType = 0;
    /**
     * Zero-based page sent as PageIndex. onReload and onResume reset it to 0, and only
     * onLoadMoreData advances it.
     */
    int pageIndex = 0;
    int pageSize = 20;
    /**
     * Set by removeStoredUserInfo before each request and read by parseCircleList when the answer
     * arrives. 1 replaces the list with the answer and 2 appends to it.
     */
    int loadMode = 1;
    private AttentionActionReceiver actionReceiver;
    /**
     * Last code chosen by getRequestType. parseCircleList uses it as the cache key, so it belongs
     * to the request whose answer is being parsed.
     */
    private int requestType;
    private Handler handler;
    private boolean firstLoad = true;
    /**
     * One listener serves every request. It holds the fragment and checks isAdded before touching
     * it.
     */
    private RequestListener requestListener = new AttentionRequestListener(this);

    /**
     * Fragment实例化
     *
     * @return fragment 本类实例
     */
    public static AttentionDongCircleFragment newInstance(int categoryType) {
        // The category travels in the arguments bundle, so onCreate reads it back, also after the
        // fragment is recreated.
        AttentionDongCircleFragment fragment = new AttentionDongCircleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("CategoryType", categoryType);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            categoryType = getArguments().getInt("CategoryType");
        // The receiver lives from onCreate to onDestroy, so list updates arrive even while the
        // page is not shown.
        actionReceiver = new AttentionActionReceiver();
        IntentFilter filter = new IntentFilter("action_dong_circle_details");
        filter.addAction("action_post_dong_cicle_success");
        filter.addAction("action_smooth_to_top");
        getActivity().registerReceiver(actionReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // and the catch keeps onDestroy from failing in that case.
        try {
            getActivity().unregisterReceiver(actionReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        emptyView.setOnButtonClickListener(new AttentionEmptyClickListener(this));
    }

    @Override
    public void initAdapter() {
        super.initAdapter();
        setAttentionEnabled(false);
        // parseCircleList posts to this handler, so it must exist before the first answer is
        // parsed.
        handler = new AttentionHandler(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.info(TAG, "onResume");
        // Without a token the empty view shows state 17 and no request goes out, because
        // removeStoredUserInfo checks the token too.
        if (StringUtils.isEmpty(user.getToken())) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setState(17);
            recyclerView.setVisibility(View.GONE);
        } else {

            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // With a token the list shows only if it already has items. Otherwise the empty view
            // shows state 5 until parseCircleList sets the views from an answer.
            if (circleList != null && circleList.size() != 0) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setState(5);
            }
        }

        // updateHeader marks the category as loaded. So only the first of onResume and
        // setUserVisibleHint that finds it unmarked clears the list and requests page 0.
        if (updateHeader()) {
            if (circleList != null) {
                circleList.clear();
                refreshAdapter();
            }
            pageIndex = 0;
            removeStoredUserInfo(1);
        }

    }

    @Override
    protected void onReload() {
        super.onReload();
        pageIndex = 0;
        removeStoredUserInfo(1);
    }

    @Override
    protected void onLoadMoreData() {
        super.onLoadMoreData();
        // Another page is asked for only when the list holds every earlier page in full. With
        // pageSize 20 and pageIndex 0, 20 items request page 1, while 15 items mean the last page
        // was reached and nothing is sent.
        if (circleList.size() >= pageSize * (pageIndex + 1)) {
            pageIndex++;
            removeStoredUserInfo(2);
        }
    }

    @Override
    public void refreshAdapter() {
        super.refreshAdapter();
    }

    @Override
    protected void refreshComplete() {
        super.refreshComplete();
    }

    @Override
    protected void loadMoreComplete() {
        super.loadMoreComplete();
    }

    // 已登录时按分类请求列表，loadMode 1 为首次加载，2 为加载更多
    private void removeStoredUserInfo(int loadMode) {
        // isAdded guards getActivity. Without a token nothing is sent, and loadMode keeps its old
        // value.
        if (isAdded() && !StringUtils.isEmpty(user.getToken())) {

            this.loadMode = loadMode;
            HashMap<String, Object> params = new HashMap<>();
            params.put("CategoryType", categoryType);
            params.put("PageIndex", pageIndex);
            // getRequestType also stores the code in requestType for the cache. The final flag is
            // true for every page after the first.
            ApiClient.request(getActivity(), getRequestType(categoryType), params, requestListener, pageIndex != 0);
        }
    }

    /**
     * Maps categories 5, 6 and 8 to their own codes and any other category to the default, and
     * writes the result into requestType as well.
     */
    private int getRequestType(int categoryType) {
        switch (categoryType) {
            case 5:
                requestType = 84603;
                break;
            case 6:
                requestType = 84602;
                break;
            case 8:
                requestType = 84601;
                break;
            default:
                requestType = 846;
        }
        return requestType;
    }

    /**
     * 关注
     *
     * @param circleId 第一条圈子的id
     */
    private void saveLastCircleId(int circleId) {
        // The store is keyed by the user id, so each account keeps its own last-seen post id and
        // has-new flag. The host must be HomeActivity for the cast, and it is then asked to
        // refresh its unread state.
        DraftStore store = new DraftStore(getActivity(), user.getUserId() + "");
        LogUtil.debug(TAG, "保存第一条咚圈的id:" + circleId);
        store.put("key_dongcircle_attention_msg_count", circleId);
        store.put("dongcircle_attention_msg_has_new", false);
        ((HomeActivity) getActivity()).setUnReadDongCircleMsgState();
    }

    /**
     * Stops both the refresh and the load-more indicator of recyclerView. It is called on every
     * answer, error and cancel, and again from AttentionHandler.
     */
    final void registerLoginReceiver() {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    /**
     * An inner class, so it can read circleList and call refreshAdapter, onReload and recyclerView
     * directly.
     */
    class AttentionActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action_dong_circle_details")) {
                LogUtil.verbose(TAG, "刷新我的咚圈");
                boolean isDelete = intent.getBooleanExtra("IsDelete", false);
                int commentCount = intent.getIntExtra("CommentCount", 0);
                int getCollectCount = intent.getIntExtra("CollectCount", 0);
                boolean isCollect = intent.getBooleanExtra("IsCollect", false);
                boolean isArticle = intent.getBooleanExtra("IsArticle", false);
                int circleId = intent.getIntExtra("CircleId", 0);
                int zanCount = intent.getIntExtra("ZanCount", 0);
                boolean isZan = intent.getBooleanExtra("IsZan", false);
                { // 未删除时同步评论数和点赞状态
                    // A delete notice changes nothing here. Otherwise the first post whose
                    // ArticleId (for an article) or CircleId matches gets the new comment count,
                    // like state and like count, and the loop stops after one refresh.
                    if (!isDelete) {
                        if (circleList != null) {
                            for (int i = 0; i < circleList.size(); i++) {
                                DongDongCircleEntity item = circleList.get(i);
                                if ((isArticle && item.ArticleId == circleId) || (!isArticle && item.CircleId == circleId)) {
                                    item.CommentCount = commentCount;
                                    item.IsZan = isZan;
                                    item.ZanCount = zanCount;
                                    refreshAdapter();
                                    return;
                                }
                            }
                        }
                    }
                }
            } else if (intent.getAction().equals("action_post_dong_cicle_success")) {
                onReload();
            } else if (intent.getAction().equals("action_smooth_to_top")) {
                LogUtil.info("ACTION_SMOOTH_TO_TOP", "滚动..");
                recyclerView.scrollToPosition(0);
            }
        }
    }


    /**
     * Expects StatsCode 200 with Data. A 200 without Data only stops the indicators through
     * message 2, and any other code shows the server's Message if the fragment is still attached.
     */
    private void parseCircleList(String content) {
        Gson gson = new Gson();
        JsonResponse<JsonDongCircleEntity, String> response = gson.fromJson
                (content, new AttentionResponseType(this).getType());
        if (response.StatsCode == 200) {
            if (response.Data != null) // 加载成功
            {
                // The page size from the server replaces the default of 20 and drives the
                // full-page check in onLoadMoreData.
                pageSize = response.Data.PageSize;
                if (loadMode == 1) //首次加载
                {
                    // The first load replaces the list in place with clear and addAll rather than
                    // assigning a new list.
                    circleList.clear();
                    circleList.addAll(response.Data.CircleList);
                    if (response.Data.CircleList.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        if (categoryType == 0) {
                            emptyView.setState(1);
                        } else {
                            emptyView.setState(5);
                        }
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }

                    refreshAdapter();
                    String now = DateUtil.now();
                    CacheEntry entry = new CacheEntry();
                    CacheManager manager = new CacheManager(getActivity());
                    // The raw response is cached per request type and user. An existing entry is
                    // overwritten, otherwise a new one is inserted; either writes at once.
                    entry = manager.query(requestType, user.getUserId());
                    if (entry instanceof CacheEntry) {
                        entry.setType(requestType);
                        entry.setUserId(user.getUserId());
                        entry.setContent(content);
                        entry.setTitle("parseSquareMessage");
                        entry.setUpdateTime(now);
                        manager.update(entry);
                    } else {
                        entry = new CacheEntry();
                        entry.setType(requestType);
                        entry.setUserId(user.getUserId());
                        entry.setContent(content);
                        entry.setTitle("parseSquareMessage");
                        entry.setUpdateTime(now);
                        manager.insert(entry);
                    }
                    manager.close();

                    // Only category 0 saves the first post id, and only on a first load.
                    if (categoryType == 0)
                        saveLastCircleId(response.Data.LastCircleId);
                } else if (loadMode == 2) {
                    circleList.addAll(response.Data.CircleList);
                    refreshAdapter();
                }
                // Message 1 ends the indicators again after the list has changed, although the
                // listener already ended them before parsing.
                handler.sendEmptyMessage(1);
                // Only the posts of this answer are passed on, not the whole list.
                addAttentionUsers(response.Data.CircleList);
                addUserInfoList(response.Data.CircleList);
            } else {
                handler.sendEmptyMessage(2);
            }
        } else {
            if (isAdded()) {
                ToastUtil.show(getActivity(), response.Message);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Showing the page loads it after 500 ms, but only when updateHeader reports the
            // category as not yet loaded.
            if (updateHeader()) {
                firstLoad = false;
                new Handler()
                        .postDelayed(new AttentionDelayedLoad(this), 500);
            }
        }
    }

    /**
     * 检查当前分类是否需要重新加载，需要时标记为已加载
     */
    private boolean updateHeader() {
        // Each category maps to one slot of AppContext.ac: 0 to slot 0, 6 to slot 1, 5 to slot 2
        // and 8 to slot 3. A slot not equal to 1 is set to 1 and true is returned, so a second
        // call for the same category returns false. Any other category always returns false.
        boolean need = false;
        switch (categoryType) {
            case 0:
                if (AppContext.ac[0] != 1) {
                    AppContext.ac[0] = 1;
                    need = true;
                }
                break;
            case 5:
                if (AppContext.ac[2] != 1) {
                    AppContext.ac[2] = 1;
                    need = true;
                }
                break;
            case 6:
                if (AppContext.ac[1] != 1) {
                    AppContext.ac[1] = 1;
                    need = true;
                }
                break;
            case 8:
                if (AppContext.ac[3] != 1) {
                    AppContext.ac[3] = 1;
                    need = true;
                }
                break;
            default:
                break;
        }
        return need;
    }

    /** Answer of the list request: parsed into the list; the indicators stop either way. */
    static class AttentionRequestListener implements RequestListener {
        private final AttentionDongCircleFragment fragment;

        AttentionRequestListener(AttentionDongCircleFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onComplete(String requestResult, int action) {
            // An answer can arrive after the fragment is detached, and getActivity and the views
            // are used below, so isAdded is checked first.
            if (!fragment.isAdded()) return;
            // The indicators stop before parsing, so they stay stopped even if parsing throws.
            fragment.registerLoginReceiver();
            fragment.parseCircleList(requestResult);
        }

        @Override
        public void onException(BaseException e, int action) {
            if (!fragment.isAdded()) return;
            fragment.registerLoginReceiver();
            NetworkErrorHandler.handleError(fragment.getActivity());
        }

        @Override
        public void onCancel() {
            if (fragment.isAdded()) fragment.registerLoginReceiver();
        }
    }

    /** The empty view's button loads the first page again. */
    static class AttentionEmptyClickListener implements LoadingView.OnButtonClickListener {
        private final AttentionDongCircleFragment fragment;

        AttentionEmptyClickListener(AttentionDongCircleFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void btnClick(int state) {
            fragment.onReload();
        }
    }

    /** 1: a page was applied, 2: the answer had no data; both end the indicators. */
    static class AttentionHandler extends Handler {
        private final AttentionDongCircleFragment fragment;

        AttentionHandler(AttentionDongCircleFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            if (!fragment.isAdded()) return;
            if (msg.what == 1 || msg.what == 2) {
                fragment.registerLoginReceiver();
            }
        }
    }

    /**
     * A TypeToken subclass keeps the generic response type for Gson. The constructor ignores its
     * argument.
     */
    static class AttentionResponseType extends TypeToken<JsonResponse<JsonDongCircleEntity, String>> {
        AttentionResponseType(AttentionDongCircleFragment fragment) {
        }
    }

    /** The delayed first load once the page becomes visible. */
    static class AttentionDelayedLoad implements Runnable {
        private final AttentionDongCircleFragment fragment;

        AttentionDelayedLoad(AttentionDongCircleFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            fragment.onReload();
        }
    }
}
