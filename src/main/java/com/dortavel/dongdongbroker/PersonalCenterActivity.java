/*
 * Shows the broker's personal center (profile, counters, coin and gift totals, level and star
 * badges, and a daily sign-in button) and sends taps on its rows to other screens. On create it
 * paints cached values from a per-user preferences file and asks the server for fresh user info
 * (request 126). Each resume asks for verification status (request 44), and asks for user info
 * again when AppContext.needRefreshUserInfo is set. One RequestListener routes each finished
 * request by its code to GetUserInfo, LoadVerifyStatus or OpreaSign. Each of these parses a Gson
 * JsonResponse, writes the result back to the preferences file or the saved user, and redraws the
 * views. The sign button's state comes from the server's IsSign flag, and between visits from the
 * stored server sign time plus the clock offset recorded at sign-in.
 */
package com.dortavel.dongdongbroker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.base.BaseActivity;
import com.dortavel.entity.BrokerVerifyEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.SignEntity;
import com.dortavel.entity.UserInfoEntity;
import com.dortavel.common.util.DateUtil;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.ExceptionUtil;
import com.dortavel.util.ImageLoadHelper;
import com.dortavel.util.LogUtil;
import com.dortavel.util.PreferenceHelper;
import com.dortavel.util.StringUtil;
import com.dortavel.util.UIHelper;
import com.dortavel.service.AppContext;
import com.dortavel.widget.FilletImageView;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.TipsPopupWindow;
import com.dortavel.xmpp.XmppManager;
import com.dortavel.xmpp.XmppService;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

/**
 * Uses the inherited user and dk_user fields and inherited dialog helpers. user must already hold
 * the signed-in broker when initUI runs, because the sign preferences file is named with its id.
 */
public class PersonalCenterActivity extends BaseActivity {
    private ImageButton imgbtn_back;
    private FontTextView tv_title;
    private Button bt_action;

    private RelativeLayout rllt_userinfo;
    private FilletImageView imgv_header;
    private FontTextView tv_username;
    private FontTextView tv_phone;

    private RelativeLayout rlyt_open_community;
    private FontTextView tv_open_community_num;

    private RelativeLayout rlyt_complaint_management;
    private FontTextView tv_complaint_management_num;

    private RelativeLayout rlyt_my_lookhouse;
    private FontTextView tv_my_my_lookhouse_num;

    private RelativeLayout rtly_collect_house;
    private FontTextView tv_collect_house_num;

    private RelativeLayout rlyt_dongbi_shopex;
    private RelativeLayout rtly_setting;

    private LinearLayout llyt_dongbi;
    private LinearLayout llyt_gift;
    private LinearLayout llyt_prestige_level;

    private ImageView imgv_dongmall_new;
    private ImageView imgv_creditworthiness;

    private FontTextView tv_dongbi;
    private FontTextView tv_gift;

    /**
     * The starting value of 3 is never shown, because LoadUserInfo replaces it with the cached
     * Grade first. OpreaSign later compares it with NewGrade to decide whether a new grade must be
     * saved.
     */
    private int current_level = 3;
    private Button btn_level;

    private TipsPopupWindow popupWindow;
    private ImageLoadHelper imageLoad;

    /**
     * Key in dk_sign for the server time string of the last successful sign-in.
     */
    private final String KEY_SIGNDATE = "key_sign_date";
    /**
     * Key in dk_sign for the offset in milliseconds, local time minus server time, measured at
     * that sign-in.
     */
    private final String KEY_TIME_DIFFERENCE = "key_time_difference";

    /**
     * Preferences file "dk_Sign_Date" plus user id, so each account keeps its own sign record
     * apart from its "dk_user_info" cache.
     */
    private PreferenceHelper dk_sign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        // initUI must run before LoadUserInfo, because LoadUserInfo writes into the views it looks
        // up.
        initUI();
        LogUtil.d("DBG", ">>>>>>> PersonalCenterActivity onCreate");

        // Cached values are painted first so the screen has content while request 126 is in
        // flight.
        LoadUserInfo();
        getUserInfo();
    }

    private void LoadUserInfo() {
        tv_phone.setText(user.getPhone());
        // Same file that GetUserInfo and OpreaSign write, so values saved on one visit are shown
        // at the start of the next.
        PreferenceHelper loadBean = new PreferenceHelper(this.getApplicationContext(), "dk_user_info" + user.getUserId());
        Mall = loadBean.get("Mall", "");
        MyGoods = loadBean.get("MyGoods", "");
        DongCoin = loadBean.get("DongCoin", "");

        int DongMoney = loadBean.get("DongMoney", 0);
        int GoodsCount = loadBean.get("GoodsCount", 0);
        // Grade defaults to 1, so an empty cache shows LV1 and not the field's starting value.
        int Grade = loadBean.get("Grade", 1);
        current_level = Grade;

        int HouseCount = loadBean.get("HouseCount", 0);
        int ComplainCount = loadBean.get("ComplainCount", 0);
        int FavoriteDongCount = loadBean.get("FavoriteDongCount", 0);
        boolean IsHaveNewGoods = loadBean.get("IsHaveNewGoods", false);
        int StarLevel = loadBean.get("StarLevel", 0);
        setStarLevel(StarLevel);

        int BookingHouseCount = loadBean.get("BookingHouseCount", 0);
        tv_my_my_lookhouse_num.setText(BookingHouseCount + "");

        if (IsHaveNewGoods) {
            imgv_dongmall_new.setVisibility(View.VISIBLE);
        } else {
            imgv_dongmall_new.setVisibility(View.GONE);
        }

        tv_open_community_num.setText(HouseCount + "");
        tv_complaint_management_num.setText(ComplainCount + "");
        tv_collect_house_num.setText(FavoriteDongCount + "");

        tv_dongbi.setText(DongMoney + "");
        tv_gift.setText(GoodsCount + "");
        setBtnLevel(current_level);

        // An empty Mall means GetUserInfo has never cached its URLs for this user, so a loading
        // dialog is shown. GetUserInfo closes it, as do onCache and onException for code 126.
        if (StringUtil.isEmpty(Mall))
            createLoadingDialog(this, "正在获取个人中心信息，请稍后...");
    }

    private void getUserInfo() {
        // Request code 126; the listener hands the body to GetUserInfo.
        com.dortavel.net.RequestHelper.request(this, 126, null, listener, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the stored user on every return to the screen, because LoadVerifyStatus and
        // OpreaSign rewrite that stored copy.
        user = dk_user.getUser();

        PreferenceHelper loadBean = new PreferenceHelper(this.getApplicationContext(), "dk_user_info" + user.getUserId());
        int DongMoney = loadBean.get("DongMoney", 0);
        // Only the coin total is refreshed from the cache here; the other counters keep their
        // values until GetUserInfo runs.
        tv_dongbi.setText(DongMoney + "");

        if (AppContext.needRefreshUserInfo == true) {
            // The flag is cleared before the request, so each time it is set triggers one refresh
            // only.
            AppContext.needRefreshUserInfo = false;
            getUserInfo();
        }

        initData();

        // Verification status is fetched on every resume and handled by LoadVerifyStatus;
        // onDestroy cancels this request.
        com.dortavel.net.RequestHelper.request(this, 44, null, listener, false);

        LogUtil.d("DBG", ">>>>>>> PersonalCenterActivity onResume");
    }

    private void initUI() {
        imgbtn_back = (ImageButton) this.findViewById(R.id.imgbtn_back);
        tv_title = (FontTextView) this.findViewById(R.id.tv_title);
        bt_action = (Button) this.findViewById(R.id.bt_action);

        imgv_header = (FilletImageView) this.findViewById(R.id.imgv_header);
        tv_username = (FontTextView) this.findViewById(R.id.tv_username);
        tv_phone = (FontTextView) this.findViewById(R.id.tv_phone);
        rlyt_open_community = (RelativeLayout) this
                .findViewById(R.id.rlyt_open_community);
        tv_open_community_num = (FontTextView) this
                .findViewById(R.id.tv_open_community_num);
        rlyt_complaint_management = (RelativeLayout) this
                .findViewById(R.id.rlyt_complaint_management);
        tv_complaint_management_num = (FontTextView) this
                .findViewById(R.id.tv_complaint_management_num);
        rtly_setting = (RelativeLayout) this.findViewById(R.id.rlyt_setting);
        rlyt_dongbi_shopex = (RelativeLayout) this.findViewById(R.id.rlyt_dongbi_shopex);

        rtly_collect_house = (RelativeLayout) this.findViewById(R.id.rlyt_collect_house);
        tv_collect_house_num = (FontTextView) this.findViewById(R.id.tv_collect_house_num);

        rllt_userinfo = (RelativeLayout) this.findViewById(R.id.rllt_userinfo);
        llyt_dongbi = (LinearLayout) this.findViewById(R.id.llyt_dongbi);
        llyt_gift = (LinearLayout) this.findViewById(R.id.llyt_gift);
        llyt_dongbi = (LinearLayout) this.findViewById(R.id.llyt_dongbi);
        btn_level = (Button) this.findViewById(R.id.btn_level);
        imgv_dongmall_new = (ImageView) this.findViewById(R.id.imgv_dongmall_new);

        tv_dongbi = (FontTextView) this.findViewById(R.id.tv_dongbi);
        tv_gift = (FontTextView) this.findViewById(R.id.tv_gift);

        rlyt_my_lookhouse = (RelativeLayout) this.findViewById(R.id.rlyt_my_lookhouse);
        tv_my_my_lookhouse_num = (FontTextView) this.findViewById(R.id.tv_my_my_lookhouse_num);

        imgv_creditworthiness = (ImageView) this.findViewById(R.id.imgv_creditworthiness);

        llyt_prestige_level = (LinearLayout) this.findViewById(R.id.llyt_prestige_level);

        imgbtn_back.setOnClickListener(clickListener);

        bt_action.setOnClickListener(clickListener);

        imgv_header.setOnClickListener(clickListener);
        llyt_prestige_level.setOnClickListener(clickListener);
        rlyt_open_community.setOnClickListener(clickListener);
        rlyt_complaint_management.setOnClickListener(clickListener);
        rtly_setting.setOnClickListener(clickListener);
        rtly_collect_house.setOnClickListener(clickListener);
        rlyt_dongbi_shopex.setOnClickListener(clickListener);
        rllt_userinfo.setOnClickListener(clickListener);
        llyt_gift.setOnClickListener(clickListener);
        llyt_dongbi.setOnClickListener(clickListener);

        rlyt_my_lookhouse.setOnClickListener(clickListener);

        imageLoad = ImageLoadHelper.getInstance();

        initCertificationPop();

        // Opened here, so isSign (reached through onResume and initData) always finds dk_sign
        // ready.
        dk_sign = new PreferenceHelper(this.getApplicationContext(), "dk_Sign_Date" + user.getUserId());

        popupWindow = new TipsPopupWindow(this);
    }

    /**
     * Redraws title, name and avatar from user, then lets isSign set the button from the local
     * sign record. Called on resume and after LoadVerifyStatus updates the user.
     */
    void initData() {
        tv_title.setText("个人中心");
        tv_username.setText(user.getUserName());
        imageLoad.displayImage(imgv_header, user.getHeadUrl(), 1);
        isSign();
    }

    final void displayCertificationPop() {
        // Does nothing while the inherited popup is null; otherwise it is centered over the user
        // info row.
        if (certificationPopWindow != null)
            certificationPopWindow.showAtLocation(rllt_userinfo, Gravity.CENTER,
                    0, 0);
    }

    final void SignIn() {
        // Request code 124; the reply goes to OpreaSign, which also closes the loading dialog
        // opened by the button tap.
        com.dortavel.net.RequestHelper.request(this.getApplicationContext(), 124, null, listener, false);
    }

    final void LoadVerifyStatus(String json) {
        Gson gson = new Gson();
        Type type = new TypeToken<JsonResponse<BrokerVerifyEntity, String>>() {
        }.getType();
        JsonResponse<BrokerVerifyEntity, String> response = gson.fromJson(json, type);
        // A non-200 reply is dropped without a message, unlike GetUserInfo and OpreaSign, which
        // show the server Message.
        if (response.StatsCode == 200) {
            LogUtil.d("DBG", "### 获取经纪人最新状态 ：" + response.Data.hashCode());

            user.setIsValid(response.Data.IsValid);
            user.setModifyNameStatus(response.Data.ModifyNameStatus);
            user.setPhotoType(response.Data.PhotoType);

            user.setIsValidStr(response.Data.IsValidStr);
            user.setModifyNameStatusStr(response.Data.ModifyNameStatusStr);
            user.setPhotoTypeStr(response.Data.PhotoTypeStr);
            // The stored user is cleared and then saved again, so it is replaced by the updated
            // copy.
            dk_user.clear();
            dk_user.saveUser(user);

            // Redraws from the updated user, which also re-runs isSign.
            initData();

            // Server tips after a verification check are shown in the popup, anchored on the
            // open-community count.
            if (!StringUtil.isEmpty(response.Data.CheckPassTips)) {
                popupWindow.setTips(response.Data.CheckPassTips);
                popupWindow.show(tv_open_community_num);
            }
        }
    }

    protected void GetUserInfo(String json) {
        Gson gson = new Gson();
        Type type = new TypeToken<JsonResponse<UserInfoEntity, String>>() {
        }.getType();
        JsonResponse<UserInfoEntity, String> response = gson.fromJson(json, type);

        // The dialog is closed before the status check, so it goes away on a non-200 reply too.
        cancleLoadingDialog();

        if (response.StatsCode == 200) {
            Mall = response.Data.DongUrl.Mall;
            MyGoods = response.Data.DongUrl.MyGoods;
            DongCoin = response.Data.DongUrl.DongCoin;

            // Writes the cache that LoadUserInfo reads; DongPoint and DongMoney stored here are
            // also the base that OpreaSign adds sign-in rewards to.
            PreferenceHelper saveBean = new PreferenceHelper(this.getApplicationContext(), "dk_user_info" + user.getUserId());
            saveBean.put("DongLevel", response.Data.DongUrl.DongLevel);
            saveBean.put("DongCoin", response.Data.DongUrl.DongCoin);
            saveBean.put("Mall", response.Data.DongUrl.Mall);
            saveBean.put("DongPointUrl", response.Data.DongUrl.DongPoint);
            saveBean.put("MyGoods", response.Data.DongUrl.MyGoods);
            saveBean.put("Recharge", response.Data.DongUrl.Recharge);

            saveBean.put("Grade", response.Data.Grade);
            saveBean.put("DongMoney", response.Data.DongMoney);
            saveBean.put("DongPoint", response.Data.DongPoint);
            saveBean.put("GoodsCount", response.Data.GoodsCount);
            saveBean.put("IsHaveNewGoods", response.Data.IsHaveNewGoods);
            saveBean.put("IsHaveDoublePoint", response.Data.IsHaveDoublePoint);
            saveBean.put("IsSign", response.Data.IsSign);

            saveBean.put("HouseCount", response.Data.HouseCount);
            saveBean.put("ComplainCount", response.Data.ComplainCount);
            saveBean.put("FavoriteDongCount", response.Data.FavoriteDongCount);
            saveBean.put("BlackCount", response.Data.BlackCount);

            saveBean.put("StarLevel", response.Data.StarLevel);
            saveBean.put("BookingHouseCount", response.Data.BookingHouseCount);
            saveBean.put("EvaluationCount", response.Data.EvaluationCount);

            if (response.Data.IsHaveNewGoods) {
                imgv_dongmall_new.setVisibility(View.VISIBLE);
            } else {
                imgv_dongmall_new.setVisibility(View.GONE);
            }

            tv_open_community_num.setText(response.Data.HouseCount + "");
            tv_complaint_management_num.setText(response.Data.ComplainCount
                    + "");
            tv_collect_house_num.setText(response.Data.FavoriteDongCount + "");
            tv_phone.setText(user.getPhone());
            tv_dongbi.setText(response.Data.DongMoney + "");
            tv_gift.setText(response.Data.GoodsCount + "");
            tv_my_my_lookhouse_num
                    .setText(response.Data.BookingHouseCount + "");

            // 用户等级标识
            current_level = response.Data.Grade;
            // Falls back to the ic_level_1 image when no drawable exists for this grade; see
            // setBtnLevel.
            setBtnLevel(current_level);
            setStarLevel(response.Data.StarLevel);

            // Sets the button from the server's IsSign; whichever of this and isSign runs last
            // decides what the button shows.
            if (response.Data.IsSign) {
                bt_action.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_sign_in_nor), null, null, null);
                bt_action.setTextColor(getResources().getColor(R.color.center_text_gray));
                bt_action.setText("已签到");
                bt_action.setEnabled(false);
            } else {
                bt_action.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_sign_in), null, null, null);
                bt_action.setTextColor(getResources().getColor(R.color.center_text_red));
                bt_action.setText("签到");
                bt_action.setEnabled(true);
            }
        } else {
            UIHelper.showToast((Context) this, response.Message);
        }
    }

    /**
     * Handles the sign-in reply. It always closes the loading dialog first, then on 200 records
     * the server time and offset and disables the button.
     */
    final void OpreaSign(String json) {
        cancleLoadingDialog();
        Gson gson = new Gson();
        Type type = new TypeToken<JsonResponse<SignEntity, String>>() {
        }.getType();
        JsonResponse<SignEntity, String> response = gson.fromJson(json, type);
        if (response.StatsCode == 200) {
            // 保存时间差
            long time_difference = DateUtil.parseDate(DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"))
                    .getTime()
                    - DateUtil.parseDate(response.Data.ServerTime).getTime();
            // Example: local 10:00:05 and ServerTime 10:00:00 give an offset of 5000 ms, stored
            // with the server time for isSign to use.
            dk_sign.put(KEY_SIGNDATE, response.Data.ServerTime);
            dk_sign.put(KEY_TIME_DIFFERENCE, time_difference);

            bt_action.setCompoundDrawablesWithIntrinsicBounds(getResources()
                    .getDrawable(R.drawable.ic_sign_in_nor), null, null, null);
            bt_action.setTextColor(getResources().getColor(
                    R.color.center_text_gray));
            // The button is disabled in both branches below, whether or not the server says the
            // user was already signed.
            bt_action.setEnabled(false);
            bt_action.setText("已签到");
            // When IsSign is set only a toast is shown, and no reward is added to the cached
            // totals.
            if (response.Data.IsSign) {
                UIHelper.showToast((Context) this, "今日已签到");
            } else {
                dk_user.clear();
                dk_user.saveUser(user);

                // Shows the sign date, running days and coins added by this sign-in.
                UIHelper.showSignDialog((Context) this, response.Data.SignDate,
                        response.Data.RunningDays, response.Data.AddCoin);
                if (!StringUtil.isEmpty(response.Data.SignTips)) {
                    popupWindow.setTips(response.Data.SignTips);
                    popupWindow.show(bt_action);
                }

                PreferenceHelper saveBean = new PreferenceHelper(this.getApplicationContext(), "dk_user_info" + user.getUserId());
                // The grade is saved and redrawn only when NewGrade differs from the one on
                // screen.
                if (current_level != response.Data.NewGrade) {
                    current_level = response.Data.NewGrade;
                    saveBean.put("Grade", current_level);
                    setBtnLevel(current_level);
                }
                int DongPoint = saveBean.get("DongPoint", 0);
                int DongMoney = saveBean.get("DongMoney", 0);

                // Rewards are added to the cached totals. Example: cached DongMoney 120 and
                // AddCoin 5 give 125, saved and shown. DongPoint is updated the same way but not
                // displayed.
                int DongMoneyResult = response.Data.AddCoin + DongMoney;
                int DongPointResult = response.Data.AddPoint + DongPoint;

                saveBean.put("DongMoney", DongMoneyResult);
                saveBean.put("DongPoint", DongPointResult);

                tv_dongbi.setText(DongMoneyResult + "");
            }
        } else {
            UIHelper.showToast((Context) this, response.Message);
        }
    }

    /**
     * Single handler for every view registered in initUI, chosen by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.imgbtn_back:
                    finish();
                    break;

                case R.id.imgv_header:
                    // A zero id or an empty phone counts as not signed in: it drops the XMPP
                    // connection, stops XmppService and opens login. The user info row below
                    // repeats the same check.
                    if (user.getUserId() == 0 || user.getPhone().length() <= 0) {
                        XmppManager.getInstance().disconnect();
                        Intent mIntent = new Intent();
                        mIntent.setClass(PersonalCenterActivity.this,
                                XmppService.class);
                        stopService(mIntent);

                        UIHelper.toLogin(PersonalCenterActivity.this);
                    } else
                        UIHelper.toUserInfo(PersonalCenterActivity.this);
                    break;

                case R.id.rllt_userinfo:
                    if (user.getUserId() == 0 || user.getPhone().length() <= 0) {
                        XmppManager.getInstance().disconnect();
                        Intent mIntent = new Intent();
                        mIntent.setClass(PersonalCenterActivity.this,
                                XmppService.class);
                        stopService(mIntent);

                        UIHelper.toLogin(PersonalCenterActivity.this);
                    } else
                        UIHelper.toUserInfo(PersonalCenterActivity.this);
                    break;

                case R.id.llyt_dongbi:
                    // The URL fields stay empty until GetUserInfo or LoadUserInfo fills them. An
                    // empty one gives a toast and opens no page.
                    if (StringUtil.isEmpty(DongCoin))
                        UIHelper.showToast((Context) PersonalCenterActivity.this, "获取咚币明细失败！");
                    else
                        UIHelper.openWebPage(PersonalCenterActivity.this, DongCoin);
                    break;

                case R.id.llyt_gift:
                    if (StringUtil.isEmpty(MyGoods))
                        UIHelper.showToast((Context) PersonalCenterActivity.this, "获取我的兑换失败！");
                    else
                        UIHelper.openMyGoods(PersonalCenterActivity.this, MyGoods);
                    break;

                case R.id.llyt_prestige_level:
                    UIHelper.toPrestigeLevel(PersonalCenterActivity.this);
                    break;

                case R.id.rlyt_dongbi_shopex:
                    if (StringUtil.isEmpty(Mall))
                        UIHelper.showToast((Context) PersonalCenterActivity.this, "获取咚币商城失败！");
                    else
                        UIHelper.openWebPage(PersonalCenterActivity.this, Mall);
                    break;

                case R.id.rlyt_my_lookhouse:
                    ActivityNavigator.startMyLookHouseDefault(PersonalCenterActivity.this);
                    break;

                case R.id.rlyt_open_community:
                    // IsValid 2 opens the community screen with mode 3. Value 1 shows the
                    // inherited certification dialog, and any other value shows the certification
                    // popup.
                    if (user.getIsValid() == 2)
                        UIHelper.toOpenCommunity(PersonalCenterActivity.this, 3, getString(R.string.open_community));
                    else {
                        if (user.getIsValid() == 1)
                            showCertificationDialog();
                        else
                            displayCertificationPop();
                    }
                    break;

                case R.id.rlyt_complaint_management:
                    // Same IsValid gate as the open-community row.
                    if (user.getIsValid() == 2)
                        UIHelper.toComplaintManagement(PersonalCenterActivity.this);
                    else {
                        if (user.getIsValid() == 1)
                            showCertificationDialog();
                        else
                            displayCertificationPop();
                    }
                    break;

                case R.id.rlyt_collect_house:
                    UIHelper.toCollectHouse(PersonalCenterActivity.this);
                    break;

                case R.id.rlyt_setting:
                    UIHelper.toSetting(PersonalCenterActivity.this);
                    break;

                case R.id.bt_action:
                    // The dialog stays open until OpreaSign or onException for code 124 closes it.
                    createLoadingDialog(PersonalCenterActivity.this, "加载中");
                    SignIn();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Looks up a drawable id by field name on R.drawable using reflection. Example: "ic_level_3"
     * returns R.drawable.ic_level_3 if that field exists. It returns 0 when the field is missing
     * or unreadable, and callers treat 0 as "use the fallback".
     */
    public int getResourceID(String name) {
        Field field = null;
        int reID = 0;
        try {
            field = R.drawable.class.getDeclaredField(name);
            try {
                // The fields are static, so the object argument to getInt is ignored.
                reID = field.getInt(R.drawable.class);
            } catch (IllegalArgumentException | IllegalAccessException e) {
                // unreadable field: fall back to 0
            }
        } catch (NoSuchFieldException e1) {
            // no drawable with that name: fall back to 0
        }

        return reID;
    }

    /**
     * Example: level 3 uses the ic_level_3 background and the text LV3. A level with no drawable,
     * such as 99, uses ic_level_1 but the text still reads LV99.
     */
    public void setBtnLevel(int level) {
        int res = getResourceID("ic_level_" + level);
        if (res == 0)
            btn_level.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_level_1));
        else
            btn_level.setBackgroundResource(res);
        btn_level.setText("LV" + level);
    }

    /**
     * Web page URLs for the mall, the user's redeemed goods and coin details. They start empty and
     * are filled from the cache or from GetUserInfo.
     */
    String Mall = "";
    String MyGoods = "";
    String DongCoin = "";

    /**
     * Shared by requests 44, 124 and 126, which differ only in their request code.
     */
    private RequestListener listener = new RequestListener() {
        @Override
        public void onComplete(String response, int requestCode) {
            LogUtil.d("DBG", "### 个人中心  _onComplete : " + response);
            // Replies with any other code are ignored.
            switch (requestCode) {
                case 44:// 认证状态
                    LoadVerifyStatus(response);
                    break;
                case 124:// 签到
                    OpreaSign(response);
                    break;
                case 126:// 获取用户个人信息
                    GetUserInfo(response);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onException(BaseException e, int requestCode) {
            LogUtil.d("DBG", "### 个人中心  onException : " + e);
            // The sign-in and user info requests close their loading dialogs here. Every failure
            // also shows the generic error.
            switch (requestCode) {
                case 124:
                case 126:
                    cancleLoadingDialog();
                    break;
            }
            ExceptionUtil.showError(PersonalCenterActivity.this);
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onCache(String cache, int requestCode) {
            // Only code 126 is handled, and only to close its dialog. The cached body is not
            // parsed, so the views keep what LoadUserInfo painted.
            switch (requestCode) {
                case 126:
                    cancleLoadingDialog();
                    break;
            }
        }
    };

    /**
     * Sets the button from the local sign record; with no stored sign date the button is left as
     * it was.
     */
    private void isSign() {
        String time_old = dk_sign.get(KEY_SIGNDATE, "");
        long time_difference = dk_sign.get(KEY_TIME_DIFFERENCE, 0L);
        String time_string = "";

        if (!StringUtil.isEmpty(time_old)) {
            // Compares the stored server sign time with the local time adjusted by the stored
            // offset, so the device clock is measured against the server's.
            time_string = DateUtil.compareDate(time_old,
                    DateUtil.getCurrentTimeWithOffset(time_difference));

            // A positive comparison re-enables signing; zero or less shows the signed-in state.
            if (Integer.parseInt(time_string) > 0) {
                bt_action.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_sign_in), null, null, null);
                bt_action.setTextColor(getResources().getColor(R.color.center_text_red));
                bt_action.setText("签到");
                bt_action.setEnabled(true);
            } else {
                bt_action.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_sign_in_nor), null, null, null);
                bt_action.setTextColor(getResources().getColor(R.color.center_text_gray));
                bt_action.setText("已签到");
                bt_action.setEnabled(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the verification request (44) is cancelled here; requests 124 and 126 are not.
        com.dortavel.net.RequestHelper.cancel(44);
    }

    /**
     * No underscore before the number: StarLevel 4 looks up "ic_prestige_level4". A missing
     * drawable falls back to ic_creditworthiness0.
     */
    private void setStarLevel(int StarLevel) {
        int res = getResourceID("ic_prestige_level" + StarLevel);
        if (res == 0)
            imgv_creditworthiness.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_creditworthiness0));
        else
            imgv_creditworthiness.setBackgroundResource(res);
    }
}
