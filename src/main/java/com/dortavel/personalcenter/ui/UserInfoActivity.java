/*
 * Displays one user's profile screen. The id comes from the launching intent, the presenter is
 * asked for the profile, and showUserInfo fills the collapsing header and builds three or four tab
 * pages depending on whether the user counts as a broker. The shared userInfo field stays null
 * until a profile arrives, and most click actions check it first, so before then they only show a
 * toast. Visitors get follow, chat and call actions in the footer. The owner can replace the
 * background: camera or gallery, then a crop screen, an image upload and a second save request.
 */
package com.dortavel.personalcenter.ui;

import com.bumptech.glide.Glide;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.ArticleImageApi;
import com.dortavel.api.BackgroundApi;
import com.dortavel.base.BaseFragmentActivityV2;
import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.base.mvp.view.MvpView;
import com.dortavel.common.permission.PermissionRequester;
import com.dortavel.common.permission.PermissionResult;
import com.dortavel.common.util.DateUtil;
import com.dortavel.common.util.DensityUtils;
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.util.file.FileUtil;
import com.dortavel.dongdongbroker.CutBackgroundImageActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.JsonUploadImage;
import com.dortavel.entity.ShareEntity;
import com.dortavel.net.ApiSubscriber;
import com.dortavel.personalcenter.contract.UserInfoContract;
import com.dortavel.personalcenter.entity.UserInfo;
import com.dortavel.personalcenter.fragment.UserInfoGroupFragment;
import com.dortavel.personalcenter.fragment.UserInfoHousePagerFragment;
import com.dortavel.personalcenter.fragment.UserInfoInteractFragment;
import com.dortavel.personalcenter.fragment.UserInfoIssueFragment;
import com.dortavel.personalcenter.presenter.UserInfoPresenter;
import com.dortavel.util.AttentionHelper;
import com.dortavel.util.CameraUtils;
import com.dortavel.util.NetworkUtils;
import com.dortavel.util.PreferenceStore;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserManager;
import com.dortavel.utils.UserTypeUtil;
import com.dortavel.widget.SelectDialog;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.UserLableView;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import dortavel.com.yituimageutil.ImageUtil;
import dortavel.com.yituimageutil.entity.ImageResult;

public class UserInfoActivity extends BaseFragmentActivityV2 implements UserInfoContract.View2 {

    /**
     * Kept so the anonymous listeners and callbacks below can pass the activity as a Context
     * without qualifying this.
     */
    private UserInfoActivity activity = this;
    /**
     * Read from the "UserId" intent extra; zero or a negative value means no user, and initData
     * stops before loading.
     */
    private int userId;
    /**
     * Copied from the loaded profile in showUserInfo and 0 until then; the value 2 is what this
     * class treats as a broker.
     */
    private int userType;
    /**
     * Derived in bindUserInfo from userType; the pager adapter, the tab clicks and the page
     * listener all read it, so it must be settled before setupFragments attaches the adapter.
     */
    private boolean isBroker;
    /**
     * 是否是好友
     **/
    private boolean isFriend;

    /**
     * Null until a profile is delivered; checkUserLoaded, showLoadingState and showError all
     * branch on this.
     */
    private UserInfo userInfo;
    /**
     * Set by updateBackgroundRes; used as the background resource in initData and handed to the
     * background Glide request in bindUserInfo.
     */
    private int backgroundResId;

    // views
    private AppBarLayout appBarLayout;
    private ViewPager viewPager;
    private LinearLayout footerLayout;
    // toolbar views
    private TextView titleText;
    private ImageView shareButton;
    private ImageView backgroundImage;
    private LinearLayout backPicLayout;
    private TextView nicknameText;
    private ImageView headImage;
    private TextView nameText;
    private TextView attentionText;
    private TextView verticalText;
    private TextView fansText;
    private TextView describeText;
    private LinearLayout propertyLayout;
    private TextView talentTypeText;
    private UserLableView userLabelView;
    // tab views
    private LinearLayout issueLayout;
    private TextView issueCountText;
    private TextView issueText;
    private View issueIndicator;

    private LinearLayout interactLayout;
    private TextView interactCountText;
    private TextView interactText;
    private View interactIndicator;

    private LinearLayout houseLayout;
    private TextView houseCountText;
    private TextView houseText;
    private View houseIndicator;

    private LinearLayout groupLayout;
    private TextView groupCountText;
    private TextView groupText;
    private View groupIndicator;
    // footer views

    private LinearLayout callLayout;
    // pop views
    private PopupWindow creditPopup;
    private LinearLayout creditLayout;
    private TextView seeHouseTimeText;
    private TextView companyNameText;
    private TextView workYearText;
    private TextView registTimeText;
    private TextView addAttentionText;
    private ImageView attentionIcon;

    private LoadingView loadingView;
    /**
     * Created once in showPickDialog and reused on later background taps.
     */
    private SelectDialog pickDialog;
    /**
     * Target file for camera capture, assigned in showPickDialog. That dialog is the only route to
     * openCamera, so the file is set before request 1 can return.
     */
    private File cameraFile;
    private String cameraImagePath;
    /**
     * Filled from the crop screen's result; uploadImage and previewBackground read it, and it is
     * stored in preferences after a successful upload.
     */
    private String localPath;// 裁剪后的图片路径
    /**
     * URL returned by the upload request; saveBackgroundUrl sends it and writes it into the cached
     * logged-in user.
     */
    private String uploadedImageUrl;
    /**
     * Order matters: the select listener in showPickDialog treats index 0 as the camera and index
     * 1 as the album.
     */
    private String[] pickOptions = {"相机", "从手机相册选择"};
    /**
     * The four pages are created in setupFragments and are null until then; offsetListener checks
     * for that before toggling refresh.
     */
    private UserInfoHousePagerFragment houseFragment;
    private UserInfoGroupFragment groupFragment;
    private UserInfoInteractFragment interactFragment;
    private UserInfoIssueFragment issueFragment;

    /**
     * The base activity calls these two factories; both route to the contract-typed helpers below.
     */
    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    public MvpView createView() {
        return getView();
    }

    public UserInfoContract.Presenter newPresenter() {
        return new UserInfoPresenter();
    }

    public UserInfoContract.View2 getView() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showToast(String tips) {
        ToastUtil.showToast(this, tips);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be found before initData, which touches footerLayout and backgroundImage and
        // may switch the loading view to its error state.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        initViews();
        initData();
    }

    private void initViews() {
        loadingView = findViewById(R.id.pro_view);
        // Whatever button type is reported, the loading view's button retries the profile request
        // with the same userId.
        loadingView.setOnButtonClickListener(new LoadingView.OnButtonClickListener() {
            @Override
            public void btnClick(int type) {
                loadUserInfo();
            }
        });
        appBarLayout = findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(offsetListener);
        viewPager = (ViewPager) findViewById(R.id.vp_content);
        viewPager.addOnPageChangeListener(pageListener);
        initToolbarViews();
        initTabViews();
        initFooterViews();
    }

    private void initToolbarViews() {
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(clickListener);
        titleText = findViewById(R.id.tv_title);
        shareButton = findViewById(R.id.iv_share);
        shareButton.setOnClickListener(clickListener);
        backgroundImage = findViewById(R.id.iv_personal_bg);
        backgroundImage.setOnClickListener(clickListener);
        backPicLayout = findViewById(R.id.llyt_back_pic);
        backPicLayout.setOnClickListener(clickListener);
        nicknameText = findViewById(R.id.tv_nickname);
        headImage = findViewById(R.id.iv_head);
        headImage.setOnClickListener(clickListener);
        nameText = findViewById(R.id.tv_name);
        attentionText = findViewById(R.id.tv_attention);
        verticalText = findViewById(R.id.tv_vertical);
        fansText = findViewById(R.id.tv_followed);
        attentionText.setOnClickListener(clickListener);
        fansText.setOnClickListener(clickListener);
        describeText = findViewById(R.id.tv_describe);
        describeText.setOnClickListener(clickListener);
        propertyLayout = findViewById(R.id.llyt_hosue_property);
        talentTypeText = findViewById(R.id.tv_talent_type);
        userLabelView = findViewById(R.id.view_userlable);
        userLabelView.setOnClickListener(clickListener);
    }

    private void initTabViews() {
        issueLayout = findViewById(R.id.llyt_issue);
        issueCountText = findViewById(R.id.tv_issue_count);
        issueText = findViewById(R.id.tv_issue);
        issueIndicator = findViewById(R.id.view_issue);

        interactLayout = findViewById(R.id.llyt_interact);
        interactCountText = findViewById(R.id.tv_interact_count);
        interactText = findViewById(R.id.tv_interact);
        interactIndicator = findViewById(R.id.view_interact);

        houseLayout = findViewById(R.id.llyt_house);
        houseCountText = findViewById(R.id.tv_house_count);
        houseText = findViewById(R.id.tv_house);
        houseIndicator = findViewById(R.id.view_house);

        groupLayout = findViewById(R.id.llyt_group);
        groupCountText = findViewById(R.id.tv_group_count);
        groupText = findViewById(R.id.tv_group);
        groupIndicator = findViewById(R.id.view_group);

        // All four tabs share clickListener, which maps each tab to a pager index that depends on
        // isBroker.
        issueLayout.setOnClickListener(clickListener);
        interactLayout.setOnClickListener(clickListener);
        houseLayout.setOnClickListener(clickListener);
        groupLayout.setOnClickListener(clickListener);
    }

    private void initFooterViews() {
        footerLayout = findViewById(R.id.llyt_footer);
        LinearLayout attentionLayout = findViewById(R.id.llyt_attention);
        attentionIcon = findViewById(R.id.iv_attention);
        addAttentionText = findViewById(R.id.tv_add_attention);
        LinearLayout talkLayout = findViewById(R.id.llyt_talk);
        callLayout = findViewById(R.id.llyt_call);

        // The footer is hidden on one's own profile (see updateFooterVisibility), so these actions
        // are reached only from another user's profile.
        attentionLayout.setOnClickListener(clickListener);
        talkLayout.setOnClickListener(clickListener);
        callLayout.setOnClickListener(clickListener);
    }

    private void showLoading() {
        // Prepares loadingDialog and shows it; the talk action later calls show and dismiss on the
        // same dialog and depends on this having run first.
        this.initLoadingDialog(this, "加载中...");
        loadingDialog.show();
    }

    private void initData() {
        // A missing extra yields 0, which is handled the same as an invalid id.
        userId = getIntent().getIntExtra("UserId", 0);
        if (userId <= 0) {
            showError("用户不存在");
        } else {
            // Footer visibility and background clickability depend only on userId and the
            // logged-in user, so they are set before the profile arrives.
            updateFooterVisibility();
            // userType is still 0 at this point, so updateBackgroundRes takes its non-broker
            // branch; showUserInfo calls it again once the real type is known.
            backgroundResId = 0;
            updateBackgroundRes();
            backgroundImage.setBackgroundResource(backgroundResId);
            loadUserInfo();
        }
    }

    private void loadUserInfo() {
        // Every call, including retries from the loading view, re-prepares and shows the loading
        // dialog before requesting the profile.
        showLoading();
        ((UserInfoContract.Presenter) getPresenter()).getUserInfo(userId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the page listener that initViews added.
        viewPager.removeOnPageChangeListener(pageListener);
    }

    private void bindUserInfo(UserInfo userInfo) {
        // Broker status is recomputed on every bind from userType, which showUserInfo sets just
        // before calling this method.
        isBroker = this.userType == 2;
        if (this.userType == 2) {
            callLayout.setVisibility(View.VISIBLE);
        } else {
            callLayout.setVisibility(View.GONE);
        }
        UserLableView.UserLabelState config = userLabelView.newState();
        config.isDongka = userInfo.IsEstateTalent;
        config.isBroker = isBroker;
        config.isVip = userInfo.IsVip;
        userLabelView.bindState(config);

        // Only brokers get the house tab and an enabled label; tapping the label opens the credit
        // popup with broker details.
        if (isBroker) {
            userLabelView.setEnabled(true);
            houseLayout.setVisibility(View.VISIBLE);
        } else {
            houseLayout.setVisibility(View.GONE);
            userLabelView.setEnabled(false);
        }
        // The same head drawable, chosen by userType, serves as both the placeholder and the error
        // image.
        Glide.with(activity).load(userInfo.UserFace)
                .placeholder(this.userType == 2 ? R.drawable.ic_broker_man_head : R.drawable.ic_user_man_head)
                .error(this.userType == 2 ? R.drawable.ic_broker_man_head : R.drawable.ic_user_man_head)
                .into(headImage);
        nameText.setText(userInfo.NickName);
        titleText.setText(userInfo.NickName);
        // An empty signature falls back to a fixed placeholder text.
        if (StringUtils.isEmpty(userInfo.Sign)) {
            describeText.setText("这个人很懒，什么都不说！");
        } else {
            describeText.setText(userInfo.Sign);
        }
        // Tab counters come straight from the profile's publish, reply, source and group totals.
        issueCountText.setText(String.valueOf(userInfo.PublishCount));
        interactCountText.setText(String.valueOf(userInfo.ReplyCount));
        houseCountText.setText(String.valueOf(userInfo.SourceCount));
        groupCountText.setText(String.valueOf(userInfo.GroupCount));
        attentionText.setText("关注" + userInfo.AttentionCount);
        verticalText.setVisibility(View.VISIBLE);
        fansText.setText("粉丝" + userInfo.FansCount);
        // The talent row is hidden when TalentType is empty; otherwise it is shown with that text.
        if (StringUtils.isEmpty(userInfo.TalentType)) {
            propertyLayout.setVisibility(View.GONE);
        } else {
            propertyLayout.setVisibility(View.VISIBLE);
            talentTypeText.setText(userInfo.TalentType);
        }

        // The background is loaded last, after showUserInfo has refreshed backgroundResId.
        updateAttentionState(userInfo);
        Glide.with(activity).load(userInfo.BackgroundUrl)
                .c(backgroundResId)
                .into(backgroundImage);
    }

    @Override
    public void showUserInfo(final UserInfo userInfo) {
        // userInfo and userType are assigned first because showLoadingState hides the loading view
        // only when userInfo is non-null, and updateBackgroundRes and bindUserInfo both read
        // userType.
        this.userInfo = userInfo;
        this.userType = userInfo.UserType;
        showLoadingState();
        updateBackgroundRes();
        bindUserInfo(userInfo);
        // Runs after bindUserInfo so that isBroker is final when the adapter is asked for its
        // count.
        setupFragments();
    }

    /**
     * New fragments and a new adapter are built on every profile load, and every page receives the
     * same userId.
     */
    private void setupFragments() {
        houseFragment = UserInfoHousePagerFragment.newInstance(userId);
        groupFragment = UserInfoGroupFragment.newInstance(userId);
        interactFragment = UserInfoInteractFragment.newInstance(userId);
        issueFragment = UserInfoIssueFragment.newInstance(userId);
        UserInfoPagerAdapter adapter = new UserInfoPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Page 0 is the issue tab for brokers and non-brokers alike.
        viewPager.setCurrentItem(0);
    }

    @Override
    public void showLoadingState() {
        // Before the first profile arrives, the loading view stays visible in state 36; after
        // that, this method only hides it.
        if (userInfo == null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setState(36);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String error) {
        // An error before any profile is loaded turns the loading view into an empty-state
        // message. Once a profile is shown, an error only hides the loading view and the message
        // is dropped.
        if (userInfo == null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showEmptyState(error);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    private void updateBackgroundRes() {
        if (this.userType == 2) {
            backgroundResId = R.drawable.bg_myhomepage;
        } else {
            backgroundResId = R.drawable.bg_myhomepage;
        }
    }

    private void updateFooterVisibility() {
        // The owner sees no footer and may tap the background to change it. Visitors get the
        // footer and a disabled background image, so their background taps do nothing.
        if (isSelf()) {
            footerLayout.setVisibility(View.GONE);
            backgroundImage.setEnabled(true);
        } else {
            footerLayout.setVisibility(View.VISIBLE);
            backgroundImage.setEnabled(false);
        }
    }

    protected void showCreditPopup(View v) {
        // A fresh layout is inflated on every call, so the five credit stars added below do not
        // pile up across repeated taps.
        LayoutInflater LayoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        popupView = LayoutInflater.inflate(R.layout.activity_userinfo_pop, null);

        creditLayout = popupView.findViewById(R.id.llyt_breaker_credit);
        seeHouseTimeText = popupView.findViewById(R.id.tv_see_house_time);
        companyNameText = popupView.findViewById(R.id.tv_company_name);
        workYearText = popupView.findViewById(R.id.tv_work_year);
        registTimeText = popupView.findViewById(R.id.tv_regist_time);

        // Booking count and work years get unit suffixes, and the register time is formatted
        // through DateUtil.
        seeHouseTimeText.setText(userInfo.BookingHouseCount + "次");
        companyNameText.setText(userInfo.Company);
        workYearText.setText(userInfo.WorkYear + "年");
        registTimeText.setText(DateUtil.formatDate(userInfo.RegisterTime));

        // Draws five stars and lights star i when i is at most StarLevel. For example, StarLevel 3
        // gives three lit and two dark, 0 or less gives all dark, and anything above 5 gives all
        // five lit.
        for (int i = 1; i <= 5; i++) {
            ImageView imageView = new ImageView(this);
            if (i <= userInfo.StarLevel) {
                imageView.setBackgroundResource(R.drawable.ic_breaker_credit_lignt);
            } else {
                imageView.setBackgroundResource(R.drawable.ic_breaker_credit_dark);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, DensityUtils.dip2px(activity, 2), 0);
            imageView.setLayoutParams(layoutParams);
            creditLayout.addView(imageView);
        }
        // 创建PopupWindow实例
        creditPopup = new PopupWindow(popupView,
                DensityUtils.dip2px(this, 182),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        creditPopup.setFocusable(true);
        creditPopup.setOutsideTouchable(true);
        // The empty background drawable, together with focusable and outside-touchable, lets a tap
        // outside the popup or the back key close it.
        creditPopup.setBackgroundDrawable(new BitmapDrawable());
        // The popup is 182dp wide. Its x offset moves it left by 88dp minus half the anchor width,
        // which puts its middle near the anchor's centre. For example, with 88dp at 264px and a
        // 200px anchor, the shift is -(264 - 100) = -164px, and the popup sits 1dp below the
        // anchor.
        creditPopup.showAsDropDown(v,
                -(DensityUtils.dip2px(this, 88) - v.getWidth() / 2),
                DensityUtils.dip2px(this, 1));
    }

    @SuppressLint("InflateParams")
    private void showCallDialog(final String phone) {
        // Shows the phone number with call and cancel buttons; both buttons dismiss the dialog if
        // it is still showing.
        View view = LayoutInflater.from(this).inflate(R.layout.alertdialog_callphone, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        FontTextView callText = view.findViewById(R.id.tv_callphone_detail);
        FontTextView cancelText = view.findViewById(R.id.tv_cancel);
        FontTextView telphoneNumText = view.findViewById(R.id.tv_telphone_num);
        telphoneNumText.setText(phone);

        dialog.show();
        callText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.callPhone(activity, phone);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every clickable view in the activity routes here by id; several cases call
            // checkUserLoaded first, so actions that need userInfo only show a toast while
            // loading.
            switch (v.getId()) {
                case R.id.iv_back:
                    activity.finish();
                    break;
                case R.id.iv_share:
                    // The statistics event is recorded before the load check, so taps made during
                    // loading are still counted.
                    StatService.onEvent(activity, "1146", "pass", 1);
                    if (!checkUserLoaded()) {
                        break;
                    }
                    // Relies on ShareInfo being present on the loaded profile; the talent flag is
                    // true only for a non-empty TalentType.
                    ShareEntity shareData = new ShareEntity(
                            userInfo.ShareInfo.Title,
                            userInfo.ShareInfo.Desc,
                            userInfo.ShareInfo.Link,
                            userInfo.ShareInfo.ImgUrl,
                            userId,
                            userInfo.PublishCount,
                            userInfo.FansCount,
                            userInfo.getTalentName(),
                            userInfo.TalentType != null && userInfo.TalentType.length() > 0,
                            userType,
                            "", 17);
                    ToastUtil.showShare(activity, shareData, 0);
                    break;
                // The fans and attention lists both receive userId together with userType.
                case R.id.tv_followed:
                    StatService.onEvent(getContext(), "1145", "pass", 1);
                    ToastUtil.openFansList(activity, userId, userType);
                    break;
                case R.id.tv_attention:
                    StatService.onEvent(getContext(), "1144", "pass", 1);
                    ToastUtil.openAttentionList(activity, userId, userType);
                    break;
                case R.id.view_userlable:
                    showCreditPopup(v);
                    break;
                // Tapping one's own head opens one's own profile page; for anyone else it enlarges
                // the avatar when a face URL exists.
                case R.id.iv_head:
                    StatService.onEvent(activity, "1143", "pass", 1);
                    if (isSelf()) {
                        ToastUtil.openOwnProfile(activity);
                    } else {
                        openAvatar();
                    }
                    break;
                case R.id.llyt_attention:
                    // A failed login check returns from onClick without recording the event.
                    if (!UserManager.checkLogin(activity)) return;
                    StatService.onEvent(activity, "1148", "pass", 1);
                    if (checkUserLoaded()) {
                        toggleAttention();
                    }
                    break;
                case R.id.llyt_call:
                    if (checkUserLoaded()) {
                        showCallDialog(userInfo.Phone);
                    }
                    break;
                case R.id.llyt_talk:
                    if (!UserManager.checkLogin(activity)) return;
                    StatService.onEvent(activity, "1149", "pass", 1);
                    // talkReady blocks a second talk tap while one is being handled. It is cleared
                    // before opening a chat and restored afterwards, even when opening throws,
                    // because the catch swallows the exception.
                    if (checkUserLoaded() && talkReady) {
                        talkReady = false;
                        loadingDialog.show();
                        // Friends go straight to a normal chat; otherwise userType chooses the
                        // target.
                        if (isFriend) {
                            ToastUtil.openChat(activity, userInfo.NeteaseId, userInfo.NickName);
                        } else {
                            try {
                                // One's own profile with user type 1 opens a self chat. Types 9
                                // and 12 open a service chat with last argument 1 or 2, passing
                                // UserId converted to int through a string. Special types from
                                // UserTypeUtil get a special chat, and anything else gets a normal
                                // chat.
                                if (userId == UserManager.getUser(activity).getUserId() && userType == 1) {
                                    ToastUtil.openSelfChat(activity, UserManager.getUser(activity).getChatAccount());
                                } else if (userType == 9) {
                                    ToastUtil.openServiceChat(activity, userInfo.NeteaseId, Integer.parseInt(userInfo.UserId + ""), 1);
                                } else if (userType == 12) {
                                    ToastUtil.openServiceChat(activity, userInfo.NeteaseId, Integer.parseInt(userInfo.UserId + ""), 2);
                                } else if (UserTypeUtil.isSpecialType(userType)) {
                                    ToastUtil.openSpecialChat(activity, userInfo.NeteaseId, userInfo.NickName);
                                } else {
                                    ToastUtil.openChat(activity, userInfo.NeteaseId, userInfo.NickName);
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        loadingDialog.dismiss();
                        talkReady = true;
                    }
                    break;
                case R.id.iv_personal_bg:
                    // Only the owner gets the picker; updateFooterVisibility already disables this
                    // view for visitors.
                    if (!checkUserLoaded()) break;
                    if (isSelf()) {
                        showPickDialog();
                    }
                    break;
                case R.id.llyt_issue:
                    StatService.onEvent(activity, "1147", "发布", 1);
                    // Issue and interact are pages 0 and 1 for every user type.
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.llyt_interact:
                    StatService.onEvent(activity, "1147", "互动", 1);
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.llyt_house:
                    StatService.onEvent(activity, "1150", "pass", 1);
                    // The house tab is visible only for brokers, for whom page 2 is the house
                    // list.
                    viewPager.setCurrentItem(2);
                    break;
                case R.id.llyt_group:
                    StatService.onEvent(activity, "1147", "群组", 1);
                    // Group is the last page: index 3 when the house page exists and 2 otherwise,
                    // matching UserInfoPagerAdapter.
                    if (isBroker) {
                        viewPager.setCurrentItem(3);
                    } else {
                        viewPager.setCurrentItem(2);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Resets all four tabs to the unselected colours with hidden indicators, then
            // highlights the tab matching position; the position-to-tab mapping mirrors
            // UserInfoPagerAdapter.
            int colorBlack = getResources().getColor(com.dortavel.nimim.R.color.color_1);
            int colorBlue = getResources().getColor(com.dortavel.nimim.R.color.color_1);
            int colorGray = getResources().getColor(com.dortavel.nimim.R.color.color_2);
            int colorTextGray = getResources().getColor(com.dortavel.nimim.R.color.color_6);
            issueIndicator.setVisibility(View.INVISIBLE);
            interactIndicator.setVisibility(View.INVISIBLE);
            houseIndicator.setVisibility(View.INVISIBLE);
            groupIndicator.setVisibility(View.INVISIBLE);

            issueCountText.setTextColor(colorGray);
            issueText.setTextColor(colorTextGray);

            interactCountText.setTextColor(colorGray);
            interactText.setTextColor(colorTextGray);

            houseCountText.setTextColor(colorGray);
            houseText.setTextColor(colorTextGray);

            groupCountText.setTextColor(colorGray);
            groupText.setTextColor(colorTextGray);

            // For brokers, position 2 is the house tab, and any position past 2 falls through to
            // group.
            if (isBroker) {
                switch (position) {
                    case 0:
                        StatService.onEvent(activity, "1147", "发布", 1);
                        issueIndicator.setVisibility(View.VISIBLE);
                        issueCountText.setTextColor(colorBlack);
                        issueText.setTextColor(colorBlue);
                        break;
                    case 1:
                        StatService.onEvent(activity, "1147", "互动", 1);
                        interactIndicator.setVisibility(View.VISIBLE);
                        interactCountText.setTextColor(colorBlack);
                        interactText.setTextColor(colorBlue);
                        break;
                    case 2:
                        StatService.onEvent(activity, "1150", "pass", 1);
                        houseIndicator.setVisibility(View.VISIBLE);
                        houseCountText.setTextColor(colorBlack);
                        houseText.setTextColor(colorBlue);
                        break;
                    case 3:
                    default:
                        StatService.onEvent(activity, "1147", "群组", 1);
                        groupIndicator.setVisibility(View.VISIBLE);
                        groupCountText.setTextColor(colorBlack);
                        groupText.setTextColor(colorBlue);
                        break;
                }
            } else {
                // Without the house page, position 2 and beyond highlight the group tab.
                switch (position) {
                    case 0:
                        StatService.onEvent(activity, "1147", "发布", 1);
                        issueIndicator.setVisibility(View.VISIBLE);
                        issueCountText.setTextColor(colorBlack);
                        issueText.setTextColor(colorBlue);
                        break;
                    case 1:
                        StatService.onEvent(activity, "1147", "互动", 1);
                        interactIndicator.setVisibility(View.VISIBLE);
                        interactCountText.setTextColor(colorBlack);
                        interactText.setTextColor(colorBlue);
                        break;
                    case 2:
                    default:
                        StatService.onEvent(activity, "1147", "群组", 1);
                        groupIndicator.setVisibility(View.VISIBLE);
                        groupCountText.setTextColor(colorBlack);
                        groupText.setTextColor(colorBlue);
                        break;
                }
            }
        }
    };

    private AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            Logger.e("verticalOffset", "" + verticalOffset);
            // Past this collapse distance, the title appears and the back and share buttons switch
            // to their selected state. For example, if it comes out at 300px, an offset of -320
            // shows the title and -200 hides it.
            int titleOffset = DensityUtils.dip2px(activity, 100);
            if (titleOffset < Math.abs(verticalOffset)) {
                backButton.setSelected(true);
                shareButton.setSelected(true);
                titleText.setVisibility(View.VISIBLE);
            } else {
                backButton.setSelected(false);
                shareButton.setSelected(false);
                titleText.setVisibility(View.INVISIBLE);
            }
            // The fragments exist only after showUserInfo, so refresh toggling is skipped until
            // then.
            if (houseFragment == null || groupFragment == null
                    || interactFragment == null || issueFragment == null) return;
            // Pull refresh in every page is allowed only while the app bar is fully expanded at
            // offset 0; any collapse at all disables it.
            if (Math.abs(verticalOffset) == 0) {
                houseFragment.setRefreshEnabled(true);
                groupFragment.setRefreshEnabled(true);
                interactFragment.setPullRefreshEnabled(true);
                issueFragment.setPullRefreshEnabled(true);
            } else {
                houseFragment.setRefreshEnabled(false);
                groupFragment.setRefreshEnabled(false);
                interactFragment.setPullRefreshEnabled(false);
                issueFragment.setPullRefreshEnabled(false);
            }
        }
    };

    /**
     * Root view of the most recently built credit popup.
     */
    View popupView;
    /**
     * Found in initToolbarViews and toggled selected by offsetListener together with shareButton.
     */
    private ImageView backButton;

    private void toggleAttention() {
        initLoadingDialog(activity, "正在加载...");
        // Requests the opposite of the current follow flag; followCallback applies the outcome to
        // userInfo and the footer.
        AttentionHelper.setAttention(activity, userId, !userInfo.IsConcert, followCallback);
    }

    private AttentionHelper.AttentionCallback followCallback = new AttentionHelper.AttentionCallback() {
        @Override
        public void onResult(int status, String message) {
            // Statuses 2 and 3 count as now following and 1 as no longer following; any other
            // status changes nothing but still closes the loading dialog.
            if (status == 2 || status == 3) {
                ToastUtil.showToast(activity, "关注成功");
                userInfo.IsConcert = true;
                // The fan count is adjusted locally instead of being reloaded, so the header
                // updates without another profile request.
                userInfo.FansCount++;
                fansText.setText("粉丝" + userInfo.FansCount);
                updateAttentionState(userInfo);
            } else if (status == 1) {
                ToastUtil.showToast(activity, "取消成功");
                userInfo.IsConcert = false;
                userInfo.FansCount--;
                // Clamps at zero: FansCount 0 followed by an unfollow gives -1, which is reset to
                // 0.
                if (userInfo.FansCount < 0) {
                    userInfo.FansCount = 0;
                }
                fansText.setText("粉丝" + userInfo.FansCount);
                updateAttentionState(userInfo);
                nameText.setText(userInfo.NickName);
            }
            dismissLoadingDialog();
        }

        @Override
        public void onFailure(String error) {
            ToastUtil.showToast(activity, error);
            dismissLoadingDialog();
        }
    };

    private void updateAttentionState(UserInfo userInfo) {
        // Text and icon share the selected state, so the footer reflects IsConcert alone.
        addAttentionText.setSelected(userInfo.IsConcert);
        attentionIcon.setSelected(userInfo.IsConcert);
        addAttentionText.setText(userInfo.IsConcert ? "已关注" : "加关注");
    }

    /**
     * 上传图片相关
     */

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Cancelled or failed results are ignored. Request codes are 1 for camera capture, 2 for
        // gallery pick, 3 for the crop screen and 100 for the permission result.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 1://拍照返回
                // File.length is 0 when nothing was written, so an OK result without a photo does
                // nothing; otherwise the file is announced to the media scanner and sent to crop.
                if (cameraFile.length() != 0) {// 若图片已拍摄
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(cameraFile)));
                    cropImage(cameraImagePath, 200);
                }
                break;
            case 2:
                if (data != null) {
                    // The picked URI is resolved through the media store DATA column. If the query
                    // returns no cursor, the URI's own path is used instead, and an empty path
                    // only shows a toast.
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = activity.getContentResolver().query(data.getData(), proj, null,
                            null, null);
                    if (cursor == null) {
                        // 如果android多媒体数据库的封装不上 用这个获取
                        String path = data.getData().getPath();
                        if (path != null && !path.equals("")) {
                            cropImage(path, 200);
                        } else {
                            ToastUtil.showToast(activity, "图片路径不存在");
                        }

                    } else {// 如果android多媒体数据库的封装上
                        // 将光标移至开头 ，这个很重要，不小心很容易引起越界
                        if (cursor.moveToFirst()) {
                            // Only the first row is read; an empty cursor skips cropping, but the
                            // cursor is still closed.
                            String path = cursor.getString(cursor
                                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                            cropImage(path, 200);// 调用裁剪图片方法
                        }
                        // 关闭游标
                        cursor.close();
                    }
                }
                break;
            case 3:
                // 从图片剪切页面返回
                if (data != null) {
                    // The crop screen returns its output file under the path extra; an empty value
                    // makes handleCroppedImage skip the upload.
                    localPath = data.getStringExtra("path");
                    Logger.e("UserInfoActivity", localPath);
                    handleCroppedImage();
                }
                break;
            case 100:
                // The permission screen returns a bundle under data that holds the requested
                // permissions and a PermissionResult; only the first permission is examined, and
                // only CAMERA is acted on.
                if (data != null && data.hasExtra("data")) {
                    Bundle b = data.getBundleExtra("data");
                    String[] permissions = b.getStringArray("permission");
                    PermissionResult result = (PermissionResult) b.getSerializable("result");
                    if (permissions == null || result == null || permissions.length <= 0)
                        return;
                    if (permissions[0].equals(Manifest.permission.CAMERA)) {
                        // A granted camera result opens the camera; anything else tells the user
                        // to grant the permission in system settings.
                        if (((Integer) result.getResults().get(permissions[0])).intValue() == PackageManager.PERMISSION_GRANTED) {
                            openCamera();
                        } else {
                            ToastUtil.showToast(getApplicationContext(), "没有该权限，请到设置-应用-权限中开启权限");
                        }
                    }
                }
                break;
        }
    }

    /**
     * 裁剪图片
     *
     * @param path      照片路径
     */
    private void cropImage(String path, int outputX) {
        // Hands the source path to the crop activity, whose result comes back under request 3 with
        // the cropped file path.
        Intent intent = new Intent();
        intent.setClass(activity, CutBackgroundImageActivity.class);
        intent.putExtra("path",path);
        startActivityForResult(intent,3);
    }

    private void handleCroppedImage() {
        // A non-empty cropped path starts the upload; an empty one ends the flow here.
        if (!localPath.equals("")) {
            uploadImage();
        }
    }

    private void uploadImage() {
        HashMap<String, Object> params = new HashMap<>();
        // The cropped file is processed at quality 70 before upload; a non-empty error aborts with
        // a toast and sends no request.
        ImageResult result = ImageUtil.with(getApplicationContext())
                .width(0)
                .height(0)
                .quality(70)
                .build().process(localPath);
        if (!TextUtils.isEmpty(result.error)) {
            ToastUtil.showToast(getApplicationContext(), "上传图片失败");
        } else {
            // imageData is taken as a string and URL-encoded with the platform default charset,
            // then sent as EncodeData together with UploadType 3.
            String encodedStr = (String) result.imageData;
            String data = URLEncoder.encode(encodedStr);
            params.put("EncodeData", data);
            params.put("UploadType", 3);
            ArticleImageApi.upload(params, new ApiSubscriber() {
                @Override
                public void onNext(String response) {
                    handleResponse((String) response);
                }

                public void handleResponse(String response) {
                    // Responses that arrive after the activity is destroyed are dropped.
                    if (!NetworkUtils.isActivityDestroyed(UserInfoActivity.this)) {
                        Logger.e("UserInfoActivityTS_UPLOADBACKGROUNDIMAGE", response);
                        Gson gson = new Gson();
                        final JsonResponse<JsonUploadImage, String> uploadImageResponse =
                                gson.fromJson(response, new TypeToken<JsonResponse<JsonUploadImage, String>>() {
                                }.getType());
                        // On status 200 the URL is kept and stored with the local path in the
                        // preference store. A second request then saves it to the profile, and the
                        // local file is shown right away without waiting for that save.
                        // uploadedImageUrl must be set first because saveBackgroundUrl reads it.
                        if (uploadImageResponse.StatsCode == 200) {
                            uploadedImageUrl = uploadImageResponse.Data.getUrl();
                            PreferenceStore store = new PreferenceStore(activity, "dk_LoadBackground_Url");
                            store.putString("url", uploadedImageUrl);
                            store.putString("path", localPath);
                            saveBackgroundUrl();
                            previewBackground();
                        } else {
                            ToastUtil.showToast(activity, uploadImageResponse.Message);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Upload errors show the throwable's message unless the activity is already
                    // gone.
                    if (!NetworkUtils.isActivityDestroyed(UserInfoActivity.this)) {
                        ToastUtil.showToast(activity, e.getMessage());
                    }
                }
            });
        }
    }

    private void previewBackground() {
        // The file URI lets Glide load the cropped image straight from disk.
        Glide.with(activity).load("file://" + localPath)
                .into(backgroundImage);
    }

    private void saveBackgroundUrl() {
        // Sends uploadedImageUrl, so that field must be set before this call; a 200 answer also
        // writes the URL into the cached logged-in user and persists it.
        BackgroundApi.updateBackground(uploadedImageUrl, new ApiSubscriber() {
            @Override
            public void onNext(String response) {
                handleResponse((String) response);
            }

            public void handleResponse(String response) {
                if (!NetworkUtils.isActivityDestroyed(UserInfoActivity.this)) {
                    Gson gson = new Gson();
                    JsonResponse<String, String> saveBkUrl =
                            gson.fromJson(response, new TypeToken<JsonResponse<String, String>>() {
                            }.getType());

                    if (saveBkUrl.StatsCode == 200) {
                        ToastUtil.showToast(activity, "更新背景图成功");
                        UserManager.getUser(activity).setBackgroundUrl(uploadedImageUrl);
                        UserManager.getUserStore(activity).save(UserManager.getUser(activity));
                    } else {
                        ToastUtil.showToast(activity, saveBkUrl.Message);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!NetworkUtils.isActivityDestroyed(UserInfoActivity.this)) {
                    ToastUtil.showToast(activity, e.toString());
                }
            }
        });
    }

    private void showPickDialog() {
        // The dialog and the camera target path are built only once and reused on later opens, so
        // every camera capture from this screen writes to the same file.
        if (pickDialog != null) {
            pickDialog.show();
        } else {
            cameraImagePath = FileUtil.getRootPath() + "/dongdongbroker/image/"
                    + buildImageFileName();
            cameraFile = new File(cameraImagePath);
            pickDialog = new SelectDialog(activity, pickOptions, com.dortavel.common.R.style.notitle_dialog);
            pickDialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {
                @Override
                public void selectItem(int position) {
                    switch (position) {
                        // The camera option goes through the permission check first; the album
                        // option starts the system image picker under request 2.
                        case 0://相机
                            requestCameraPermission();
                            if (pickDialog.isShowing()) {
                                pickDialog.dismiss();
                            }
                            break;
                        case 1://从相册选择
                            Intent intent = new Intent(Intent.ACTION_PICK, null);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            startActivityForResult(intent, 2);
                            if (pickDialog.isShowing()) {
                                pickDialog.dismiss();
                            }
                            break;
                    }
                }
            });
            pickDialog.show();
        }
    }

    @SuppressLint("SimpleDateFormat")
    private String buildImageFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG is literal text, followed by an underscore, an eight-digit date, another
        // underscore and a six-digit time; .jpg is appended after formatting.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return simpleDateFormat.format(date) + ".jpg";
    }

    private void requestCameraPermission() {
        String permission = Manifest.permission.CAMERA;
        String[] permissions = new String[]{permission};
        HashMap<String, Object> others = new HashMap<>();
        others.put(permission, 0);
        // A false return opens the camera at once; otherwise the camera is opened later from
        // onActivityResult request 100, once that result reports the permission granted.
        boolean granted = PermissionRequester.requestIfNeeded(this, permissions, others, 100);
        if (!granted) {
            openCamera();
        }
    }

    private void openCamera() {
        // Captures into cameraFile; the result comes back as request 1.
        CameraUtils.takePhoto(this, cameraFile, 1);
    }

    private boolean checkUserLoaded() {
        // Returns true once the profile is loaded; otherwise it shows a loading notice and returns
        // false.
        boolean loaded = true;
        if (userInfo == null) {
            ToastUtil.showToast(activity, "信息正在加载...");
            loaded = false;
        }
        return loaded;
    }

    private boolean isSelf() {
        // Compares the viewed id with the logged-in user, and returns false when no user is logged
        // in.
        return loginUser != null && userId == loginUser.getUserId();
    }

    /**
     * Guard for the talk action in clickListener; it is true while no chat is being opened.
     */
    public boolean talkReady = true;

    private void openAvatar() {
        // Does nothing before the profile loads or when the profile has no face URL.
        if (userInfo != null) {
            String userFace = userInfo.UserFace;
            if (!TextUtils.isEmpty(userFace)) {
                ToastUtil.showBigImage(this, userFace);
            }
        }
    }

    @Override
    public void onRetry() {
        // A retry request only closes the loading dialog here.
        dismissLoadingDialog();
    }

    /**
     * Supplies pages by position: brokers get issue, interact, house and group, and others get
     * issue, interact and group. Any position past the last falls back to the group page.
     */
    private class UserInfoPagerAdapter extends FragmentPagerAdapter {

        public UserInfoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (isBroker) {
                switch (position) {
                    case 0:
                        return issueFragment;
                    case 1:
                        return interactFragment;
                    case 2:
                        return houseFragment;
                    case 3:
                    default:
                        return groupFragment;
                }
            } else {
                switch (position) {
                    case 0:
                        return issueFragment;
                    case 1:
                        return interactFragment;
                    case 2:
                    default:
                        return groupFragment;
                }
            }
        }

        @Override
        public int getCount() {
            // The count follows isBroker, so isBroker must be settled before setupFragments
            // attaches the adapter.
            return isBroker ? 4 : 3;
        }

    }

}
