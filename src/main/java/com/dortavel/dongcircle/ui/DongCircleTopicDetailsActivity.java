/*
 * Shows a single topic. It reads the topic id and title from the launching intent, builds the
 * views, then sends request 1005 and fills the header, the follow button and the recommendation
 * list from the first topic in the reply. Two hot/new fragments sit in a ViewPager under a
 * scrollable header, with hot at page 0; house topics also get their own fragment in a separate
 * container. Follow, unfollow, the allow-post check and the submit operation each send an
 * ApiHelper request, and their JSON handlers update shared fields such as isFavorite, topicInfo
 * and topicType. A photo post goes through a camera permission check and a capture into
 * imageDirPath, then a thumbnail bounded by 250x250 is saved to the image cache.
 */
package com.dortavel.dongcircle.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.bean.PhotoItem;
import com.dortavel.common.permission.PermissionHelper;
import com.dortavel.common.permission.PermissionResult;
import com.dortavel.common.util.BitmapUtils;
import com.dortavel.common.utils.DisplayUtils;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dao.ImageCacheManager;
import com.dortavel.dongcircle.entity.DongDongCircleEntity;
import com.dortavel.dongcircle.entity.JsonIsAllowCircle;
import com.dortavel.dongcircle.fragment.DongCircleTopicFragment;
import com.dortavel.dongcircle.fragment.DongCircleTopicHotAndNewFragment;
import com.dortavel.fragment.HeaderViewPagerFragment;
import com.dortavel.dongcircle.listener.CircleActionListener;
import com.dortavel.module.group.DongCircleDetailFragmentAdapter;
import com.dortavel.dongcircle.module.TopicRecommendAdapter;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.JsonToken;
import com.dortavel.entity.TopicInfoEntity;
import com.dortavel.entity.TopicSearchEntity;
import com.dortavel.net.ApiHelper;
import com.dortavel.util.CircleActionHelper;
import com.dortavel.util.ToastUtil;
import com.dortavel.widget.SelectDialog;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.HeaderViewPagerLayout;
import com.dortavel.widget.ListViewForScrollView;
import com.dortavel.widget.LoadingView;
import com.garnevex.http.async.RequestListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the topic state and every view; nested listener classes receive this activity in their
 * constructors and forward events back to it.
 */
public class DongCircleTopicDetailsActivity extends BaseFragmentActivity {

    //<editor-fold desc="Views">

    LinearLayout titleBar;
    private ImageButton backButton;
    private ImageButton actionButton;
    private FontTextView titleText;

    LinearLayout stickyTitleBar;
    private ImageButton stickyBackButton;
    private ImageButton stickyActionButton;
    private FontTextView stickyTitleText;

    RelativeLayout commonTopicLayout;
    FrameLayout houseTopicLayout;

    private ImageView headBgImage;
    private ImageView topicImage;
    private ImageView officialIcon;
    private FontTextView topicTitleText;
    private FontTextView viewCountText;
    private FontTextView circleCountText;
    private FontTextView descText;

    private LinearLayout hotTabLayout;
    private LinearLayout newTabLayout;

    FontTextView hotTabText;
    FontTextView newTabText;
    ImageView hotTabIcon;
    ImageView newTabIcon;

    ViewPager topicViewPager;
    PtrClassicFrameLayout refreshLayout;
    HeaderViewPagerLayout scrollableLayout;

    private LinearLayout collectLayout;
    private LinearLayout postLayout;

    private ImageView collectIcon;
    private ImageView postIcon;

    private FontTextView collectText;
    private ListViewForScrollView recommendList;
    private LinearLayout recommendLayout;
    private FontTextView moreTopicText;

    LoadingView emptyView;

    //</editor-fold>

    List<HeaderViewPagerFragment> fragments;
    /**
     * Page order is fixed in initData: hotFragment at index 0 and newFragment at index 1, so tab
     * index and fragment index match.
     */
    private DongCircleTopicHotAndNewFragment hotFragment, newFragment;

    private final String TAG = "DongCircleTopicDetailsActivity";
    /**
     * Both the full camera output and its thumbnail are written here; initData creates the
     * directory if it is absent.
     */
    private String imageDirPath = FileUtils.getRootPath() + "/dongdong/dongCircle/image/";
    private final int requestCodeCapture = 1;
    /**
     * Survives recreation through onSaveInstanceState, because the camera result arrives in
     * onActivityResult after the activity may have been rebuilt, and this path is the only record
     * of where the photo was written.
     */
    private String capturePath = "";
    private String compressedPath = "";
    File photoFile;
    /**
     * Starts as the intent extra, defaulting to 0, and is overwritten with the server's TopicId
     * once topic info loads.
     */
    int topicId;
    String topicTitle;
    TopicInfoEntity topicInfo;
    boolean isFavorite;
    boolean canPublish;
    /**
     * Guards submitOperation so a second call while one is in flight sends no request.
     */
    boolean isSubmitting;
    SelectDialog actionDialog;
    private List<SelectDialog.ActionItem> dialogItems;
    TopicRecommendAdapter recommendAdapter;
    /**
     * A mixed list: relation topics first, then top circles, rebuilt from scratch by
     * refreshRecommendList.
     */
    List<Object> recommendItems = new ArrayList<>();
    private final int topicTypeHouse = 2;// 楼盘话题
    /**
     * Stays 1 for any TopicType other than 2, because the fallback branch in handleTopicInfoResult
     * does not assign it.
     */
    int topicType = 1;
    DongCircleTopicFragment houseFragment;
    private List<TopicSearchEntity> relationTopics = new ArrayList<>();
    List<DongDongCircleEntity> topCircles = new ArrayList<>();
    /**
     * scrollThreshold is 50 dp in pixels, set in initData; for example, at density 2 it is 100 px.
     */
    int scrollThreshold, maxScrollOffset;
    long refreshDelayMillis;
    boolean isLoading = false;
    private final long cacheDuration = 10 * 60;

    public CircleActionHelper actionHelper;
    /**
     * These are created when the instance is constructed, before onCreate, so they hold this
     * activity while every view is still null; they can only touch views safely after initViews
     * has run.
     */
    CircleActionListener itemListener = new CircleActionListenerImpl(this);
    private View.OnClickListener clickListener = new ClickListenerImpl(this);
    RequestListener requestListener = new RequestListenerImpl(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The path is restored before any view work, so a camera result delivered to a recreated
        // activity still finds its file.
        if (savedInstanceState != null)
            capturePath = savedInstanceState.getString("capturePath", capturePath);
        setContentView(R.layout.activity_dongcircle_topic_detail);
        // The intent must be read before initViews, because initViews ends in initData, which uses
        // topicTitle and topicId.
        readIntentExtras(getIntent());
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("capturePath", capturePath);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the camera, so a freshly cached capture
        // is noticed at once.
        showUnreadNotice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding requests by code; 1005, 1003 and 1004 are the codes this class sends
        // for topic info, follow and unfollow.
        ApiHelper.cancel(861);
        ApiHelper.cancel(1005);
        ApiHelper.cancel(1003);
        ApiHelper.cancel(1004);
    }

    private void readIntentExtras(Intent i) {
        topicTitle = i.getStringExtra("TopicTitle");
        // A missing extra gives 0, and that 0 is used as-is in the first topic-info request.
        topicId = i.getIntExtra("TopicID", 0);
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // title views
        titleBar = (LinearLayout) findViewById(R.id.llyt_title);
        backButton = (ImageButton) findViewById(R.id.imgbtn_back);
        // This ID comes from the com.dortavel.nimim R class, not the app's own R.
        actionButton = (ImageButton) findViewById(com.dortavel.nimim.R.id.imgbtn_action);
        titleText = (FontTextView) findViewById(R.id.tv_title);

        // sticky title views
        stickyTitleBar = (LinearLayout) findViewById(R.id.llyt_title_2);
        stickyBackButton = (ImageButton) findViewById(R.id.imgbtn_back_2);
        stickyActionButton = (ImageButton) findViewById(R.id.imgbtn_action_2);
        stickyTitleText = (FontTextView) findViewById(R.id.tv_title_2);

        // header views
        headBgImage = (ImageView) findViewById(R.id.imgv_topic_head_bg);
        topicImage = (ImageView) findViewById(R.id.imgv_topic_img);
        officialIcon = (ImageView) findViewById(R.id.imgv_official);
        topicTitleText = (FontTextView) findViewById(R.id.tv_toptic_title);
        viewCountText = (FontTextView) findViewById(R.id.tv_see);
        circleCountText = (FontTextView) findViewById(R.id.tv_topic);
        descText = (FontTextView) findViewById(R.id.tv_desc);

        // tab views
        hotTabLayout = (LinearLayout) findViewById(R.id.llyt_hot);
        newTabLayout = (LinearLayout) findViewById(R.id.llyt_new);
        hotTabText = (FontTextView) findViewById(R.id.tv_hot);
        newTabText = (FontTextView) findViewById(R.id.tv_new);
        hotTabIcon = (ImageView) findViewById(R.id.imgv_hot);
        newTabIcon = (ImageView) findViewById(R.id.imgv_new);

        // content views
        topicViewPager = (ViewPager) findViewById(R.id.viewPager);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr);
        scrollableLayout = (HeaderViewPagerLayout) findViewById(R.id.scrollableLayout);

        commonTopicLayout = (RelativeLayout) findViewById(R.id.rlyt_common_topic);
        houseTopicLayout = (FrameLayout) findViewById(R.id.flyt_house_topic);

        // bottom action views
        collectLayout = (LinearLayout) findViewById(R.id.llyt_collect);
        postLayout = (LinearLayout) findViewById(R.id.llyt_post_dongcircle);
        collectIcon = (ImageView) findViewById(R.id.imgv_collect);
        postIcon = (ImageView) findViewById(R.id.imgv_post_dongcircle);
        collectText = (FontTextView) findViewById(R.id.tv_collect);

        // recommend views
        recommendList = (ListViewForScrollView) findViewById(R.id.lv_recommend);
        recommendLayout = (LinearLayout) findViewById(R.id.llyt_recommend);
        moreTopicText = (FontTextView) findViewById(R.id.tv_more_topic);

        // empty view
        emptyView = (LoadingView) findViewById(R.id.view_empty);

        // The common and house layouts stay hidden until handleTopicInfoResult decides which one
        // the topic type needs.
        commonTopicLayout.setVisibility(View.GONE);
        houseTopicLayout.setVisibility(View.GONE);
        recommendLayout.setVisibility(View.GONE);
        // The initial tab look must match page 0 (hot), which initData selects.
        hotTabIcon.setVisibility(View.VISIBLE);
        newTabIcon.setVisibility(View.INVISIBLE);
        hotTabText.setSelected(true);
        newTabText.setSelected(false);

        collectLayout.setOnClickListener(clickListener);
        postLayout.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        stickyBackButton.setOnClickListener(clickListener);
        actionButton.setOnClickListener(clickListener);
        stickyActionButton.setOnClickListener(clickListener);
        hotTabLayout.setOnClickListener(clickListener);
        newTabLayout.setOnClickListener(clickListener);
        moreTopicText.setOnClickListener(clickListener);

        // Must be built before initData, because the recommendation adapter created there receives
        // this helper.
        actionHelper = new CircleActionHelper(this, new PhotoLoadListener(this));
        emptyView.setOnButtonClickListener(new EmptyClickListener(this));

        initData();
    }

    private void initData() {
        titleText.setText(topicTitle);
        stickyTitleText.setText(topicTitle);

        dialogItems = new ArrayList<>();
        // Built once with a list that buildDialogItems later clears and refills, so the same list
        // instance is shared with the dialog.
        actionDialog = new SelectDialog(this, dialogItems, com.dortavel.common.R.style.notitle_dialog);
        actionDialog.setOnItemClickListener(new ActionItemListener(this));

        File imageDir = new File(imageDirPath);
        // The mkdirs result is ignored; if it fails, later writes into imageDirPath fail instead.
        if (!imageDir.exists())
            imageDir.mkdirs();

        recommendAdapter = new TopicRecommendAdapter(this, itemListener, actionHelper);
        recommendList.setAdapter(recommendAdapter);

        fragments = new ArrayList<>();
        // The second argument selects the list kind: 2 for the hot fragment, 1 for the new
        // fragment.
        hotFragment = DongCircleTopicHotAndNewFragment.newInstance(topicId, 2);
        newFragment = DongCircleTopicHotAndNewFragment.newInstance(topicId, 1);

        fragments.add(hotFragment);
        fragments.add(newFragment);

        // The header layout must know which fragment scrolls beneath it before the first page
        // shows; page 0 is the hot fragment.
        scrollableLayout.setCurrentScrollableContainer(fragments.get(0));
        DongCircleDetailFragmentAdapter fragmentAdapter = new DongCircleDetailFragmentAdapter(getSupportFragmentManager(), fragments);
        topicViewPager.setAdapter(fragmentAdapter);

        refreshLayout.setPtrHandler(new PtrHandlerImpl(this));
        topicViewPager.addOnPageChangeListener(new PageChangeListenerImpl(this));
        scrollThreshold = DisplayUtils.dip2px(this, 50.0F);
        scrollableLayout.setOnScrollListener(new ScrollListenerImpl(this));

        recommendList.setOnItemClickListener(new RecommendClickListener(this));
        recommendList.setOnItemLongClickListener(new RecommendLongClickListener(this));
        topicViewPager.setCurrentItem(0);

        // The first load shows the blocking dialog; passing false (for example from a refresh)
        // skips it.
        loadTopicInfo(true);
    }

    private void loadTopicInfo(boolean showDialog) {
        // handleTopicInfoResult dismisses this dialog at its end.
        if (showDialog)
            createLoadingDialog(this, "加载中…");
        HashMap<String, Object> map = new HashMap<>();
        map.put("TopicId", topicId);
        ApiHelper.request(this, 1005, map, requestListener, false);
    }

    /**
     * Parses the reply as a list and uses only element 0. A 200 with an empty or null list only
     * shows a toast, while any other status shows the server message and closes the activity.
     */
    final void handleTopicInfoResult(String result) {
        JsonResponse<List<TopicInfoEntity>> resultEntity = new Gson().fromJson(result,
                new TopicInfoTypeToken(this).getType());
        if (resultEntity.StatsCode == 200) {
            if (resultEntity.Data != null && !resultEntity.Data.isEmpty()) {
                // Server values replace the intent's title and id, so later follow, unfollow and
                // broadcast calls use the server's id.
                topicInfo = resultEntity.Data.get(0);
                if (topicInfo != null) {
                    topicTitle = topicInfo.Title;
                    topicId = topicInfo.TopicId;
                    isFavorite = topicInfo.IsFavorite;
                    canPublish = topicInfo.IsCanPublish;
                    viewCountText.setText(topicInfo.ViewCount + "浏览");
                    circleCountText.setText(topicInfo.CircleCount + "话题");
                    titleText.setText(topicInfo.Title);
                    stickyTitleText.setText(topicInfo.Title);
                    if (!topicInfo.IsCanPublish)
                        postIcon.setImageResource(R.drawable.ic_topic_postdongcircle_nor);

                    // 话题类型
                    if (topicInfo.TopicType == 1) {
                        // 普通话题
                        topicType = 1;
                        topicTitleText.setText("#" + topicInfo.Title + "#");
                        descText.setText(topicInfo.Desc);
                        houseTopicLayout.setVisibility(View.GONE);
                        commonTopicLayout.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else if (topicInfo.TopicType == topicTypeHouse) {
                        // 楼盘话题
                        topicType = 2;
                        houseFragment = DongCircleTopicFragment.newInstance(topicId);
                        // State-loss commits are allowed because this runs when the network reply
                        // arrives, which can be after the activity has saved its state.
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.flyt_house_topic, houseFragment).commitAllowingStateLoss();
                        houseTopicLayout.setVisibility(View.VISIBLE);
                        commonTopicLayout.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                        stickyTitleBar.setVisibility(View.VISIBLE);
                    } else {
                        // 其他话题，当普通话题处理
                        topicTitleText.setText("#" + topicInfo.Title + "#");
                        descText.setText(topicInfo.Desc);
                        houseTopicLayout.setVisibility(View.GONE);
                        commonTopicLayout.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }

                    // Desc is dereferenced directly here, so this line relies on the server
                    // sending a non-null description.
                    if (topicInfo.Desc.isEmpty())
                        descText.setVisibility(View.GONE);
                    else
                        descText.setVisibility(View.VISIBLE);

                    // 话题背景图
                    if (!StringUtils.isEmpty(topicInfo.BackgroundImg))
                        Glide.with(this).load(topicInfo.BackgroundImg).priority(Priority.HIGH).into(headBgImage);

                    // 话题图标
                    if (!StringUtils.isEmpty(topicInfo.Icon)) {
                        topicImage.setVisibility(View.VISIBLE);
                        Glide.with(this).load(topicInfo.Icon).priority(Priority.HIGH).into(topicImage);
                    } else
                        topicImage.setVisibility(View.GONE);

                    // 相关话题和置顶动态
                    if (topicInfo.TopicRelationList != null) {
                        // Each list is replaced only when the server sends it, so a null list
                        // keeps the previous contents instead of clearing them.
                        relationTopics.clear();
                        relationTopics.addAll(topicInfo.TopicRelationList);
                    }
                    if (topicInfo.TopicTopCircleList != null) {
                        topCircles.clear();
                        topCircles.addAll(topicInfo.TopicTopCircleList);
                    }
                    // Runs after both lists are updated, so the adapter gets relation topics
                    // followed by top circles in one pass.
                    refreshRecommendList();

                    if (topicInfo.IsFavorite) {
                        collectText.setText(getResources().getText(R.string.topic_already_follow));
                        collectIcon.setImageResource(R.drawable.ic_topic_attention_sel);
                    } else {
                        collectText.setText(getResources().getText(R.string.topic_add_follow));
                        collectIcon.setImageResource(R.drawable.ic_topic_attention_nor);
                    }

                    if (topicInfo.IsOfficial)
                        officialIcon.setVisibility(View.VISIBLE);
                    else
                        officialIcon.setVisibility(View.GONE);
                }
            } else
                ToastUtil.show(this, "返回话题为null");
        } else {
            ToastUtil.show(this, resultEntity.Message);
            finish();
        }
        // Reached on every path that does not throw, including the finish path, so the loading
        // dialog never outlives the reply.
        cancleLoadingDialog();
    }

    /**
     * Rebuilds recommendItems in place and hands it to the adapter. The section and the list are
     * shown only when at least one item exists; for example, 0 relations and 2 top circles gives 2
     * items, and both views become visible.
     */
    final void refreshRecommendList() {
        recommendItems.clear();
        if (relationTopics != null)
            recommendItems.addAll(relationTopics);
        if (topCircles != null)
            recommendItems.addAll(topCircles);
        recommendAdapter.setData(recommendItems);
        if (recommendItems != null && recommendItems.size() > 0) {
            recommendLayout.setVisibility(View.VISIBLE);
            recommendList.setVisibility(View.VISIBLE);
        } else {
            recommendLayout.setVisibility(View.GONE);
            recommendList.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the current topicId, which is the server's id once topic info has loaded.
     */
    final void requestFollow() {
        createLoadingDialog(this, "加载中...");
        HashMap<String, Object> map = new HashMap<>();
        map.put("TopicId", topicId);
        ApiHelper.request(this, 1003, map, requestListener, false);
    }

    /**
     * On success it updates the button, sets isFavorite and broadcasts the new state with the
     * topic id. It reads topicInfo.TopicId, so it needs topic info to have loaded first.
     */
    final void handleFollowResult(String result) {
        JsonToken resultEntity = new Gson().fromJson(result, new FollowTypeToken(this).getType());
        if (resultEntity.StatsCode == 200) {
            ToastUtil.show(this, "关注成功");
            collectIcon.setImageResource(R.drawable.ic_topic_attention_sel);
            collectText.setText(getResources().getText(R.string.topic_already_follow));
            isFavorite = true;
            Intent i = new Intent();
            i.putExtra("IsFavorite", isFavorite);
            i.putExtra("TopicId", topicInfo.TopicId);
            // Receivers elsewhere match on this action string, so it must stay identical in both
            // follow handlers.
            i.setAction("action_refrush_topic");
            sendBroadcast(i);
        } else
            ToastUtil.show(this, resultEntity.Message);
    }

    final void requestUnfollow() {
        createLoadingDialog(this, "加载中...");
        HashMap<String, Object> map = new HashMap<>();
        map.put("TopicId", topicId);
        ApiHelper.request(this, 1004, map, requestListener, false);
    }

    /**
     * Mirrors handleFollowResult, but sets isFavorite to false and the icon and text to the
     * not-followed state.
     */
    final void handleUnfollowResult(String result) {
        JsonToken resultEntity = new Gson().fromJson(result, new UnfollowTypeToken(this).getType());
        if (resultEntity.StatsCode == 200) {
            collectIcon.setImageResource(R.drawable.ic_topic_attention_nor);
            collectText.setText(getResources().getText(R.string.topic_add_follow));
            ToastUtil.show(this, "取消关注");
            isFavorite = false;
            Intent i = new Intent();
            i.putExtra("IsFavorite", isFavorite);
            i.putExtra("TopicId", topicInfo.TopicId);
            i.setAction("action_refrush_topic");
            sendBroadcast(i);
        } else
            ToastUtil.show(this, resultEntity.Message);
    }

    /**
     * A 200 reply can still refuse posting: Data.IsAllow false shows Data.ErrorMsg instead of the
     * dialog.
     */
    private void handleAllowCircleResult(String result) {
        JsonResponse<JsonIsAllowCircle> resultEntity = new Gson().fromJson(result, new AllowCircleTypeToken(this).getType());
        if (resultEntity.StatsCode != 200)
            ToastUtil.show(this, resultEntity.Message);
        else {
            if (resultEntity.Data.IsAllow) {
                // Items are rebuilt only when the dialog is not already showing, so a repeated
                // reply does not reset a visible dialog.
                if (actionDialog != null && !actionDialog.isShowing()) {
                    buildDialogItems();
                    actionDialog.setItems(dialogItems);
                    actionDialog.show();
                }
            } else
                ToastUtil.show(this, resultEntity.Data.ErrorMsg);
        }
    }

    /**
     * Clears the list first so repeated calls never duplicate entries; the four items are added in
     * a fixed order: text, photo, album, cancel.
     */
    private void buildDialogItems() {
        dialogItems.clear();
        SelectDialog.ActionItem item;

        // ActionItem is an inner class of SelectDialog, so each instance must be created through
        // the actionDialog instance.
        item = actionDialog.new ActionItem();
        item.selected = false;
        item.text = "文字";
        dialogItems.add(item);

        item = actionDialog.new ActionItem();
        item.selected = false;
        item.text = "拍照";
        dialogItems.add(item);

        item = actionDialog.new ActionItem();
        item.selected = false;
        item.text = "从手机相册选择";
        dialogItems.add(item);

        item = actionDialog.new ActionItem();
        item.selected = false;
        item.text = "取消";
        dialogItems.add(item);
    }

    /**
     * Sends one request per call while isSubmitting is false; addType chooses the endpoint and the
     * parameters, and the callback receives both addType and id.
     */
    final void submitOperation(int id, int addType) {
        createLoadingDialog(this, "加载中...");
        if (!isSubmitting) {
            isSubmitting = true;
            HashMap<String, Object> map = new HashMap<>();

            int requestType;
            // addType 1 or 2 sends request 930 with CircleId. Any other value sends 3107, where
            // OperateType is 1 only for addType 3: for example, addType 3 gives OperateType 1 and
            // addType 4 gives OperateType 2, both with PraiseType 1 and ArticleId set to id.
            if (addType == 1 || addType == 2) {
                requestType = 930;
                map.put("CircleId", id);
                map.put("AddType", addType);
            } else {
                // 点赞、取消点赞
                map.put("OperateType", addType == 1 || addType == 3 ? 1 : 2);
                map.put("PraiseType", 1);
                map.put("ArticleId", id);
                requestType = 3107;
            }

            ApiHelper.request(this, requestType, map, new PraiseRequestCallback(this, addType, id), false);
        }
    }

    /**
     * Handles only RESULT_OK. Code 1 caches the captured photo, and code 100 carries the
     * permission outcome from PermissionHelper.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case requestCodeCapture:
                    // The cache manager is opened for this one save and closed right after it.
                    ImageCacheManager cacheManager = new ImageCacheManager(this);
                    PhotoItem photoItem = new PhotoItem();
                    Log.e("dongdong", "take_path:" + capturePath);
                    photoItem.setType(2);
                    photoItem.setPath(capturePath);
                    photoItem.setStatus(0);
                    photoItem.setIndex(0);
                    // The thumbnail gets its own "s_" name, next to the "b_" full capture made by
                    // openCamera.
                    compressedPath = imageDirPath + FileUtils.createFileName("s_", ".j");
                    try {
                        // Decodes the capture at no more than 250x250 before saving, so the cached
                        // thumbnail stays small.
                        Bitmap bitmap = BitmapUtils.decodeFile(photoItem.getPath(), 250, 250);
                        BitmapUtils.saveBitmap(bitmap, compressedPath);
                        if (bitmap != null && !bitmap.isRecycled())
                            bitmap.recycle();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // If decoding or saving throws, the full-size file is copied unchanged as
                        // the thumbnail.
                        FileUtils.copyFile(photoItem.getPath(), compressedPath);
                    }
                    photoItem.setThumbPath(compressedPath);
                    photoItem.setCompressed("true");
                    // The item is saved with type 2; showUnreadNotice later asks the cache for
                    // getCount(2).
                    cacheManager.save(photoItem);
                    cacheManager.close();
                    break;
                case 100:
                    if (data != null && data.hasExtra("data")) {
                        Bundle bundle = data.getBundleExtra("data");
                        String[] perm = bundle.getStringArray("permission");
                        PermissionResult result = (PermissionResult) bundle.getSerializable("result");
                        // Acts only when the first requested permission is CAMERA; the grant
                        // result is looked up by that permission name.
                        if (perm != null && result != null && perm.length > 0
                                && perm[0].equals(Manifest.permission.CAMERA)) {
                            if (((Integer) result.getResults().get(perm[0])).intValue() == PackageManager.PERMISSION_GRANTED)
                                openCamera();
                            else
                                ToastUtil.show(getApplicationContext(), "没有该权限，请到设置-应用-权限中开启权限");
                        }
                        break;
                    }
                    return;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * When requestPermissions returns false, the camera opens at once; otherwise the outcome comes
     * back under request code 100, which onActivityResult handles.
     */
    final void checkCameraPermission() {
        String[] requestPerms = new String[]{Manifest.permission.CAMERA};
        HashMap<String, Object> maps = new HashMap<>();
        maps.put(requestPerms[0], 0);
        if (!PermissionHelper.requestPermissions(this, requestPerms, maps, 100))
            openCamera();
    }

    private void openCamera() {
        // A new file name is made for each capture and kept in capturePath for onActivityResult
        // and for saved state.
        capturePath = imageDirPath + FileUtils.createFileName("b_", ".j");
        Log.e("dongdong", "take_path1:" + capturePath);
        photoFile = new File(capturePath);
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The "output" extra tells the camera app where to write the full image; the result intent
        // is not read for the bitmap.
        intent.putExtra("output", Uri.fromFile(photoFile));
        try {
            // A SecurityException shows a toast; any other launch failure is only logged.
            startActivityForResult(intent, requestCodeCapture);
        } catch (SecurityException e) {
            e.printStackTrace();
            ToastUtil.show(this, getString(R.string.system_donot_allow_taking_pictures));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the draft tip when the cache holds any entries counted under 2, the type used for
     * captured photos.
     */
    private void showUnreadNotice() {
        ImageCacheManager cacheManager = new ImageCacheManager(this);
        if (cacheManager.getCount(2) > 0)
            ToastUtil.showDraftTip(this, topicId, topicTitle);
        cacheManager.close();
    }
}
