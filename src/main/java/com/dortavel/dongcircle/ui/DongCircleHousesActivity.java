/*
 * Shows a housing project's page: a header with a background image, logo, name, address and
 * follower count above a paged list of circle posts, plus follow, talk and phone buttons. onCreate
 * builds the views, and the listener setup inside that step reads "ProjectId" from the intent and
 * requests the project details (1302); initServices and initFollowDialog run after that.
 * onProjectLoaded fills the header, builds the coloured follow and unfollow messages, sets the
 * follow button from IsConcert, enables paging and requests the post list (847) with the project's
 * id and CircleBolUserType. onCircleListLoaded replaces or appends circleList according to
 * loadMode, and onFollowResult adjusts the shown count and flips isConcerned.
 */
package com.dortavel.dongcircle.ui;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.a.a.g;
import com.c.a.b.c_2;
import com.c.a.b.d_2;
import com.dortavel.api.ApiClient;
import com.dortavel.base.BaseActivity;
import com.dortavel.dongcircle.entity.DongDongCircleEntity;
import com.dortavel.dongcircle.entity.JsonDongCircleEntity;
import com.dortavel.dongcircle.manager.AttentionManager;
import com.dortavel.dongcircle.module.CircleListAdapter;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.JsonToken;
import com.dortavel.entity.ProjectInfoEntity;
import com.dortavel.util.AttentionHelper;
import com.dortavel.util.ImageHelper;
import com.dortavel.util.LogUtil;
import com.dortavel.util.StringUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserPhotoLoader;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.PullToRefreshListView;
import com.dortavel.widget.TwoButtonDialog;
import com.garnevex.http.async.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 东圈楼盘界面
 */
public class DongCircleHousesActivity extends BaseActivity {
    // View
    private c_2 displayOptions;
    private ImageButton backButton;
    private FontTextView titleView;
    private View headerView;
    private ImageView headerBgView;
    private ImageView headerImage;
    private FontTextView housesNameView;
    private FontTextView addressView;

    private RelativeLayout addressLayout;
    private LinearLayout followLayout;
    FontTextView followCountView;
    private LinearLayout moreDetailsLayout;
    PullToRefreshListView listView;
    // Empty
    private LinearLayout emptyLayout;
    private LinearLayout notAllowLayout;
    // Follow
    private LinearLayout addedFollowLayout;
    private FontTextView addedFollowText;
    private ImageView addedFollowIcon;
    private LinearLayout talkLayout;
    private LinearLayout phoneLayout;
    // Data
    CircleListAdapter circleAdapter;
    /**
     * Replaced by the response list in load mode 1 and appended to in mode 2, then handed to the
     * adapter with setData.
     */
    List<DongDongCircleEntity> circleList;
    int projectId;
    /**
     * Starts as an empty entity and is replaced by the first element of a successful project
     * response; onFollowResult changes its BolCounter in place.
     */
    ProjectInfoEntity projectInfo = new ProjectInfoEntity();
    /**
     * Whether the user follows this project: set from IsConcert, then flipped after each
     * successful follow or unfollow response.
     */
    public boolean isConcerned;
    // Service
    private ImageHelper imageHelper;
    private d_2 imageLoader;
    // Const
    private int loadMode = 1;
    int pageIndex = 0;
    int pageSize = 20;
    /**
     * Makes the loading dialog appear only on the first project request.
     */
    private boolean firstLoad = true;
    /**
     * Remembers the last background URL so the same image is not loaded again.
     */
    private String lastImageUrl = "";
    // Listener
    private View.OnClickListener clickListener = new HousesClickListener(this);
    AttentionHelper.Callback changeListener = new CircleChangeListener(this);
    private UserPhotoLoader.UserPhotoListener pagingListener = new HousesPagingListener(this);
    public UserPhotoLoader dataHelper;
    private Handler handler = new HousesHandler(this);
    // Service
    AttentionManager circleDataManager;
    // Dialog
    TwoButtonDialog followDialog;
    /**
     * These stay null until a project response arrives; onFollowResult shows its dialog only when
     * the matching span exists.
     */
    SpannableString followSpan;
    SpannableString unfollowSpan;

    // Http Callback
    private RequestListener requestListener = new HousesRequestListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dongcircle_houses);
        initViews();
        initServices();
        initFollowDialog();
    }

    private void initViews() {
        // FindViewById
        backButton = (ImageButton) findViewById(R.id.imgbtn_back);
        titleView = (FontTextView) findViewById(R.id.tv_title);
        listView = (PullToRefreshListView) findViewById(R.id.lv_dongcircle_houses);
        // 加关注，打电话布局
        addedFollowLayout = (LinearLayout) findViewById(R.id.llyt_added_follow);
        talkLayout = (LinearLayout) findViewById(R.id.llyt_home_details_talk);
        phoneLayout = (LinearLayout) findViewById(R.id.llyt_home_details_phone);
        addedFollowText = (FontTextView) findViewById(R.id.tv_added_follow);
        addedFollowIcon = (ImageView) findViewById(R.id.imgv_added_follow);
        // HeaderView
        headerView = LayoutInflater.from(this).inflate(R.layout.include_dongcircle_houses_head, null);
        headerBgView = (ImageView) headerView.findViewById(R.id.imgv_dong_circle_head_bg);
        headerImage = (ImageView) headerView.findViewById(R.id.imgv_header);
        housesNameView = (FontTextView) headerView.findViewById(R.id.tv_housesname);
        addressView = (FontTextView) headerView.findViewById(R.id.tv_houses_address);
        addressLayout = (RelativeLayout) headerView.findViewById(R.id.rllyt_houses_address);
        followCountView = (FontTextView) headerView.findViewById(R.id.tv_follow_num);
        followLayout = (LinearLayout) headerView.findViewById(R.id.llyt_follow);
        moreDetailsLayout = (LinearLayout) headerView.findViewById(R.id.llyt_hosues_more_details);
        // Empty
        emptyLayout = (LinearLayout) headerView.findViewById(R.id.llyt_empty);
        notAllowLayout = (LinearLayout) headerView.findViewById(R.id.llyt_not_allow);

        // Data
        circleList = new ArrayList<DongDongCircleEntity>();
        dataHelper = new UserPhotoLoader(this, pagingListener);
        // Service
        circleDataManager = new AttentionManager(this);
        // Adapter
        circleAdapter = new CircleListAdapter(this, circleList, dataHelper);

        initListeners();
    }

    private void initListeners() {
        // Push head view
        listView.addHeaderView(headerView);
        // Both pull gestures stay off until the project loads; onProjectLoaded then enables
        // loading more.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        // 适配器
        listView.setAdapter(circleAdapter);
        // Item Clicks
        backButton.setOnClickListener(clickListener);
        moreDetailsLayout.setOnClickListener(clickListener);
        followLayout.setOnClickListener(clickListener);
        addedFollowLayout.setOnClickListener(clickListener);
        talkLayout.setOnClickListener(clickListener);
        phoneLayout.setOnClickListener(clickListener);
        // ListView Listeners
        listView.setmListViewListener(new HousesListViewListener(this));
        listView.setOnItemClickListener(new HousesItemClickListener(this));
        listView.setOnItemLongClickListener(new HousesItemLongClickListener(this));
        // Load Data
        projectId = getIntent().getIntExtra("ProjectId", -1);
        loadProjectInfo(projectId);
    }

    /**
     * 楼盘详情数据
     * 
     * @param projectId
     */
    private void loadProjectInfo(int projectId) {
        // 楼盘信息
        if (firstLoad) {
            createLoadingDialog(this, "加载中...");
            firstLoad = false;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("ProjectId", projectId);
        ApiClient.request(this, 1302, params, requestListener, true);
    }

    /**
     * 东圈列表数据
     * 
     * @param loadMode
     */
    final void loadCircleList(int loadMode, int otherUserId, int otherUserType) {
        // Saving the mode lets the response handler decide between replacing and appending;
        // PageIndex comes from the field, and the post list's owner is passed as UserId and
        // UserType.
        this.loadMode = loadMode;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("UserId", otherUserId);
        params.put("UserType", otherUserType);
        params.put("PageIndex", pageIndex);
        ApiClient.request(this, 847, params, requestListener, false);
    }

    /**
     * 楼盘信息 OnResponse
     * 
     * @param jsonResult
     */
    private void onProjectLoaded(String jsonResult) {
        LogUtil.e("DongCircleHousesActivity", jsonResult);
        ProjectResponseType projectType = new ProjectResponseType(DongCircleHousesActivity.this);
        // Data is expected to be a list whose first entry is the project; an empty list is treated
        // like a missing one.
        JsonResponse jsonResponse = (JsonResponse) new g().a(jsonResult, projectType.getType());
        // 成功
        if (jsonResponse.StatsCode == 200) {
            // 楼盘信息
            if (jsonResponse.Data != null && !((List) jsonResponse.Data).isEmpty()) {
                // Entity
                projectInfo = (ProjectInfoEntity) ((List) jsonResponse.Data).get(0);
                // Head Bg Image
                if (!TextUtils.isEmpty(projectInfo.BackGroundImg) && !projectInfo.BackGroundImg.equals(lastImageUrl)) {
                    imageLoader.a(projectInfo.BackGroundImg, headerBgView, displayOptions);
                    lastImageUrl = projectInfo.BackGroundImg;
                }
                // Housies Logo Image
                imageHelper.displayImage(headerImage, projectInfo.PhotoUrl, 1);
                // Texts
                titleView.setText(projectInfo.ProjectName);
                housesNameView.setText(projectInfo.ProjectName);
                if (!StringUtil.isEmpty(projectInfo.Address)) {
                    addressView.setText(projectInfo.Address);
                    addressLayout.setVisibility(View.VISIBLE);
                } else {
                    addressLayout.setVisibility(View.GONE);
                }
                // BolCounter is shown as the follower count.
                followCountView.setText(projectInfo.BolCounter + "");
                // 修改关注显示
                followSpan = new SpannableString("已关注" + projectInfo.ProjectName + "");
                // Colours the project name after the 3-character prefix; for a 6-character name
                // the red range is 3 to 9. The unfollow message below uses a 5-character prefix,
                // so its range starts at 5.
                followSpan.setSpan(new ForegroundColorSpan(0xFFFF0000), 3,
                        3 + projectInfo.ProjectName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                unfollowSpan = new SpannableString("已取消关注" + projectInfo.ProjectName + "");
                unfollowSpan.setSpan(new ForegroundColorSpan(0xFFFF0000), 5,
                        5 + projectInfo.ProjectName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Button
                isConcerned = projectInfo.IsConcert;
                updateFollowState();
                // Enable Pull List
                listView.setPullLoadEnable(true);
                listView.setPullRefreshEnable(false);
                // Load dongcircle data
                loadCircleList(1, projectInfo.ProjectId, projectInfo.CircleBolUserType);
                // 显示通话
                if (projectInfo.IsCommunicate == true) {
                    talkLayout.setVisibility(View.VISIBLE);
                } else {
                    talkLayout.setVisibility(View.GONE);
                }
            } else {
                // A successful response with no project shows the server's message instead.
                ToastUtil.show(DongCircleHousesActivity.this, jsonResponse.Message);
            }
        }
    }

    /**
     * 关注楼盘 OnResponse
     * 
     * @param jsonResult
     * @param isfollow
     */
    final void onFollowResult(String jsonResult, boolean isfollow) {
        LogUtil.log("DongCircleHousesActivity", "个人咚咚圈信息 jsonData : " + jsonResult);
        FollowResponseType followType = new FollowResponseType(DongCircleHousesActivity.this);
        JsonToken jsonResponse = (JsonToken) new g().a(jsonResult, followType.getType());
        if (jsonResponse.StatsCode == 200) {
            // 加关注 还是 取消
            if (isfollow) {
                // 加关注
                if (followSpan != null) {
                    projectInfo.BolCounter = projectInfo.BolCounter + 1;
                    followCountView.setText(projectInfo.BolCounter + "");
                    followDialog.setMessage(followSpan);
                    followDialog.show();
                }
            } else {
                // 取消
                if (unfollowSpan != null) {
                    projectInfo.BolCounter = projectInfo.BolCounter - 1;
                    followCountView.setText(projectInfo.BolCounter + "");
                    followDialog.setMessage(unfollowSpan);
                    followDialog.show();
                }
            }
            // The flip happens on every status 200 response, even when the span was null and no
            // count changed.
            isConcerned = !isConcerned;
            updateFollowState();
        }
    }

    /**
     * 东圈列表 OnResponse
     * 
     * @param jsonResult
     */
    final void onCircleListLoaded(String jsonResult) {
        LogUtil.log("DongCircleHousesActivity", "个人咚咚圈数据 jsonData : " + jsonResult);
        CircleResponseType circleType = new CircleResponseType(DongCircleHousesActivity.this);
        JsonResponse jsonResponse = (JsonResponse) new g().a(jsonResult, circleType.getType());
        // 成功
        if (jsonResponse.StatsCode == 200) {
            if (jsonResponse.Data != null) {
                // pageSize is overwritten with the value the server returns.
                pageSize = ((JsonDongCircleEntity) jsonResponse.Data).PageSize;
                // 加载模式
                if (loadMode == 1) {
                    // Mode 1 swaps in the response's list object; an empty page shows the empty
                    // layout, and in both cases the not-allowed layout is hidden.
                    circleList = ((JsonDongCircleEntity) jsonResponse.Data).CircleList;
                    if (circleList.size() == 0) {
                        notAllowLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        notAllowLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                } else if (loadMode == 2) {
                    // Mode 2 appends the new page to the existing list.
                    circleList.addAll(((JsonDongCircleEntity) jsonResponse.Data).CircleList);
                }
                // Photos are requested only for the page just received, not the whole list.
                dataHelper.loadUserPhotos(((JsonDongCircleEntity) jsonResponse.Data).CircleList);
                // 更新适配器数据
                circleAdapter.setData(circleList);
                // Message 1 is sent to the handler only after the adapter has the new data.
                handler.sendEmptyMessage(1);
            }
            // 数据为空
            else {
                // A success with null Data stops the spinner and turns off loading more, so it
                // acts as the end of the list.
                listView.stopLoading();
                listView.setPullLoadEnable(false);
            }
        }
        // 获取数据失败
        else {
            // On failure only the spinner stops; loading more stays enabled so the user can retry.
            ToastUtil.show(DongCircleHousesActivity.this, jsonResponse.Message);
            listView.stopLoading();
        }
    }

    /**
     * 更新关注按钮状态
     */
    final void updateFollowState() {
        // 已加关注
        if (isConcerned) {
            // The icon and text follow isConcerned, so this must run after every change to that
            // field.
            addedFollowIcon.setBackgroundResource(R.drawable.ic_dongcircle_have_attention);
            addedFollowText.setText(R.string.already_follow);
        }
        // 没有关注
        else {
            addedFollowIcon.setBackgroundResource(R.drawable.ic_dongcircle_add_attention);
            addedFollowText.setText(R.string.follow);
        }
    }

    // 初始化服务
    private void initServices() {
        imageHelper = ImageHelper.getInstance();
        imageLoader = d_2.a();
        displayOptions = new c_2.a_2().a(R.drawable.ic_personal_dongcircle_main)
                .b(R.drawable.ic_personal_dongcircle_main).c(R.drawable.ic_personal_dongcircle_main)
                .a(false).b(false).c(true).a(Bitmap.Config.RGB_565).a();
    }

    /**
     * 拨打电话确认对话框
     * 
     * @param phone
     */
    final void showCallDialog(String phone) {
        // A new dialog is built on each call; the confirm and cancel listeners are attached after
        // show and each holds the dialog so it can close it.
        View layout = LayoutInflater.from(this).inflate(R.layout.alertdialog_callphone, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        FontTextView tvcallphone = (FontTextView) layout.findViewById(R.id.tv_callphone_detail);
        FontTextView tvcancle = (FontTextView) layout.findViewById(R.id.tv_cancel);
        FontTextView tvphone = (FontTextView) layout.findViewById(R.id.tv_telphone_num);
        // 设置显示拨号的手机
        tvphone.setText(phone);

        dialog.show();

        // 确定按钮
        tvcallphone.setOnClickListener(new CallPhoneClickListener(this, phone, dialog));
        // 取消按钮
        tvcancle.setOnClickListener(new CancelCallClickListener(this, dialog));
    }

    /**
     * 初始化普通确认Dialog
     */
    private void initFollowDialog() {
        // Created once with a default message; onFollowResult sets the follow or unfollow span as
        // the message before each show. The second button's text is empty.
        followDialog = new TwoButtonDialog(this, com.dortavel.common.R.style.notitle_dialog, "已关注", "确定", "");
        followDialog.setListener(new FollowDialogCallback(this));
    }
}
