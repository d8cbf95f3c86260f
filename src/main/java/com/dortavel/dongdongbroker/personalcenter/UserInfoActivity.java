/*
 * Shows one user's profile page. It reads a user id from the launching Intent and asks the
 * presenter to load that user. When showUserInfo delivers the data, it fills the header, counters,
 * label and follow state, then builds a ViewPager of three or four fragments. The broker flag,
 * derived from the loaded user type, is shared by the pager adapter, the page listener and the tab
 * click handler to map page positions to tabs. On the viewer's own page, tapping the background
 * starts a camera-or-album flow: the image goes through CutImageActivity, is compressed to Base64
 * and uploaded, and the returned URL is stored and sent to the home-image endpoint.
 */
package com.dortavel.dongdongbroker.personalcenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.dortavel.api.PhotoApi;
import com.dortavel.api.UserApi;
import com.dortavel.base.BaseFragmentActivityV2;
import com.dortavel.common.permission.PermissionHelper;
import com.dortavel.common.permission.PermissionResult;
import com.dortavel.common.util.DateUtils;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.dongdongbroker.CutImageActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.JsonUploadImage;
import com.dortavel.entity.ShareEntity;
import com.dortavel.entity.personalcenter.UserInfo;
import com.dortavel.fragment.personalcenter.UserInfoGroupFragment;
import com.dortavel.fragment.personalcenter.UserInfoHousePagerFragment;
import com.dortavel.fragment.personalcenter.UserInfoInteractFragment;
import com.dortavel.fragment.personalcenter.UserInfoIssueFragment;
import com.dortavel.contract.UserInfoContract;
import com.dortavel.community.content.UserInfoPresenter;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.AttentionHelper;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.CameraUtil;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.util.PreferenceStore;
import com.dortavel.util.StatusUtils;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.SelectDialog;
import com.dortavel.widget.UserLableView;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import dortavel.com.yituimageutil.ImageUtil;
import dortavel.com.yituimageutil.entity.ImageResult;

/*个人主页*/
public class UserInfoActivity extends BaseFragmentActivityV2<UserInfoContract.UserInfoPresenter, UserInfoContract.UserInfoView> implements UserInfoContract.UserInfoView {

    /**
     * Kept so the anonymous listeners and observers below can reach the activity, where a bare
     * this would be the listener itself.
     */
    UserInfoActivity mContext = this;
    private LoadingView pro_view;
    private AppBarLayout app_bar;
    ViewPager vp_content;
    /**
     * Set only after a successful upload in uploadBackground; updateHomeImage sends it to the
     * server and stores it in the cached broker info.
     */
    String photoUrl;// 上传到服务器的图片地址
    /**
     * Read from the "UserId" extra, with 0 as the default when the extra is missing; any value of
     * 0 or below makes initData stop before any request is made.
     */
    int userId;
    /**
     * Copied from the loaded entity in showUserInfo. Until then it holds 0, so code that runs
     * before the load, such as updateDefaultBackGroud in initData, takes the non-2 branch.
     */
    int userType;//账号类型，2代表经纪人
    /**
     * Derived from userType in updateInfoUi. showUserInfo sets it before initFragment, because
     * MyFragmentAdapter.getCount and getItem read it.
     */
    boolean isDongDongBroker;
    /**
     * When true, the message button always opens a plain P2P chat and skips the user-type
     * branches.
     */
    boolean fromGroup;// 是否来自于群组
    /**
     * Null until the presenter calls showUserInfo. Click paths that read it go through
     * checkBrokerInfo first, and isShowLoadView and showApiError use null to mean nothing has
     * loaded yet.
     */
    UserInfo entity;
    /**
     * Drawable resource id used as the Glide placeholder for the background image; it starts at 0
     * and is filled in by updateDefaultBackGroud.
     */
    private int defaultBackGroud;
    /**
     * Content view of the broker-detail popup, inflated again each time showMoreWindow runs.
     */
    View view;

    /**
     * Order matters: selectItem in showDialog treats position 0 as the camera and position 1 as
     * the album.
     */
    private String[] dialog_text = {"相机", "从手机相册选择"};
    /**
     * Cleared while the message button is launching a chat, so a second tap during that work is
     * ignored.
     */
    public boolean openClickSwitch = true;
    /**
     * Created on the first showDialog call and reused afterwards.
     */
    SelectDialog dialog;

    private static final String TAG = "UserInfoActivity";
    /**
     * These request codes and permissionRequestCode share one switch in onActivityResult, so all
     * four values must stay distinct.
     */
    public static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    public static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;

    /**
     * Assigned together with take_path only when showDialog first builds the dialog, so every
     * later camera capture writes to the same file.
     */
    private File take_tempFile;

    private String take_path;
    /**
     * Path of the cropped image returned by CutImageActivity; changeBackground and
     * uploadBackground read it.
     */
    String loadPath;
    private PopupWindow popupWindow;

    ImageView iv_back, iv_share;
    private LinearLayout llyt_back_pic;
    private ImageView iv_personal_bg;
    TextView tv_title;// 标题
    private TextView tv_nickname;// 昵称
    private ImageView iv_head;// 头像
    TextView tv_name;// 姓名
    private TextView tv_attention, tv_vertical;// 关注
    TextView tv_followed;// 粉丝
    private TextView tv_describe;// 签名
    private LinearLayout llyt_hosue_property;// 房产领域
    private TextView tv_talent_type;// 经纪人类型
    private UserLableView view_userlable;// 用户标签
    private LinearLayout llyt_issue, llyt_interact, llyt_house, llyt_group;// 发布，交互，房源，群组
    TextView tv_issue_count, tv_issue, tv_interact_count, tv_interact, tv_house_count, tv_house, tv_group_count, tv_group;// 发布，交互，房源，群组数量
    private LinearLayout llyt_footer;// 底部view
    private LinearLayout llyt_call;// 打电话
    private ImageView iv_attention;//关注 图标
    private TextView tv_add_attention;// 添加关注
    View view_issue, view_interact, view_house, view_group;

    private LinearLayout llyt_breaker_credit;// 执业经纪人信用星
    private TextView tv_see_house_time;// 带看次数
    private TextView tv_company_name;// 公司名称
    private TextView tv_work_year;// 从业时间
    private TextView tv_regist_time;//注册时间

    /**
     * The four fragments stay null until initFragment runs, and the app bar listener returns early
     * until all four exist.
     */
    UserInfoIssueFragment issueFragment;// 发布fragment
    UserInfoInteractFragment interactFragment;// 互动fragment
    UserInfoHousePagerFragment housePagerFragment;// 房源fragment
    UserInfoGroupFragment groupFragment;// 群组fragment

    private static final int permissionRequestCode = 100;

    @Override
    public UserInfoContract.UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    public void toast(String msg) {
        ActivityNavigator.showToast(this, msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        initUI();
        initData();
    }

    // 控件初始化
    private void initUI() {

        // 加载view
        pro_view = (LoadingView) findViewById(R.id.pro_view);
        // The retry button on the loading view sends the request again, which also shows the
        // loading dialog again.
        pro_view.setOnButtonClickListener(new LoadingView.OnButtonClickListener() {
            @Override
            public void btnClick(int statusCode) {
                getUserInfo();
            }
        });

        app_bar = (AppBarLayout) findViewById(R.id.app_bar);
        // Shows or hides the title and turns fragment refresh on or off as the header collapses.
        app_bar.addOnOffsetChangedListener(onOffsetChangedListener);

        // 内容view
        vp_content = (ViewPager) findViewById(R.id.vp_content);
        // Removed again in onDestroy.
        vp_content.addOnPageChangeListener(onPageChangeListener);

        // 初始化 header view
        initHeadView();

        // 初始化 发布，交互，房源，群组View
        initTips();

        // 初始化 底部按钮view
        initFooterView();

    }

    // 初始化顶部的View
    private void initHeadView() {
        // 回退按钮
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(onClickListener);

        // 标题
        tv_title = (TextView) findViewById(R.id.tv_title);

        // 分享按钮
        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_share.setOnClickListener(onClickListener);

        // 背景图
        iv_personal_bg = (ImageView) findViewById(R.id.iv_personal_bg);
        // Only acts on the viewer's own page; updateFooterViewState also disables the view for
        // other users.
        iv_personal_bg.setOnClickListener(onClickListener);

        // 上传背景图
        llyt_back_pic = (LinearLayout) findViewById(R.id.llyt_back_pic);
        llyt_back_pic.setOnClickListener(onClickListener);

        tv_nickname = (TextView) findViewById(R.id.tv_nickname);

        // 头像
        iv_head = (ImageView) findViewById(R.id.iv_head);
        iv_head.setOnClickListener(onClickListener);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_attention = (TextView) findViewById(R.id.tv_attention);
        tv_vertical = (TextView) findViewById(R.id.tv_vertical);
        tv_followed = (TextView) findViewById(R.id.tv_followed);
        // These open the user's follow list and fan list.
        tv_attention.setOnClickListener(onClickListener);
        tv_followed.setOnClickListener(onClickListener);

        // 个人签名
        tv_describe = (TextView) findViewById(R.id.tv_describe);
        tv_describe.setOnClickListener(onClickListener);

        // 房产领域
        llyt_hosue_property = (LinearLayout) findViewById(R.id.llyt_hosue_property);
        tv_talent_type = (TextView) findViewById(R.id.tv_talent_type);

        // 用户标签
        view_userlable = (UserLableView) findViewById(R.id.view_userlable);
        // Opens the broker-detail popup; updateInfoUi enables this view only for brokers.
        view_userlable.setOnClickListener(onClickListener);

    }

    // 发布，交互，房源，群组View
    private void initTips() {
        llyt_issue = (LinearLayout) findViewById(R.id.llyt_issue);
        tv_issue_count = (TextView) findViewById(R.id.tv_issue_count);
        tv_issue = (TextView) findViewById(R.id.tv_issue);
        view_issue = findViewById(R.id.view_issue);

        llyt_interact = (LinearLayout) findViewById(R.id.llyt_interact);
        tv_interact_count = (TextView) findViewById(R.id.tv_interact_count);
        tv_interact = (TextView) findViewById(R.id.tv_interact);
        view_interact = findViewById(R.id.view_interact);

        llyt_house = (LinearLayout) findViewById(R.id.llyt_house);
        tv_house_count = (TextView) findViewById(R.id.tv_house_count);
        tv_house = (TextView) findViewById(R.id.tv_house);
        view_house = findViewById(R.id.view_house);

        llyt_group = (LinearLayout) findViewById(R.id.llyt_group);
        tv_group_count = (TextView) findViewById(R.id.tv_group_count);
        tv_group = (TextView) findViewById(R.id.tv_group);
        view_group = findViewById(R.id.view_group);

        // Each header switches the pager to its page; the index mapping is in onClickListener.
        llyt_issue.setOnClickListener(onClickListener);
        llyt_interact.setOnClickListener(onClickListener);
        llyt_house.setOnClickListener(onClickListener);
        llyt_group.setOnClickListener(onClickListener);
    }

    // 底部按钮view
    private void initFooterView() {
        llyt_footer = (LinearLayout) findViewById(R.id.llyt_footer);
        // Only a click listener is needed for these two, so they stay local.
        LinearLayout llyt_attention = (LinearLayout) findViewById(R.id.llyt_attention);
        iv_attention = (ImageView) findViewById(R.id.iv_attention);
        tv_add_attention = (TextView) findViewById(R.id.tv_add_attention);
        LinearLayout llyt_talk = (LinearLayout) findViewById(R.id.llyt_talk);
        llyt_call = (LinearLayout) findViewById(R.id.llyt_call);

        llyt_attention.setOnClickListener(onClickListener);
        llyt_talk.setOnClickListener(onClickListener);
        llyt_call.setOnClickListener(onClickListener);
    }

    //初始化Dialog
    private void initDialog() {
        // Builds the base class's loading dialog and shows it while the user info request runs;
        // the presenter closes it through toCancleLoadingDialog.
        createLoadingDialog(this, "加载中...");
        loadingDialog.show();
    }

    /**
     * 初始化变量
     */
    private void initData() {
        userId = getIntent().getIntExtra("UserId", 0);
        if (userId <= 0) { //userId不存在
            // entity is still null here, so showApiError shows the empty state with this message
            // instead of the loading state.
            showApiError("用户不存在");
            return;
        }
        // Depends only on the id and the logged-in user, so it can run before any data arrives.
        updateFooterViewState();
        defaultBackGroud = 0;
        // userType is still 0 at this point, so the non-broker drawable is chosen until the load
        // finishes.
        updateDefaultBackGroud();// 更新默认的背景图
        iv_personal_bg.setBackgroundResource(defaultBackGroud);
        getUserInfo();
    }

    // 加载用户信息
    final void getUserInfo() {
        // The dialog is shown before the request starts; the presenter answers through
        // showUserInfo or showApiError.
        initDialog();
        getPresenter().loadUserInfo(userId);
    }

    /*
     * Destroy
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the page listener from vp_content.
        vp_content.removeOnPageChangeListener(onPageChangeListener);
    }

    // 更新界面UI
    private void updateInfoUi(final UserInfo entity) {
        // userType 2 is the broker type according to its field note; the same test drives the call
        // button, the house tab and the tab count.
        isDongDongBroker = userType == 2;
        /*如果是经纪人显示打电话按钮*/
        if (userType == 2) {
            llyt_call.setVisibility(View.VISIBLE);
        } else {
            llyt_call.setVisibility(View.GONE);
        }

        // 用户标签
        UserLableView.UserLabelState state = view_userlable.newState();
        state.isDongka = entity.IsEstateTalent;
        state.isBroker = isDongDongBroker;
        state.isVip = entity.IsVip;
        view_userlable.bindState(state);

        // The house tab and the popup-opening label exist only for brokers. With the house header
        // gone, non-brokers never trigger the page 2 house click.
        if (isDongDongBroker) {//经纪人
            view_userlable.setEnabled(true);
            llyt_house.setVisibility(View.VISIBLE);//房源
        } else {
            llyt_house.setVisibility(View.GONE);//房源
            view_userlable.setEnabled(false);
        }

        // Head image from the server URL, with a broker or ordinary placeholder chosen by user
        // type for both loading and failure.
        Glide.with(mContext)
                .load(entity.UserFace)
                .placeholder(userType == 2 ? R.drawable.ic_broker_man_head : R.drawable.ic_user_man_head)
                .error(userType == 2 ? R.drawable.ic_broker_man_head : R.drawable.ic_user_man_head)
                .into(iv_head);


        tv_name.setText(entity.NickName);
        tv_title.setText(entity.NickName);

        // A blank signature falls back to a fixed default text.
        if (StringUtils.isBlank(entity.Sign)) {
            tv_describe.setText("这个人很懒，什么都不说！");
        } else {
            tv_describe.setText(entity.Sign);
        }

        // Counts come straight from the entity; for a non-broker the house count is set even
        // though its header is hidden.
        tv_issue_count.setText(String.valueOf(entity.PublishCount));
        tv_interact_count.setText(String.valueOf(entity.ReplyCount));
        tv_house_count.setText(String.valueOf(entity.SourceCount));
        tv_group_count.setText(String.valueOf(entity.GroupCount));

        // The label text and the count are joined directly, so AttentionCount 12 shows as the
        // follow label followed by 12. The concerendListener later rewrites the fans text the same
        // way.
        tv_attention.setText("关注" + entity.AttentionCount);
        tv_vertical.setVisibility(View.VISIBLE);
        tv_followed.setText("粉丝" + entity.FansCount);

        // The property-area row appears only when TalentType has non-blank text.
        if (StringUtils.isBlank(entity.TalentType)) {
            llyt_hosue_property.setVisibility(View.GONE);
        } else {
            llyt_hosue_property.setVisibility(View.VISIBLE);
            tv_talent_type.setText(entity.TalentType);
        }

        updateAttention(entity);

        // 更新背景
        Glide.with(mContext)
                .load(entity.BackgroundUrl)
                .placeholder(defaultBackGroud)
                .into(iv_personal_bg);
    }

    // 显示用户信息
    @Override
    public void showUserInfo(UserInfo entity) {
        // entity is set first so that isShowLoadView hides the loading view. userType must be set
        // before updateDefaultBackGroud and updateInfoUi, and updateInfoUi must run before
        // initFragment so the broker flag is ready for the adapter.
        this.entity = entity;
        userType = entity.UserType;
        isShowLoadView();
        updateDefaultBackGroud();
        updateInfoUi(entity);
        initFragment();
    }

    // 初始化fragment
    private void initFragment() {
        // Every call creates four new fragments and a new adapter, so a second showUserInfo
        // replaces the whole pager content.
        housePagerFragment = UserInfoHousePagerFragment.newInstance(userId);
        groupFragment = UserInfoGroupFragment.newInstance(userId);
        interactFragment = UserInfoInteractFragment.newInstance(userId);
        issueFragment = UserInfoIssueFragment.newInstance(userId);
        MyFragmentAdapter adapter = new MyFragmentAdapter(getSupportFragmentManager());
        vp_content.setAdapter(adapter);
        vp_content.setCurrentItem(0);
    }

    /**
     * 提示进度loading
     */
    @Override
    public void isShowLoadView() {
        // While nothing has loaded, the loading view stays visible in state 36; once an entity
        // exists it is hidden.
        if (entity == null) {
            pro_view.setVisibility(View.VISIBLE);
            pro_view.setState(36);
        } else {
            pro_view.setVisibility(View.GONE);
        }
    }

    /**
     * 显示错误信息
     */
    @Override
    public void showApiError(String message) {
        // Errors show in the empty state only before the first successful load; after that the
        // loaded page stays and the error is not shown here.
        if (entity == null) {
            pro_view.setVisibility(View.VISIBLE);
            pro_view.showEmptyState(message);
        } else {
            pro_view.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the background placeholder from userType. It runs once before the load and again in
     * showUserInfo once the real type is known.
     */
    private void updateDefaultBackGroud() {
        if (userType == 2) {
            defaultBackGroud = R.drawable.bg_myhomepage;// 经纪人
        } else {
            defaultBackGroud = R.drawable.bg_myhomepage;// 用户
        }
    }

    /**
     * On the viewer's own page the follow/message/call footer is hidden and the background becomes
     * tappable for changing it; on other pages it is the reverse.
     */
    private void updateFooterViewState() {
        if (isSelfPage()) {
            llyt_footer.setVisibility(View.GONE);
            iv_personal_bg.setEnabled(true);
        } else {
            llyt_footer.setVisibility(View.VISIBLE);
            iv_personal_bg.setEnabled(false);
        }
    }

    /**
     * Inflates a new popup on each call and fills it from entity. This is reached only through the
     * label view, which updateInfoUi enables after entity is set.
     */
    protected void showMoreWindow(View anchor) {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.activity_userinfo_pop, null);

        llyt_breaker_credit = (LinearLayout) view
                .findViewById(R.id.llyt_breaker_credit);
        tv_see_house_time = (TextView) view.findViewById(R.id.tv_see_house_time);
        tv_company_name = (TextView) view.findViewById(R.id.tv_company_name);
        tv_work_year = (TextView) view.findViewById(R.id.tv_work_year);
        tv_regist_time = (TextView) view.findViewById(R.id.tv_regist_time);
        // Count and work-years values are shown with a unit suffix appended.
        tv_see_house_time.setText(entity.BookingHouseCount + "次");
        tv_company_name.setText(entity.Company);
        tv_work_year.setText(entity.WorkYear + "年");
        // RegisterTime goes to the Date constructor, so it is treated as milliseconds since the
        // epoch and then formatted relative to now by DateUtils with a yyyy-MM-dd fallback
        // pattern.
        tv_regist_time.setText(DateUtils.formatRelativeDate(new Date(entity.RegisterTime), new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)));

        // Always adds five star images, with the first StarLevel of them lit. StarLevel 3 gives
        // stars 1 to 3 lit and 4 to 5 dark; 0 or less gives all dark and anything above 5 gives
        // all lit.
        for (int i = 1; i <= 5; i++) {
            ImageView imageView = new ImageView(this);
            if (i <= entity.StarLevel) {
                imageView.setBackgroundResource(R.drawable.ic_breaker_credit_lignt);
            } else {
                imageView.setBackgroundResource(R.drawable.ic_breaker_credit_dark);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // 2dp gap to the right of each star.
            params.setMargins(0, 0, DensityUtil.dip2px(mContext, 2), 0);
            imageView.setLayoutParams(params);
            llyt_breaker_credit.addView(imageView);
        }

        // Fixed width of 182dp and height wrapping the content.
        popupWindow = new PopupWindow(view, DensityUtil.dip2px(this, 182), LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background lets the outside-touchable popup be dismissed by touches outside
        // it on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The x offset shifts the popup left by 88dp minus half the anchor width, which puts a
        // point 88dp into the 182dp popup under the anchor's center. For an anchor 60px wide at
        // density 3 this gives -(264 - 30) = -234px, with the popup 1dp below the anchor.
        popupWindow.showAsDropDown(anchor, -(DensityUtil.dip2px(this, 88) - anchor.getWidth() / 2), DensityUtil.dip2px(this, 1));
    }

    // 判断是否是个人页面
    final boolean isSelfPage() {
        // True only when a logged-in user exists and its id equals the viewed userId.
        return user != null && userId == user.getUserId();
    }

    // 显示头像
    final void showImagePage() {
        // Does nothing until the entity has loaded, and does nothing when the face URL is empty.
        if (entity == null) {
            return;
        }
        String imageUrl = entity.UserFace;
        if (!TextUtils.isEmpty(imageUrl)) {
            ActivityNavigator.startPreviewPhoto(this, imageUrl);
        }
    }

    // 滚动监听
    private AppBarLayout.OnOffsetChangedListener onOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // verticalOffset is 0 when the header is fully expanded and becomes more negative as
            // it collapses. Past 100dp, or 300px at density 3, the back and share icons switch to
            // their selected look and the title appears.
            LogUtils.logVerbose("verticalOffset", verticalOffset + "");
            // If the header is collapsed show page title.
            if (DensityUtil.dip2px(mContext, 100) < Math.abs(verticalOffset)) {
                iv_back.setSelected(true);
                iv_share.setSelected(true);
                tv_title.setVisibility(View.VISIBLE);
            } else {
                iv_back.setSelected(false);
                iv_share.setSelected(false);
                tv_title.setVisibility(View.INVISIBLE);
            }

            // Before the first load, or if showUserInfo has not run, there are no fragments to
            // update.
            if (housePagerFragment == null || groupFragment == null || interactFragment == null || issueFragment == null) {
                return;
            }

            // Pull-to-refresh in the fragments is on only at offset 0, with the header fully
            // expanded; any partial collapse turns it off on all four.
            if (Math.abs(verticalOffset) == 0) {
                housePagerFragment.setRefreshEnabled(true);
                groupFragment.setRefreshEnabled(true);
                interactFragment.setRefreshEnabled(true);
                issueFragment.setRefreshEnabled(true);

            } else {
                housePagerFragment.setRefreshEnabled(false);
                groupFragment.setRefreshEnabled(false);
                interactFragment.setRefreshEnabled(false);
                issueFragment.setRefreshEnabled(false);
            }
        }
    };


    // 用户信息的ViewPager适配器
    private class MyFragmentAdapter extends FragmentPagerAdapter {

        /**
         * Backed by the four fragments that initFragment creates just before this adapter.
         */
        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Brokers get four pages and others get three; this must match getItem, the page
            // listener and the group click index.
            if (isDongDongBroker) {
                return 4;// 发布，交互，房源，群组
            } else {
                return 3;// 发布，交互，群组
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Broker order is issue, interact, house, group; without the house page, position 2
            // becomes the group. The default branch covers the last page in each case.
            if (isDongDongBroker) {
                switch (position) {
                    case 0:
                        return issueFragment;
                    case 1:
                        return interactFragment;
                    case 2:
                        return housePagerFragment;
                    default:
                        return groupFragment;
                }
            } else {
                switch (position) {
                    case 0:
                        return issueFragment;
                    case 1:
                        return interactFragment;
                    default:
                        return groupFragment;
                }
            }
        }
    }

    // 用户信息的ViewPager的滚动监听
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        // Resets all four headers to the unselected colors with the indicators hidden, then
        // highlights the one for the new position using the adapter's mapping and records a stats
        // event.
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            int txColor1 = getResources().getColor(R.color.color_1);
            int txColor1_6 = getResources().getColor(R.color.color_1);
            int txColor2 = getResources().getColor(R.color.color_2);
            int txColor6 = getResources().getColor(R.color.color_6);

            // The house indicator is reset too, even though it is hidden for non-brokers, so the
            // reset works the same for both layouts.
            view_issue.setVisibility(View.INVISIBLE);
            view_interact.setVisibility(View.INVISIBLE);
            view_house.setVisibility(View.INVISIBLE);
            view_group.setVisibility(View.INVISIBLE);

            tv_issue_count.setTextColor(txColor2);
            tv_issue.setTextColor(txColor6);
            tv_interact_count.setTextColor(txColor2);
            tv_interact.setTextColor(txColor6);
            tv_house_count.setTextColor(txColor2);
            tv_house.setTextColor(txColor6);
            tv_group_count.setTextColor(txColor2);
            tv_group.setTextColor(txColor6);

            // Same position-to-tab mapping as MyFragmentAdapter.getItem.
            if (isDongDongBroker) {
                switch (position) {
                    case 0:
                        StatService.onEvent(mContext, "1147", "发布", 1);
                        view_issue.setVisibility(View.VISIBLE);
                        tv_issue_count.setTextColor(txColor1);
                        tv_issue.setTextColor(txColor1_6);
                        break;
                    case 1:
                        StatService.onEvent(mContext, "1147", "互动", 1);
                        view_interact.setVisibility(View.VISIBLE);
                        tv_interact_count.setTextColor(txColor1);
                        tv_interact.setTextColor(txColor1_6);
                        break;
                    case 2:
                        StatService.onEvent(mContext, "1150", "pass", 1);
                        view_house.setVisibility(View.VISIBLE);
                        tv_house_count.setTextColor(txColor1);
                        tv_house.setTextColor(txColor1_6);
                        break;
                    default:
                        StatService.onEvent(mContext, "1147", "群组", 1);
                        view_group.setVisibility(View.VISIBLE);
                        tv_group_count.setTextColor(txColor1);
                        tv_group.setTextColor(txColor1_6);
                        break;
                }
            } else {
                switch (position) {
                    case 0:
                        StatService.onEvent(mContext, "1147", "发布", 1);
                        view_issue.setVisibility(View.VISIBLE);
                        tv_issue_count.setTextColor(txColor1);
                        tv_issue.setTextColor(txColor1_6);
                        break;
                    case 1:
                        StatService.onEvent(mContext, "1147", "互动", 1);
                        view_interact.setVisibility(View.VISIBLE);
                        tv_interact_count.setTextColor(txColor1);
                        tv_interact.setTextColor(txColor1_6);
                        break;
                    default:
                        StatService.onEvent(mContext, "1147", "群组", 1);
                        view_group.setVisibility(View.VISIBLE);
                        tv_group_count.setTextColor(txColor1);
                        tv_group.setTextColor(txColor1_6);
                        break;
                }
            }
        }

    };

    /**
     * One shared listener for every clickable view in the activity, chosen by view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back://返回
                    finish();
                    break;
                case R.id.llyt_attention:// 关注 加关注
                    // Stops when BrokerHelper.requireToken returns false. checkBrokerInfo then
                    // makes sure entity exists, since attention reads its IsConcert.
                    if (!BrokerHelper.requireToken(mContext)) {
                        return;
                    }
                    StatService.onEvent(mContext, "1148", "pass", 1);
                    if (!checkBrokerInfo()) {
                        return;
                    }
                    attention();
                    break;
                case R.id.view_userlable://用户标签
                    // The clicked view is the anchor for the popup.
                    showMoreWindow(v);
                    break;
                case R.id.llyt_talk: // 发消息
                    if (!BrokerHelper.requireToken(mContext)) {
                        return;
                    }
                    StatService.onEvent(mContext, "1149", "pass", 1);
                    if (!checkBrokerInfo()) {
                        return;
                    }
                    // The switch and loading dialog wrap the chat launch. Both are restored right
                    // after the navigation calls return, because all of them run on this thread.
                    if (openClickSwitch) {
                        openClickSwitch = false;
                        loadingDialog.show();
                        if (fromGroup) {
                            ActivityNavigator.startP2PChat(mContext, entity.NeteaseId, entity.NickName);
                        } else {
                            // Any exception from the branches below, including getBrokerInfo or
                            // the int conversion, is printed and swallowed, and the switch is
                            // still reset afterwards.
                            try {
                                // When the viewed id matches the cached broker info's JfUserId and
                                // userType is 1, a browser opens at its JfUrl instead of a chat.
                                if (userId == BrokerHelper.getBrokerInfo(mContext).getJfUserId() && userType == 1) {
                                    ActivityNavigator.startBrowser(mContext, BrokerHelper.getBrokerInfo(mContext).getJfUrl());
                                } else if (userType == 9) {
                                    // Types 9 and 12 open a customer-service chat and differ only
                                    // in the last argument, 1 or 2. UserId goes through
                                    // String.valueOf and parseInt to become an int.
                                    ActivityNavigator.startCustomerServiceChat(mContext, entity.NeteaseId, Integer.parseInt(String.valueOf(entity.UserId)), 1);
                                } else if (userType == 12) {
                                    ActivityNavigator.startCustomerServiceChat(mContext, entity.NeteaseId, Integer.parseInt(String.valueOf(entity.UserId)), 2);
                                } else if (StatusUtils.isSpecialStatus(userType)) {
                                    // Types accepted by StatusUtils.isSpecialStatus open the
                                    // public variant of the P2P chat; all other users fall through
                                    // to the ordinary P2P chat.
                                    ActivityNavigator.startP2PChatPublic(mContext, entity.NeteaseId, entity.NickName);
                                } else {
                                    ActivityNavigator.startP2PChat(mContext, entity.NeteaseId, entity.NickName);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        loadingDialog.dismiss();
                        openClickSwitch = true;
                    }

                    break;
                case R.id.llyt_issue://发布
                    StatService.onEvent(mContext, "1147", "发布", 1);
                    // Page indices follow the adapter. Index 2 is the house page only for brokers,
                    // and its header is hidden for everyone else.
                    vp_content.setCurrentItem(0);
                    break;
                case R.id.llyt_interact: //互动
                    StatService.onEvent(mContext, "1147", "互动", 1);
                    vp_content.setCurrentItem(1);
                    break;
                case R.id.llyt_house : //房源
                    StatService.onEvent(mContext, "1150", "pass", 1);
                    vp_content.setCurrentItem(2);

                    break;
                case R.id.llyt_group://客群
                    StatService.onEvent(mContext, "1147", "群组", 1);
                    // The group page is index 3 with the house tab present and index 2 without it.
                    if (isDongDongBroker) {
                        vp_content.setCurrentItem(3);
                    } else {
                        vp_content.setCurrentItem(2);
                    }
                    break;
                case R.id.llyt_call: //打电话
                    if (!checkBrokerInfo()) {
                        return;
                    }
                    // Needs entity for the phone number, so checkBrokerInfo runs first.
                    showCallPhoneAlertDialog(entity.Phone);
                    break;
                case R.id.tv_attention: // 关注
                    StatService.onEvent(getContext(), "1144", "pass", 1);
                    // The follow and fan lists both receive the viewed id and type.
                    ActivityNavigator.startXConcerned(mContext, userId, userType);
                    break;
                case R.id.tv_followed: // 粉丝
                    StatService.onEvent(getContext(), "1145", "pass", 1);
                    ActivityNavigator.startAllFans(mContext, userId, userType);
                    break;
                case R.id.iv_personal_bg: // 背景
                    if (!checkBrokerInfo()) {
                        return;
                    }
                    // Changing the background is offered only on the viewer's own page.
                    if (isSelfPage()) {
                        showDialog();
                    }
                    break;
                case R.id.iv_head: // 头像
                    StatService.onEvent(mContext, "1143", "pass", 1);
                    // A tap on one's own head opens the personal info editor; on anyone else's
                    // page it opens a full-size preview.
                    if (isSelfPage()) {
                        ActivityNavigator.startPersonalInfo(mContext);
                    } else {
                        showImagePage();
                    }

                    break;
                case R.id.iv_share:// 分享
                    StatService.onEvent(mContext, "1146", "pass", 1);
                    if (!checkBrokerInfo()) {
                        return;
                    }
                    // Needs a loaded entity with ShareInfo set. A non-empty
                    // TalentType is passed on as the talent flag.
                    ShareEntity entity1 = new ShareEntity(
                            entity.ShareInfo.Title, entity.ShareInfo.Desc,
                            entity.ShareInfo.Link, entity.ShareInfo.ImgUrl,
                            userId, entity.PublishCount, entity.FansCount, entity.getTalentName(), entity.TalentType != null && entity.TalentType.length() > 0, userType, "",
                            17
            );
                    ActivityNavigator.startShareForResult(mContext, entity1, 0);
                    break;
            }
        }
    };

    @SuppressLint("InflateParams")
    final void showCallPhoneAlertDialog(final String s) {

        View contentView = LayoutInflater.from(this).inflate(R.layout.alertdialog_callphone, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(contentView);
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        FontTextView tv_callphone_detail = (FontTextView) contentView.findViewById(R.id.tv_callphone_detail);
        FontTextView tv_cancel = (FontTextView) contentView.findViewById(R.id.tv_cancel);
        FontTextView tv_telphone_num = (FontTextView) contentView.findViewById(R.id.tv_telphone_num);
        tv_telphone_num.setText(s);
        alertDialog.show();
        tv_callphone_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials first, then closes the dialog.
                ActivityNavigator.dialPhone(mContext, s);
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });

    }

    // 关注事件回调
    private AttentionHelper.FollowCallback concerendListener = new AttentionHelper.FollowCallback() {
        @Override
        public void onSuccess(int result, String message) {
            // Result 2 or 3 is treated as now following and result 1 as unfollowed; any other
            // result only closes the loading dialog. The fan count is adjusted locally rather than
            // reloaded.
            if (result == 2 || result == 3) {
                ActivityNavigator.showToast(mContext, "关注成功");
                entity.IsConcert = true;
                entity.FansCount = entity.FansCount + 1;
                tv_followed.setText("粉丝" + entity.FansCount);
                updateAttention(entity);
            } else if (result == 1) {
                ActivityNavigator.showToast(mContext, "取消成功");
                entity.IsConcert = false;
                entity.FansCount = entity.FansCount - 1;
                // Clamped at zero, so unfollowing with FansCount 0 gives -1 and then 0.
                if (entity.FansCount < 0) {
                    entity.FansCount = 0;
                }
                tv_followed.setText("粉丝" + entity.FansCount);
                updateAttention(entity);
                tv_name.setText(entity.NickName);
            }
            // Runs for every result value, so the dialog created in attention is always closed.
            cancleLoadingDialog();
        }

        @Override
        public void onFailed(String message) {
            // The message from AttentionHelper is shown as is and the local follow state is left
            // unchanged.
            ActivityNavigator.showToast(mContext, message);
            cancleLoadingDialog();
        }
    };


    /**
     * Returns false with a loading toast while entity is null; click paths that read entity call
     * this first.
     */
    final boolean checkBrokerInfo() {
        if (entity == null) {
            ActivityNavigator.showToast(mContext, "信息正在加载...");
            return false;
        }
        return true;
    }

    // 更新关注状态
    final void updateAttention(UserInfo entity) {
        // The text and icon selected states both follow IsConcert, and the label switches between
        // followed and add-follow.
        tv_add_attention.setSelected(entity.IsConcert);
        iv_attention.setSelected(entity.IsConcert);
        tv_add_attention.setText(entity.IsConcert ? "已关注" : "加关注");
    }

    // 关注
    final void attention() {
        createLoadingDialog(mContext, "正在加载...");
        // Toggles the follow state: it sends the opposite of the current IsConcert, and
        // concerendListener applies the result.
        AttentionHelper.followUser(mContext, userId, !entity.IsConcert, concerendListener);
    }

    /**
     * Asks for the camera permission only. When PermissionHelper.requestPermission returns false
     * no request was started, so the photo is taken at once; otherwise the answer comes back in
     * onActivityResult under permissionRequestCode.
     */
    final void checkPhotoPermission() {
        String[] per = new String[]{Manifest.permission.CAMERA};
        HashMap<String, Object> all_permission = new HashMap<>();
        all_permission.put(per[0], 0);
        if (!PermissionHelper.requestPermission(this, per, all_permission, permissionRequestCode)) {
            takePhoto();
        }
    }

    @Override
    public void toCancleLoadingDialog() {
        // Called by the presenter to close the loading dialog that getUserInfo opened.
        cancleLoadingDialog();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public UserInfoContract.UserInfoView getUiRealization() {
        // The activity itself is the view implementation handed to the presenter.
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled camera, album, crop or permission screen is
        // ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_REQUEST_TAKEPHOTO:
                    // A zero length, which is also what a missing file reports, means the camera
                    // wrote nothing.
                    if (take_tempFile.length() != 0) {
                        // 把图片放进媒体数据库中
                        Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(take_tempFile));
                        // Broadcasting a media scan makes the new photo appear in the device
                        // gallery.
                        mContext.sendBroadcast(i);
                        // 打开压缩图片界面
                        startPhotoZoom(take_path, 200);
                    }
                    break;
                case PHOTO_REQUEST_GALLERY:
                    if (data != null) {
                        // Asks the content resolver for the file path column of the picked image.
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor cursor = mContext.getContentResolver().query(data.getData(), proj, null, null, null);
                        // When the resolver returns no cursor, the URI's own path is used; an
                        // empty or null path shows a toast instead.
                        if (cursor == null) {
                            String path = data.getData().getPath();
                            if (path != null && !path.equals("")) {
                                startPhotoZoom(path, 200);
                            } else {
                                ActivityNavigator.showToast(mContext, "图片路径不存在");
                            }
                            return;
                        }
                        // An empty cursor starts nothing, but the cursor is closed either way.
                        if (cursor.moveToFirst()) {
                            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            String path = cursor.getString(column_index);
                            // 打开压缩图片界面
                            startPhotoZoom(path, 200);
                        }
                        cursor.close();
                    }
                    break;
                case PHOTO_REQUEST_CUT:
                    if (data != null) {
                        // CutImageActivity returns the cropped file's path in the "path" extra.
                        loadPath = data.getStringExtra("path");
                        LogUtils.logVerbose(TAG, loadPath);
                        changeBackground();
                    }
                    break;
                // The permission screen returns its result as an activity result: a "data" bundle
                // holding the permission array and a PermissionResult. A value of 0 for the camera
                // entry starts the photo capture, and anything else shows a settings hint.
                case permissionRequestCode:
                    if (data != null && data.hasExtra("data")) {
                        Bundle bd = data.getBundleExtra("data");
                        String[] permissions = bd.getStringArray("permission");
                        PermissionResult result = (PermissionResult) bd.getSerializable("result");
                        if (permissions == null || result == null || permissions.length <= 0) {
                            return;
                        }
                        if (permissions[0].equals(Manifest.permission.CAMERA)) {
                            if (((Integer) result.getResults().get(permissions[0])) == 0) {
                                takePhoto();
                            } else {
                                ActivityNavigator.showToast(getApplicationContext(), "没有该权限，请到设置-应用-权限中开启权限");
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Sends the image path to CutImageActivity; the cropped result comes back under
     * PHOTO_REQUEST_CUT.
     */
    private void startPhotoZoom(String path, int size) {
        Intent intent = new Intent();
        intent.setClass(mContext, CutImageActivity.class);
        intent.putExtra("path", path);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    private void changeBackground() {
        // An empty path stops the flow before any upload.
        if (loadPath.equals(""))
            return;

        uploadBackground();
    }

    /**
     * Compresses loadPath to Base64 with quality 70 and a 1 KB minimum size. A non-empty error
     * string aborts with a toast before any request is built.
     */
    private void uploadBackground() {

        HashMap<String, Object> requestParams = new HashMap<>();

        ImageResult imageResult = ImageUtil.builder(getApplicationContext())
                .setMinFileSizeKb(1f)
                .setMaxWidth(0)
                .setMaxHeight(0)
                .setQuality(70)
                .build()
                .compressToBase64(loadPath);
        if(!TextUtils.isEmpty(imageResult.error)) {
            ActivityNavigator.showToast(getApplicationContext(), "上传图片失败");
            return;
        }

        // The Base64 text is URL-encoded before it is sent; UploadType 3 is passed to PhotoApi as
        // given.
        requestParams.put("EncodeData", URLEncoder.encode((String) imageResult.imageData));
        requestParams.put("UploadType", 3);

        PhotoApi.uploadImage(requestParams, new StringObserver() {
            @Override
            public void onNext(String result) {
                // Results that arrive after the activity is no longer valid are dropped.
                if(LifecycleUtils.isActivityInvalid(mContext)) {
                    return;
                }
                LogUtils.logVerbose("UserInfoActivityTS_UPLOADBACKGROUNDIMAGE", result);
                JsonResponse<JsonUploadImage, String> reInfo = new Gson().fromJson(result, new TypeToken<JsonResponse<JsonUploadImage, String>>() {
                }.getType());
                // On status 200 the returned URL and the local path are stored in the
                // "dk_LoadBackground_Url" preferences. The URL is then sent to the server and the
                // local file is shown without waiting for that call.
                if (reInfo.StatsCode == 200) {
                    photoUrl = reInfo.Data.getUrl();
                    PreferenceStore store = new PreferenceStore(mContext, "dk_LoadBackground_Url");
                    store.putString("url", photoUrl);
                    store.putString("path", loadPath);
                    updateHomeImage();
                    setBackground();
                } else {
                    ActivityNavigator.showToast(mContext, reInfo.Message);
                }
            }

            @Override
            public void onError(Throwable error) {
                if(LifecycleUtils.isActivityInvalid(mContext)) {
                    return;
                }
                ActivityNavigator.showToast(mContext, error.getMessage());
            }
        });
    }

    final void setBackground() {
        Glide.with(mContext)
                .load("file://" + loadPath)
                .into(iv_personal_bg);
    }

    final void updateHomeImage() {
        // Sends the uploaded URL. On status 200 the cached broker info gets the new background and
        // is saved through the DAO manager, so other screens reading that cache see it.
        UserApi.updateCircleHomeImage(photoUrl, new StringObserver() {
            @Override
            public void onNext(String result) {
                if(LifecycleUtils.isActivityInvalid(mContext)) {
                    return;
                }
                JsonResponse<String, String> response = new Gson().fromJson(result, new TypeToken<JsonResponse<String, String>>() {
                }.getType());
                if (response.StatsCode == 200) {
                    ActivityNavigator.showToast(mContext, "更新背景图成功");
                    BrokerHelper.getBrokerInfo(mContext).setCircleBackground(photoUrl);
                    BrokerHelper.getDaoManager(mContext).saveUser(BrokerHelper.getBrokerInfo(mContext));
                } else {
                    ActivityNavigator.showToast(mContext, response.Message);
                }
            }

            @Override
            public void onError(Throwable error) {
                if(LifecycleUtils.isActivityInvalid(mContext)) {
                    return;
                }
                ActivityNavigator.showToast(mContext, error.toString());
            }
        });
    }

    final void showDialog() {
        // Later calls reuse the first dialog, which keeps the capture path chosen at that time.
        if (dialog != null) {
            dialog.show();
            return;
        }
        // The capture path is external storage plus /dongdongbroker/image/ plus a time-stamped
        // name; this code does not create the file, CameraUtil writes to it.
        take_path = FileUtils.getExternalStoragePath()
                + "/dongdongbroker/image/" + getPhotoFileName();
        take_tempFile = new File(take_path);
        dialog = new SelectDialog(mContext, dialog_text,
                R.style.notitle_dialog);
        dialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {
            @Override
            public void selectItem(int position) {
                switch (position) {
                    case 0:
                        // The camera option goes through the permission check, and the dialog
                        // closes whether or not the capture starts right away.
                        checkPhotoPermission();
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        break;
                    case 1:
                        // An ACTION_PICK over the external images URI, limited to image types,
                        // lets the user choose from the album; the result arrives under
                        // PHOTO_REQUEST_GALLERY.
                        Intent albumIntent = new Intent(Intent.ACTION_PICK, null);
                        albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                "image/*");
                        startActivityForResult(albumIntent, PHOTO_REQUEST_GALLERY);

                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        break;
                }
            }

        });
        dialog.show();
    }

    private void takePhoto() {
        // CameraUtil gets the target file and PHOTO_REQUEST_TAKEPHOTO, which onActivityResult
        // checks.
        CameraUtil.takePhoto(this, take_tempFile, PHOTO_REQUEST_TAKEPHOTO);
    }

    // 用当前时间给取得的图片命名
    @SuppressLint("SimpleDateFormat")
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG is a literal, followed by the date and time to the second, so names sort
        // by capture time.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

}
