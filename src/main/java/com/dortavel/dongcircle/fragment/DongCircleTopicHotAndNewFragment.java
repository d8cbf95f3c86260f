/*
 * Shows one topic's posts as a paged, pull-to-refresh list and keeps the list in step with likes
 * and with broadcasts from other screens. initViews reads the topic id and sort from the
 * arguments. setupAdapter then posts handler message 3, which calls loadCircles(1). Each 939 page
 * answer goes through TopicRequestListener into handleResponse, which replaces or appends to
 * circleList according to loadMode and posts messages that stop the indicators and load photos.
 * Likes go through submitAction and ActionCallback, guarded by the shared loading flag.
 * TopicReceiver patches counts, drops deleted posts and reloads after a new post.
 */
package com.dortavel.dongcircle.fragment;

import com.dortavel.fragment.HeaderViewPagerFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortavel.bean.CircleRecord;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dao.CircleDao;
import com.dortavel.dongcircle.entity.DongDongCircleEntity;
import com.dortavel.dongcircle.entity.JsonDongCircleEntity;
import com.dortavel.dongcircle.listener.CircleActionListener;
import com.dortavel.dongcircle.module.CircleAdapter;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.api.ApiClient;
import com.dortavel.common.util.NetworkErrorHandler;
import com.dortavel.entity.JsonToken;
import com.dortavel.util.UIHelper;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserPhotoLoader;
import com.dortavel.util.UserSession;
import com.dortavel.widget.SelectDialog;
import com.dortavel.widget.LoadingView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 唛圈页 - 话题 - 最新/最热
 */
public class DongCircleTopicHotAndNewFragment extends HeaderViewPagerFragment {

    /**
     * Set by loadCircles and read by handleResponse: 1 replaces circleList with the answer, 2
     * appends to it, and any other value leaves circleList as it is.
     */
    int loadMode = 1;// 1:load ; 2:add more
    /**
     * Zero-based page sent as PageIndex. It is reset to 0 for a first page, raised by one before a
     * load-more, and recomputed in TopicReceiver after a deletion.
     */
    int pageIndex = 0;
    /**
     * Starts at 20 and is replaced by the server's PageSize on each successful page. TopicReceiver
     * divides by it when it trims the list after a deletion.
     */
    int pageSize = 20;

    /**
     * These defaults apply when no arguments are set. initViews overwrites them from the TopicID
     * and Sort keys that newInstance writes.
     */
    private int topicId = -1;
    private int sort = 1;

    // ui
    public XRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    protected LoadingView emptyView;

    private View rootView;


    /**
     * Shared list behind the adapter. TopicReceiver may replace it with a new ArrayList, so each
     * change is followed by adapter.setData to hand over the current instance.
     */
    List<DongDongCircleEntity> circleList = new ArrayList<>();
    protected CircleAdapter adapter;
    public UserPhotoLoader userPhotoLoader;

    /**
     * True while a like request from submitAction is in flight. submitAction refuses new actions
     * until ActionCallback clears the flag on complete, exception or cancel.
     */
    boolean loading;


    private TopicReceiver receiver;

    /**
     * Static handler that holds the fragment. Each message is dropped once the fragment is no
     * longer added.
     */
    Handler handler = new TopicHandler(this);

    CircleActionListener actionListener = new CircleActionHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dongcircle_topic_hot_and_new, container, false);
        // Both actions feed TopicReceiver: a details change patches or removes a row, and a
        // successful post triggers a reload.
        IntentFilter filter = new IntentFilter("action_dong_circle_details");
        filter.addAction("action_post_dong_cicle_success");
        // Registration is guarded by isAdded; onDestroy unregisters while the activity is present,
        // so the two stay paired.
        if(isAdded() && receiver == null) {
            receiver = new TopicReceiver();
            getActivity().registerReceiver(receiver, filter);
        }

        initViews();
        setupAdapter();

        return rootView;
    }

    /**
     * Packs the ids into the arguments Bundle. initViews reads them back with the same keys and
     * falls back to -1 and 1 when they are absent.
     */
    public static DongCircleTopicHotAndNewFragment newInstance(int topicId, int sort) {
        Bundle bundle = new Bundle();
        bundle.putInt("TopicID", topicId);
        bundle.putInt("Sort", sort);
        DongCircleTopicHotAndNewFragment fragment = new DongCircleTopicHotAndNewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(getActivity() != null) getActivity().unregisterReceiver(receiver);
        if (requestListener != null)
            requestListener = null;
    }

    //初始化views
    public void initViews() {
        if (getArguments() != null) {
            topicId = getArguments().getInt("TopicID", -1);
            sort = getArguments().getInt("Sort", 1);
        }
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.rclv_dongcircle);
        emptyView = (LoadingView) rootView.findViewById(R.id.view_empty);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(true);
        // Pull-to-refresh restarts at page 0 and load-more advances pageIndex; both go through
        // loadCircles.
        recyclerView.setLoadingListener(new RecyclerLoadingListener(this));
        userPhotoLoader = new UserPhotoLoader(getActivity(), new UserPhotoCallback(this));
        emptyView.setOnButtonClickListener(new EmptyButtonListener(this));
    }

    private void setupAdapter() {
        adapter = new CircleAdapter(getActivity(), circleList, actionListener, userPhotoLoader);
        recyclerView.setAdapter(adapter);
        // The first page is requested through handler message 3 after 500 ms instead of directly,
        // and the handler drops the message if the fragment was detached in the meantime.
        handler.sendEmptyMessageDelayed(3, 500);
    }


    /**
     * Offers delete or cancel for one row. The listener keeps the position and id, so the choice
     * acts on that row.
     */
    public void showOperationDialog(final int circlePosition, final int circleId) {
        if (!isAdded()) return;
        String[] stringItems = {"删除", "取消"};
        final SelectDialog dialog = new SelectDialog(getActivity(), stringItems, com.dortavel.common.R.style.notitle_dialog);
        dialog.setOnItemSelectListener(new ActionSheetListener(this, circlePosition, circleId, dialog));
        dialog.show();
    }

    /**
     * Looks up the stored record and deletes its local image files. Thumb entry i is paired with
     * path entry i. Each thumb is cut at its first '|' to get a file name, so thumbs "a|x,b|y"
     * delete "a" and "b" together with path[0] and path[1].
     */
    private void loadCache(int circleId) {
        if (!isAdded()) return;
        CircleDao circleDao = new CircleDao(getActivity());
        CircleRecord record = circleDao.queryById(circleId);
        // The DAO is closed right after the lookup; only the returned record is used afterwards.
        circleDao.close();
        if (!StringUtils.isEmpty(record.getImageThumbs())) {
            String[] path = record.getImagePaths().split(",");
            String[] uid = record.getImageThumbs().split(",");

            if (uid != null) {
                for (int i = 0, count = uid.length; i < count; i++) {
                    String itemUid = uid[i].split("\\|")[0];
                    FileUtils.deleteFile(path[i]);
                    FileUtils.deleteFile(itemUid);
                }
            }
        }
    }


    /**
     * Sends a like change for one row. A missing token sends the user to login instead. Otherwise
     * a loading dialog is shown and loading is set, so repeated taps are ignored until
     * ActionCallback resets the flag.
     */
    final void submitAction(final int circleId, final int act, final int circlePosition) {
        if (!isAdded() || loading) return;
        if (StringUtils.isEmpty(new UserSession(getActivity()).getUser().getToken())) {
            UIHelper.toLogin(getActivity());
            return;
        }
        createLoadingDialog(getActivity(), "加载中...");
        loading = true;
        HashMap<String, Object> data = new HashMap<>();
        int protocol;
        // act 1 or 2 goes to protocol 930 with act as AddType. Any other act goes to 3107, where
        // OperateType is 1 for act 3 and 2 otherwise, since act 1 cannot reach that branch; for
        // example act 4 sends OperateType 2 with PraiseType 1.
        if (act == 1 || act == 2) {
            data.put("CircleId", circleId);
            data.put("AddType", act);
            protocol = 930;
        } else {
            data.put("OperateType", act == 1 || act == 3 ? 1 : 2);
            data.put("PraiseType", 1);
            data.put("ArticleId", circleId);
            protocol = 3107;
        }
        ApiClient.request(getActivity().getApplicationContext(), protocol, data, new ActionCallback(this, act, circlePosition), false);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Requests page pageIndex of this topic with protocol 939; callers set pageIndex first. The
     * answer reaches handleResponse through requestListener, and handleResponse uses the mode
     * stored here.
     */
    final void loadCircles(int mode) {
        if (!isAdded()) return;
        loadMode = mode;
        HashMap<String, Object> data = new HashMap<>();
        data.put("TopicId", topicId);
        data.put("PageIndex", pageIndex);
        data.put("Sort", sort);
        ApiClient.request(getActivity(), 939, data, requestListener, false);
    }

    // 解析json
    private void handleResponse(String response) {
        // Parses the 939 answer. On StatsCode 200 with Data present, the page is applied. If Data
        // is missing or the code differs, the indicators stop and load-more is switched off; the
        // server message is toasted only when the code differs.
        Gson gson = new Gson();
        Type type = new TypeToken<JsonResponse<JsonDongCircleEntity, String>>() {
        }.getType();
        JsonResponse<JsonDongCircleEntity, String> ret = gson.fromJson(response, type);

        if (ret.StatsCode == 200) {
            if(ret.Data!=null){
                // The server's page size overrides the default and feeds the deletion arithmetic
                // in TopicReceiver.
                pageSize = ret.Data.PageSize;
                if (loadMode == 1) {
                    // An empty first page shows the empty view in state 0, and a non-empty one
                    // hides it.
                    if (ret.Data.CircleList.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setState(0);
                    } else {
                        emptyView.setVisibility(View.INVISIBLE);
                    }
                    circleList.clear();
                    circleList.addAll(ret.Data.CircleList);
                } else if (loadMode == 2) {
                    circleList.addAll(ret.Data.CircleList);
                }
                // Photo loading for this page's entries alone is posted with a 1000 ms delay,
                // after the adapter has the rows. Message 1 stops the refresh indicators at once.
                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = ret.Data.CircleList;
                handler.sendMessageDelayed(msg, 1000);

                adapter.setData(circleList);
                handler.sendEmptyMessage(1);
            }else{
                finishRefresh();
                recyclerView.setLoadingMoreEnabled(false);
            }
        } else {
            ToastUtil.showToast(getActivity(), (Object) ret.Message);
            finishRefresh();
            recyclerView.setLoadingMoreEnabled(false);
        }
    }

    /**
     * Stops both the load-more footer and the pull-to-refresh header. It is called after answers,
     * errors and cancels.
     */
    final void finishRefresh() {
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();
    }


    @Override
    public void refresh(Object... objects) {
        // Only code 10001 is handled. objects[1] is passed on as text and objects[2] as a topic
        // id, and the topic opens only when that id differs from the one shown here.
        switch (Integer.parseInt(objects[0].toString())) {
            case 10001:
                if (Integer.parseInt(objects[2].toString()) != topicId && isAdded()) {
                    ToastUtil.openTopic(getActivity(), objects[1].toString(), Integer.parseInt(objects[2].toString()));
                }
                break;
        }
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    /**
     * Created together with the instance, so it exists before onCreateView. onDestroy sets it to
     * null.
     */
    private RequestListener requestListener = new TopicRequestListener(this);

    class TopicReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 刷新唛圈列表
            if (intent.getAction().equals("action_dong_circle_details")) {
                Logger.debug("DongCircleTopicFragment", "刷新我的咚圈");
                boolean isDelete = intent.getBooleanExtra("IsDelete", false);
                int CommentCount = intent.getIntExtra("CommentCount", 0);
                intent.getIntExtra("CollectCount", 0);
                boolean isArticle = intent.getBooleanExtra("IsArticle", false);
                int circleId = intent.getIntExtra("CircleId", 0);
                intent.getBooleanExtra("IsCollect", false);
                int zanCount = intent.getIntExtra("ZanCount", 0);
                boolean isZan = intent.getBooleanExtra("IsZan", false);
                if (isDelete) {
                    boolean isExist = false;
                    for (Iterator<DongDongCircleEntity> it = circleList.iterator(); it.hasNext(); ) {
                        DongDongCircleEntity bean = it.next();
                        // A post is matched by ArticleId when the broadcast concerns an article
                        // and by CircleId otherwise; only the first match is removed.
                        if (isArticle && bean.ArticleId == circleId || !isArticle && bean.CircleId == circleId) {
                            it.remove();
                            isExist = true;
                            break;
                        }
                    }
                    if (isExist) {                                                              // 删除成功？
                        // After a removal, the list is cut back to whole pages and the last page
                        // is fetched again. With pageSize 20 and 45 rows, 44 remain and cnt = 43 /
                        // 20 = 2, so 40 rows are kept and page 2 is appended. With 20 rows, 19
                        // remain and cnt = 0, so the list is emptied and page 0 is reloaded. A
                        // single row gives (0 - 1) / 20 = 0, because Java division truncates
                        // toward zero.
                        int cnt = (circleList.size() - 1) / pageSize;                             // 计算现有分页数
                        pageIndex = cnt;
                        if (cnt == 0) {                                                // 只有1页内容
                            circleList.clear();
                            adapter.setData(circleList);                                               // 清空数据，尝试重新加载
                            loadCircles(1);
                        } else {                                                        // 有超过1页上限内容
                            // A copy of the first cnt pages replaces circleList, because a subList
                            // view would stay tied to the old list. The adapter then receives the
                            // new instance.
                            circleList = new ArrayList<>(circleList.subList(0, cnt * pageSize));              // 截取现有item
                            adapter.setData(circleList);
                            loadCircles(2);
                        }
                    }
                } else {
                    // When the broadcast is not a delete, the first matching row takes the
                    // broadcast's comment count, like flag and like count.
                    for (int i = 0, count = circleList.size(); i < count; i++) {
                        DongDongCircleEntity bean = circleList.get(i);
                        if (isArticle && bean.ArticleId == circleId || !isArticle && bean.CircleId == circleId) {
                            bean.CommentCount = CommentCount;
                            bean.IsZan = isZan;
                            bean.ZanCount = zanCount;
                            adapter.setData(circleList);
                            break;
                        }
                    }
                }
            } else if (intent.getAction().equals("action_post_dong_cicle_success")) {
                Logger.info("DongCircleTopicFragment", "咚圈发送成功");
                // Only sort 1 reloads after a new post: page 0 is requested 2500 ms later through
                // message 3.
                if(sort==1){
                    pageIndex = 0;
                    handler.sendEmptyMessageDelayed(3, 2500);
                }
            }
        }
    }

    /**
     * 1: a page was applied, the indicators stop; 2: load the photos of the page in obj;
     * 3: load the first page.
     */
    static class TopicHandler extends Handler {
        private final DongCircleTopicHotAndNewFragment fragment;

        TopicHandler(DongCircleTopicHotAndNewFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            // Every message is dropped once the fragment is detached, because each case touches
            // the fragment's views or activity.
            if (!fragment.isAdded()) return;
            switch (msg.what) {
                case 1:
                    fragment.finishRefresh();
                    break;
                case 2:
                    fragment.userPhotoLoader.loadUserPhotos((List<?>) msg.obj);
                    break;
                case 3:
                    fragment.loadCircles(1);
                    break;
            }
        }
    }

    /** A like tapped on a row is sent; a long press on a stored post offers to delete it. */
    static class CircleActionHandler implements CircleActionListener {
        private final DongCircleTopicHotAndNewFragment fragment;

        CircleActionHandler(DongCircleTopicHotAndNewFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void praiseCircle(int circleId, int praiseType, int position) {
            fragment.submitAction(circleId, praiseType, position);
        }

        @Override
        public void onItemLongClick(int recordId, int type) {
            // Finds the first row whose databaseId equals recordId; if there is no match, no
            // dialog is shown.
            for (int i = 0; i < fragment.circleList.size(); i++) {
                if (fragment.circleList.get(i).databaseId == recordId) {
                    fragment.showOperationDialog(i, recordId);
                    return;
                }
            }
        }
    }

    static class RecyclerLoadingListener implements XRecyclerView.LoadingListener {
        private final DongCircleTopicHotAndNewFragment fragment;

        RecyclerLoadingListener(DongCircleTopicHotAndNewFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh() {
            fragment.pageIndex = 0;
            fragment.loadCircles(1);
        }

        @Override
        public void onLoadMore() {
            fragment.pageIndex++;
            fragment.loadCircles(2);
        }
    }

    /** The empty view's button loads the first page again. */
    static class EmptyButtonListener implements LoadingView.OnButtonClickListener {
        private final DongCircleTopicHotAndNewFragment fragment;

        EmptyButtonListener(DongCircleTopicHotAndNewFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void btnClick(int state) {
            fragment.pageIndex = 0;
            fragment.loadCircles(1);
        }
    }

    /** Item 0 ("删除") deletes the stored post's files and drops it from the list. */
    static class ActionSheetListener implements SelectDialog.OnItemSelectListener {
        private final DongCircleTopicHotAndNewFragment fragment;
        private final int circlePosition;
        private final int circleId;
        private final SelectDialog dialog;

        ActionSheetListener(DongCircleTopicHotAndNewFragment fragment, int circlePosition, int circleId, SelectDialog dialog) {
            this.fragment = fragment;
            this.circlePosition = circlePosition;
            this.circleId = circleId;
            this.dialog = dialog;
        }

        @Override
        public void selectItem(int position) {
            if (position == 0) {
                fragment.loadCache(circleId);
                // Removal is bounds-checked because TopicReceiver may have changed the list while
                // the dialog was open. The dialog is dismissed for either choice.
                if (circlePosition >= 0 && circlePosition < fragment.circleList.size()) {
                    fragment.circleList.remove(circlePosition);
                    fragment.adapter.setData(fragment.circleList);
                }
            }
            dialog.dismiss();
        }
    }

    /**
     * Answer of 930/3107: on success the row at circlePosition flips its like state and count.
     */
    static class ActionCallback implements RequestListener {
        private final DongCircleTopicHotAndNewFragment fragment;
        private final int act;
        private final int circlePosition;

        ActionCallback(DongCircleTopicHotAndNewFragment fragment, int act, int circlePosition) {
            this.fragment = fragment;
            this.act = act;
            this.circlePosition = circlePosition;
        }

        @Override
        public void onComplete(String requestResult, int action) {
            // The flag and the dialog are reset before the isAdded check, so loading never stays
            // set after an answer arrives.
            fragment.loading = false;
            fragment.cancleLoadingDialog();
            if (!fragment.isAdded()) return;
            JsonToken token = new Gson().fromJson(requestResult, JsonToken.class);
            // A null parse or a non-200 code leaves the row unchanged, and the server message is
            // toasted when one is present.
            if (token == null || token.StatsCode != 200) {
                if (token != null) ToastUtil.show(fragment.getActivity(), token.Message);
                return;
            }
            ToastUtil.show(fragment.getActivity(), (act == 1 || act == 3) ? "点赞成功" : "已取消点赞");
            if (circlePosition >= 0 && circlePosition < fragment.circleList.size()) {
                DongDongCircleEntity circle = fragment.circleList.get(circlePosition);
                // The row's current flag is toggled instead of being derived from act; for
                // example, a liked row with ZanCount 5 becomes unliked with 4.
                if (circle.IsZan) {
                    circle.IsZan = false;
                    circle.ZanCount -= 1;
                } else {
                    circle.IsZan = true;
                    circle.ZanCount += 1;
                }
                fragment.adapter.setData(fragment.circleList);
            }
        }

        @Override
        public void onException(BaseException e, int action) {
            fragment.loading = false;
            fragment.cancleLoadingDialog();
            if (fragment.isAdded()) NetworkErrorHandler.handleError(fragment.getActivity());
        }

        @Override
        public void onCancel() {
            fragment.loading = false;
            fragment.cancleLoadingDialog();
        }
    }

    static class TopicRequestListener implements RequestListener {
        private final DongCircleTopicHotAndNewFragment fragment;

        TopicRequestListener(DongCircleTopicHotAndNewFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onComplete(String requestResult, int action) {
            // Answers that arrive after the fragment is detached are ignored.
            if (fragment.isAdded()) fragment.handleResponse(requestResult);
        }

        @Override
        public void onException(BaseException e, int action) {
            if (!fragment.isAdded()) return;
            fragment.finishRefresh();
            NetworkErrorHandler.handleError(fragment.getActivity());
        }

        @Override
        public void onCancel() {
            if (fragment.isAdded()) fragment.finishRefresh();
        }
    }
}
