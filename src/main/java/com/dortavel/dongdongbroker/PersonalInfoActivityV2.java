/*
 * Shows and edits a broker's profile (avatar, nickname, branch, self-introduction), level points
 * and level privileges, then submits changed items for verification. onCreate builds the views in
 * initUI and fills them in initData from the current user object and per-user PreferenceStore
 * files. initData also snapshots the profile into primaryuserInfo so later edits can be compared
 * with it. Edits come back through onActivityResult, adjust the user's status fields and the
 * enabled state of the verify action, and valid() turns the differences into one
 * broker-verification request. Network calls go through UserApi and PhotoApi with StringObserver
 * callbacks whose onNext hands raw JSON to a deal* method that parses it with Gson and updates
 * views. Level points animate on a ProgressBar fed from a background thread through mHandler.
 */
package com.dortavel.dongdongbroker;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.PhotoApi;
import com.dortavel.api.UserApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.permission.PermissionHelper;
import com.dortavel.common.permission.PermissionResult;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.DateUtils;
import com.dortavel.common.util.LogUtils;
import com.dortavel.dao.entity.User;
import com.dortavel.entity.DoublePointEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.JsonUploadImage;
import com.dortavel.entity.LevelPrivilegeEntity;
import com.dortavel.entity.SignEntity;
import com.dortavel.net.StringObserver;
import com.dortavel.nimim.manager.ImSyncManager;
import com.dortavel.nimim.login.ImSession;
import com.dortavel.service.AppContext;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.CameraUtil;
import com.dortavel.util.InputUtil;
import com.dortavel.util.PreferenceStore;
import com.dortavel.widget.CommonDialog;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.LineWrapLayout;
import com.dortavel.widget.MessageTipDialog;
import com.dortavel.widget.MoneyPopup;
import com.dortavel.widget.SelectDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import dortavel.com.yituimageutil.ImageUtil;
import dortavel.com.yituimageutil.entity.ImageResult;

public class PersonalInfoActivityV2 extends BaseActivity {

    /**
     * Activity reference used wherever a Context or dialog owner is needed, including inside the
     * anonymous listeners, where this would refer to the listener instead.
     */
    PersonalInfoActivityV2 mContext = this;
    private static final String TAG = "PersonalInfoActivityV2";
    /* 拍照的照片存储位置 */
    File take_tempFile;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; they must
     * stay distinct from each other, from 1001 and 1002, and from the permission request code 100.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果

    /**
     * Public request codes for the branch and name editors; onActivityResult reads the extras
     * AgentId, BranchId and AgentBranchName, or username, from their results.
     */
    public static final int SELCOMPANY_REQUESTCODE = 1001;
    public static final int UPDATE_USERNAME_REQUESTCODE = 1002;
    /**
     * Set when an avatar upload succeeds and cleared after a successful verification; valid() uses
     * it to decide whether to send the photo, and isUserInfoChanged() counts it as a pending
     * change.
     */
    private boolean isHeadIconChanged;

    private ImageButton imgbtn_back;                     //返回
    private FontTextView tv_title;                      //标题
    private FontTextView tv_action;                     //认证
    private ImageView imgv_header;                      //头像
    private FontTextView tv_nickname;                   //昵称
    private RelativeLayout rlyt_nickname;               //昵称

    private Button btn_level;
    private Button btn_double;
    /**
     * Level 1..6 used for the badge and to index integralMin and integralMax at current_level - 1;
     * setLevelInfo derives it from Grade by capping it at 6.
     */
    int current_level = 3;
    /**
     * Server grade read from preferences, with 0 treated as 1; unlike current_level it is not
     * capped, and it is what the privilege request and the NeedGrade checks use.
     */
    private int Grade;

    private FontTextView tv_name_authentication;                    //姓名认证状态
    private FontTextView tv_header_authentication;                  //头像认证状态
    private FontTextView tv_company;                    //所属公司（分行）
    private FontTextView tv_company_authentication;                 //所属公司（分行）认证状态
    FontTextView tv_introduction;               //自我介绍

    ProgressBar pb_level;
    private FontTextView tv_integral_value;             //当前积分


    private FontTextView tv_start_score;
    private FontTextView tv_end_score;

    /**
     * Snapshot of name, branch, photo and their statuses taken by getPrimaryuserInfo; edit
     * comparisons and verification choices are made against it, so it is refreshed after a
     * successful verification.
     */
    private User primaryuserInfo;  //原个人信息
    private Type type;
    SelectDialog dialog;
    private MoneyPopup popupWindow;                   //签到提示
    private LinearLayout llyt_level_privilege;          //等级特权
    DoublePointEntity doubleEntity;
    private LinearLayout llyt_integra_tips;
    /**
     * Created in showIntsgraTip; the tip click writes integra_tips = false into it, so initData
     * must have run before that click.
     */
    PreferenceStore dk_tips;
    CommonDialog commonDialog;      //通用弹框
    MessageTipDialog doubleMsgDialog;               //双倍积分
    MessageTipDialog useDoubleMsgDialog;               //双倍积分使用提示

    /**
     * Mall URLs read from preferences in setLevelInfo; the level badge and the points row open
     * them only when they are not blank.
     */
    String IntegralLevelUrl;
    String CurrentIntegralUrl;
    /**
     * Current points, seeded from preferences and increased by a sign-in's AddPoint; compared with
     * integralMin to get the progress target.
     */
    int DongPoint;

    private Gson gson;


    /**
     * Point bounds per level, index = level - 1. Example: level 3 spans 1400..3999, so the
     * progress bar max is 3999 - 1400 = 2599. The last level has equal bounds, which gives a range
     * of 0.
     */
    int[] integralMin = {0, 500, 1400, 4000, 12000, 35000};          //各等级积分下限：从低到高
    private int[] integralMax = {499, 1399, 3999, 11999, 34999, 35000};

    /**
     * Labels indexed by PrivilegeType - 1, so PrivilegeType values from the server must be 1..5 or
     * the lookup throws ArrayIndexOutOfBoundsException.
     */
    private String[] levelPrivilegeContent = {"签到咚币", "等级礼包", "抢客最高", "敲门最高", "速配库存"};

    /**
     * One inflated tile per privilege, in the same order as listData; the sign-in and purchase
     * handlers update tiles 0 and 1 by position.
     */
    private View[] arrayView;

    /**
     * Grid currently attached to llyt_level_privilege, kept so that a rebuild can remove it before
     * adding the new one.
     */
    private LineWrapLayout privilegeGrid;


    /**
     * Option labels for the photo source dialog; position 0 is the camera and 1 the gallery in
     * initDialog's selectItem.
     */
    private String[] dialog_text = {"相机", "从手机相册选择"};
    /**
     * Replaced on every successful privilege reply; the sign-in and purchase updates index it by
     * position, while privilege() searches it by PrivilegeType.
     */
    private List<LevelPrivilegeEntity> listData; // 等级特权请求返回数据

    /**
     * Keys in the dk_Sign_Date + user id preference file that dealSign writes.
     */
    private final String KEY_SIGNDATE = "key_sign_date";             //签到日期
    private final String KEY_TIME_DIFFERENCE = "key_time_difference";    //服务器时间与本地时间差时间（ms)


    /**
     * Greys out the second privilege tile, the level gift, and marks it as taken when the
     * action_buygoods broadcast registered in onCreate arrives. It relies on listData and
     * arrayView having been filled by initLevelPrivilege, with the gift at index 1.
     */
    class BuyGoodsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action_buygoods")) {
                LogUtils.logVerbose(TAG, "兑换成功");

                // Clearing IsActive makes privilege() show the already-taken dialog on the next
                // tap instead of opening the mall again.
                listData.get(1).IsActive = false;
                View last = arrayView[1];
                FontTextView tv_level_content_privilege = (FontTextView) last.findViewById(R.id.tv_level_content_privilege);
                FontTextView tv_level_privilege = (FontTextView) last.findViewById(R.id.tv_level_privilege);

                LinearLayout llyt_level_privilege_bg_one = (LinearLayout) last.findViewById(R.id.llyt_level_privilege_bg_one);
                LinearLayout llyt_level_privilege_bg_two = (LinearLayout) last.findViewById(R.id.llyt_level_privilege_bg_two);
                LinearLayout llyt_level_privilege_item = (LinearLayout) last.findViewById(R.id.llyt_level_privilege_item);

                llyt_level_privilege_bg_one.setBackgroundResource(R.drawable.ic_level_privilege_hollow_dis);
                llyt_level_privilege_bg_two.setBackgroundResource(R.drawable.ic_level_privilege_solid_dis);
                tv_level_content_privilege.setTextColor(getResources().getColor(R.color.level_privilege_text_gray));
                tv_level_privilege.setText("已经领取");
                tv_level_content_privilege.setText(levelPrivilegeContent[1]);
                llyt_level_privilege_item.setEnabled(false);

                // Flags the shared user state as changed so that other screens reading
                // AppContext.IsUserInfoChange can reload it.
                AppContext.IsUserInfoChange = true;
            }
        }
    }

    private BuyGoodsReceiver buyGoodsReceiver;

    /**
     * Unregisters the receiver registered in onCreate and calls cancel() on every request observer
     * this activity uses, after the base class teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(buyGoodsReceiver);
        brokerVerifyRequestListener.cancel();
        gradeRequestListener.cancel();
        signRequestListener.cancel();
        reqListener.cancel();
        isDoublePointRequestListener.cancel();
    }

    /**
     * Reloads the self-introduction from the per-user preferences on every resume, so text saved
     * by the introduction editor appears when the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();

        PreferenceStore dk_user = new PreferenceStore(mContext, "dk_user_info" + user.getId());

        String desc = dk_user.getString("UserDesc", "");
        tv_introduction.setText(desc);

    }

    /**
     * 说    明: 初始化数据
     */
    private void initData() {

        // Must exist before any upload reply arrives, because dealUpLoadImageJson parses with this
        // field rather than with a local Gson.
        gson = new Gson();

        // The snapshot is taken before any edit, so later comparisons see the profile as it was
        // loaded.
        getPrimaryuserInfo();

        Glide.with(mContext).load(user.getUserPhoto()).error(R.drawable.ic_user_man_head).placeholder(R.drawable.ic_user_man_head)
                .into(imgv_header);
        //设置昵称
        tv_nickname.setText(user.getNickName());
        // 设置所属的分公司
        tv_company.setText(user.getAgentBranchName());

        // The verify action starts enabled only when the company status is 3, the value
        // hasUnPassVerify treats as a failed verification.
        RightBtnShow(user.getIsValid() == 3);

        setUserValid();


        // setLevelInfo runs before getPremissionByGrade because it loads Grade, which that request
        // sends.
        setLevelInfo();

        getPremissionByGrade();//请求等级特权

        showIntsgraTip();
    }
    //双倍积分的消息盒子
    private void initDoubleTips() {
        // doubleMsgDialog asks whether to use a double-point card, and its upper button repeats
        // the isDoublePoint request; useDoubleMsgDialog only reports status, and dealDoublePoint
        // fills in its text.
        doubleMsgDialog = new MessageTipDialog(mContext, R.style.notitle_dialog, getString(R.string.double_integral), getString(R.string.double_integral_content), getString(R.string.use_double_integral), getString(R.string.cancel), true);
        doubleMsgDialog.setIconResource(R.drawable.ic_double_integral);
        useDoubleMsgDialog = new MessageTipDialog(mContext, R.style.notitle_dialog, getString(R.string.double_integral), "", getString(R.string.I_know), "", true);
        useDoubleMsgDialog.setIconResource(R.drawable.ic_double_integral);


        doubleMsgDialog.setListener(new MessageTipDialog.MessageTipDialogListener() {
            @Override
            public void ClickUpBtn() {

                createLoadingDialog(mContext, "加载中...");
                UserApi.isDoublePoint(isDoublePointRequestListener);

            }

            @Override
            public void ClickBottomBtn() {

            }
        });

        useDoubleMsgDialog.setListener(new MessageTipDialog.MessageTipDialogListener() {
            @Override
            public void ClickUpBtn() {

            }

            @Override
            public void ClickBottomBtn() {

            }
        });
    }

    //是否显示积分说明窗口
    private void showIntsgraTip() {
        // The preference file is per user; integra_tips defaults to true, so the tip stays visible
        // until the user taps it, which stores false.
        dk_tips = new PreferenceStore(getApplicationContext(), "dk_integra_tips" + user.getId());
        if (dk_tips.getBoolean("integra_tips", true)) {
            llyt_integra_tips.setVisibility(View.VISIBLE);
        } else {
            llyt_integra_tips.setVisibility(View.GONE);
        }

    }

    /**
     * Loads level data from dk_user_info + user id and redraws the level badge, the double-card
     * button, the score bounds and the animated progress bar; called from initData and again when
     * a sign-in raises the grade. Example: Grade 3 and DongPoint 2000 give bounds 1400 and 3999, a
     * bar max of 2599, and an animation that stops at 600.
     */
    public void setLevelInfo() {
        PreferenceStore dk_user = new PreferenceStore(getApplicationContext(), "dk_user_info" + user.getId());
        IntegralLevelUrl = dk_user.getString("DongLevel", "");
        CurrentIntegralUrl = dk_user.getString("DongPointUrl", "");
        // A stored 0 is raised to 1 like the default, so current_level - 1 never goes below 0.
        Grade = dk_user.getInt("Grade", 1);
        if (Grade == 0) {
            Grade = 1;
        }

        DongPoint = dk_user.getInt("DongPoint", 0);

        // The double-card flag only picks the button's colours; a tap still asks the server for
        // the real state.
        boolean IsHaveDoublePoint = dk_user.getBoolean("IsHaveDoublePoint", false);         //是否有双倍卡

        if (IsHaveDoublePoint) {
            btn_double.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_double));
            btn_double.setTextColor(getResources().getColor(R.color.center_text_red));
        } else {
            btn_double.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_double_dis));
            btn_double.setTextColor(getResources().getColor(R.color.circle_text_gray));

        }

        // Grades above 6 share the level-6 badge and bounds, because the bound arrays have six
        // entries.
        if (Grade > 6) {
            current_level = 6;
        } else {
            current_level = Grade;
        }

        setBtnLevel(current_level);                 //设置当前等级

        tv_start_score.setText(integralMin[current_level - 1] + "");
        tv_end_score.setText(integralMax[current_level - 1] + "");
        tv_integral_value.setText(DongPoint + "");

        // The bar starts at 0, and start() raises it one step at a time through mHandler.
        pb_level.setIndeterminate(false);
        pb_level.setMax(integralMax[current_level - 1] - integralMin[current_level - 1]);
        pb_level.setProgress(0);
        start();

    }

    /**
     * Looks up the badge drawable by the name ic_level_<level>. A missing drawable (id 0) falls
     * back to ic_level_1, while the text still shows the real level, e.g. LV6.
     */
    public void setBtnLevel(int current_level) {

        String drawable_ic = "ic_level_" + current_level;
        int resourceID = getResourceID(drawable_ic);

        if (resourceID == 0) {
            btn_level.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_level_1));
        } else {
            btn_level.setBackgroundResource(resourceID);
        }
        btn_level.setText("LV" + current_level);

    }

    // 通过反射按名称查找 drawable 资源 id，找不到时返回 0
    public int getResourceID(String var) {
        Class drawable = R.drawable.class;
        Field field = null;
        int r_id = 0;
        try {
            field = drawable.getDeclaredField(var);
            try {
                // R.drawable fields are static ints, so the object passed to getInt is ignored; on
                // any reflection failure r_id stays 0.
                r_id = field.getInt(drawable);
            } catch (IllegalArgumentException | IllegalAccessException e) {
            }
        } catch (NoSuchFieldException e) {

        }
        return r_id;
    }

    /**
     * A background thread sends one message per step, from 0 to range - 1, sleeping at least 2 ms
     * per step for the first 1000 steps and 1 ms after that, so a 2599-point range takes at least
     * about 3.6 s. The thread always runs the full range; mHandler decides which steps are drawn.
     */
    private void start() {

        new Thread(new Runnable() {

            @Override
            public void run() {

                for (int i = 0; i < (integralMax[current_level - 1] - integralMin[current_level - 1]); i++) {
                    mHandler.sendEmptyMessage(i);
                    try {
                        if (i < 1000) {
                            Thread.sleep(2);
                        } else {
                            Thread.sleep(1);
                        }
                    } catch (InterruptedException e) {
                    }
                }

            }
        }).start();

    }

    /**
     * Created with the constructing thread's Looper, the main thread, and sets the bar to
     * msg.what, the step index. Steps beyond the target DongPoint - integralMin are dropped, and
     * reaching the target clears the queued messages. With DongPoint 2000 at level 3 the target is
     * 600; points below the level minimum give a negative target, so the bar stays at 0.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what > DongPoint - integralMin[current_level - 1]) {
                return;
            }
            if (msg.what == (integralMax[current_level - 1] - integralMin[current_level - 1]) || msg.what == DongPoint - integralMin[current_level - 1]) {
                mHandler.removeCallbacksAndMessages(null);
            }

            pb_level.setProgress(msg.what);
        }
    };

    /**
     * 说    明: 设置右侧文字的颜色
     */
    final void RightBtnShow(boolean enable) {
        // Colour and enabled state change together; goBack reads isEnabled to decide whether to
        // offer verification.
        if (enable) {
            tv_action.setTextColor(getResources().getColor(R.color.center_text_red));
        } else {
            tv_action.setTextColor(getResources().getColor(R.color.level_privilege_text_gray));
        }
        tv_action.setEnabled(enable);
    }

    /**
     * 说    明: 设置当前用户的认证状态
     */
    private void setUserValid() {

        // Redraws all three status badges from the current user object; called after each edit and
        // each verification so the badges match the statuses valid() sets.
        setNameState();
        setHeadState();
        setCompanyState();
    }

    /**
     * 说    明: 设置名字的认证状态
     */
    private void setNameState() {

        // Name status 1 shows in progress and 2 verified; any other value, 0 and 3 included, shows
        // unverified.
        switch (user.getModifyNameStatus()) {
            case 1:               //正在认证

                tv_name_authentication.setText("认证中");
                tv_name_authentication.setBackgroundResource(R.drawable.bg_being_authentication);
                tv_name_authentication.setTextColor(getResources().getColor(R.color.white));

                break;
            case 2:            //认证通过
                tv_name_authentication.setText("已认证");
                tv_name_authentication.setBackgroundResource(R.drawable.bg_authentication_press);
                tv_name_authentication.setTextColor(getResources().getColor(R.color.white));
                break;
            default:            //等待认证
                tv_name_authentication.setText("未认证");
                tv_name_authentication.setBackgroundResource(R.drawable.bg_authentication_nor);
                tv_name_authentication.setTextColor(getResources().getColor(R.color.score_text_gray));

                break;
        }
    }

    /**
     * 说    明: 设置头像的认证状态
     */
    private void setHeadState() {

        // Photo statuses use a different mapping from name and company: 1 means verified and 2 in
        // progress, matching valid(), which sets 2 on submission and checks 1 for verified.
        switch (user.getPhotoType()) {
            case 1:               //认证通过
                tv_header_authentication.setText("已认证");
                tv_header_authentication.setBackgroundResource(R.drawable.bg_authentication_press);
                tv_header_authentication.setTextColor(getResources().getColor(R.color.white));

                break;
            case 2:            //正在认证
                tv_header_authentication.setText("认证中");
                tv_header_authentication.setBackgroundResource(R.drawable.bg_being_authentication);
                tv_header_authentication.setTextColor(getResources().getColor(R.color.white));

                break;
            default:            //等待认证
                tv_header_authentication.setText("未认证");
                tv_header_authentication.setBackgroundResource(R.drawable.bg_authentication_nor);
                tv_header_authentication.setTextColor(getResources().getColor(R.color.score_text_gray));
                break;
        }
    }
    /**
     * 说    明: 设置公司的认证状态
     */
    private void setCompanyState() {
        // Company status uses the same mapping as the name: 1 in progress, 2 verified, anything
        // else unverified.
        switch (user.getIsValid()) {
            case 1:               //正在认证
                tv_company_authentication.setText("认证中");
                tv_company_authentication.setBackgroundResource(R.drawable.bg_being_authentication);
                tv_company_authentication.setTextColor(getResources().getColor(R.color.white));

                break;
            case 2:            //认证通过
                tv_company_authentication.setText("已认证");
                tv_company_authentication.setBackgroundResource(R.drawable.bg_authentication_press);
                tv_company_authentication.setTextColor(getResources().getColor(R.color.white));

                break;
            default:            //等待认证
                tv_company_authentication.setText("未认证");
                tv_company_authentication.setBackgroundResource(R.drawable.bg_authentication_nor);
                tv_company_authentication.setTextColor(getResources().getColor(R.color.score_text_gray));
                break;
        }
    }

    /**
     * 说    明: 保存当前状态下的原用户信息
     */
    private void getPrimaryuserInfo() {

        // Reuses the same snapshot object on later calls and overwrites only the fields that the
        // comparisons and valid() read.
        if (primaryuserInfo == null) {

            primaryuserInfo = new User();
        }

        primaryuserInfo.setNickName(user.getNickName());
        primaryuserInfo.setModifyNameStatus(user.getModifyNameStatus());
        primaryuserInfo.setUserPhoto(user.getUserPhoto());
        primaryuserInfo.setAgentBranchName(user.getAgentBranchName());
        primaryuserInfo.setIsValid(user.getIsValid());
        primaryuserInfo.setAgentId(user.getAgentId());
        primaryuserInfo.setBranchId(user.getBranchId());
        primaryuserInfo.setPhotoType(user.getPhotoType());

    }

    private void getPremissionByGrade() {

        // Sends the uncapped Grade; the reply reaches dealPremissionByGrade through
        // gradeRequestListener.
        UserApi.getPremissionByGrade(Grade, gradeRequestListener);

    }

    /**
     * Observer for sign-in; an error closes the loading dialog and shows a toast only while the
     * activity is not finishing.
     */
    private StringObserver signRequestListener = new StringObserver() {
        @Override
        public void onNext(String value) {
            dealSign(value);
        }

        @Override
        public void onError(Throwable e) {
            cancleLoadingDialog();
            LogUtils.logErrorWithThrowable(TAG, e.getMessage(), e);
            if (!PersonalInfoActivityV2.this.isFinishing())
                ActivityNavigator.showToast(mContext, "请求失败，请检查网络");
        }
    };

    StringObserver isDoublePointRequestListener = new StringObserver() {
        @Override
        public void onNext(String value) {
            dealDoublePoint(value);
        }

        @Override
        public void onError(Throwable e) {
            cancleLoadingDialog();
            LogUtils.logErrorWithThrowable(TAG, e.getMessage(), e);
            if (!PersonalInfoActivityV2.this.isFinishing())
                ActivityNavigator.showToast(mContext, "请求失败，请检查网络");
        }
    };

    /**
     * This observer has no loading dialog to close, and its error toast is shown even while the
     * activity is finishing.
     */
    private StringObserver gradeRequestListener = new StringObserver() {
        @Override
        public void onNext(String value) {
            dealPremissionByGrade(value);
        }

        @Override
        public void onError(Throwable e) {
            LogUtils.logErrorWithThrowable(TAG, e.getMessage(), e);
            ActivityNavigator.showToast(mContext, "请求失败，请检查网络");
        }
    };

    /**
     * 说    明: 签到
     */
    final void dealSign(String jsonResponse) {
        cancleLoadingDialog();
        Gson gson = new Gson();
        Type signType = new TypeToken<JsonResponse<SignEntity, String>>() {
        }.getType();
        cancleLoadingDialog();
        // Data is read only when StatsCode is 200; any other code just shows the server Message.
        JsonResponse<SignEntity, String> signResponse = gson.fromJson(jsonResponse, signType);

        if (signResponse.StatsCode == 200) {

            //备份签到日期
            long timeDifference = DateUtils.parseDateTime(DateUtils.formatNow("yyyy-MM-dd HH:mm:ss")).getTime() - DateUtils.parseDateTime(signResponse.Data.ServerTime).getTime();

            // timeDifference above is local time minus server time in ms, both at whole-second
            // precision because now is formatted and parsed again. Example: local 10:00:05 against
            // server 10:00:00 stores 5000. The server time is stored as the sign date.
            PreferenceStore preferenceST = new PreferenceStore(getApplicationContext(), "dk_Sign_Date" + user.getId());
            preferenceST.putString(KEY_SIGNDATE, signResponse.Data.ServerTime);
            preferenceST.putLong(KEY_TIME_DIFFERENCE, timeDifference);

            //今日是否已签到
            if (signResponse.Data.IsSign) {

                // IsSign true means the server reports an earlier sign-in today, so no points,
                // tile or stored value changes.
                ActivityNavigator.showToast(mContext, "今日已签到");
            } else {
                // Saves the current user object through dk_user before the tile and point updates
                // below.
                dk_user.clear();
                dk_user.save(user);

                // Tile 0 is taken to be the sign-in privilege; it is greyed out, disabled and
                // shows the added count, e.g. 签到咚币+10.
                listData.get(0).IsActive = false;
                View last = arrayView[0];
                FontTextView tv_level_content_privilege = (FontTextView) last.findViewById(R.id.tv_level_content_privilege);
                FontTextView tv_level_privilege = (FontTextView) last.findViewById(R.id.tv_level_privilege);

                LinearLayout llyt_level_privilege_bg_one = (LinearLayout) last.findViewById(R.id.llyt_level_privilege_bg_one);
                LinearLayout llyt_level_privilege_bg_two = (LinearLayout) last.findViewById(R.id.llyt_level_privilege_bg_two);
                LinearLayout llyt_level_privilege_item = (LinearLayout) last.findViewById(R.id.llyt_level_privilege_item);

                llyt_level_privilege_bg_one.setBackgroundResource(R.drawable.ic_level_privilege_hollow_dis);
                llyt_level_privilege_bg_two.setBackgroundResource(R.drawable.ic_level_privilege_solid_dis);
                tv_level_content_privilege.setTextColor(getResources().getColor(R.color.level_privilege_text_gray));
                tv_level_privilege.setText("已经领取");
                tv_level_content_privilege.setText(levelPrivilegeContent[0] + "+" + listData.get(0).Count);
                llyt_level_privilege_item.setEnabled(false);
                //签到后弹出消息
                if (!InputUtil.isBlank(signResponse.Data.SignTips)) {
                    // The popup is anchored to the sign-in tile and shown only when the server
                    // sends a non-blank tip.
                    popupWindow.setContent(signResponse.Data.SignTips);
                    popupWindow.show(last);
                }

                PreferenceStore dk_user = new PreferenceStore(getApplicationContext(), "dk_user_info" + user.getId());
                // A new grade is stored first, then privileges are requested again and the level
                // display is rebuilt; setLevelInfo reloads DongPoint from preferences before the
                // AddPoint below is added.
                if (Grade != signResponse.Data.NewGrade) {
                    Grade = signResponse.Data.NewGrade;
                    dk_user.putInt("Grade", Grade);
                    getPremissionByGrade();
                    setLevelInfo();
                }

                // Points and coins are added up locally. Example: a stored DongMoney of 30 plus an
                // AddCoin of 5 writes 35.
                DongPoint = DongPoint + signResponse.Data.AddPoint;                     //当前积分

                dk_user.putInt("DongMoney", dk_user.getInt("DongMoney", 0) + signResponse.Data.AddCoin);
                dk_user.putInt("DongPoint", DongPoint);

                tv_integral_value.setText(DongPoint + "");

            }
        } else {

            ActivityNavigator.showToast(mContext, signResponse.Message);
        }

    }

    /**
     * 说    明: 双倍积分使用
     */
    final void dealDoublePoint(String jsonResponse) {

        LogUtils.logError(TAG, jsonResponse);

        cancleLoadingDialog();
        Gson gson = new Gson();
        Type doubleType = new TypeToken<JsonResponse<DoublePointEntity, String>>() {
        }.getType();
        JsonResponse<DoublePointEntity, String> signResponse = gson.fromJson(jsonResponse, doubleType);
        if (signResponse.StatsCode == 200) {

            doubleEntity = signResponse.Data;

            // ExtraPointType picks the reaction: 1 reports days and extra points, 2 asks whether
            // to use a card, 3 opens the mall URL or shows a toast; any other value only stores
            // Data.
            switch (signResponse.Data.ExtraPointType) {
                case 1:                 //已激活   显示详情页
                    // Example: Days 3 and Point 120 give 已加倍3天，额外积分120.
                    String msg_content = "已加倍" + signResponse.Data.Days + "天，额外积分" + signResponse.Data.Point;
                    useDoubleMsgDialog.setMessage(msg_content);

                    if (!useDoubleMsgDialog.isShowing()) {
                        useDoubleMsgDialog.show();
                    }
                    btn_double.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_double));
                    btn_double.setTextColor(getResources().getColor(R.color.center_text_red));

                    break;
                case 2:                 //初次使用
                    // Confirming this dialog sends the same request again, and its reply comes
                    // back into this method.
                    if (!doubleMsgDialog.isShowing()) {
                        doubleMsgDialog.show();
                    }
                    btn_double.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_double_dis));
                    btn_double.setTextColor(getResources().getColor(R.color.circle_text_gray));

                    break;
                case 3:                  //没有可用卡进行购买
                    if (!InputUtil.isBlank(signResponse.Data.Url)) {
                        ActivityNavigator.startDongCoinMall(mContext, signResponse.Data.Url);
                    } else {
                        ActivityNavigator.showToast(mContext, "没有双倍卡");
                    }
                    btn_double.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_double_dis));
                    btn_double.setTextColor(getResources().getColor(R.color.circle_text_gray));

                    break;
            }


        } else {
            ActivityNavigator.showToast(mContext, signResponse.Message);
        }
    }
    /**
     * 说    明: 处理请求到的等级特权
     */
    final void dealPremissionByGrade(String jsonResponse) {
        LogUtils.logError(TAG, jsonResponse);
        Gson gson = new Gson();

        Type privilegeType = new TypeToken<JsonResponse<List<LevelPrivilegeEntity>, String>>() {
        }.getType();

        // listData is replaced only on a 200 reply with non-null Data, so the tiles and listData
        // stay in the same order.
        JsonResponse<List<LevelPrivilegeEntity>, String> response = gson.fromJson(jsonResponse, privilegeType);

        if (response.StatsCode == 200) {

            if (response.Data != null) {
                listData = response.Data;
                initLevelPrivilege(response.Data);
            } else {
                ActivityNavigator.showToast(mContext, "等级特权数据为null");
            }
        } else {
            ActivityNavigator.showToast(mContext, response.Message);
        }
    }


    /**
     * 说    明: 初始化等级特权列表
     */
    public void initLevelPrivilege(List<LevelPrivilegeEntity> listData) {

        // Builds a new wrap layout of tiles on each call and swaps it in for the previous grid.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


        LineWrapLayout lineWrapLayout = new LineWrapLayout(mContext);
        // arrayView is sized to the list so later updates can reach a tile by its list position.
        arrayView = new View[listData.size()];

        for (int i = 0; i < listData.size(); i++) {

            arrayView[i] = LayoutInflater.from(mContext).inflate(R.layout.listitem_level_privilege, null);
            FontTextView tv_level_content_privilege = (FontTextView) arrayView[i].findViewById(R.id.tv_level_content_privilege);
            FontTextView tv_level_privilege = (FontTextView) arrayView[i].findViewById(R.id.tv_level_privilege);

            LinearLayout llyt_level_privilege_bg_one = (LinearLayout) arrayView[i].findViewById(R.id.llyt_level_privilege_bg_one);
            LinearLayout llyt_level_privilege_bg_two = (LinearLayout) arrayView[i].findViewById(R.id.llyt_level_privilege_bg_two);
            LinearLayout llyt_level_privilege_item = (LinearLayout) arrayView[i].findViewById(R.id.llyt_level_privilege_item);

            String count = "";

            // A Count of 0 adds no suffix; any other value is shown as +N after the label.
            if (listData.get(i).Count == 0) {
                count = "";
            } else {
                count = "+" + listData.get(i).Count;
            }

            int status = 0;
            boolean enable = false;
            // State depends on list position, not PrivilegeType. Positions 0 and 1 below NeedGrade
            // are coloured but disabled; once the grade is reached they are coloured and clickable
            // while IsActive, and grey otherwise. Positions 2 and 3 are grey below NeedGrade, 4 is
            // always coloured, and any further position is grey. Only positions 0 and 1 can be
            // enabled.
            switch (i) {
                case 0:            //签到咚币
                case 1:                //等级礼包
                    if (Grade < listData.get(i).NeedGrade) {
                        status = 1;
                        break;
                    } else {
                        if (listData.get(i).IsActive) {
                            status = 1;
                            enable = true;
                        }

                    }
                    break;
                case 2:            //抢客
                case 3://敲门最高
                    if (Grade < listData.get(i).NeedGrade) {
                        status = 0;
                    } else {
                        status = 1;
                    }

                    break;
                case 4:            //速配
                    status = 1;
                    break;
                default:                                  //默认没有权限（灰色）
                    status = 0;
                    break;
            }
            if (status == 0) {
                llyt_level_privilege_bg_one.setBackgroundResource(R.drawable.ic_level_privilege_hollow_dis);
                llyt_level_privilege_bg_two.setBackgroundResource(R.drawable.ic_level_privilege_solid_dis);
                tv_level_content_privilege.setTextColor(getResources().getColor(R.color.level_privilege_text_gray));

                tv_level_content_privilege.setText(levelPrivilegeContent[listData.get(i).PrivilegeType - 1] + count);
                llyt_level_privilege_item.setEnabled(enable);
            } else {
                tv_level_content_privilege.setTextColor(getResources().getColor(R.color.chat_demand_title));
                //设置显示样式
                SpannableString spannableString = new SpannableString(levelPrivilegeContent[listData.get(i).PrivilegeType - 1] + count);
                // Only the +N suffix is styled red, bold and 14 dp: the spans run from the label
                // length to the end, e.g. 签到咚币+10 styles characters 4 to 7. With an empty count
                // the spans are empty.
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.center_text_red)), levelPrivilegeContent[listData.get(i).PrivilegeType - 1].length(), (levelPrivilegeContent[listData.get(i).PrivilegeType - 1] + count).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);                  //前颜色
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), levelPrivilegeContent[listData.get(i).PrivilegeType - 1].length(), (levelPrivilegeContent[listData.get(i).PrivilegeType - 1] + count).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);        // 粗体
                spannableString.setSpan(new AbsoluteSizeSpan(14, true), levelPrivilegeContent[listData.get(i).PrivilegeType - 1].length(), (levelPrivilegeContent[listData.get(i).PrivilegeType - 1] + count).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  //字体大小
                tv_level_content_privilege.setText(spannableString);
                llyt_level_privilege_bg_one.setBackgroundResource(R.drawable.ic_level_privilege_hollow_nor);
                llyt_level_privilege_bg_two.setBackgroundResource(R.drawable.ic_level_privilege_solid_nor);
                llyt_level_privilege_item.setEnabled(enable);

            }

            /* 前两项下边栏显示领取状态：等级不够显示所需等级，可领取显示点击领取，领取过显示已经领取
             * 其余项显示所需等级特权
             */
            if (i <= 1) {
                if (Grade < listData.get(i).NeedGrade) {

                    tv_level_privilege.setText("LV" + listData.get(i).NeedGrade + "领取");
                } else {

                    if (listData.get(i).IsActive) {
                        tv_level_privilege.setText("点击领取");
                    } else {
                        tv_level_privilege.setText("已经领取");
                    }
                }
            } else {
                tv_level_privilege.setText("LV" + listData.get(i).NeedGrade + "特权");
            }

            llyt_level_privilege_item.setOnClickListener(onClickListener);

            // The tag holds PrivilegeType, which privilege() uses to find the entity and to pick
            // the action.
            llyt_level_privilege_item.setTag(listData.get(i).PrivilegeType);

            LinearLayout.LayoutParams paramitem = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            arrayView[i].setLayoutParams(paramitem);

            lineWrapLayout.addView(arrayView[i]);
        }

        // Negative margins (-5 dp left and top, -10 dp bottom) pull the grid out toward the
        // container's edges.
        params.setMargins(DensityUtil.dpToPx(mContext, -5), DensityUtil.dpToPx(mContext, -5), 0, DensityUtil.dpToPx(mContext, -10));

        // Removing the previous grid stops a second privilege load from stacking two grids.
        if (privilegeGrid != null) {
            llyt_level_privilege.removeView(privilegeGrid);
        }
        privilegeGrid = lineWrapLayout;
        llyt_level_privilege.addView(lineWrapLayout, params);

    }

    /**
     * Observer for the verification request started by brokerVerify; replies go to
     * dealBrokerVerify.
     */
    private StringObserver brokerVerifyRequestListener = new StringObserver() {

        @Override
        public void onNext(String value) {
            dealBrokerVerify(value);
        }


        @Override
        public void onError(Throwable e) {
            cancleLoadingDialog();
            LogUtils.logErrorWithThrowable(TAG, e.getMessage(), e);
            if (!PersonalInfoActivityV2.this.isFinishing())
                ActivityNavigator.showToast(mContext, "请求失败，请检查网络");

        }
    };

    /**
     * Observer for the avatar upload started in uploadUserface; replies go to dealUpLoadImageJson,
     * and errors close the loading dialog.
     */
    private StringObserver reqListener = new StringObserver() {
        @Override
        public void onNext(String value) {
            dealUpLoadImageJson(value);
        }

        @Override
        public void onError(Throwable e) {
            cancleLoadingDialog();
            ActivityNavigator.showToast(mContext, "加载失败请重试");

        }
    };

    /**
     * 说    明: 经纪人认证
     */
    final void dealBrokerVerify(String jsonResponse) {
        LogUtils.logError("DEV", "### 经纪人认证：" + jsonResponse);
        cancleLoadingDialog();

        Gson gson = new Gson();

        Type verifyType = new TypeToken<JsonResponse>() {
        }.getType();

        // Parsed as a raw JsonResponse, since only StatsCode and Message are read.
        JsonResponse response = gson.fromJson(jsonResponse, verifyType);

        if (response.StatsCode == 200) {
            // On success the edited user becomes the new baseline: it is saved and snapshotted
            // again, the avatar flag is cleared and the verify action disabled, so goBack no
            // longer offers verification.
            showCertificationDialog();
            dk_user.clear();
            dk_user.save(user);

            getPrimaryuserInfo();
            isHeadIconChanged = false;

            RightBtnShow(false);

            setUserValid();

            // Pushes the updated profile to the IM account of the current session.
            ImSyncManager.getInstance().updateUserInfo(ImSession.getInstance().getAccount(), null);
        } else {
            ActivityNavigator.showToast(mContext, response.Message);
        }
    }

    //上传头像
    final void dealUpLoadImageJson(String jsonResponse) {
        LogUtils.logError(TAG, "### 经纪人上传头像 ：" + jsonResponse);
        cancleLoadingDialog();

        type = new TypeToken<JsonResponse<JsonUploadImage, String>>() {
        }.getType();

        // Uses the gson field created in initData.
        JsonResponse<JsonUploadImage, String> response = gson.fromJson(jsonResponse, type);

        if (response.StatsCode == 200) {

            user.setUserPhoto(response.Data.getUrl());
            // Photo type 0 makes the avatar badge show unverified until valid() submits the photo
            // with type 2.
            user.setPhotoType(0);

            Glide.with(mContext).load(user.getUserPhoto()).error(R.drawable.ic_user_man_head).placeholder(R.drawable.ic_user_man_head)
                    .into(imgv_header);

            isHeadIconChanged = true;

            // A new avatar always enables the verify action, whatever the other fields hold.
            RightBtnShow(true);

            setUserValid();

        } else {

            ActivityNavigator.showToast(mContext, response.Message);
        }
    }

    /**
     * 说    明: 页面点击事件
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves the header buttons, the profile rows, the level widgets and
            // every privilege tile, choosing the action by view id.
            switch (v.getId()) {
                case R.id.imgv_header:              //更改图像
                    // Tapping the avatar goes straight to the camera permission check.
                    checkPhotoPermission();
                    break;

                case R.id.imgbtn_back:               //返回
                    goBack();
                    break;
                case R.id.rlyt_nickname:             //修改昵称
                // tv_repair_header opens the name editor, the same as the nickname row.
                case R.id.tv_repair_header:
                    ActivityNavigator.startUpdateUserName(mContext, UPDATE_USERNAME_REQUESTCODE);
                    break;
                case R.id.rlyt_company:            //所属公司
                    ActivityNavigator.startSelectCompany(mContext, SELCOMPANY_REQUESTCODE);
                    break;

                case R.id.rlyt_introduction:        //自我介绍
                    ActivityNavigator.startIntroduction(mContext, tv_introduction.getText().toString());
                    break;

                case R.id.rlyt_repair_password:     //修改密码
                    ActivityNavigator.startResetPassword(mContext);
                    break;
                case R.id.btn_level:
                case R.id.rllt_level:               //咚咚币等级
                    if (!InputUtil.isBlank(IntegralLevelUrl)) {
                        ActivityNavigator.startDongCoinMall(mContext, IntegralLevelUrl);
                    }
                    break;
                case R.id.btn_double:              //双倍积分

                    // The loading dialog opened here is closed by dealDoublePoint or by
                    // isDoublePointRequestListener's error path.
                    createLoadingDialog(mContext, "加载中...");
                    UserApi.isDoublePoint(isDoublePointRequestListener);

                    break;

                case R.id.llyt_Integra_tips:        //隐藏消息
                    dk_tips.putBoolean("integra_tips", false);
                    llyt_integra_tips.setVisibility(View.GONE);
                    break;

                case R.id.llyt_integral:            //积分
                    if (!InputUtil.isBlank(CurrentIntegralUrl)) {
                        ActivityNavigator.startDongCoinMall(mContext, CurrentIntegralUrl);
                    }

                    break;

                case R.id.tv_action:                //右侧 认证id
                    valid();
                    break;

                case R.id.llyt_level_privilege_item:        //特权
                    privilege(v);
                    break;
            }
        }
    };

    /**
     * 说    明: 返回
     */
    final void goBack() {
        // Offers verification only when something was edited and the verify action is enabled;
        // cancelling the dialog keeps the activity open.
        if (isUserInfoChanged() && tv_action.isEnabled()) {
            showValidDialog("个人信息有修改，是否认证");         //有需要认证的内容
        } else {
            finish();
        }
    }

    /**
     * 说    明: 判断名字 公司 头像 是否有修改
     */
    private boolean isUserInfoChanged() {
        // TextUtils.equals treats two nulls as equal. In this class the photo is only set after a
        // successful upload, which also sets isHeadIconChanged, so the photo is compared through
        // that flag.
        if (isHeadIconChanged ||
                !TextUtils.equals(user.getNickName(), primaryuserInfo.getNickName()) ||
                !TextUtils.equals(user.getAgentBranchName(), primaryuserInfo.getAgentBranchName())) {
            return true;
        }
        return false;
    }

    /**
     * 说    明: 认证失败的用户
     */
    private boolean hasUnPassVerify() {
        // Status 3 on any of the three snapshot statuses counts as failed, which keeps the verify
        // action enabled even after edits are reverted.
        if (primaryuserInfo.getIsValid() == 3
                || primaryuserInfo.getPhotoType() == 3
                || primaryuserInfo.getModifyNameStatus() == 3) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 说    明: 显示个人信息有修改需要认证
     */
    private void showValidDialog(String messageContent) {

        // A new dialog is built on each call, and its sure button runs valid() directly.
        commonDialog = new CommonDialog(this).setContent(messageContent).setSureText("认证");
        commonDialog.setListener(new CommonDialog.DialogListener() {
            @Override
            public void clickSure() {
                valid();
            }

            @Override
            public void clickCancel() {

            }
        });
        commonDialog.show();
    }

    /**
     * 说    明: 按键时 调用自定义返回处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through goBack, so unsubmitted edits trigger the same prompt
        // as the on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * 说    明: 初始化控件
     */
    private void initUI() {
        // Finds the views and wires each clickable one to onClickListener; initDialog and
        // initDoubleTips run last so the dialogs exist before initData and before any click.
        imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);      //返回
        tv_title = (FontTextView) findViewById(R.id.tv_title);          //标题
        tv_action = (FontTextView) findViewById(R.id.tv_action);         //右侧标题

        imgbtn_back.setOnClickListener(onClickListener);
        tv_action.setOnClickListener(onClickListener);

        tv_title.setText("个人信息");
        tv_action.setText("认证");
        tv_action.setVisibility(View.VISIBLE);

        imgv_header = (ImageView) findViewById(R.id.imgv_header);            //头像
        tv_nickname = (FontTextView) findViewById(R.id.tv_nickname);         //昵称
        rlyt_nickname = (RelativeLayout) findViewById(R.id.rlyt_nickname);

        tv_name_authentication = (FontTextView) findViewById(R.id.tv_name_authentication);    //名字认证状态
        FontTextView tv_repair_header = (FontTextView) findViewById(R.id.tv_repair_header);      //修改头像
        tv_header_authentication = (FontTextView) findViewById(R.id.tv_header_authentication);    //头像认证状态

        imgv_header.setOnClickListener(onClickListener);
        rlyt_nickname.setOnClickListener(onClickListener);
        tv_repair_header.setOnClickListener(onClickListener);

        btn_level = (Button) findViewById(R.id.btn_level);                         //等级按钮
        RelativeLayout rllt_level = (RelativeLayout) findViewById(R.id.rllt_level);                         //等级按钮

        //提示问号
        llyt_integra_tips = (LinearLayout) findViewById(R.id.llyt_Integra_tips);//积分提示
        LinearLayout llyt_integral = (LinearLayout) findViewById(R.id.llyt_integral);//积分

        tv_integral_value = (FontTextView) findViewById(R.id.tv_integral_value);         //当前积分

        LinearLayout llyt_double = (LinearLayout) findViewById(R.id.llyt_double);        //双倍积分
        btn_double = (Button) findViewById(R.id.btn_double);                       // 双倍积分 按钮

        pb_level = (ProgressBar) findViewById(R.id.pb_level);    //等级
        tv_start_score = (FontTextView) findViewById(R.id.tv_start_score);    //开始分数
        tv_end_score = (FontTextView) findViewById(R.id.tv_end_score);    //最大分数
        //提示问号
        rllt_level.setOnClickListener(onClickListener);//等级
        llyt_integra_tips.setOnClickListener(onClickListener);//积分提示
        llyt_integral.setOnClickListener(onClickListener);//积分
        btn_double.setOnClickListener(onClickListener);

        llyt_level_privilege = (LinearLayout) findViewById(R.id.llyt_level_privilege);             //等级特权

        tv_company = (FontTextView) findViewById(R.id.tv_company);       //所属公司
        RelativeLayout rlyt_company = (RelativeLayout) findViewById(R.id.rlyt_company);     //所属公司布局

        tv_company_authentication = (FontTextView) findViewById(R.id.tv_company_authentication);    //所属公司认证状态

        RelativeLayout rlyt_introduction = (RelativeLayout) findViewById(R.id.rlyt_introduction); //自我介绍
        tv_introduction = (FontTextView) findViewById(R.id.tv_introduction);      //自我介绍内容

        RelativeLayout rlyt_repair_password = (RelativeLayout) findViewById(R.id.rlyt_repair_password);      //修改密码

        rlyt_company.setOnClickListener(onClickListener);        //所属公司
        rlyt_introduction.setOnClickListener(onClickListener);     //自我介绍
        rlyt_repair_password.setOnClickListener(onClickListener);   //修改密码

        initDialog();

        initDoubleTips();           //初始化消息盒子
    }

    /**
     * 说    明: 认证
     */
    final void valid() {

        // Submission needs both a photo URL and a branch name. The name is sent only when its
        // snapshot status is 0 or 3; photo and branch data are sent according to what changed, and
        // their statuses are set to in progress (1 for company, 2 for photo) before the request.
        if (TextUtils.isEmpty(user.getUserPhoto()) || TextUtils.isEmpty(user.getAgentBranchName())) {
            ActivityNavigator.showToast(mContext, "未认证用户需要修改头像和公司分行");
        } else {
            int headId = 0;
            int branchId = 0;
            String photo = null;
            String name = "";

            if (primaryuserInfo.getModifyNameStatus() == 0 || primaryuserInfo.getModifyNameStatus() == 3) {
                name = user.getNickName();                                      //传名字给服务器
                user.setModifyNameStatus(1);
            }


            // Changed parts are sent as they are, the avatar as its URL and the branch as agent
            // and branch ids; an unchanged part is sent as null or 0.
            if (isHeadIconChanged && isCompanyChanged()) {                 //获取分行和头像

                user.setIsValid(1);
                user.setPhotoType(2);
                brokerVerify(user.getUserPhoto(), user.getAgentId(), user.getBranchId(), name);
            } else if (!isHeadIconChanged && isCompanyChanged()) {       //获取分行
                user.setIsValid(1);
                brokerVerify(null, user.getAgentId(), user.getBranchId(), name);
            } else if (isHeadIconChanged && !isCompanyChanged()) {       //获取头像

                user.setPhotoType(2);
                brokerVerify(user.getUserPhoto(), 0, 0, name);
            } else {                                                   //都没有改变情况
                // With nothing changed, the snapshot statuses decide what is sent again: a company
                // status other than 2 resends the ids, and a photo type other than 1 resends the
                // photo. Example: company 2 and photo 0 send (photo, 0, 0, name).
                if (!TextUtils.isEmpty(name)) {
                    user.setModifyNameStatus(1);
                }

                // With both already verified, the request below still goes out, with a null photo
                // and zero ids, carrying only the name if there is one.
                if (primaryuserInfo.getIsValid() == 2 && primaryuserInfo.getPhotoType() == 1) {
                    // 公司和头像都已认证，不再提交
                } else if (primaryuserInfo.getIsValid() != 2 && primaryuserInfo.getPhotoType() == 1) {

                    branchId = user.getBranchId();
                    headId = user.getAgentId();
                    user.setIsValid(1);
                } else if (primaryuserInfo.getIsValid() == 2 && primaryuserInfo.getPhotoType() != 1) {
                    user.setPhotoType(2);
                    photo = user.getUserPhoto();
                } else {
                    user.setPhotoType(2);
                    branchId = user.getBranchId();
                    headId = user.getAgentId();
                    photo = user.getUserPhoto();
                    user.setIsValid(1);
                }
                brokerVerify(photo, headId, branchId, name);
            }
        }
    }

    /**
     * 说    明: 所属分公司是否有修改
     */
    private boolean isCompanyChanged() {

        // Compares ids rather than the branch name, unlike isUserInfoChanged.
        return (primaryuserInfo.getAgentId() != user.getAgentId() ||
                primaryuserInfo.getBranchId() != user.getBranchId());
    }

    /**
     * 说    明: 经纪人认证
     */
    private void brokerVerify(String photo, int headId, int branchId, String name) {
        // The reply reaches dealBrokerVerify through brokerVerifyRequestListener, which closes
        // this loading dialog.
        createLoadingDialog(mContext, "正在请求认证...");
        UserApi.brokerVerify(photo, headId, branchId, name, brokerVerifyRequestListener);
    }


    /**
     * 初始化拍照弹框
     */
    private void initDialog() {
        // The popup is also used by dealSign for sign-in tips.
        popupWindow = new MoneyPopup(mContext);

        dialog = new SelectDialog(mContext, dialog_text, R.style.notitle_dialog);
        dialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {

            @Override
            public void selectItem(int position) {

                // The camera goes through the permission check; the gallery is started directly
                // and returns under PHOTO_REQUEST_GALLERY.
                switch (position) {
                    case 0:                 // 相机
                        checkPhotoPermission();
                        break;
                    case 1:                 //相册
                        CameraUtil.startGallery(PersonalInfoActivityV2.this, PHOTO_REQUEST_GALLERY);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 申请拍照权限
     */
    final void checkPhotoPermission() {
        // The camera writes into this file, which the camera result handler reads afterwards.
        take_tempFile = new File(AppContext.IMAGE_DIR, getPhotoFileName());
        // take_path is the path that the camera result passes to the crop screen.
        take_path = take_tempFile.getAbsolutePath();
        String[] permission = new String[1];
        permission[0] = Manifest.permission.CAMERA;

        HashMap<String, Object> extras_info = new HashMap<String, Object>();
        extras_info.put(permission[0], 0);
        // A false return is taken to mean no prompt is needed, so the camera opens at once;
        // otherwise the outcome comes back to onActivityResult under code 100, which must match
        // the value here.
        boolean isShow = PermissionHelper.requestPermission(this, permission, extras_info, 100);
        if (!isShow) {
            openCamera();
        }
    }

    /**
     * 打开照相机
     */
    private void openCamera() {
        /** 打开 照相程序 */
        CameraUtil.takePhoto(PersonalInfoActivityV2.this, take_tempFile,
                PHOTO_REQUEST_TAKEPHOTO);
    }


    String take_path;

    /**
     * 获取新图片命名
     */
    final String getPhotoFileName() {
        // Names are IMG_ followed by the date and time to the second plus .jpg, so two photos in
        // the same second get the same file name.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * 图片缩放并裁剪
     *
     * @param path 图片路径
     * @param size 未使用
     */
    private void startPhotoZoom(String path, int size) {

        // CutImageActivity gets the source under the extra path, and its result is read from the
        // same key in the PHOTO_REQUEST_CUT case.
        Intent intent = new Intent();
        intent.setClass(mContext, CutImageActivity.class);

        intent.putExtra("path", path);

        startActivityForResult(intent, PHOTO_REQUEST_CUT);

    }

    private void changeHead(String image) {
        // An empty crop result starts no upload and opens no loading dialog.
        if (image.equals("")) {
            return;
        }

        // This loading dialog is closed by dealUpLoadImageJson, by reqListener's error path, or by
        // the failure paths in uploadUserface.
        createLoadingDialog(mContext, getString(R.string.avatar_upload));

        uploadUserface(image);
    }


    /**
     * 说    明: 上传头像，调用裁剪后的图片路径
     */
    private void uploadUserface(String userfaceFilePath) {

        HashMap<String, Object> newParams = new HashMap<String, Object>();

        ImageResult<String> imageResult;
        try {
            // Scales the image to at most 640x480 at quality 100 and returns it as Base64, which
            // is then URL-encoded as UTF-8 for the EncodeData parameter.
            imageResult = ImageUtil.builder(getApplicationContext())
                    .setMaxWidth(640)
                    .setMaxHeight(480)
                    .setQuality(100)
                    .build()
                    .compressToBase64(userfaceFilePath);
            if (!TextUtils.isEmpty(imageResult.error)) {
                cancleLoadingDialog();
                ActivityNavigator.showToast(getApplicationContext(), "上传失败");
                return;
            }
            String ncode = URLEncoder.encode(imageResult.imageData, "utf-8");
            newParams.put("EncodeData", ncode);
            newParams.put("UploadType", 1);
            // The reply goes through reqListener to dealUpLoadImageJson.
            PhotoApi.uploadImage(newParams, reqListener);
        } catch (Exception e) {
            // Any exception here closes the loading dialog, and no request is sent.
            e.printStackTrace();
            cancleLoadingDialog();
            ActivityNavigator.showToast(getApplicationContext(), "上传失败");
        }

    }


    /**
     * 拍照或从相册获取图片后返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        Uri uri;
        String imagePath = "";
        // Dispatches on requestCode only; each case checks its own data (a null intent, an empty
        // file) rather than resultCode to tell when a screen returned nothing.
        switch (requestCode) {
            case 100:                         //获取相机授权返回
                // The permission outcome arrives as a Bundle extra named data, holding the
                // permission names and a PermissionResult whose map value 0 opens the camera, the
                // same value seeded in checkPhotoPermission.
                if (intent == null || !intent.hasExtra("data")) {
                    return;
                }
                Bundle data = intent.getBundleExtra("data");
                String[] permisions = data.getStringArray("permission");
                PermissionResult result = (PermissionResult) data.getSerializable("result");

                if (permisions != null && result != null && permisions.length > 0 && permisions[0].equals(Manifest.permission.CAMERA)) {
                    if ((Integer) result.getResults().get(permisions[0]) == 0) {
                        openCamera();
                    } else {
                        ActivityNavigator.showToast(getApplicationContext(), "没有该权限，请到设置-应用-权限中开启权限");
                    }
                }
                break;
            /* 调用照相机成功进行操作 */
            case PHOTO_REQUEST_TAKEPHOTO:       //拍照
                // A temp file of length 0, including a missing one, means no photo was taken, so
                // nothing happens.
                if (take_tempFile.length() != 0) {
                    /* 通知媒体库扫描新照片 */
                    sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                            .fromFile(take_tempFile)));
                    // 进行图片裁剪
                    startPhotoZoom(take_path, 200);
                }

                break;
            /* 选择本地图片成功进行操作 */
            case PHOTO_REQUEST_GALLERY:                 //选取图片
                if (intent != null) {
                    uri = intent.getData();

                    if (uri != null) {
                        // Resolves the content URI to a file path through the DATA column; if the
                        // resolver returns no cursor, the URI path is used as it is.
                        String[] proj = {MediaStore.Images.Media.DATA};

                        Cursor actualimagecursor = this.getContentResolver().query(
                                uri, proj, null, null, null);

                        if (actualimagecursor == null) {

                            // 从本地文件夹获取图片
                            imagePath = uri.getPath();
                            if (imagePath != null && !imagePath.equals("")) {
                                // 进行图片裁剪
                                startPhotoZoom(imagePath, 200);
                            } else {
                                ActivityNavigator.showToast(mContext, "图片路径不存在");
                                return;
                            }
                        } else {
                            // Only the first row is read, an empty cursor starts no crop, and the
                            // cursor is closed in both cases.
                            if (actualimagecursor.moveToFirst()) {
                                int actual_image_column_index = actualimagecursor
                                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                String img_path = actualimagecursor
                                        .getString(actual_image_column_index);

                                startPhotoZoom(img_path, 200);
                            }
                            actualimagecursor.close();
                        }

                    }
                }
                break;
            // 裁剪后的图片获取
            case PHOTO_REQUEST_CUT:                 //剪切后回调
                if (intent != null) {


                    String path = intent.getStringExtra("path");

                    changeHead(path);
                }
                break;

            case SELCOMPANY_REQUESTCODE:

                if (intent != null) {
                    // The ids come back as strings, and a non-numeric value makes parseInt throw
                    // NumberFormatException.
                    int AgentId = Integer.parseInt(intent.getStringExtra("AgentId"));
                    int BranchId = Integer.parseInt(intent.getStringExtra("BranchId"));
                    String AgentBranchName = intent.getStringExtra("AgentBranchName");
                    tv_company.setText(AgentBranchName);

                    user.setAgentBranchName(AgentBranchName);
                    user.setAgentId(AgentId);
                    user.setBranchId(BranchId);

                    // Choosing the original branch name again restores the snapshot status, and
                    // any other branch resets it to 0. The verify action is then enabled when
                    // anything differs from the snapshot or a snapshot status is 3; for example,
                    // going back to the original branch with no other edits and no failed status
                    // disables it.
                    if ((user.getAgentBranchName()).equals(primaryuserInfo.getAgentBranchName())) {
                        user.setIsValid(primaryuserInfo.getIsValid());
                    } else {
                        user.setIsValid(0);
                    }

                    boolean enable = false;

                    if (isUserInfoChanged() || hasUnPassVerify()) {             //用户未保存，或者还未认证的情况下
                        enable = true;
                    }

                    RightBtnShow(enable);
                    setUserValid();
                }

                break;

            case UPDATE_USERNAME_REQUESTCODE:                   //修改姓名

                if (intent != null) {
                    String nick_name = intent.getStringExtra("username");

                    user.setNickName(nick_name);
                    tv_nickname.setText(nick_name);

                    // The name follows the same rule: the original name restores its snapshot
                    // status, and a new name sets 0.
                    if ((user.getNickName()).equals(primaryuserInfo.getNickName())) {
                        user.setModifyNameStatus(primaryuserInfo.getModifyNameStatus());
                    } else {
                        user.setModifyNameStatus(0);
                    }

                    boolean enable = false;

                    if (isUserInfoChanged() || hasUnPassVerify()) {
                        enable = true;
                    }

                    RightBtnShow(enable);
                    setUserValid();


                }

                break;

        }

        // super runs for every request code after the local handling, except when the permission
        // case returns early.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * 说    明: 等级特权点击领取
     */
    final void privilege(View v) {

        // The tag set in initLevelPrivilege is the PrivilegeType, and the first list entry with
        // that type is used.
        int tag = (int) v.getTag();
        LevelPrivilegeEntity levelPrivilegeEntity = null;

        if (listData != null) {

            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i).PrivilegeType == tag) {
                    levelPrivilegeEntity = listData.get(i);

                    break;
                }
            }
        }

        // Type 1 signs in only while active; type 2 opens the entity's mall URL while active and
        // otherwise shows the already-taken dialog; other types do nothing.
        switch (tag) {
            case 1:                 //签到
                if (levelPrivilegeEntity != null) {
                    if (levelPrivilegeEntity.IsActive) {

                        SignIn();

                    } else {

                    }
                }
                break;
            case 2:             //礼包
                //根据IsActive 判断是否领取
                if (levelPrivilegeEntity != null) {
                    if (levelPrivilegeEntity.IsActive) {

                        ActivityNavigator.startDongCoinMall(mContext, levelPrivilegeEntity.Url);

                    } else {
                        showAlreadyGetPrivilegeDialog("你已经领取过礼包了下一次升级后再来领取新的礼包哦！");
                    }
                }
                break;
            default:                            //默认
                break;
        }
    }

    /**
     * 说    明: 提示已经领取过特权
     */
    private void showAlreadyGetPrivilegeDialog(String message) {

        commonDialog = new CommonDialog(this).setContent(message).setSureText("我知道了").setHideCancel(true).setShowIcon(true);
        commonDialog.setListener(new CommonDialog.DialogListener() {
            @Override
            public void clickSure() {

            }

            @Override
            public void clickCancel() {

            }
        });
        commonDialog.show();
    }

    /**
     * 说    明: 签到
     */
    private void SignIn() {
        // The reply reaches dealSign through signRequestListener, which closes this loading
        // dialog.
        createLoadingDialog(mContext, "加载中...");
        UserApi.signIn(signRequestListener);
    }

    public PersonalInfoActivityV2() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        buyGoodsReceiver = new BuyGoodsReceiver();
        IntentFilter filter = new IntentFilter("action_buygoods");
        try {
            // Listens for action_buygoods so the gift tile is updated when that broadcast arrives;
            // a registration failure is only printed.
            registerReceiver(buyGoodsReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String path = AppContext.CACHE_IMAGE;

        File file = new File(path);

        // Creates the image cache directory, with its parents, when it does not exist yet.
        if (!file.exists()) {
            file.mkdirs();
        }

        // initUI comes first because initData writes into the views and dialogs it creates.
        initUI();
        initData();
    }


}
