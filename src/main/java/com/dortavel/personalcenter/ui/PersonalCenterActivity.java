/*
 * Shows the signed-in user's profile page and sends taps on its entries to other screens. onCreate
 * inflates the layout, connects every clickable view to one shared click listener, and reads two
 * stored page addresses from a preference store keyed by user id. Each onResume fills the name and
 * avatar from the session, then asks the attached presenter for local info, fresh user info and
 * the sign state. Results come back through the contract callbacks: showUserInfo, onSignSuccess,
 * onCheckPass, onUserKicked and the loading methods. The sign button stays unclickable until a
 * non-cached showUserInfo call arrives, and the signed state is also kept in AppContext.hasSign.
 */
package com.dortavel.personalcenter.ui;

import com.bumptech.glide.Glide;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.dortavel.base.BaseActivityNormal;
import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.base.mvp.view.MvpView;
import com.dortavel.circle.ui.action.CommunityPostAction;
import com.dortavel.common.util.StringUtils;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserManager;
import com.dortavel.util.PreferenceStore;
import com.dortavel.util.DaoManager;
import com.dortavel.dao.model.user.UserAccount;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.BrokerVerifyEntity;
import com.dortavel.entity.SignEntity;
import com.dortavel.personalcenter.contract.PersonalCenterContract;
import com.dortavel.personalcenter.presenter.PersonalCenterPresenter;
import com.dortavel.personalcenter.entity.UserInfo;
import com.dortavel.service.AppContext;
import com.dortavel.widget.TipsPopup;
import com.dortavel.widget.LoadingDialog;

public class PersonalCenterActivity extends BaseActivityNormal implements PersonalCenterContract.View2 {
    /**
     * Alias for the activity, so the anonymous click listener and the helper calls can pass it as
     * a context without writing PersonalCenterActivity.this.
     */
    private PersonalCenterActivity self = this;
    /**
     * Holds the last dialog created by showLoading; hideLoading can cancel only this one, so an
     * earlier dialog is lost from reach when showLoading runs twice.
     */
    private LoadingDialog loadingDialog;
    /**
     * Set again from the session on every refreshUserInfo, so it is null before the first
     * onResume. showUserInfo reads its id to build the preference key, and the click listener
     * reads its id and type.
     */
    private UserAccount userAccount;

    private TextView signButton;//签到按钮
    private TextView dongCountView;//咚币数量
    private ImageView vipIconView;//vip图标
    private TextView telView;//电话号码
    private TextView vipCenterView;
    private TextView exchangeCountView;
    private ImageView avatarView;
    private TextView nameView;
    private TextView talentView;
    private TextView introductionView;
    private TextView followerCountView;
    private TextView attentionCountView;
    private TextView groupCountView;
    private TextView sendCountView;
    private TextView commentCountView;
    private LinearLayout vipCenterLayout;
    private LinearLayout mallLayout;
    private LinearLayout exchangeLayout;

    /**
     * Page addresses read by loadLocalUserInfo and opened by the coin-count and exchange taps; an
     * empty value makes those taps show a failure toast instead of opening a page.
     */
    private String dongCoin = "";
    private String myGoods = "";

    /**
     * Created once in initViews and reused for the sign-in tips and the check-pass tips.
     */
    private TipsPopup tipsPopup;

    /**
     * Builds a new presenter on every call through createPresenter; nothing here caches the
     * instance.
     */
    @Override
    public Presenter getPresenter() {
        return createPresenter();
    }

    @Override
    public MvpView getView() {
        return createView();
    }

    /**
     * Hands out the activity itself as the context.
     */
    @Override
    public Context getContext() {
        return this.getActivity();
    }

    public PersonalCenterContract.Presenter createPresenter() {
        return new PersonalCenterPresenter();
    }

    public PersonalCenterContract.View2 createView() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalcenter);
        // initViews must run before the first onResume, because refreshUserInfo and the presenter
        // callbacks write into the view fields it assigns.
        initViews();
        loadLocalUserInfo();
    }

    /**
     * Opens the per-user store named "dk_user_info" followed by the session user id (id 42 gives
     * "dk_user_info42"); missing keys fall back to "", which the click handlers treat as not
     * loaded.
     */
    private void loadLocalUserInfo() {
        PreferenceStore preferenceStore = new PreferenceStore(this.getApplicationContext(), "dk_user_info" + UserManager.getUserSession(self).getUserId());
        dongCoin = preferenceStore.getString("DongCoin", "");
        myGoods = preferenceStore.getString("MyGoods", "");
    }

    /**
     * Finds every entry view and gives each the shared clickListener. Only the views updated later
     * are kept in fields; the other count views stay local and are not written by this class.
     */
    private void initViews() {
        ImageButton backButton = (ImageButton) findViewById(R.id.ibtn_back);
        ImageButton settingsButton = (ImageButton) findViewById(R.id.ibtn_setting);
        backButton.setOnClickListener(clickListener);
        settingsButton.setOnClickListener(clickListener);
        avatarView = (ImageView) findViewById(R.id.fiv_head);
        avatarView.setOnClickListener(clickListener);
        LinearLayout attentionLayout = (LinearLayout) findViewById(R.id.llyt_attention);
        LinearLayout followerLayout = (LinearLayout) findViewById(R.id.llyt_fllower);
        LinearLayout groupLayout = (LinearLayout) findViewById(R.id.llyt_groups);
        attentionLayout.setOnClickListener(clickListener);
        followerLayout.setOnClickListener(clickListener);
        groupLayout.setOnClickListener(clickListener);

        talentView = (TextView) findViewById(R.id.iv_mark);

        ImageView introductionImg = (ImageView) findViewById(R.id.iv_gopersonalinfo);
        attentionCountView = (TextView) findViewById(R.id.tv_attention_count);
        followerCountView = (TextView) findViewById(R.id.tv_follower_count);
        groupCountView = (TextView) findViewById(R.id.tv_group_count);
        introductionView = (TextView) findViewById(R.id.tv_introduct);
        nameView = (TextView) findViewById(R.id.tv_name);

        LinearLayout sendLayout = (LinearLayout) findViewById(R.id.llyt_send);
        sendCountView = (TextView) findViewById(R.id.tv_send_count);
        LinearLayout commentLayout = (LinearLayout) findViewById(R.id.llyt_comment);
        commentCountView = (TextView) findViewById(R.id.tv_comment_count);
        LinearLayout prasiLayout = (LinearLayout) findViewById(R.id.llyt_praised);
        TextView praisCountView = (TextView) findViewById(R.id.tv_praise_count);

        LinearLayout lookHouseLayout = (LinearLayout) findViewById(R.id.llyt_lookhouse);
        TextView lookHouseCountView = (TextView) findViewById(R.id.tv_lookhousecount);
        LinearLayout loanLayout = (LinearLayout) findViewById(R.id.llyt_daikuan);
        TextView loanCount = (TextView) findViewById(R.id.tv_daikuan_count);

        LinearLayout favoriteLayout = (LinearLayout) findViewById(R.id.llyt_favor);
        TextView favoriteCountView = (TextView) findViewById(R.id.tv_favor_count);
        LinearLayout draftLayout = (LinearLayout) findViewById(R.id.llt_caogao);
        TextView caogaoCountView = (TextView) findViewById(R.id.tv_caogao_count);
        vipCenterLayout = (LinearLayout) findViewById(R.id.llyt_vip_center);
        vipCenterView = (TextView) findViewById(R.id.tv_vip_center);
        mallLayout = (LinearLayout) findViewById(R.id.llyt_mall);
        TextView malCountView = (TextView) findViewById(R.id.tv_mall);
        exchangeLayout = (LinearLayout) findViewById(R.id.llyt_duihuan);
        LinearLayout myareaLayout = (LinearLayout) findViewById(R.id.llyt_my_area);
        LinearLayout appealLayout = (LinearLayout) findViewById(R.id.llt_tousu);
        dongCountView = (TextView) findViewById(R.id.tv_dong_count);
        telView = (TextView) findViewById(R.id.tv_tel_num);
        exchangeCountView = (TextView) findViewById(R.id.tv_duihuan_count);
        signButton = (TextView) findViewById(R.id.tv_signup);
        vipIconView = (ImageView) findViewById(R.id.iv_vip);
        FrameLayout introductionLayout = (FrameLayout) findViewById(R.id.flyt_introduction);

        sendLayout.setOnClickListener(clickListener);
        commentLayout.setOnClickListener(clickListener);
        prasiLayout.setOnClickListener(clickListener);
        lookHouseLayout.setOnClickListener(clickListener);
        loanLayout.setOnClickListener(clickListener);
        favoriteLayout.setOnClickListener(clickListener);
        draftLayout.setOnClickListener(clickListener);
        vipCenterLayout.setOnClickListener(clickListener);
        mallLayout.setOnClickListener(clickListener);
        exchangeLayout.setOnClickListener(clickListener);
        myareaLayout.setOnClickListener(clickListener);
        appealLayout.setOnClickListener(clickListener);
        dongCountView.setOnClickListener(clickListener);
        signButton.setOnClickListener(clickListener);

        introductionLayout.setOnClickListener(clickListener);
        introductionView.setOnClickListener(clickListener);
        introductionImg.setOnClickListener(clickListener);

        // The button stays inert until showUserInfo receives non-cached data, so a sign request
        // cannot go out before the server state is known.
        signButton.setClickable(false);

        tipsPopup = new TipsPopup(self);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the activity returns to the foreground, so the session name and avatar
        // are read again before the presenter reloads server data and the sign state.
        refreshUserInfo();
        ((PersonalCenterContract.Presenter) getAttachedPresenter()).loadUserInfo();
        ((PersonalCenterContract.Presenter) getAttachedPresenter()).checkSignState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((PersonalCenterContract.Presenter) getAttachedPresenter()).release();
    }

    private void refreshUserInfo() {
        // When the session has an empty user name the activity is closed. finish() only schedules
        // the close, so the avatar, name and presenter calls below still run.
        userAccount = UserManager.getUserSession(self);
        if (TextUtils.isEmpty(userAccount.getUserName())) {
            finish();
        }
        // Loads the session face URL into the avatar, passing the default head drawable through c.
        com.bumptech.glide.Glide.with(self).load(userAccount.getUserFace()).c(R.drawable.ic_user_man_head).into(avatarView);
        nameView.setText(userAccount.getUserName());

        ((PersonalCenterContract.Presenter) getAttachedPresenter()).loadLocalInfo();
        // Shows the sign state cached in AppContext.hasSign until checkSignState or a fresh
        // showUserInfo supplies the server value.
        updateSignState(AppContext.hasSign);
    }

    private void onSignClick() {
        ((PersonalCenterContract.Presenter) getAttachedPresenter()).sign();
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * Fills the profile views from userInfo and saves Sign under "UserDesc" in the store for the
     * current userAccount id. It depends on refreshUserInfo having set userAccount first. With
     * isFromCache true, the sign label and clickability are left as they are.
     */
    @Override
    public void showUserInfo(UserInfo userInfo, boolean isFromCache) {
        com.bumptech.glide.Glide.with(self).load(userInfo.UserFace).c(R.drawable.ic_user_man_head).into(avatarView);
        nameView.setText(userInfo.NickName);
        attentionCountView.setText(String.valueOf(userInfo.AttentionCount));
        followerCountView.setText(String.valueOf(userInfo.FansCount));
        groupCountView.setText(String.valueOf(userInfo.GroupCount));
        introductionView.setText(userInfo.Sign);
        PreferenceStore pi = new PreferenceStore(self, "dk_user_info" + userAccount.getUserId());
        pi.putString("UserDesc", userInfo.Sign);

        // The label is the number followed by the coin word: Coin 120 shows "120咚币".
        dongCountView.setText(userInfo.Coin + "咚币");
        // The VIP icon is removed from the layout with GONE, while the talent label below uses
        // INVISIBLE and keeps its space when empty.
        vipIconView.setVisibility(userInfo.IsVip ? View.VISIBLE : View.GONE);
        telView.setText("电话 : " + userInfo.Phone);
        vipCenterView.setText(userInfo.VipEndDate);
        exchangeCountView.setText(userInfo.ExchangeCount + "兑换");
        if (!isFromCache) {
            updateSignState(userInfo.IsSign);
            signButton.setClickable(true);
        }

        if(TextUtils.isEmpty(userInfo.TalentType)){
            talentView.setVisibility(View.INVISIBLE);
        } else {
            talentView.setVisibility(View.VISIBLE);
            talentView.setText(userInfo.TalentType);
        }
    }

    @Override
    public void showLoading(Context context, String msg) {
        // A null context shows nothing. Each call builds a new dialog that ignores outside
        // touches, and any exception is only printed.
        try {
            if (context != null) {
                loadingDialog = new LoadingDialog(context, msg);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.show();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    @Override
    public void hideLoading() {
        try {
            // Cancels only a dialog that is still showing, so it does nothing when no dialog was
            // created or it was already dismissed.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.cancel();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    @Override
    public void onSignSuccess(SignEntity signEntity, UserAccount data, DaoManager manager) {
        // The button is disabled and the signed state is set in the view and in AppContext before
        // branching, so both branches end with the page marked as signed.
        signButton.setEnabled(false);
        updateSignState(true);
        AppContext.hasSign = true;

        // IsSign true means the server reports the user had already signed today, so only a toast
        // is shown and no coins are added.
        if (signEntity.IsSign) {
            ToastUtil.showToast(self, "今日已签到");
        } else {
            // Resets the DAO cache and session with the account returned by the sign request
            // before showing the date, running days and added coins.
            manager.clearCache();
            manager.setDaoSession(data);
            ToastUtil.showSignSuccess(self, signEntity.SignDate, signEntity.RunningDays, signEntity.AddCoin);
            if (!StringUtils.isEmpty(signEntity.SignTips)) {
                tipsPopup.setText(signEntity.SignTips);
                tipsPopup.show(getWindow().getDecorView());
            }

            // This key uses the returned account's id rather than userAccount. Stored totals are
            // increased here: a stored DongMoney of 50 with AddCoin 5 becomes 55, and the label
            // shows "55咚币".
            PreferenceStore pi = new PreferenceStore(self, "dk_user_info" + data.getUserId());
            int oldPoint = pi.getInt("DongPoint", 0);
            int oldCoin = pi.getInt("DongMoney", 0);
            oldCoin += signEntity.AddCoin;
            oldPoint += signEntity.AddPoint;

            pi.putInt("DongMoney", oldCoin);
            pi.putInt("DongPoint", oldPoint);
            dongCountView.setText(oldCoin + "咚币");
        }
    }

    /**
     * Switches the label and colour between the signed and unsigned texts; the selected flag lets
     * any state-based drawables on the button follow the same state.
     */
    private void updateSignState(boolean istoday) {
        signButton.setText(istoday ? "已签到" : "签到");
        signButton.setTextColor(getResources().getColor(istoday ? com.dortavel.nimim.R.color.color_2 : com.dortavel.nimim.R.color.color_6));
        signButton.setSelected(istoday);
    }

    @Override
    public void onCheckPass(BrokerVerifyEntity entity) {
        // Reads the coin and exchange page addresses again before showing the check-pass tips, if
        // any.
        loadLocalUserInfo();
        if (!StringUtils.isEmpty(entity.CheckPassTips)) {
            tipsPopup.setText(entity.CheckPassTips);
            tipsPopup.show(getWindow().getDecorView());
        }

    }

    @Override
    public void onUserKicked() {
        ToastUtil.openLogin(self);
        finish();
    }

    /**
     * One listener for every entry, dispatched by view id; four ids share the personal-info
     * target. Most branches record an analytics event, and some open their screen only when
     * UserManager.isLogin is true.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ibtn_back:
                    finish();
                    break;
                case R.id.ibtn_setting:
                    ToastUtil.openSettings(self);
                    break;
                case R.id.fiv_head:
                case R.id.iv_gopersonalinfo:
                case R.id.flyt_introduction:
                case R.id.tv_introduct:
                    ToastUtil.openPersonalInfo(self);
                    break;
                case R.id.llyt_attention:
                    StatService.onEvent(self, "1019", "pass", 1);
                    // userAccount is filled in onResume, so it is set before any tap can reach
                    // here.
                    ToastUtil.openAttentionList(self, userAccount.getUserId(), userAccount.getUserType());
                    break;
                case R.id.llyt_fllower:
                    StatService.onEvent(self, "1020", "pass", 1);
                    ToastUtil.openFollowerList(self, userAccount.getUserId(), userAccount.getUserType());
                    break;
                case R.id.llyt_groups:
                    StatService.onEvent(self, "1079", "pass", 1);
                    ToastUtil.openGroupList(self,1,0,0,"");
                    break;
                case R.id.llyt_send:
                    ToastUtil.openSendList(self, UserManager.getUserSession(self).getUserId());
                    break;
                case R.id.llyt_comment:
                    ToastUtil.openCommentList(self);
                    break;
                case R.id.llyt_vip_center:
                    ToastUtil.openVipCenter(self, UserManager.getUserSession(self).getVipCenterInfo());
                    break;
                case R.id.llyt_mall:
                    StatService.onEvent(self, "1003", "pass", 1);
                    ToastUtil.openWebPage(self, "");
                    break;
                case R.id.llyt_duihuan:
                    StatService.onEvent(getActivity(), "1021", "pass", 1);
                    // An empty address means loadLocalUserInfo found no "MyGoods" value, so a
                    // failure toast is shown instead of a page.
                    if (StringUtils.isEmpty(myGoods)) {
                        ToastUtil.showToast(getActivity(), "获取我的兑换失败！");
                    } else {
                        ToastUtil.openWebPage(getActivity(), myGoods);
                    }
                    break;
                case R.id.llyt_lookhouse:
                    StatService.onEvent(self, "1024", "pass", 1);
                    if (UserManager.isLogin(self) && ToastUtil.canLookHouse(self)) {
                        ToastUtil.openLookHouse(self);
                    }
                    break;
                case R.id.llyt_my_area:
                    StatService.onEvent(self, "1026", "pass", 1);
                    if (UserManager.isLogin(self)) {
                        ToastUtil.openCommunityTab(self, 3, getString(R.string.open_community));
                    }
                    break;
                case R.id.llyt_daikuan:
                    ToastUtil.openLoanPage(self, "", 0, 2);
                    break;
                case R.id.llyt_favor:
                    StatService.onEvent(self, "1025", "pass", 1);
                    ToastUtil.openFavorites(self);
                    break;
                case R.id.llt_tousu:
                    StatService.onEvent(self, "1028", "pass", 1);
                    if (UserManager.isLogin(self))
                        ToastUtil.openComplaint(self);
                    break;
                case R.id.llt_caogao:
                    // The draft entry opens community posting through an action built from this
                    // activity.
                    ToastUtil.openCommunityPost(new CommunityPostAction(PersonalCenterActivity.this));
                    break;
                case R.id.tv_signup:
                    onSignClick();
                    break;
                case R.id.tv_dong_count:
                    StatService.onEvent(getActivity(), "1020", "pass", 1);
                    // An empty address means no "DongCoin" value was stored, so a failure toast is
                    // shown.
                    if (StringUtils.isEmpty(dongCoin)) {
                        ToastUtil.showToast(getActivity(), "获取咚币明细失败！");
                    } else {
                        ToastUtil.openWebPage(getActivity(), dongCoin);
                    }
                    break;
            }
        }
    };

}
