/*
 * Shows a combined search page: related users and topics in two scroll-embedded lists, and the
 * first matching dong drawn through a single view holder. Each section is hidden when its list is
 * empty. A keyword from the host activity starts the base class's search, and its listener fills
 * the shared result lists and calls onSearchResult, which rebuilds every section and falls back to
 * an empty view. Taps on the section tabs or "more" footers switch the host SearchActivityV2 to
 * the tab for that kind. Like taps are sent to the server and mirrored on the shown dong, and a
 * broadcast with action action_dong_circle_details keeps its like and comment counts in step.
 */
package com.dortavel.dongcircle.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortavel.common.util.Logger;
import com.dortavel.dongcircle.entity.DongDongCircleEntity;
import com.dortavel.dongcircle.holder.DongViewHolder;
import com.dortavel.dongcircle.listener.CircleActionListener;
import com.dortavel.dongcircle.ui.SearchActivityV2;
import com.dortavel.dongdongbroker.LoginActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.circle.ReportCommentActivity;
import com.dortavel.entity.SearchCircleContentEntity;
import com.dortavel.entity.SearchUserEntity;
import com.dortavel.entity.TopicSearchEntity;
import com.dortavel.module.TopicListAdapter;
import com.dortavel.module.UserListAdapter;
import com.dortavel.api.ApiClient;
import com.dortavel.util.ImageHelper;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UIHelper;
import com.dortavel.util.UserManager;
import com.dortavel.util.UserPhotoLoader;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.ListViewForScrollView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索
 */
public class SearchAllFragment extends SearchBaseFragment {
    /**
     * Both lists share itemClickListener, which tells them apart by comparing the clicked parent
     * with usersListView.
     */
    ListViewForScrollView usersListView;
    ListViewForScrollView topicsListView;

    /**
     * Refilled from the base class's userResults and topicResults each time onSearchResult runs,
     * including after a reset.
     */
    UserListAdapter userAdapter;
    TopicListAdapter topicAdapter;

    /**
     * Inflated once and kept across view re-creation, so initViews and its lookups run only on the
     * first onCreateView.
     */
    private View rootView;
    /**
     * onKeywordChanged shows the empty container for an empty keyword and the content container
     * otherwise.
     */
    private FrameLayout emptyContainer;
    private FrameLayout contentContainer;

    /**
     * Loads the posters' photos for dongResults; its listener rebinds the dong card once they
     * arrive.
     */
    private UserPhotoLoader dongOperator;
    /**
     * Holder for the single dong card. Each non-empty onSearchResult rebuilds it, and
     * refreshDongHolder rebinds it.
     */
    private com.dortavel.dongcircle.holder.DongViewHolder dongHolder;

    private LinearLayout dongLayout;
    private View moreTopicsView;
    private View moreUsersView;
    private View moreDongsView;

    private View usersHeadView;
    private View topicsHeadView;
    private View dongsHeadView;
    private View emptyView;

    /**
     * Taken from dongHolder after each bind so that AllCircleReceiver can patch the counts and the
     * like icon without rebinding.
     */
    FontTextView zanTextView;
    FontTextView commentTextView;
    ImageView zanIcon;

    /**
     * Image helper passed to every dongHolder.bind call.
     */
    private ImageHelper userInfoManager;


    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position indexes the same list the adapter was given, so userResults or topicResults
            // is read directly. A click from any list other than usersListView is treated as a
            // topic.
            if (isAdded()) {
                if (parent == usersListView) {
                    SearchUserEntity user = userResults.get(position);
                    // Entries without a positive id open nothing.
                    if (user != null && user.UserId > 0) {
                        UIHelper.startUserPage(getActivity(), user.UserId, user.UserType);
                    }
                } else {
                    TopicSearchEntity topic = topicResults.get(position);
                    if (topic != null && topic.TopicId > 0) {
                        ToastUtil.openTopic(getActivity(), topic.TopicName, topic.TopicId);
                    }
                }
            }
        }
    };

    /**
     * Callbacks from the dong card. The like, comment and report callbacks first send a user who
     * is missing, or has no positive id, to LoginActivity.
     */
    private CircleActionListener dongActionListener = new CircleActionListener() {

        @Override
        public void onZan(View v, int circleId, int articleId, int position) {
            if (isAdded()) {
                if (UserManager.getCurrentUser(getActivity()) == null || UserManager.getCurrentUser(getActivity()).getUserId() <= 0) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    // An article is liked through its ArticleId with type 1, and a plain circle
                    // post through its CircleId with type 2. sendOperation sends both as CircleId,
                    // with AddType set to that type.
                    if (articleId > 0) {
                        sendOperation(articleId, 1, position);
                    } else {
                        sendOperation(circleId, 2, position);
                    }
                }
            }
        }

        @Override
        public void onShowImages(View v, int position, List<String> imgUrls, int showPosition) {
            if (isAdded()) {
                // Converts the URL list into the array the image viewer takes; showPosition picks
                // the image shown first.
                String[] urls = imgUrls.toArray(new String[0]);
                ActivityNavigator.startImageShow(getActivity(), showPosition, urls, urls, 2);
            }
        }

        @Override
        public void onComment(View v, int circleId, int articleId, int position) {
            if (isAdded()) {
                if (UserManager.getCurrentUser(getActivity()) == null || UserManager.getCurrentUser(getActivity()).getUserId() <= 0) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else if (dongResults != null && dongResults.size() > position) {
                    DongDongCircleEntity dong = dongResults.get(position);
                    // The entity is serialised with Gson and handed to the detail screen together
                    // with its CircleId.
                    UIHelper.openDongCircleDetail(getActivity(), new Gson().toJson(dong), dong.CircleId, true, true);
                }
            }
        }

        @Override
        public void onCollect(View v, int circleId, int articleId, int position) {

        }

        @Override
        public void onReport(View v, int circleId, int articleId, int position) {
            if (isAdded()) {
                if (UserManager.getCurrentUser(getActivity()) == null || UserManager.getCurrentUser(getActivity()).getUserId() <= 0) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else if (dongResults != null && dongResults.size() > position) {
                    DongDongCircleEntity dong = dongResults.get(position);
                    // Reports by ArticleId when it is positive and otherwise by CircleId, both as
                    // TYPE_ARTICLE.
                    ActivityNavigator.startReportComment(getActivity(), dong.ArticleId > 0 ? dong.ArticleId : dong.CircleId,
                            ReportCommentActivity.TYPE_ARTICLE);
                }
            }
        }
    };

    /**
     * The loader may call back off the UI thread, so view work is posted with runOnUiThread once
     * the posters' photos arrived.
     */
    private UserPhotoLoader.UserPhotoListener operatorListener = new UserPhotoLoader.UserPhotoListener() {

        @Override
        public void OnGetUserPhoto(int requestId) {
            if (isAdded()) {
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Checked again inside the posted runnable, because resetResults may have
                        // nulled the list between the callback and its run on the UI thread.
                        if (dongResults != null && !dongResults.isEmpty()) {
                            refreshDongHolder();
                        }
                    }
                });
            }
        }
    };

    private AllCircleReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered on the host activity for the detail-screen action and unregistered in
        // onDestroy, so it listens for the fragment's whole lifetime, even while no view exists.
        receiver = new AllCircleReceiver();
        IntentFilter filter = new IntentFilter("action_dong_circle_details");
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped when the fragment is detached, since getActivity() is then null.
        if (getActivity() != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_searchall, null);
            initViews();
        } else {
            // A view can have only one parent, so the cached root is removed from its previous
            // container before it is returned for reuse.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * The type is stored under the key "type". SearchBaseFragment.onCreate reads it into
     * searchType, which every search request sends.
     */
    public static SearchAllFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        SearchAllFragment fragment = new SearchAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews() {
        userInfoManager = ImageHelper.getInstance();

        emptyContainer = (FrameLayout) rootView.findViewById(R.id.fragment_search_all_empty);
        contentContainer = (FrameLayout) rootView.findViewById(R.id.fragment_search_all);

        dongLayout = (LinearLayout) rootView.findViewById(R.id.llyt_dong);
        emptyView = rootView.findViewById(R.id.view_all_empty);

        View userTab = rootView.findViewById(R.id.tv_user);
        View topicTab = rootView.findViewById(R.id.tv_topic);
        View dongTab = rootView.findViewById(R.id.tv_dong);

        // All three tabs share clickListener, which routes by view id.
        userTab.setOnClickListener(clickListener);
        topicTab.setOnClickListener(clickListener);
        dongTab.setOnClickListener(clickListener);

        initHeaderViews();
    }

    /**
     * Headers and footers reuse one layout per role, so titles and footer labels are set here by
     * finding tv_toptitle or tv_search_footer inside each one.
     */
    private void initHeaderViews() {
        usersHeadView = rootView.findViewById(R.id.view_users_head);
        TextView usersTitle = (TextView) usersHeadView.findViewById(R.id.tv_toptitle);
        usersTitle.setText("相关用户");
        moreUsersView = rootView.findViewById(R.id.view_more_users);
        TextView tvUserMore = (TextView) moreUsersView.findViewById(R.id.tv_search_footer);
        tvUserMore.setText("更多");
        moreUsersView.setOnClickListener(clickListener);

        topicsHeadView = rootView.findViewById(R.id.view_topics_head);
        TextView topicsTitle = (TextView) topicsHeadView.findViewById(R.id.tv_toptitle);
        topicsTitle.setText("相关话题");
        moreTopicsView = rootView.findViewById(R.id.view_more_topics);
        TextView tvTopicsMore = (TextView) moreTopicsView.findViewById(R.id.tv_search_footer);
        tvTopicsMore.setText("更多话题");
        moreTopicsView.setOnClickListener(clickListener);

        moreDongsView = rootView.findViewById(R.id.view_more_dongs);
        TextView tvDongsMore = (TextView) moreDongsView.findViewById(R.id.tv_search_footer);
        tvDongsMore.setText("更多咚文");

        dongsHeadView = rootView.findViewById(R.id.view_dongs_head);
        TextView dongsTitle = (TextView) dongsHeadView.findViewById(R.id.tv_toptitle);
        dongsTitle.setText("相关咚文");

        moreDongsView.setOnClickListener(clickListener);

        usersListView = (ListViewForScrollView) rootView.findViewById(R.id.lvfs_users);
        topicsListView = (ListViewForScrollView) rootView.findViewById(R.id.lvfs_topics);

        userAdapter = new UserListAdapter(getActivity());
        usersListView.setAdapter(userAdapter);

        topicAdapter = new TopicListAdapter(getActivity());
        topicsListView.setAdapter(topicAdapter);

        // Must exist before the first onSearchResult, which calls loadUserPhotos on it.
        dongOperator = new UserPhotoLoader(getActivity(), operatorListener);

        usersListView.setOnItemClickListener(itemClickListener);
        topicsListView.setOnItemClickListener(itemClickListener);
    }

    /**
     * The indices go straight to SearchActivityV2.selectSearchType: users 1, topic 2, dong 3. They
     * must match that activity's tab order, not the order of sections on this page.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (isAdded()) {
                switch (v.getId()) {
                    case R.id.tv_user:
                    case R.id.view_more_users:
                        switchToTab(1);
                        break;
                    case R.id.tv_dong:
                    case R.id.view_more_dongs:
                        switchToTab(3);
                        break;
                    case R.id.tv_topic:
                    case R.id.view_more_topics:
                        switchToTab(2);
                        break;
                }
            }
        }
    };

    /**
     * Sends a like toggle for the dong at position and, on success, flips its state locally
     * instead of fetching it again. Returns at once when detached or when there are no results, so
     * position is only ever checked against a non-empty list.
     */
    final void sendOperation(final int id, final int circleType, final int position) {
        if (!isAdded() || dongResults == null || dongResults.isEmpty()) {
            return;
        }
        // Any open dialog is closed before a new one is shown, and each callback below closes it
        // again.
        cancleLoadingDialog();
        createLoadingDialog(getActivity(), "加载中...");

        Map<String, Object> map = new HashMap();

        int API_CODE;
        // Both callers pass 1 or 2, which selects request 930 with the id as CircleId and the type
        // as AddType.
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
                    }

                    @Override
                    public void onComplete(String response, int action) {
                        JSONObject json = JSON.parseObject(response);
                        // Only ResultCode 1 counts as success. Other replies change nothing but
                        // still close the dialog.
                        if (json != null && json.getIntValue("ResultCode") == 1) {
                            if (dongResults != null && dongResults.size() > position) {
                                DongDongCircleEntity dong = dongResults.get(position);
                                // Worked example: IsZan false with ZanCount 4 becomes true with 5,
                                // and true with 5 becomes false with 4.
                                dong.IsZan = !dong.IsZan;
                                if (dong.IsZan) {
                                    dong.ZanCount = dong.ZanCount + 1;
                                } else {
                                    dong.ZanCount = dong.ZanCount - 1;
                                }
                            }
                            // Rebinds the card so the new count shows. refreshDongHolder does
                            // nothing while the card is not attached.
                            refreshDongHolder();
                            ToastUtil.show(
                                    getActivity(), json.getString("Message"));
                        }
                        cancleLoadingDialog();
                    }

                    @Override
                    public void onCancel() {
                        cancleLoadingDialog();
                    }
                }, false);
    }

    /**
     * Requires the host to be a SearchActivityV2; position is that activity's tab index.
     */
    private void switchToTab(int position) {
        if (isAdded()) {
            ((SearchActivityV2) getActivity()).selectSearchType(position);
        }
    }

    @Override
    public void onKeywordChanged(String keyword) {
        super.onKeywordChanged(keyword);
        if (isAdded()) {
            // An empty keyword only swaps the containers and sends no request.
            if (TextUtils.isEmpty(keyword)) {
                emptyContainer.setVisibility(View.VISIBLE);
                contentContainer.setVisibility(View.GONE);
            } else {
                emptyContainer.setVisibility(View.GONE);
                contentContainer.setVisibility(View.VISIBLE);
                cancleLoadingDialog();
                // The dialog is closed by whichever searchListener callback ends the request.
                createLoadingDialog(getActivity(), "正在加载...");
                searchKeyword(keyword);
            }
        }
    }

    /**
     * Nulls all three lists and then calls onSearchResult with null, so the sections are hidden
     * and the empty view shown from one place. onSearchResult reads the lists, not its argument.
     */
    @Override
    protected void resetResults() {
        super.resetResults();
        dongResults = null;
        userResults = null;
        topicResults = null;
        onSearchResult((SearchCircleContentEntity) null);
    }

    @Override
    protected void onSearchResult(SearchCircleContentEntity result) {
        super.onSearchResult(result);
        userAdapter.setData(userResults);
        topicAdapter.setData(topicResults, false);

        if (userResults == null || userResults.isEmpty()) {
            usersListView.setVisibility(View.GONE);
            usersHeadView.setVisibility(View.GONE);

            moreUsersView.setVisibility(View.GONE);
        } else {
            usersListView.setVisibility(View.VISIBLE);
            usersHeadView.setVisibility(View.VISIBLE);

            moreUsersView.setVisibility(View.VISIBLE);
        }

        if (topicResults == null || topicResults.isEmpty()) {
            topicsListView.setVisibility(View.GONE);
            topicsHeadView.setVisibility(View.GONE);

            moreTopicsView.setVisibility(View.GONE);
        } else {
            topicsListView.setVisibility(View.VISIBLE);
            topicsHeadView.setVisibility(View.VISIBLE);

            moreTopicsView.setVisibility(View.VISIBLE);
        }


        // Only the first dong is shown, in a holder whose layout kind comes from that item's
        // ContentType.
        if (dongResults != null && !dongResults.isEmpty()) {
            moreDongsView.setVisibility(View.VISIBLE);
            dongsHeadView.setVisibility(View.VISIBLE);
            dongLayout.setVisibility(View.VISIBLE);

            // Photo loading and status request 932 cover the whole list, although only its first
            // item is displayed.
            dongOperator.loadUserPhotos(dongResults);
            requestCircleStatus(dongResults);
            dongHolder = (DongViewHolder) createViewHolder(dongResults);
            // The holder's getters are read after bind. The old card is removed before the new one
            // is added, so the layout holds one card.
            dongHolder.bind(dongResults.get(0), dongOperator, userInfoManager, 0, true);
            zanTextView = dongHolder.getZanTextView();
            commentTextView = dongHolder.getCommentTextView();
            zanIcon = dongHolder.getZanImageView();

            dongLayout.removeAllViews();
            dongLayout.addView(dongHolder.getContentView());

        } else {
            moreDongsView.setVisibility(View.GONE);
            dongsHeadView.setVisibility(View.GONE);
            dongLayout.removeAllViews();
            dongLayout.setVisibility(View.GONE);
        }
        // The blocks above set these visibilities, so this check reflects the lists of this call.
        if (usersListView.getVisibility() == View.GONE &&
                topicsListView.getVisibility() == View.GONE &&
                dongLayout.getVisibility() == View.GONE) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        // Calls the refresh and load-more completion hooks 200 ms later, after every result and
        // every reset.
        handler.postDelayed(refreshRunnable, 200);
    }

    final void refreshDongHolder() {
        // Returns unless dongs exist and the card's view is attached to a parent, so a photo or
        // like callback that arrives after a reset, or before the card is added, changes nothing.
        if (dongResults == null || dongResults.isEmpty() || dongHolder == null || dongHolder.getContentView() == null
                || dongHolder.getContentView().getParent() == null) {
            return;
        }

        dongHolder.bind(dongResults.get(0), dongOperator, userInfoManager, 0, true);
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; refreshRunnable is posted
     * through it.
     */
    private Handler handler = new Handler();

    private Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {
            onRefreshComplete();
            onLoadMoreComplete();
        }
    };

    /**
     * Maps getContentType's result to a holder on a fresh listitem_dongcircle view wired to
     * dongActionListener: 0 plain, 1 image, 2 video. Any other value gets an empty holder over a
     * bare LinearLayout. Returns null when the fragment is not attached.
     */
    private RecyclerView.ViewHolder createViewHolder(List<DongDongCircleEntity> results) {
        RecyclerView.ViewHolder holder = null;
        if (isAdded()) {
            int contentType = getContentType(results);
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_dongcircle, null);
            switch (contentType) {
                case 0:
                    holder = new com.dortavel.dongcircle.holder.PlainDongHolder(v, getActivity(), dongActionListener);
                    break;
                case 1:
                    holder = new com.dortavel.dongcircle.holder.ImageDongHolder(v, getActivity(), dongActionListener);
                    break;
                case 2:
                    holder = new com.dortavel.dongcircle.holder.VideoDongHolder(v, getActivity(), dongActionListener);
                    break;
                default:
                    LinearLayout layout = new LinearLayout(getActivity());
                    holder = new com.dortavel.dongcircle.holder.EmptyDongHolder(layout);
                    break;
            }
        }
        return holder;
    }

    /**
     * Reads only the first entry, so the list must be non-empty. ContentType 1, 2 and 3 map to 0,
     * 1 and 2, and any other value gives -1; for example, ContentType 4 gives -1 and so an empty
     * holder.
     */
    private int getContentType(List<DongDongCircleEntity> resultList) {
        int type = -1;
        int contentType = resultList.get(0).ContentType;
        switch (contentType) {
            case 1:
                type = 0;
                break;
            case 2:
                type = 1;
                break;
            case 3:
                type = 2;
                break;
        }
        return type;
    }

    /**
     * Receives the reply to request 932. Each callback is empty, so the reply changes no state.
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
     * Sends the ids of all given dongs as one comma-separated string.
     */
    private void requestCircleStatus(List<DongDongCircleEntity> list) {
        if (isAdded() && list != null && !list.isEmpty()) {
            String idStr = "";
            for (DongDongCircleEntity d : list) {
                idStr += d.CircleId + ",";
            }
            // Drops the trailing comma: for ids 11, 12 and 15 the loop builds "11,12,15," and this
            // leaves "11,12,15". The non-empty guard makes sure there is a comma to drop.
            idStr = idStr.substring(0, idStr.length() - 1);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("CircleIdStr", idStr);
            ApiClient.request(getActivity(), 932, map, circleCountListener, false);
        }
    }

    /**
     * Applies like and comment changes broadcast from the detail screen to the shown card, writing
     * straight into the captured views. Deletion broadcasts change nothing here.
     */
    class AllCircleReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action_dong_circle_details")) {
                Logger.log("SearchBaseFragment", "刷新我的咚圈");
                // Returning when there are no results also keeps the captured views from being
                // touched before any card has been built.
                if (dongResults == null || dongResults.isEmpty()) {
                    return;
                }
                boolean isDelete = intent.getBooleanExtra("IsDelete", false);
                int commentCount = intent.getIntExtra("CommentCount", 0);
                intent.getIntExtra("CollectCount", 0);
                intent.getBooleanExtra("IsCollect", false);
                boolean isArticle = intent.getBooleanExtra("IsArticle", false);
                int circileId = intent.getIntExtra("CircleId", 0);


                int zanCount = intent.getIntExtra("ZanCount", 0);
                boolean isZan = intent.getBooleanExtra("IsZan", false);

                if (!isDelete && dongResults != null) {
                    for (int i = 0; i < dongResults.size(); i++) {
                        DongDongCircleEntity d = dongResults.get(0);
                        // An article broadcast matches on ArticleId and a circle broadcast on
                        // CircleId; the CircleId extra carries the id in both cases.
                        if (!isArticle || d.ArticleId != circileId) {
                            if (isArticle || d.CircleId != circileId) {
                                continue;
                            }
                        }
                        d.CommentCount = commentCount;
                        d.IsZan = isZan;
                        d.ZanCount = zanCount;
                        // Counts of zero or less show the placeholder label instead of a number.
                        // For example, ZanCount 0 shows "赞" and ZanCount 3 shows "3".
                        if (d.ZanCount <= 0) {
                            zanTextView.setText("赞");
                        } else {
                            zanTextView.setText(d.ZanCount + "");
                        }
                        if (d.CommentCount <= 0) {
                            commentTextView.setText("评论");
                        } else {
                            commentTextView.setText(d.CommentCount + "");
                        }
                        if (d.IsZan) {
                            zanIcon.setBackgroundResource(R.drawable.ic_zan_press);
                        } else {
                            zanIcon.setBackgroundResource(R.drawable.ic_zan_nor);
                        }
                        break;
                    }
                }
            }
        }

    }

}
