/*
 * Shows one user's profile page as a single list. Fixed header views hold the photo, name and
 * follow counts, then a tab bar, then either a basic-information header or that user's circle
 * posts as list rows. initData reads the target user from the Intent and requests the profile. The
 * shared listener fills the UI from the response and, when the circle tab is active, loads posts
 * page by page into listDongDongCircle, which the adapter, the broadcast receiver and the item
 * click all read. Two copies of the tab bar, one fixed in the activity layout and one inside the
 * list header, are kept in step by updateSwitch. The owner can change the page background through
 * camera or gallery, a crop screen and two uploads; visitors can follow, chat, call and set a
 * remark.
 */
package com.dortavel.dongdongbroker;

import com.bumptech.glide.Glide;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.base.BaseActivity;
import com.dortavel.dao.entity.User;
import com.dortavel.common.permission.PermissionHelper;
import com.dortavel.common.permission.PermissionResult;
import com.dortavel.common.app.ActivityStack;
import com.dortavel.common.util.DateUtil;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.common.util.ImageUtil;
import com.dortavel.common.util.Logger;
import com.dortavel.dongcircle.attention.AttentionManager;
import com.dortavel.dongcircle.entity.DongDongCircleEntity;
import com.dortavel.dongcircle.module.CircleListAdapter;
import com.dortavel.entity.Remark;
import com.dortavel.entity.UserInfo;
import com.dortavel.im.helper.ChatPermissionChecker;
import com.dortavel.api.ApiClient;
import com.dortavel.util.AttentionHelper;
import com.dortavel.util.SearchHelper;
import com.dortavel.util.SessionUtils;
import com.dortavel.util.SharedPrefs;
import com.dortavel.util.StarLevelHelper;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserPhotoLoader;
import com.dortavel.util.UserSession;
import com.dortavel.widget.SelectDialog;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.LoadingDialog;
import com.dortavel.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    protected static final String TAG = "BrokerInfoActivityXX";

    /**
     * Target user's id and type. Both may still be 0 when the page is opened by UserUid; the
     * profile response fills them in before any request that needs them.
     */
    int userId;
    int userType;
    /**
     * A non-zero UserUid from the Intent makes the profile request use task 200, keyed by this
     * value alone, instead of task 202 keyed by UserId and UserType.
     */
    private int userUid;

    LinearLayout include_tips;
    PullToRefreshListView plv_userInfo;
    SwipeRefreshLayout swipe;
    /**
     * Profile from the last successful 200 or 202 response. It stays null until then, and
     * checkBrokerInfo uses that to block actions that read it.
     */
    UserInfo userInfoEntity;
    CircleListAdapter adapter;
    private LinearLayout llyt_footer;
    private ImageView iv_head, iv_creditworthiness;
    private ImageButton imgbtn_back;
    TextView tv_name;
    private View llyt_empty;
    View llyt_load_error;

    private View headView, headViewTips, view_broker_info;

    private TextView tv_attention;
    TextView tv_followed;
    private TextView tv_intro;
    private TextView tv_action;

    private LinearLayout llyt_nomalInfo;
    private LinearLayout llyt_broker_job_position;
    private LinearLayout llyt_registtime;
    private LinearLayout llyt_broker_position;
    private LinearLayout llyt_broker_company;
    private LinearLayout llyt_workyear_attestation;
    private LinearLayout llyt_broker_level;
    private LinearLayout llyt_broker_look_count;

    private TextView tv_registertime;
    private TextView tv_broker_position;
    private TextView tv_instraction;
    private TextView tv_broker_company_attestation;
    private TextView tv_broker_position_attestation;
    private TextView tv_broker_worktime_attestation;
    private TextView tv_broker_look_count;
    private ImageView iv_broker_level;

    private ImageView iv_attention;
    private TextView tv_add_attention;
    private LinearLayout llyt_call;

    private TextView tv_info_tips, tv_dongcircle_tips, tv_dong_count_fixed;
    private TextView tv_info, tv_dongcircle, tv_dong_count;
    private View view_info_tips, view_dongcircle_tips;

    private View view_info, view_dongcircle;
    LoadingDialog loadingDialog;

    /**
     * Zero-based page of circle posts last requested. onLoadMore raises it before the request, and
     * a failed load-more lowers it again in the listener.
     */
    int PageIndex = 0;
    /**
     * Page size used only to judge whether another page exists; getDongCircle does not send it.
     */
    int PAGESIZE = 20;
    UserInfoActivity mContext = this;
    Remark remark;
    private TextView tv_remark;
    private ImageView iv_remark_divider;
    private TextView tv_nickname;

    private boolean fromGroup;					// 是否群聊过来的个人主页
    int receiverUserUId;				// fromGroup = true时，对方的uuid

    int receiverGroupUserType;			// fromGroup = true时，群成员类型

    SelectDialog dialog;
    private String[] dialog_text = {"相机", "从手机相册选择"};
    protected static final int PHOTO_REQUEST_TAKEPHOTO = 1;
    protected static final int PHOTO_REQUEST_GALLERY = 2;
    private static final int PHOTO_REQUEST_CUT = 3;
    protected static final int REMARKREQUESTCODE = 0;
    private static final int permissionRequestCode = 100;
    /**
     * Camera output path, built once when the picker dialog is first created, so later shots reuse
     * the same file name.
     */
    private String take_path;
    private LinearLayout llyt_back_pic;
    /**
     * Set from each circle page: true when that page held at least PAGESIZE items.
     */
    boolean canLoadMore = true;
    private User users;
    /**
     * Server URL of the uploaded background, read from the upload response's Data and passed on by
     * updateHomeImage.
     */
    String photoUrl;
    /**
     * Local path of the cropped image returned by the crop screen under the "path" extra.
     */
    String loadPath;
    private View iv_instraction_go;
    File take_tempFile;
    private final int TYPE_OTHER_USERINFO = 4;
    private final int TYPE_MY_USERINFO = 5;
    private View tv_change_bg;
    private ImageView iv_personal_bg;
    private LinearLayout llyt_type_tip;
    private ImageView iv_v;
    /**
     * Drawable id shown under the background image. It is 0 until updateDefaultBackGroud picks one
     * from userType.
     */
    private int defaultBackGroud;
    private boolean isGoToDong;
    /**
     * A single list instance shared with the adapter, so in-place edits followed by
     * notifyDataSetChanged show at once.
     */
    List<DongDongCircleEntity> listDongDongCircle;
    /**
     * Receives the two actions registered in regist and keeps the post list in step with changes
     * made on other screens.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_delete_dongcirle".equals(intent.getAction())) {
                // A missing extra gives circleId 0, which matches only a post whose CircleId is 0.
                int circleId = intent.getIntExtra("circleId", 0);
                // 删除用户动态
                for (DongDongCircleEntity d : listDongDongCircle) {
                    if (d != null && d.CircleId == circleId) {
                        // The loop breaks right after removing. Continuing a for-each over a list
                        // just modified would throw ConcurrentModificationException.
                        listDongDongCircle.remove(d);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
                // Removing the last post must bring up the empty footer, so the empty check runs
                // after every delete.
                showEmptyView();
            } else if ("action_dong_circle_details".equals(intent.getAction()))// 动态详情处理数据同步
            {
                refreshDong();
            }
        }

    };
    /**
     * Task id for the profile request, 200 or 202, chosen once in initData from whether UserUid
     * was given.
     */
    int gethomepageTask;
    boolean currentIsDongCircle;//true 动态列表，false 基本信息
    /**
     * Swipe refresh reloads whatever the current tab shows: page 0 of the posts, or the profile.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            if (currentIsDongCircle) {//动态列表刷新
                refreshDong();
            } else {//基本信息刷新
                getUserInfo();
            }
        }

    };
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Swipe refresh is allowed only while the first row is at the top. Otherwise the pull
            // gesture would catch list scrolls.
            swipe.setEnabled(firstVisibleItem == 0);
        }
    };
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
            // 列表带有头部视图，需减去头部个数
            int index = position - plv_userInfo.getHeaderViewsCount();
            // Header taps give a negative index, and a footer such as the empty view gives an
            // index at or past the list size; both are ignored. In the circle tab there are two
            // headers, so position 2 maps to post 0.
            if (index < 0 || index >= listDongDongCircle.size())
                return;
            StatService.onEvent(UserInfoActivity.this, "2032", "pass", 1);
            // Opens the tapped post's detail, passing the logged-in user's id and type.
            ToastUtil.openCircleDetail(UserInfoActivity.this, listDongDongCircle.get(index).CircleId, getLoginUser().getUserId(), getLoginUser()
                    .getUserType());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initUI binds the views, and initData styles them through updateSwitch
        // and then starts the profile request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brokerinfo);
        regist();
        initUI();
        initData();
    }

    private void regist() {
        IntentFilter intentFilter = new IntentFilter("action_delete_dongcirle");
        intentFilter.addAction("action_dong_circle_details");
        // The registration lasts for the activity's life and is paired with unregisterReceiver in
        // onDestroy.
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only on the owner's own page once a profile is loaded. It picks up a signature
        // edited on another screen from the per-user preferences.
        if (isSelfPage())
            if (userInfoEntity != null) {
                //update describtion
                SharedPrefs prefs = new SharedPrefs(mContext, "dk_user_info" + user.getUserId());
                // Reads a preferences file named with the login user's id. An empty value shows
                // the placeholder text and also clears UserDesc in the cached profile.
                String desc = prefs.getString("UserDesc", "");
                userInfoEntity.UserDesc = desc;
                if (!TextUtils.isEmpty(desc))
                    tv_instraction.setText(desc);
                else
                    tv_instraction.setText("他还没有想好要说什么");
            }
    }

    @SuppressLint("InflateParams")
    private void initUI() {
        findViewById(R.id.iv_error_back).setOnClickListener(this);
        llyt_load_error = findViewById(R.id.llyt_load_error);
        llyt_load_error.setOnClickListener(this);
        include_tips = (LinearLayout) findViewById(R.id.include_tips);
        plv_userInfo = (PullToRefreshListView) findViewById(R.id.plv_userInfo);
        plv_userInfo.setFootViewProhibitFlg(true);
        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        swipe.setColorSchemeColors(getResources().getColor(R.color.color_1));
        // Refresh is driven by the SwipeRefreshLayout; the list's own pull refresh is turned off
        // below.
        swipe.setOnRefreshListener(onRefreshListener);

        //手动控制刷新
        plv_userInfo.setPullRefreshEnable(false);
        plv_userInfo.setFooterDividersEnabled(false);
        plv_userInfo.setFootViewProhibitFlg(true);

        // The empty view is inflated once and later added or removed as a list footer by
        // showEmptyView and updateSwitch.
        llyt_empty = LayoutInflater.from(mContext).inflate(R.layout.include_dongcricle_empty, null);
        llyt_empty.setVisibility(View.VISIBLE);
        headView = LayoutInflater.from(mContext).inflate(R.layout.view_userinfo_head_bg, null);
        headViewTips = LayoutInflater.from(mContext).inflate(R.layout.view_userinfo_tips, null);
        view_broker_info = LayoutInflater.from(mContext).inflate(R.layout.view_broker_info, null);

        listDongDongCircle = new ArrayList<>();
        UserPhotoLoader userPhotoLoader = new UserPhotoLoader(mContext, mGetUserPhotoListener);
        adapter = new CircleListAdapter(mContext, listDongDongCircle, userPhotoLoader);
        plv_userInfo.setAdapter(adapter);
        // Header order sets the list positions: headView, then headViewTips, then
        // view_broker_info, which updateSwitch(0) adds and updateSwitch(1) removes.
        plv_userInfo.addHeaderView(headView);
        plv_userInfo.addHeaderView(headViewTips);

        // Called by the list widget itself. It branches on the active tab like the swipe listener
        // does.
        plv_userInfo.setmListViewListener(new PullToRefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {

                if (currentIsDongCircle) {
                    refreshDong();
                } else {
                    getUserInfo();
                }
            }

            @Override
            public void onLoadMore() {
                if (currentIsDongCircle) {
                    // Load-more appends: isRefresh false keeps the existing posts, and the raised
                    // PageIndex asks for the next page.
                    isRefresh = false;
                    PageIndex++;
                    getDongCircle();
                } else {
                    getUserInfo();
                }
            }
        });
        plv_userInfo.setOnItemClickListener(itemClickListener);
        plv_userInfo.setOnScrollListener(scrollListener);

        // 加关注
        userAttentionUtil = new AttentionManager(this);
        initTips();
        initHeadView();
        initInfoViewTips();
        initInfoView(view_broker_info);
        initFooterView();
        // The loading dialog covers follow and chat requests. Both its cancel and its dismiss
        // reopen openClickSwitch, so the talk button cannot stay locked.
        loadingDialog = new LoadingDialog(this, R.style.notitle_dialog, "加载中...");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setIndeterminateIcon(R.drawable.bg_message_pro_loading);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                openClickSwitch = true;
            }
        });
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                openClickSwitch = true;
            }
        });

    }

    //取头
    private void initHeadView() {
        // Binds the top header with the photo, name, counts and action button. All of its
        // clickable views route to onClick.
        imgbtn_back = (ImageButton) headView.findViewById(R.id.imgbtn_back);
        imgbtn_back.setOnClickListener(this);
        tv_action = (TextView) headView.findViewById(R.id.tv_action);
        tv_action.setText("");
        tv_action.setVisibility(View.VISIBLE);
        tv_action.setOnClickListener(this);

        iv_v = (ImageView) headView.findViewById(R.id.iv_v);
        iv_personal_bg = (ImageView) headView.findViewById(R.id.iv_personal_bg);
        llyt_back_pic = (LinearLayout) headView.findViewById(R.id.llyt_back_pic);
        llyt_back_pic.setOnClickListener(this);
        tv_nickname = (TextView) headView.findViewById(R.id.tv_nickname);
        iv_head = (ImageView) headView.findViewById(R.id.iv_head);
        iv_creditworthiness = (ImageView) headView.findViewById(R.id.iv_creditworthiness);
        tv_name = (TextView) headView.findViewById(R.id.tv_name);
        tv_attention = (TextView) headView.findViewById(R.id.tv_attention);
        tv_followed = (TextView) headView.findViewById(R.id.tv_followed);
        tv_attention.setOnClickListener(this);
        tv_followed.setOnClickListener(this);
        tv_intro = (TextView) headView.findViewById(R.id.tv_intro);
        llyt_type_tip = (LinearLayout) headView.findViewById(R.id.llyt_type_tip);
        iv_head.setOnClickListener(this);
        tv_change_bg = headView.findViewById(R.id.tv_change_bg);
        tv_change_bg.setOnClickListener(this);

    }

    /**
     * Binds the tab bar that scrolls inside the list header. initTips binds the copy fixed in the
     * activity layout, and updateSwitch styles both the same way.
     */
    private void initInfoViewTips() {
        LinearLayout llyt_info = (LinearLayout) headViewTips.findViewById(R.id.llyt_info);
        LinearLayout llyt_dong = (LinearLayout) headViewTips.findViewById(R.id.llyt_dong);
        llyt_info.setOnClickListener(this);
        llyt_dong.setOnClickListener(this);
        tv_info = (TextView) headViewTips.findViewById(R.id.tv_info);
        view_info = headViewTips.findViewById(R.id.view_info);
        tv_dongcircle = (TextView) headViewTips.findViewById(R.id.tv_dongcircle);
        tv_dong_count = (TextView) headViewTips.findViewById(R.id.tv_dong_count);
        view_dongcircle = headViewTips.findViewById(R.id.view_dongcircle);
    }

    private void initTips() {
        LinearLayout llyt_info_fixed = (LinearLayout) findViewById(R.id.llyt_info_fixed);
        LinearLayout llyt_dong_fixed = (LinearLayout) findViewById(R.id.llyt_dong_fixed);
        llyt_info_fixed.setOnClickListener(this);
        llyt_dong_fixed.setOnClickListener(this);
        tv_info_tips = (TextView) findViewById(R.id.tv_info_fixed);
        view_info_tips = findViewById(R.id.view_info_fixed);
        tv_dongcircle_tips = (TextView) findViewById(R.id.tv_dongcircle_fixed);
        tv_dong_count_fixed = (TextView) findViewById(R.id.tv_dong_count_fixed);
        view_dongcircle_tips = findViewById(R.id.view_dongcircle_fixed);
    }

    private void showVicon() {
        // VType 0 hides the badge, VType 4 shows it unselected, and any other value shows it
        // selected, so the drawable's state decides its look.
        if (userInfoEntity.VType == 0) {
            iv_v.setVisibility(View.GONE);
        } else if (userInfoEntity.VType == 4) {
            iv_v.setVisibility(View.VISIBLE);
            iv_v.setSelected(false);
        } else {
            iv_v.setVisibility(View.VISIBLE);
            iv_v.setSelected(true);
        }
    }

    private void initFooterView() {
        // Binds the bottom action bar with follow, talk and call. Its visibility is set by
        // updateFooterViewState or hideFooterView.
        llyt_footer = (LinearLayout) findViewById(R.id.llyt_footer);
        LinearLayout llyt_attention = (LinearLayout) findViewById(R.id.llyt_attention);
        iv_attention = (ImageView) findViewById(R.id.iv_attention);
        tv_add_attention = (TextView) findViewById(R.id.tv_add_attention);
        LinearLayout llyt_talk = (LinearLayout) findViewById(R.id.llyt_talk);
        llyt_call = (LinearLayout) findViewById(R.id.llyt_call);
        llyt_attention.setOnClickListener(this);
        llyt_talk.setOnClickListener(this);
        llyt_call.setOnClickListener(this);
    }

    @SuppressLint("InflateParams")
    private void initPagerViews() {
        initInfoView(view_broker_info);
    }

    private boolean checkBrokerInfo() {
        // Returns false and shows a loading toast while no profile has arrived. This guards every
        // action that reads userInfoEntity.
        boolean hasinfo = true;
        if (userInfoEntity == null) {
            hasinfo = false;
            ToastUtil.show((Context) mContext, (Object) "信息正在加载...");
        }
        return hasinfo;
    }

    final void getDongCircle() {
        // Requests one page of the target user's posts as task 847. The shared listener appends or
        // replaces depending on isRefresh.
        HashMap<String, Object> params = new HashMap<>();
        params.put("UserId", userId);
        params.put("UserType", userType);
        params.put("PageIndex", PageIndex);
        ApiClient.request(mContext, 847, params, listener, false);
    }

    private void initInfoView(View view) {
        // Binds the basic-information header and its certification rows. Their visibility is
        // decided later from the profile in updateInfoUi.
        llyt_nomalInfo = (LinearLayout) view.findViewById(R.id.llyt_nomalInfo);
        llyt_broker_job_position = (LinearLayout) view.findViewById(R.id.llyt_broker_job_position);
        llyt_broker_position = (LinearLayout) view.findViewById(R.id.llyt_broker_position);
        llyt_workyear_attestation = (LinearLayout) view.findViewById(R.id.llyt_workyear_attestation);
        //基本信息
        tv_registertime = (TextView) view.findViewById(R.id.tv_registertime);
        tv_broker_position = (TextView) view.findViewById(R.id.tv_broker_position);
        tv_instraction = (TextView) view.findViewById(R.id.tv_instraction);
        iv_remark_divider = (ImageView) view.findViewById(R.id.iv_remark_divider);
        //基本认证
        llyt_registtime = (LinearLayout) view.findViewById(R.id.llyt_registtime);
        llyt_broker_company = (LinearLayout) view.findViewById(R.id.llyt_broker_company);
        tv_remark = (TextView) view.findViewById(R.id.tv_remark);
        tv_broker_company_attestation = (TextView) view.findViewById(R.id.tv_broker_company_attestation);
        tv_broker_position_attestation = (TextView) view.findViewById(R.id.tv_broker_position_attestation);
        tv_broker_worktime_attestation = (TextView) view.findViewById(R.id.tv_broker_worktime_attestation);

        tv_remark.setOnClickListener(this);

        llyt_broker_level = (LinearLayout) view.findViewById(R.id.llyt_broker_level);
        llyt_broker_level.setOnClickListener(this);
        llyt_broker_look_count = (LinearLayout) view.findViewById(R.id.llyt_broker_look_count);
        tv_broker_look_count = (TextView) view.findViewById(R.id.tv_broker_look_count);
        iv_broker_level = (ImageView) view.findViewById(R.id.iv_broker_level);
        //基本信息占位点击背景，
        View llyt_instraction = view.findViewById(R.id.llyt_instraction);
        iv_instraction_go = view.findViewById(R.id.iv_instraction_go);
        llyt_instraction.setOnClickListener(this);

        // The remark row starts hidden. It is shown only after the profile of another user has
        // loaded.
        showRemark(false);
    }

    final void showRemark(boolean showRemark) {
        // The nickname line appears only when the remark row is shown and the nickname text is
        // non-empty.
        tv_remark.setVisibility(showRemark ? View.VISIBLE : View.GONE);
        iv_remark_divider.setVisibility(showRemark ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(tv_nickname.getText().toString().trim()))
            tv_nickname.setVisibility(showRemark ? View.VISIBLE : View.GONE);
        else
            tv_nickname.setVisibility(View.GONE);
    }

    private SearchHelper searchHelper;

    private void initData() {
        // Reads every Intent extra, with 0 or false as the default when an extra is missing.
        searchHelper = new SearchHelper();
        userType = getIntent().getIntExtra("UserType", 0);
        userId = getIntent().getIntExtra("UserId", 0);
        userUid = getIntent().getIntExtra("UserUid", 0);
        isGoToDong = getIntent().getBooleanExtra("DongCircle", false);
        fromGroup = getIntent().getBooleanExtra("FromGroup", false);
        receiverUserUId = getIntent().getIntExtra("ReceiverUserUId", 0);
        receiverGroupUserType = getIntent().getIntExtra("ReceiverGroupUserType", 0);
        UserSession session = new UserSession(mContext);
        users = session.getUser();
        // With a UserUid the footer is hidden at once, and updateFooterViewState is not called,
        // because whether it is the user's own page is unknown until userId arrives.
        if (userUid != 0) {
            this.gethomepageTask = 200;
            hideFooterView();
        } else {
            this.gethomepageTask = 202;
            // Missing id or type default to the logged-in user, so opening the page without extras
            // shows one's own profile.
            if (userId == 0)
                userId = getLoginUser().getUserId();
            if (userType == 0)
                userType = getLoginUser().getUserType();
            Logger.d(TAG, "userId:" + userId + ">>UserType:" + userType);
            updateFooterViewState();
        }
        // Picks the starting tab. The posts themselves load only after the profile response, which
        // also supplies userId when the page is opened by UserUid.
        if (isGoToDong) {
            currentIsDongCircle = true;
            updateSwitch(1);
        } else {
            currentIsDongCircle = false;
            updateSwitch(0);
        }

        defaultBackGroud = 0;
        updateDefaultBackGroud();
        iv_personal_bg.setBackgroundResource(defaultBackGroud);

        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // intrinsic size first.
        Drawable drawable = (getResources().getDrawable(R.drawable.ic_topic_more_sel));
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        tv_action.setCompoundDrawables(null, null, drawable, null);
        // Started last, after the views are styled, so the response finds every view ready.
        getUserInfo();
    }

    final void updateDefaultBackGroud() {
        // userType 2 picks the broker background and any other value the user background. This is
        // recomputed after the profile response because userType may only be known then.
        if (userType == 2) {
            defaultBackGroud = R.drawable.bg_default_broker;
        } else {
            defaultBackGroud = R.drawable.bg_default_user;
        }
    }

    final void updateFooterViewState() {
        // The owner's page hides the footer and shows the change-background button and the
        // signature arrow. Anyone else's page does the opposite.
        if (isSelfPage()) {
            hideFooterView();
            tv_change_bg.setVisibility(View.VISIBLE);
            iv_instraction_go.setVisibility(View.VISIBLE);
        } else {
            llyt_footer.setVisibility(View.VISIBLE);
            tv_change_bg.setVisibility(View.GONE);
            iv_instraction_go.setVisibility(View.GONE);
        }
    }

    private void hideFooterView() {
        llyt_footer.setVisibility(View.GONE);
    }

    final boolean isSelfPage() {
        // A null session user counts as not own page, so visitor controls show.
        return users != null && userId == users.getUserId();
    }

    final void getUserInfo() {
        Logger.d(TAG, "UserId:" + userId + ">>UserType:" + userType);
        HashMap<String, Object> params = new HashMap<>();
        // Task 202 sends UserId and UserType; task 200 sends only UserUId.
        if (gethomepageTask == 202)
        {
            params.put("UserId", userId);
            params.put("UserType", userType);
        }
        else
            params.put("UserUId", userUid);

        ApiClient.request(mContext, gethomepageTask, params, listener, false);
    }

    /**
     * The adapter's photo loader reports through these callbacks, which take no action on this
     * screen.
     */
    private UserPhotoLoader.UserPhotoListener mGetUserPhotoListener = new UserPhotoLoader.UserPhotoListener() {
        @Override
        public void OnGetUserPhoto(int requestId) {

        }

        @Override
        public void OnGetUserPhotoNoResult() {

        }

        public void beforePhoto() {

        }
    };

    private void dealTypeTip() {
        // Old tags are cleared first so that repeated profile updates do not stack duplicates.
        llyt_type_tip.removeAllViews();
        if (!TextUtils.isEmpty(userInfoEntity.JobsText)) {
            // Splits on commas and skips empty parts, so "a,,b" yields two tags.
            String[] tags = userInfoEntity.JobsText.split(",");
            if (tags != null && tags.length > 0) {
                for (String tag : tags) {
                    if (!TextUtils.isEmpty(tag)) {
                        TextView textView = new TextView(mContext);
                        textView.setText(tag);
                        textView.setTextSize(11);
                        textView.setSingleLine(true);
                        textView.setTextColor(0xFFFE5955);

                        textView.setBackgroundResource(R.drawable.bg_user_type);
                        textView.setGravity(Gravity.CENTER);
                        // -2 is WRAP_CONTENT for both sides, with a 10dp right margin between
                        // tags.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                        params.setMargins(0, 0, DensityUtil.dip2px(mContext, 10.0F), 0);
                        textView.setLayoutParams(params);
                        llyt_type_tip.addView(textView);
                    }
                }
            }
        }
    }

    final void setCircleCount(UserInfo entity) {
        // Counts above 999 are capped and written back into the entity, so 1200 shows as 999. Zero
        // or a negative count hides both badges.
        if (entity.CircleCount > 0) {
            if (entity.CircleCount > 999)
                entity.CircleCount = 999;
            tv_dong_count_fixed.setText(entity.CircleCount + "");
            tv_dong_count.setText(entity.CircleCount + "");
            tv_dong_count_fixed.setVisibility(View.VISIBLE);
            tv_dong_count.setVisibility(View.VISIBLE);
        }
        else
        {
            tv_dong_count_fixed.setVisibility(View.GONE);
            tv_dong_count.setVisibility(View.GONE);
        }
    }

    final void updateInfoUi(UserInfo entity) {
        setCircleCount(entity);

        // Only userType 2 shows the call button, the level row and the look-count row.
        if (userType == 2) {
            llyt_call.setVisibility(View.VISIBLE);
            llyt_broker_level.setVisibility(View.VISIBLE);
            llyt_broker_look_count.setVisibility(View.VISIBLE);
        } else {
            llyt_call.setVisibility(View.GONE);
            llyt_broker_level.setVisibility(View.GONE);
            llyt_broker_look_count.setVisibility(View.GONE);
        }
        // The image load runs only while ActivityStack reports the activity active.
        // Otherwise the old head image stays.
        if (ActivityStack.getInstance().isActive(this)) {
            Glide.with(mContext).load(entity.UserPhoto).placeholder(userType == 2 ? R.drawable.ic_broker_man_head : R.drawable.ic_user_man_head).error(userType == 2 ? R.drawable.ic_broker_man_head : R.drawable.ic_user_man_head).into(iv_head);
        }
        // The plain user name is set here; updateRemarContent may replace it with the remark name
        // afterwards.
        tv_name.setText(entity.UserName);
        dealTypeTip();
        // The format strings take the following count and the follower count.
        tv_attention.setText(String.format(getResources().getString(R.string.broker_attention), entity.MyConcertCount));
        tv_followed.setText(String.format(getResources().getString(R.string.broker_following), entity.ConcertMeCount));
        tv_broker_look_count.setText(entity.BookingHouseCount + " 次");

        StarLevelHelper.setStarLevel(iv_broker_level, entity.StarLevel);
        if (!TextUtils.isEmpty(entity.UserDesc))
            tv_instraction.setText(entity.UserDesc);
        else
            tv_instraction.setText("他还没有想好要说什么");
        // The registration row is only ever made visible here, for a non-empty RegisterTime.
        if (!TextUtils.isEmpty(entity.RegisterTime)) {
            llyt_registtime.setVisibility(View.VISIBLE);
            tv_registertime.setText(DateUtil.formatDate(entity.RegisterTime));
        }

        if (!TextUtils.isEmpty(entity.JobsText)) {
            llyt_broker_position.setVisibility(View.VISIBLE);
            tv_broker_position.setText(entity.JobsText);
        } else {
            llyt_broker_position.setVisibility(View.GONE);
        }
        if (entity.WorkYear > 0) {
            llyt_workyear_attestation.setVisibility(View.VISIBLE);
        } else {
            llyt_workyear_attestation.setVisibility(View.GONE);
        }
        // The year text is set even when its row is hidden for a WorkYear of 0 or less.
        tv_broker_worktime_attestation.setText(entity.WorkYear + "年");
        //是否有公司信息
        if (!TextUtils.isEmpty(entity.Company)) {
            llyt_broker_company.setVisibility(View.VISIBLE);
        } else {
            llyt_broker_company.setVisibility(View.GONE);
        }
        tv_broker_company_attestation.setText(entity.Company + entity.Branch);
        //是否有职位信息
        if (!TextUtils.isEmpty(entity.DutyText)) {
            llyt_broker_job_position.setVisibility(View.VISIBLE);
        } else {
            llyt_broker_job_position.setVisibility(View.GONE);
        }
        tv_broker_position_attestation.setText(entity.DutyText);
        // Refreshes the footer follow button from IsConcert, which the follow callbacks flip
        // around each request.
        updateAttention(entity);
        showVicon();
        // Sizes the background image to the full screen width and to the header container's
        // measured height.
        iv_personal_bg.setLayoutParams(new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, llyt_back_pic.getMeasuredHeight()));
        if (ActivityStack.getInstance().isActive(this))
            Glide.with(mContext).load(userInfoEntity.PhotoUrl).placeholder(defaultBackGroud).into(iv_personal_bg);
        llyt_nomalInfo.setVisibility(View.VISIBLE);

    }

    @SuppressWarnings("unused")
    private void showAttestationInfo() {
    }

    final void updateAttention(UserInfo entity) {
        // Both the icon and the label use their selected state for "followed", and the label text
        // switches with it.
        tv_add_attention.setSelected(entity.IsConcert);
        iv_attention.setSelected(entity.IsConcert);
        tv_add_attention.setText(entity.IsConcert ? "已关注" : "加关注");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code, including a cancelled
        // camera or crop.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A first remark creates the Remark object, and the name and description returned
                // by the remark screen are copied in.
                case REMARKREQUESTCODE:
                    if (remark == null)
                        remark = new Remark();
                    remark.RemarkName = data.getStringExtra("RemarkName");
                    remark.RemarkDesc = data.getStringExtra("RemarkDesc");
                    updateRemarContent();
                    break;
                // Keeps the block flag returned for TYPE_OTHER_USERINFO, so the next share bundle
                // passes the current value.
                case TYPE_OTHER_USERINFO:
                    userInfoEntity.IsBlack = data.getBooleanExtra("isBlack", false);
                    break;
                case PHOTO_REQUEST_TAKEPHOTO://相机
                    // An empty file means the camera wrote nothing. Otherwise a media scan is
                    // asked for the new file before it goes to cropping.
                    if (take_tempFile.length() != 0) {
                        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                                .fromFile(take_tempFile)));
                        startPhotoZoom(take_path, 200);
                    }
                    break;
                case PHOTO_REQUEST_GALLERY://系统相册
                    if (data != null) {
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Uri mImageCaptureUri = data.getData();
                        Cursor cursor = mContext.getContentResolver().query(mImageCaptureUri, filePathColumn, null,
                                null, null);
                        // With no cursor from the resolver, the URI's own path is used as a file
                        // path; an empty path shows a toast.
                        if (cursor == null) {
                            String fPath = data.getData().getPath();
                            if (fPath != null && !fPath.equals("")) {
                                startPhotoZoom(fPath, 200);
                            } else {
                                ToastUtil.show((Context) mContext, (Object) "图片路径不存在");
                            }
                        } else {
                            // Reads the DATA column of the first row. An empty cursor starts no
                            // crop, and the cursor is closed either way.
                            if (cursor.moveToFirst()) {
                                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                String filePath = cursor.getString(columnIndex);
                                startPhotoZoom(filePath, 200);
                            }
                            cursor.close();
                        }
                    }
                    break;
                case PHOTO_REQUEST_CUT:
                    // The crop screen returns the cropped file's path, which starts the upload
                    // chain.
                    if (data != null) {
                        loadPath = data.getStringExtra("path");
                        Logger.e(TAG, loadPath);
                        changeBackground();
                    }
                    break;
                case permissionRequestCode:
                    // The permission result comes back as a Bundle holding the requested names and
                    // a PermissionResult map. A value of 0 for CAMERA leads to takePhoto; any
                    // other value shows the settings hint.
                    if (data != null && data.hasExtra("data")) {
                        Bundle b = data.getBundleExtra("data");
                        String[] permission = b.getStringArray("permission");
                        PermissionResult result = (PermissionResult) b.getSerializable("result");
                        if (permission != null && result != null && permission.length > 0) {
                            if (permission[0].equals(Manifest.permission.CAMERA)) {
                                if (((Integer) result.getResults().get(permission[0])).intValue() == 0) {//授权后拍照
                                    takePhoto();
                                } else {
                                    ToastUtil.show(getApplicationContext(), (Object) "没有该权限，请到设置-应用-权限中开启权限");
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    private void changeBackground() {
        // An empty path from the crop screen stops the upload.
        if (loadPath.equals("")) {
            return;
        }
        uploadBackground();
    }

    private void uploadBackground() {
        HashMap<String, Object> params = new HashMap<>();
        // The encoded file is URL-encoded before it is sent. UploadType 3 is passed as given.
        params.put("EncodeData", URLEncoder.encode(ImageUtil.encodeFile(loadPath)));
        params.put("UploadType", 3);
        ApiClient.request(mContext, 1601, params, new RequestListener() {

            @Override
            public Object onTaskExcuting(int taskId, Object[] params) {
                return null;
            }

            @Override
            public void onTaskExcuted(int taskId, Object result) {
                if (result == null)
                    return;
                try {
                    JSONObject json = new JSONObject(result.toString());
                    // StatusCode 0 means the server refused and only its Message is shown. Any
                    // other code takes Data as the uploaded image URL, and an empty URL stops
                    // there.
                    if (json.optInt("StatusCode") == 0) {
                        ToastUtil.show((Context) mContext, (Object) json.optString("Message"));
                    } else {
                        photoUrl = json.optString("Data");
                        if (photoUrl.equals(""))
                            return;
                        // The server record is updated with the new URL, and the local cropped
                        // file is shown right away without waiting for that request.
                        updateHomeImage();
                        setBackground();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTaskCanceled() {

            }
        }, false);
    }

    final void setBackground() {
        if (ActivityStack.getInstance().isActive(this))
            Glide.with(mContext).load("file://" + loadPath).into(iv_personal_bg);
    }

    final void updateHomeImage() {
        HashMap<String, Object> params = new HashMap<>();
        // Saves the uploaded URL as the profile background. Only a refusal with StatusCode 0 is
        // reported to the user.
        params.put("PhotoUrl", photoUrl);
        Logger.e(TAG + " PhotoUrl:", photoUrl);
        ApiClient.request(mContext, 937, params, new RequestListener() {

            @Override
            public Object onTaskExcuting(int taskId, Object[] params) {
                return null;
            }

            @Override
            public void onTaskExcuted(int taskId, Object result) {
                if (result == null)
                    return;
                try {
                    JSONObject json = new JSONObject(result.toString());
                    if (json.optInt("StatusCode") == 0) {
                        ToastUtil.show((Context) mContext, (Object) json.optString("Message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTaskCanceled() {

            }
        }, false);
    }

    private void startPhotoZoom(String path, int color) {
        // Opens the crop screen with the source path. Its result returns under PHOTO_REQUEST_CUT.
        // The color argument is not passed on.
        Intent intent = new Intent();
        intent.setClass(mContext, CutBackgroundImageActivity.class);
        intent.putExtra("path", path);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    private void updateSwitch(int state) {
        // State 0 shows basic information and state 1 shows the posts. Both tab bars get the same
        // colors and underline, so the fixed and scrolling copies always agree.
        switch (state) {
            case 0:
                // 基本信息
                plv_userInfo.stopRefresh();
                tv_info.setTextColor(getResources().getColor(R.color.new_house_text_gray));
                view_info.setVisibility(View.VISIBLE);
                tv_dongcircle.setTextColor(getResources().getColor(R.color.circle_text_gray));
                view_dongcircle.setVisibility(View.INVISIBLE);

                tv_info_tips.setTextColor(getResources().getColor(R.color.new_house_text_gray));
                view_info_tips.setVisibility(View.VISIBLE);
                tv_dongcircle_tips.setTextColor(getResources().getColor(R.color.circle_text_gray));
                view_dongcircle_tips.setVisibility(View.INVISIBLE);

                // The info tab has no paging or row taps, and view_broker_info becomes the third
                // header.
                plv_userInfo.setPullLoadEnable(false);
                plv_userInfo.setOnItemClickListener(null);
                plv_userInfo.addHeaderView(view_broker_info);
                // getParent is non-null only while the empty view is attached as a footer, so this
                // removes it only when present.
                if (llyt_empty.getParent() != null)
                    plv_userInfo.removeFooterView(llyt_empty);
                // Clearing the adapter data leaves only the headers. The post list itself is kept
                // for when the user returns to the posts tab.
                adapter.setData(null);
                break;
            case 1:
                // 动态列表
                tv_info.setTextColor(getResources().getColor(R.color.circle_text_gray));
                view_info.setVisibility(View.INVISIBLE);
                tv_dongcircle.setTextColor(getResources().getColor(R.color.new_house_text_gray));
                view_dongcircle.setVisibility(View.VISIBLE);

                tv_info_tips.setTextColor(getResources().getColor(R.color.circle_text_gray));
                view_info_tips.setVisibility(View.INVISIBLE);
                tv_dongcircle_tips.setTextColor(getResources().getColor(R.color.new_house_text_gray));
                view_dongcircle_tips.setVisibility(View.VISIBLE);

                plv_userInfo.setPullLoadEnable(listDongDongCircle != null && listDongDongCircle.size() >= (PageIndex + 1) * PAGESIZE);
                // This later call sets the final load-more state from canLoadMore, which the last
                // page response set.
                plv_userInfo.setPullLoadEnable(canLoadMore);

                adapter.setData(listDongDongCircle);

                plv_userInfo.setOnItemClickListener(itemClickListener);
                // The info header is removed only if it is attached, which holds after any earlier
                // updateSwitch(0).
                if (view_broker_info.getParent() != null)
                    plv_userInfo.removeHeaderView(view_broker_info);
                showEmptyView();
                break;
        }
    }

    final void showEmptyView() {
        // The empty footer is added only in the posts tab, with no posts, and after the first page
        // response has arrived (isFirstIn false). In every other case it is removed if present.
        if (listDongDongCircle == null || (listDongDongCircle.isEmpty() && currentIsDongCircle)) {
            if (llyt_empty.getParent() == null && !isFirstIn)
                plv_userInfo.addFooterView(llyt_empty);
        } else {
            if (llyt_empty.getParent() != null)
                plv_userInfo.removeFooterView(llyt_empty);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_back:
            case R.id.iv_error_back:
                mContext.finish();
                break;
            case R.id.llyt_load_error:
                // Tapping the error view retries the same profile request.
                getUserInfo();
                break;
            case R.id.llyt_attention:// 关注
                if (SessionUtils.checkLogin(mContext)) {
                    StatService.onEvent(UserInfoActivity.this, "1098", "pass", 1);
                    if (checkBrokerInfo()) {
                        attention();
                    }
                }
                break;
            case R.id.llyt_talk:// 交谈
                if (SessionUtils.checkLogin(mContext)) {
                    StatService.onEvent(UserInfoActivity.this, "1099", "pass", 1);
                    if (checkBrokerInfo()) {
                        // openClickSwitch blocks repeated taps until the chat check ends. Each
                        // path that finishes sets it back to true.
                        if (openClickSwitch) {
                            openClickSwitch = false;
                            loadingDialog.show();

                            if (fromGroup) {
                                // 如果是群聊过来的，需检查单聊权限.
                                ChatPermissionChecker checker = new ChatPermissionChecker(mContext, mIsCanChatListener);
                                checker.check(receiverUserUId, receiverGroupUserType);
                            } else {
                                isCanChat(userId, userType);
                            }
                        }
                    }
                }
                break;
            case R.id.llyt_call:// 打电话
                if (SessionUtils.checkLogin(mContext)) {
                    StatService.onEvent(UserInfoActivity.this, "1100", "pass", 1);
                    if (checkBrokerInfo()) {
                        showCallPhoneAlertDialog(userInfoEntity.TelePhoneNum);
                    }
                }
                break;
            case R.id.tv_remark:
                StatService.onEvent(UserInfoActivity.this, "1101", "pass", 1);
                // With no remark yet the add screen opens; otherwise the edit screen opens
                // prefilled. Both return under REMARKREQUESTCODE.
                if (remark == null)
                    ToastUtil.openRemark(mContext, REMARKREQUESTCODE, userId, userType);
                else
                    ToastUtil.openRemarkEdit(mContext, REMARKREQUESTCODE, userId, userType, remark.RemarkName, remark.RemarkDesc);
                break;
            case R.id.tv_action:
                StatService.onEvent(UserInfoActivity.this, "1094", "pass", 1);
                if (checkBrokerInfo()) {
                    // Another user's page shares with the TYPE_OTHER_USERINFO flag and the block
                    // state; one's own page uses TYPE_MY_USERINFO.
                    if (!isSelfPage()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("content", "分享我的咚圈的个人主页");
                        bundle.putBoolean("isBlack", userInfoEntity.IsBlack);
                        bundle.putInt("userId", userId);
                        bundle.putInt("userType", userType);
                        bundle.putString("content", "分享来自" + userInfoEntity.UserName + "的咚圈个人主页");
                        bundle.putString("url", userInfoEntity.ShareUrl);
                        bundle.putInt("flag", TYPE_OTHER_USERINFO);
                        bundle.putString("userName", userInfoEntity.UserName);
                        bundle.putString("tag", userInfoEntity.JobsText);
                        bundle.putString("userFace", userInfoEntity.UserPhoto);
                        // A Bundle keeps the last value per key, so "content" ends up as UserDesc,
                        // replacing the two earlier strings.
                        bundle.putString("content", userInfoEntity.UserDesc);
                        ToastUtil.openShare(UserInfoActivity.this, TYPE_OTHER_USERINFO, bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("content", "分享我的咚圈的个人主页");
                        bundle.putString("url", userInfoEntity.ShareUrl);
                        bundle.putString("userName", userInfoEntity.UserName);
                        bundle.putInt("userId", userId);
                        bundle.putInt("userType", userType);
                        bundle.putString("tag", userInfoEntity.JobsText);
                        bundle.putString("userFace", userInfoEntity.UserPhoto);
                        bundle.putString("content", userInfoEntity.UserDesc);
                        bundle.putInt("flag", TYPE_MY_USERINFO);
                        ToastUtil.openShare(UserInfoActivity.this, TYPE_MY_USERINFO, bundle);
                    }
                }
                break;
            case R.id.iv_head:// 头像
                // Only the owner's head photo opens the personal info screen.
                if (isSelfPage()) {
                    StatService.onEvent(UserInfoActivity.this, "1097", "pass", 1);
                    ToastUtil.openPersonalInfo((Context) mContext);
                }
                break;
            case R.id.llyt_dong:// 动态列表（汉堡）
            case R.id.llyt_dong_fixed:// 动态列表（置顶）
                // Switching to posts loads page 0 only when the profile exists and no posts are
                // held yet. Otherwise the cached list is shown.
                if (!currentIsDongCircle) {
                    currentIsDongCircle = true;
                    updateSwitch(1);
                    if (userInfoEntity != null && (listDongDongCircle == null || listDongDongCircle.isEmpty())) {
                        refreshDong();
                    }
                }
                break;
            case R.id.tv_attention:
                if (SessionUtils.checkLogin(mContext)) {
                    ToastUtil.openAttentionList((Context) mContext, userId, userType);
                }
                break;
            case R.id.llyt_instraction://个人签名
                if (checkBrokerInfo()) {
                    if (isSelfPage()) {
                        ToastUtil.openEditDescription((Context) UserInfoActivity.this, userInfoEntity.UserDesc);
                    }
                }
                break;
            case R.id.llyt_broker_level:
                if (checkBrokerInfo()) {
                    ToastUtil.openBrokerLevel(mContext, userId, userInfoEntity.UserName, userInfoEntity.UserPhoto, userInfoEntity.TelePhoneNum, userInfoEntity.StarLevel, userInfoEntity.BookingHouseCount);
                }
                break;
            case R.id.tv_followed:
                if (SessionUtils.checkLogin(mContext)) {
                    ToastUtil.openFollowerList((Context) mContext, userId, userType);
                }
                break;
            case R.id.tv_change_bg:  //更换背景
                if (checkBrokerInfo()) {
                    if (isSelfPage())
                        showDialog();
                }
                break;
            case R.id.llyt_info:// 基本信息（汉堡）
            case R.id.llyt_info_fixed:// 基本信息（置顶）
                // Switching back to info needs no request, because the info header is filled from
                // the cached profile.
                if (currentIsDongCircle) {
                    currentIsDongCircle = false;
                    updateSwitch(0);
                }
                break;
        }
    }

    @SuppressLint("SimpleDateFormat")
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quotes keep IMG literal, so names read IMG_, then an eight-digit date, an underscore
        // and a six-digit time, then .jpg.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    private void showDialog() {
        // The dialog is built once and reused. Its listener and the camera path stay as they were
        // first set.
        if (dialog != null) {
            dialog.show();
        } else {
            take_path = FileUtils.getStoragePath() + "/dongdongbroker/image/" + getPhotoFileName();
            take_tempFile = new File(take_path);
            dialog = new SelectDialog(mContext, dialog_text, R.style.notitle_dialog);
            dialog.setOnItemClickListener(new SelectDialog.OnItemClickListener() {

                @Override
                public void onItemClick(int position) {
                    switch (position) {
                        case 0:
                            checkPhotoPermission();
                            break;
                        case 1:
                            Intent at = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(at, PHOTO_REQUEST_GALLERY);
                            break;
                    }

                }
            });
            dialog.show();
        }
    }

    final void checkPhotoPermission() {
        String[] permissions = {Manifest.permission.CAMERA};
        HashMap<String, Object> defaultValue = new HashMap<String, Object>();
        defaultValue.put(permissions[0], 0);
        // requestIfNeeded returning false means no request was needed, so the camera opens at
        // once. Otherwise the outcome arrives in onActivityResult under permissionRequestCode.
        if (!PermissionHelper.requestIfNeeded(this, permissions, defaultValue, permissionRequestCode)) {
            takePhoto();
        }
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera app write the full image to take_tempFile. The result
        // Intent may then be null, so the result handler checks the file's length instead.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(take_tempFile));
        intent.putExtra("camerasensortype", 0);
        // Failing to start the camera, including a SecurityException, shows the same toast instead
        // of crashing.
        try {
            startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
        } catch (SecurityException security) {
            security.printStackTrace();
            ToastUtil.show(getApplicationContext(), (Object) getString(R.string.system_donot_allow_taking_pictures));
        } catch (Exception exception) {
            exception.printStackTrace();
            ToastUtil.show(getApplicationContext(), (Object) getString(R.string.system_donot_allow_taking_pictures));
        }
    }

    private AttentionManager userAttentionUtil;
    /**
     * True when the next post page replaces the list, and false when it appends. The listener
     * resets it to false after each page.
     */
    boolean isRefresh = true;
    /**
     * Follow state is changed before the request and flipped back on failure, so the button reacts
     * at once.
     */
    private AttentionHelper.Callback concerendListener = new AttentionHelper.Callback() {

        @Override
        public void onGetData() {
            loadingDialog.dismiss();
        }

        @Override
        public void onFail() {
            // Undoes the flip made in beforeGetData and redraws the UI with the restored state.
            userInfoEntity.IsConcert = !userInfoEntity.IsConcert;
            loadingDialog.dismiss();
            updateInfoUi(userInfoEntity);
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public void beforeGetData() {
            // The loading dialog shows only when the new state is followed. Unfollowing runs
            // without it.
            userInfoEntity.IsConcert = !userInfoEntity.IsConcert;
            if (userInfoEntity.IsConcert) {
                loadingDialog.show();
            }
            updateInfoUi(userInfoEntity);
        }
    };

    private void attention() {
        // Passes the state wanted after the tap, the inverse of the current IsConcert.
        AttentionHelper.changeAttention(mContext, userId, userType, !(userInfoEntity.IsConcert), concerendListener, userAttentionUtil);
    }

    final void remark() {
        // The remark request is sent only with an access token. Its result comes back as task 1706
        // in the shared listener.
        String token = SessionUtils.getInstance(mContext).getAccessToken();
        if (!TextUtils.isEmpty(token)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("RemarkUserId", userId);
            params.put("RemarkUserType", userType);
            ApiClient.request(mContext, 1706, params, listener, false);
        }
    }

    @SuppressLint("InflateParams")
    private void showCallPhoneAlertDialog(final String phonenum) {
        final View view = LayoutInflater.from(this).inflate(R.layout.alertdialog_callphone, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view);
        builder.setCancelable(false);
        final AlertDialog alertdialog = builder.create();
        alertdialog.setCanceledOnTouchOutside(true);
        FontTextView tv_open = (FontTextView) view.findViewById(R.id.tv_callphone_detail);
        FontTextView tv_cancel = (FontTextView) view.findViewById(R.id.tv_cancel);
        FontTextView tv_phonenum = (FontTextView) view.findViewById(R.id.tv_telphone_num);
        tv_phonenum.setText(phonenum);
        alertdialog.show();
        tv_open.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 拨打电话
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL opens the dialer with the number filled in.
                Uri data = Uri.parse("tel:" + phonenum);
                intent.setData(data);
                startActivity(intent);
                alertdialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertdialog.dismiss();
            }
        });
    }

    final void refreshDong() {
        // Resets to page 0 with isRefresh true, so the response replaces the list instead of
        // appending.
        isRefresh = true;
        PageIndex = 0;
        getDongCircle();
    }

    final void updateRemarContent() {
        // With a remark name, the main name shows that remark and the nickname line shows "昵称: "
        // plus the real user name. Without one, the real name returns and the nickname line hides.
        if (remark != null && !TextUtils.isEmpty(remark.RemarkName)) {
            tv_nickname.setVisibility(View.VISIBLE);
            tv_nickname.setText("昵称: " + userInfoEntity.UserName);
            tv_name.setText(remark.RemarkName);
        } else {
            tv_nickname.setVisibility(View.GONE);
            tv_name.setText(userInfoEntity.UserName);
        }
        if (remark != null && !TextUtils.isEmpty(remark.RemarkDesc)) {
            tv_remark.setText(remark.RemarkDesc);
        } else {
            tv_remark.setText("设置备注");
        }
    }

    /**
     * Stays true until the first post page arrives, so the empty footer does not flash before any
     * data.
     */
    boolean isFirstIn = true;

    // 个人主页、动态列表及备注请求的回调
    private RequestListener listener = new RequestListener() {

        @Override
        public Object onTaskExcuting(int taskId, Object[] params) {
            return null;
        }

        @Override
        public void onTaskExcuted(int taskId, Object result) {
            // Both refresh indicators stop for every task, including errors and an empty result.
            swipe.setRefreshing(false);
            plv_userInfo.stopRefresh();
            if (result == null) {
                // A missing profile response swaps the list for the error view. Other tasks fail
                // quietly.
                if (taskId == 200 || taskId == 202) {
                    plv_userInfo.setVisibility(View.GONE);
                    llyt_load_error.setVisibility(View.VISIBLE);
                }
                // A failed load-more undoes its page increment. For example, PageIndex 1 goes back
                // to 0, so the next attempt asks for the same page.
                if (taskId == 847 && !isRefresh)
                    PageIndex--;
                return;
            }
            Gson gson = new Gson();
            try {
                JSONObject json = new JSONObject(result.toString());
                if (taskId == 200 || taskId == 202) {
                    // Data is parsed as a UserInfo; null Data or a failed parse shows the error
                    // view.
                    UserInfo info = gson.fromJson(json.optString("Data"), UserInfo.class);
                    if (info == null) {
                        plv_userInfo.setVisibility(View.GONE);
                        llyt_load_error.setVisibility(View.VISIBLE);
                        return;
                    }
                    userInfoEntity = info;
                    // Opened by UserUid alone, the page takes the user's id and type from the
                    // profile, for the requests that follow.
                    if (userId == 0) {
                        userId = info.UserId;
                        userType = info.UserType;
                    }
                    llyt_load_error.setVisibility(View.GONE);
                    plv_userInfo.setVisibility(View.VISIBLE);
                    // Recomputed because userType may have just been filled from the profile.
                    updateDefaultBackGroud();
                    updateInfoUi(userInfoEntity);
                    updateRemarContent();
                    // The remark row and the remark request apply only to other users' pages.
                    if (!isSelfPage()) {
                        showRemark(true);
                        remark();
                    }
                    // Posts load only after the profile, so a page opened by UserUid asks with the
                    // userId just filled in.
                    if (currentIsDongCircle)
                        refreshDong();
                } else if (taskId == 847) {
                    List<DongDongCircleEntity> list = gson.fromJson(json.optString("Data"),
                            new TypeToken<List<DongDongCircleEntity>>() {
                            }.getType());
                    // A null Data becomes an empty page, which sets canLoadMore false and can
                    // bring up the empty footer.
                    if (list == null)
                        list = new ArrayList<>();
                    if (isRefresh)
                        listDongDongCircle.clear();
                    listDongDongCircle.addAll(list);
                    // A full page of 20 allows another load-more, while 13 ends paging.
                    canLoadMore = list.size() >= PAGESIZE;
                    isRefresh = false;
                    isFirstIn = false;
                    // The adapter and paging are touched only in the posts tab. In the info tab
                    // the posts are kept for later.
                    if (currentIsDongCircle) {
                        plv_userInfo.setPullLoadEnable(canLoadMore);
                        adapter.setData(listDongDongCircle);
                    }
                    showEmptyView();
                } else if (taskId == 1706) {
                    // Replaces the remark with the server's copy, which may be null, and redraws
                    // the names.
                    remark = gson.fromJson(json.optString("Data"), Remark.class);
                    updateRemarContent();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Bad JSON on a profile response shows the error view, as a null result does.
                if (taskId == 200 || taskId == 202) {
                    plv_userInfo.setVisibility(View.GONE);
                    llyt_load_error.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onTaskCanceled() {
            // A cancelled task also stops both refresh indicators, so they do not spin forever.
            swipe.setRefreshing(false);
            plv_userInfo.stopRefresh();
        }
    };

    /**
     * Asks whether chat with the given user is allowed. StatusCode 0 shows the server's message,
     * and any other code opens the chat.
     */
    private void isCanChat(int userId, int userType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ReceiverUserId", userId);
        params.put("ReceiverUserType", userType);
        ApiClient.request(this, 608, params, new RequestListener() {

            @Override
            public Object onTaskExcuting(int taskId, Object[] params) {
                return null;
            }

            @Override
            public void onTaskExcuted(int taskId, Object result) {
                // The dialog is dismissed and the switch reopened before the result is checked, so
                // every outcome unlocks the talk button.
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
                openClickSwitch = true;
                if (result == null)
                    return;
                try {
                    JSONObject json = new JSONObject(result.toString());
                    if (json.optInt("StatusCode") == 0) {
                        ToastUtil.show((Context) mContext, (Object) json.optString("Message"));
                    } else {
                        // Uses the activity's fields through UserInfoActivity.this, because the
                        // parameters share those names.
                        ToastUtil.openChat(mContext, UserInfoActivity.this.userId, UserInfoActivity.this.userType, userInfoEntity.UserName, userInfoEntity.UserPhoto);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTaskCanceled() {
                openClickSwitch = true;
            }
        }, false);
    }

    /**
     * Chat check for pages opened from a group. Every outcome dismisses the dialog and reopens the
     * switch, and only success opens the chat with receiverUserUId.
     */
    private ChatPermissionChecker.Callback mIsCanChatListener = new ChatPermissionChecker.Callback() {
        @Override
        public void onSuccess() {
            openClickSwitch = true;
            loadingDialog.dismiss();
            ToastUtil.openGroupChat(UserInfoActivity.this, receiverUserUId);
        }

        @Override
        public void onFailed() {
            loadingDialog.dismiss();
            openClickSwitch = true;
        }

        @Override
        public void onError() {
            loadingDialog.dismiss();
            openClickSwitch = true;
        }
    };
}
