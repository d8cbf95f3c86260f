/*
 * Shows the signed-in broker's personal center: profile header, counts, coin and exchange totals,
 * a daily sign-in button and rows that open other screens. onCreate inflates the layout, routes
 * every clickable view to one shared listener and reads two locally stored links keyed by the
 * broker's user id. Each onResume repaints name and avatar from the cached broker, then asks the
 * presenter to sign in, load the verify status and load the home page. The presenter answers
 * through the HomePageView methods here, which fill the counts, handle a sign tap, reread the
 * links or close the screen; the static AppContext.hasSign flag carries sign state across visits.
 */
package com.dortavel.dongdongbroker.personalcenter;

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
import com.dortavel.dao.entity.User;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.circle.promoter.APAPromoter;
import com.dortavel.entity.BrokerVerifyEntity;
import com.dortavel.entity.SignEntity;
import com.dortavel.entity.personalcenter.UserInfo;
import com.dortavel.contract.HomePageContract;
import com.dortavel.community.content.BrokerVerifyPresenter;
import com.dortavel.service.AppContext;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.InputUtil;
import com.dortavel.util.PreferenceStore;
import com.dortavel.util.UserSettingsStore;
import com.dortavel.widget.LoadingDialog;
import com.dortavel.widget.MoneyPopup;

/**
 * View side of HomePageContract; its presenter comes from createPresenter, and getContext and
 * getUiRealization both return this activity.
 */
public class PersonalCenterActivity extends BaseActivityNormal<HomePageContract.HomePagePresenter, HomePageContract.HomePageView> implements HomePageContract.HomePageView {
    private ImageView fiv_head;
    private TextView tv_follower_count;
    private TextView tv_attention_count;
    private TextView tv_group_count;
    private TextView tv_name;
    private TextView tv_introduct;
    private TextView tv_mall;
    private TextView tv_comment_count;
    private TextView tv_dong_count;
    private TextView tv_signup;
    private TextView tv_tel_num;
    private TextView tv_vip_center;
    private TextView tv_duihuan_count;
    private ImageView iv_vip;
    private TextView tv_send_count;
    private TextView iv_mark;
    private ImageView iv_house_new;
    private TextView tv_quickmatching_count;
    /**
     * One popup built in initUI and reused for both sign-in tips and verification tips; each use
     * sets its content right before showing it.
     */
    private MoneyPopup popupWindow;
    /**
     * Broker read from BrokerHelper in loadLocalData on every resume; click handlers and
     * UpDateUserInfoUi read its id, so it must be set before they run.
     */
    User user;
    /**
     * Alias of this activity, passed wherever a Context or the activity itself is needed.
     */
    PersonalCenterActivity mContext = PersonalCenterActivity.this;
    /**
     * Latest LoadingDialog; createLoadingDialog overwrites it and cancleLoadingDialog cancels only
     * this one.
     */
    private LoadingDialog dialog;

    @Override
    public HomePageContract.HomePagePresenter createPresenter() {
        // BrokerVerifyPresenter serves as the home-page presenter; its results come back through
        // the HomePageView callbacks below.
        return new BrokerVerifyPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUI, since every findViewById there reads it.
        setContentView(R.layout.activity_personalcenter);
        initUI();
        initData();
    }

    /**
     * 获取啊，保存在本地的啊，数据啊啊啊。
     */
    String DongCoin, MyGoods;

    private void initData() {
        // Values live in a preference file named "dk_user_info" plus the broker's user id, so each
        // account has its own; for id 42 the file is "dk_user_info42". Missing keys give "", which
        // the click handler treats as blank and answers with a failure toast.
        PreferenceStore preferenceStore = new PreferenceStore(getApplicationContext(), "dk_user_info" + BrokerHelper.getBrokerInfo(mContext).getUserId());
        DongCoin = preferenceStore.getString("DongCoin", "");
        MyGoods = preferenceStore.getString("MyGoods", "");
    }

    /**
     * Looks up the header and count views kept as fields and attaches the shared onClickListener
     * to every tappable row, the header image and the sign button.
     */
    private void initUI() {
        ((ImageButton) findViewById(R.id.ibtn_back)).setOnClickListener(onClickListener);
        ((ImageButton) findViewById(R.id.ibtn_setting)).setOnClickListener(onClickListener);
        fiv_head = (ImageView) findViewById(R.id.fiv_head);
        fiv_head.setOnClickListener(onClickListener);
        LinearLayout llyt_attention = (LinearLayout) findViewById(R.id.llyt_attention);
        LinearLayout llyt_fllower = (LinearLayout) findViewById(R.id.llyt_fllower);
        LinearLayout llyt_groups = (LinearLayout) findViewById(R.id.llyt_groups);
        llyt_attention.setOnClickListener(onClickListener);
        llyt_fllower.setOnClickListener(onClickListener);
        llyt_groups.setOnClickListener(onClickListener);
        iv_mark = (TextView) findViewById(R.id.iv_mark);

        ImageView iv_gopersonalinfo = (ImageView) findViewById(R.id.iv_gopersonalinfo);
        tv_attention_count = (TextView) findViewById(R.id.tv_attention_count);
        tv_follower_count = (TextView) findViewById(R.id.tv_follower_count);
        tv_group_count = (TextView) findViewById(R.id.tv_group_count);
        tv_introduct = (TextView) findViewById(R.id.tv_introduct);
        tv_name = (TextView) findViewById(R.id.tv_name);
        LinearLayout llyt_send = (LinearLayout) findViewById(R.id.llyt_send);
        tv_send_count = (TextView) findViewById(R.id.tv_send_count);
        LinearLayout llyt_comment = (LinearLayout) findViewById(R.id.llyt_comment);
        tv_comment_count = (TextView) findViewById(R.id.tv_comment_count);
        LinearLayout llyt_praised = (LinearLayout) findViewById(R.id.llyt_praised);
        TextView tv_praise_count = (TextView) findViewById(R.id.tv_praise_count);
        LinearLayout llyt_lookhouse = (LinearLayout) findViewById(R.id.llyt_lookhouse);
        TextView tv_lookhousecount = (TextView) findViewById(R.id.tv_lookhousecount);
        LinearLayout llyt_favor = (LinearLayout) findViewById(R.id.llyt_favor);
        TextView tv_favor_count = (TextView) findViewById(R.id.tv_favor_count);
        LinearLayout llt_caogao = (LinearLayout) findViewById(R.id.llt_caogao);
        TextView tv_caogao_count = (TextView) findViewById(R.id.tv_caogao_count);
        LinearLayout llyt_vip_center = (LinearLayout) findViewById(R.id.llyt_vip_center);
        tv_vip_center = (TextView) findViewById(R.id.tv_vip_center);
        LinearLayout llyt_mall = (LinearLayout) findViewById(R.id.llyt_mall);
        tv_mall = (TextView) findViewById(R.id.tv_mall);
        LinearLayout llyt_duihuan = (LinearLayout) findViewById(R.id.llyt_duihuan);
        LinearLayout llyt_my_area = (LinearLayout) findViewById(R.id.llyt_my_area);
        LinearLayout llt_tousu = (LinearLayout) findViewById(R.id.llt_tousu);
        tv_dong_count = (TextView) findViewById(R.id.tv_dong_count);
        tv_tel_num = (TextView) findViewById(R.id.tv_tel_num);
        tv_duihuan_count = (TextView) findViewById(R.id.tv_duihuan_count);
        tv_signup = (TextView) findViewById(R.id.tv_signup);
        iv_vip = (ImageView) findViewById(R.id.iv_vip);
        FrameLayout flyt_introduction = (FrameLayout) findViewById(R.id.flyt_introduction);
        llyt_send.setOnClickListener(onClickListener);
        llyt_comment.setOnClickListener(onClickListener);
        llyt_praised.setOnClickListener(onClickListener);
        llyt_lookhouse.setOnClickListener(onClickListener);
        llyt_favor.setOnClickListener(onClickListener);
        llt_caogao.setOnClickListener(onClickListener);
        llyt_vip_center.setOnClickListener(onClickListener);
        llyt_mall.setOnClickListener(onClickListener);
        llyt_duihuan.setOnClickListener(onClickListener);
        llyt_my_area.setOnClickListener(onClickListener);
        llt_tousu.setOnClickListener(onClickListener);
        tv_dong_count.setOnClickListener(onClickListener);
        tv_signup.setOnClickListener(onClickListener);
        flyt_introduction.setOnClickListener(onClickListener);
        tv_introduct.setOnClickListener(onClickListener);
        iv_gopersonalinfo.setOnClickListener(onClickListener);
        // Must come after setOnClickListener, which makes the view clickable again; sign taps stay
        // ignored until UpDateUserInfoUi, called with isModify false, turns clicking back on, so
        // no sign request goes out before home data has arrived.
        tv_signup.setClickable(false);
        popupWindow = new MoneyPopup(mContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // loadLocalData runs first so user is set before any callback reads it; the two presenter
        // calls then request verify status and home-page data, answered through the HomePageView
        // callbacks.
        loadLocalData();
        getPresenter().loadVerifyStatus();
        getPresenter().loadHomePage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getPresenter().refresh();
    }

    private void loadLocalData() {
        user = BrokerHelper.getBrokerInfo(mContext);
        // finish() only schedules closing; the rest of this method still runs with the same user.
        if (TextUtils.isEmpty(user.getNickName())) {
            finish();
        }
        // The default head drawable shows while the photo loads.
        Glide.with(mContext).load(user.getUserPhoto()).placeholder(R.drawable.ic_user_man_head).into(fiv_head);
        tv_name.setText(user.getNickName());
        getPresenter().signIn();
        // Shows the sign state remembered in AppContext.hasSign until UpDateUserInfoUi replaces it
        // with the server's IsSign.
        setSignState(AppContext.hasSign);
    }


    /**
     * Single handler for every view wired in initUI, chosen by view id; llyt_praised is wired but
     * has no case, so its taps reach default and do nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ibtn_back:
                    finish();
                    break;
                case R.id.ibtn_setting:
                    ActivityNavigator.startSetting(mContext);
                    break;
                case R.id.fiv_head:
                    ActivityNavigator.toPersonalInfo(mContext);
                    break;
                case R.id.llyt_attention:
                    // Each StatService.onEvent call records an analytics event by its id string,
                    // label "pass" and count 1 before the navigation that follows it.
                    StatService.onEvent(mContext, "1019", "pass", 1);
                    ActivityNavigator.startXConcerned(mContext, user.getUserId(), user.getUserType());
                    break;
                case R.id.llyt_send:
                    // Reads the id freshly from BrokerHelper rather than from the user field.
                    ActivityNavigator.startStoreAllPublish(mContext, BrokerHelper.getBrokerInfo(mContext).getUserId());
                    break;
                case R.id.llyt_comment:
                    ActivityNavigator.startMessageNotifySend(mContext);
                    break;
                case R.id.tv_signup:
                    sign();
                    break;
                // These three views share the personal-info target with fiv_head above.
                case R.id.iv_gopersonalinfo:
                case R.id.flyt_introduction:
                case R.id.tv_introduct:
                    ActivityNavigator.toPersonalInfo(mContext);
                    break;
                case R.id.llyt_fllower:
                    StatService.onEvent(mContext, "1020", "pass", 1);
                    ActivityNavigator.startAllFans(mContext, user.getUserId(), user.getUserType());
                    break;
                case R.id.llyt_groups:
                    StatService.onEvent(mContext, "1079", "pass", 1);
                    ActivityNavigator.startMyGroup(mContext, 1, 0, 0, "");
                    break;
                case R.id.llyt_vip_center:
                    ActivityNavigator.startBrowser(mContext, BrokerHelper.getBrokerInfo(mContext).getVipDetailUrl());
                    break;
                case R.id.llyt_mall:
                    StatService.onEvent(mContext, "1003", "pass", 1);
                    ActivityNavigator.openWebPage(mContext, "");
                    break;
                case R.id.tv_dong_count:
                    StatService.onEvent(getContext(), "1020", "pass", 1);
                    // DongCoin and MyGoods come from initData; a blank value shows a failure toast
                    // and opens nothing.
                    if (InputUtil.isBlank(DongCoin)) {
                        ActivityNavigator.showToast(getContext(), "获取咚币明细失败！");
                    } else {
                        ActivityNavigator.openWebPage(getContext(), DongCoin);
                    }
                    break;
                case R.id.llyt_duihuan:
                    StatService.onEvent(getContext(), "1021", "pass", 1);
                    if (InputUtil.isBlank(MyGoods)) {
                        ActivityNavigator.showToast(getContext(), "获取我的兑换失败！");
                    } else {
                        ActivityNavigator.openWebPage(getContext(), MyGoods);
                    }
                    break;
                case R.id.llyt_lookhouse:
                    StatService.onEvent(mContext, "1024", "pass", 1);
                    // Uncertified brokers stop here; return and break both leave onClick, since
                    // nothing follows the switch.
                    if (!BrokerHelper.checkCertification(mContext)) {
                        return;
                    }
                    // The look-house list opens only when checkVipWithTip returns true.
                    if (ActivityNavigator.checkVipWithTip(mContext))
                        ActivityNavigator.startMyLookHouseDefault(mContext);
                    break;
                case R.id.llyt_my_area:
                    StatService.onEvent(mContext, "1026", "pass", 1);
                    if (!BrokerHelper.checkCertification(mContext)) {
                        return;
                    }
                    ActivityNavigator.startSelectArea(mContext, 3, getString(R.string.open_community));
                    break;
                case R.id.llyt_favor:
                    StatService.onEvent(mContext, "1025", "pass", 1);
                    ActivityNavigator.startFavorites(mContext);
                    break;
                case R.id.llt_caogao:
                    // The draft screen is opened through an APAPromoter wrapping this activity
                    // rather than through a Context.
                    ActivityNavigator.startCommentDraft(new APAPromoter(PersonalCenterActivity.this));
                    break;
                case R.id.llt_tousu:
                    StatService.onEvent(mContext, "1028", "pass", 1);
                    if (!BrokerHelper.checkCertification(mContext)) {
                        return;
                    }
                    ActivityNavigator.startComplaintManagement(mContext);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only starts the request; the outcome comes back through updateOpreaSignUI.
     */
    final void sign() {
        getPresenter().loadSign();
    }

    /**
     * Handles a sign response: the button is disabled and marked signed in every case. IsSign true
     * means the server already had today's sign, so only a toast shows; otherwise the user is
     * saved, the sign screen opens with date, streak and coins, optional tips pop up, and AddCoin
     * and AddPoint are added to the locally stored totals.
     */
    @Override
    public void updateOpreaSignUI(SignEntity sd, User user, UserSettingsStore mSetingStore) {
        tv_signup.setEnabled(false);
        setSignState(true);
        // Static flag lets later resumes show the signed state through loadLocalData before fresh
        // data arrives.
        AppContext.hasSign = true;
        if (sd.IsSign) {
            ActivityNavigator.showToast(mContext, "今日已签到");
        } else {
            // Clearing first makes the passed user replace whatever was stored.
            mSetingStore.clearUser();
            mSetingStore.saveUser(user);
            ActivityNavigator.startSign(mContext, sd.SignDate, sd.RunningDays, sd.AddCoin);
            if (!InputUtil.isBlank(sd.SignTips)) {
                popupWindow.setContent(sd.SignTips);
                popupWindow.show(getWindow().getDecorView());
            }

            PreferenceStore preferenceStore = new PreferenceStore(mContext, "dk_user_info" + user.getUserId());
            // Missing keys count as 0. Worked example: stored DongMoney 100 and DongPoint 20 with
            // AddCoin 5 and AddPoint 2 give 105 and 22, both written back, and the label becomes
            // "105" followed by the coin suffix.
            int DongPoint = preferenceStore.getInt("DongPoint", 0);
            int DongMoney = preferenceStore.getInt("DongMoney", 0) + sd.AddCoin;
            int point = DongPoint + sd.AddPoint;
            preferenceStore.putInt3("DongMoney", DongMoney);
            preferenceStore.putInt3("DongPoint", point);
            tv_dong_count.setText(DongMoney + "咚币");
        }
    }

    /**
     * A null context shows nothing; any exception while building or showing the dialog is printed
     * rather than thrown, and dialog takes the new instance only once construction succeeds.
     */
    @Override
    public void createLoadingDialog(Context context, String msg) {
        if (context != null) {
            try {
                dialog = new LoadingDialog(context, msg);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancels only a dialog that exists and is showing, so repeated calls do nothing; exceptions
     * are printed.
     */
    @Override
    public void cancleLoadingDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the header from server data and stores Sign under "UserDesc" in the user's preference
     * file, which needs user set by loadLocalData. With isModify false it also applies the
     * server's sign state and enables sign taps; with true the sign button is left as it was.
     */
    @Override
    public void UpDateUserInfoUi(UserInfo userInfo, boolean isModify) {

        Glide.with(mContext).load(userInfo.UserFace).placeholder(R.drawable.ic_user_man_head).into(fiv_head);
        tv_name.setText(userInfo.NickName);
        tv_attention_count.setText(String.valueOf(userInfo.AttentionCount));
        tv_follower_count.setText(String.valueOf(userInfo.FansCount));
        tv_group_count.setText(String.valueOf(userInfo.GroupCount));
        tv_introduct.setText(userInfo.Sign);
        new PreferenceStore(mContext, "dk_user_info" + user.getUserId()).putString3("UserDesc", userInfo.Sign);
        tv_dong_count.setText(userInfo.Coin + "咚币");
        // GONE removes the VIP badge from the layout entirely for non-VIP users.
        iv_vip.setVisibility(userInfo.IsVip ? View.VISIBLE : View.GONE);
        tv_tel_num.setText("电话 : " + userInfo.Phone);
        tv_vip_center.setText(userInfo.VipEndDate);
        tv_duihuan_count.setText(userInfo.ExchangeCount + "兑换");
        if (!isModify) {
            setSignState(userInfo.IsSign);
            tv_signup.setClickable(true);
        }
        // 头衔
        if (TextUtils.isEmpty(userInfo.TalentType)) {
            // An empty TalentType hides the title badge with INVISIBLE, so it keeps its space;
            // otherwise the badge shows that text.
            iv_mark.setVisibility(View.INVISIBLE);
        } else {
            iv_mark.setVisibility(View.VISIBLE);
            iv_mark.setText(userInfo.TalentType);
        }

    }

    /**
     * Text, colour and selected state all follow isSign, so the three always match.
     */
    private void setSignState(boolean isSign) {
        tv_signup.setText(isSign ? "已签到" : "签到");
        tv_signup.setTextColor(getResources().getColor(isSign ? R.color.color_2 : R.color.color_6));
        tv_signup.setSelected(isSign);
    }

    /**
     * Shows CheckPassTips in the shared popup only when it is not blank; no other field of the
     * entity is used here.
     */
    @Override
    public void updateVerifyStatus(BrokerVerifyEntity entity) {
        initData();// 重新读取本地保存的咚币明细和兑换数据
        if (!InputUtil.isBlank(entity.CheckPassTips)) {
            popupWindow.setContent(entity.CheckPassTips);
            popupWindow.show(getWindow().getDecorView());
        }
    }

    @Override
    public void onHomePageDataError() {
        NetworkUtil.showLoadError(mContext);
        finish();
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public HomePageContract.HomePageView getUiRealization() {
        return this;
    }

}
