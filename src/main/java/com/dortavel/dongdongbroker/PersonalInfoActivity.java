/*
 * Shows and edits the signed-in broker's profile: avatar, nickname, company branch, verification
 * badges, level progress, points, double-point state and level privilege tiles. onCreate registers
 * an exchange receiver and calls initUI, which copies the inherited user into static selection
 * fields, loads level data from per-user preferences and snapshots the user into toChangeUser; it
 * then requests the privileges for the current Grade. Avatar, company and nickname edits return
 * through onActivityResult, which updates the pending values and change flags and enables the "认证"
 * action. ClickBtnUserValid sends the pending changes as request 215 and saves the updated user,
 * while a single RequestListener routes each server reply by its request code. Leaving with
 * unsubmitted changes goes through goBack, which asks before finishing.
 */
package com.dortavel.dongdongbroker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dortavel.api.ApiClient;
import com.dortavel.api.UserApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.permission.PermissionHelper;
import com.dortavel.common.permission.PermissionResult;
import com.dortavel.common.util.DateUtil;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.ImageUtil;
import com.dortavel.entity.DoublePointEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.LevelPrivilegeEntity;
import com.dortavel.entity.SignEntity;
import com.dortavel.dao.entity.User;
import com.dortavel.net.StringObserver;
import com.dortavel.service.AppContext;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.ImageHelper;
import com.dortavel.util.LogUtil;
import com.dortavel.util.SessionUtils;
import com.dortavel.util.SharedPrefs;
import com.dortavel.util.StringUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.widget.SelectDialog;
import com.dortavel.widget.CustomDialog;
import com.dortavel.widget.FilletImageView;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.LineWrapLayout;
import com.dortavel.widget.MessageTipDialog;
import com.dortavel.widget.CommonDialog;
import com.dortavel.widget.TipPopupWindow;
import com.garnevex.http.async.RequestListener;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 个人信息
 */
@SuppressLint("NewApi")
public class PersonalInfoActivity extends BaseActivity
{
    /**
     * Request code for EditNicknameActivity; its result carries the new name in the "username"
     * extra.
     */
    public static final int UPDATE_USERNAME_REQUESTCODE = 1002;
    /**
     * Request code for SelCompanyActivity; its result carries AgentId and BranchId as strings,
     * which are parsed to int, and AgentBranchName.
     */
    public static final int SELCOMPANY_REQUESTCODE      = 1001;
    private static final String TAG              = "PersonalInfoActivity";
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;                    // 拍照
    private static final int PHOTO_REQUEST_GALLERY   = 2;                    // 从相册中选择
    /**
     * Request code for CutImageActivity; its result gives the cropped image path in the "path"
     * extra.
     */
    private static final int PHOTO_REQUEST_CUT       = 3;                    // 结果
    /**
     * Static, so it outlives this instance; onDestroy clears it only while it still points at this
     * instance, so a newer instance's reference survives the older one's destruction.
     */
    private static Context       mContext;
    private        FontTextView  tv_action, tv_company, tv_nickname, tv_repair_header, tv_company_authentication;
    private        FontTextView  tv_name_authentication, tv_header_authentication, tv_start_score, tv_end_score,
            tv_integral_value;
    private        FontTextView  tv_title;
    FontTextView                 tv_introduction;
    private        ImageButton   imgbtn_back;
    private        FilletImageView imgv_header;
    private        Button        btn_level, btn_double;
    private        DisplayImageOptions headerOptions;
    private        ImageHelper   imageLoad;
    private        RelativeLayout rlyt_nickname, rlyt_repair_password, rlyt_company;
    private        RelativeLayout rlyt_introduction, rllt_level;
    private        LinearLayout   llyt_level_privilege, llyt_Integra_tips, llyt_integral;
    private        TipPopupWindow popupWindow;
    //是否已经认证
    static boolean isNotEmptyUserPhoto = false;
    /**
     * Static and true once the selection has a branch: set in initData when selAgentId is
     * positive, or from the branch name after a company pick. Together with isNotEmptyUserPhoto it
     * gates submission in ClickBtnUserValid.
     */
    private static boolean isNotEmptyBranch = false;
    /**
     * Pending avatar URL; getVerifyInfo seeds it from the account, and a successful 1601 upload
     * replaces it with the server's URL, which is then sent with request 215.
     */
    static String   selUserPhoto   = "";
    /**
     * Pending agent and branch ids; they start from the account and are replaced by a company
     * pick.
     */
    private static int    selAgentId           = 1, selBranchId = 1;
    private static String selAgentBranchName;
    /**
     * Per-user preferences file named "dk_integra_tips" plus the user id; its "integra_tips" flag,
     * true by default, decides whether the points tips row shows.
     */
    SharedPrefs dk_tips;
    /**
     * Privilege entries from request 208 in server order; OpreaSign updates index 0 and the
     * exchange receiver updates index 1, so at least two entries must be loaded first.
     */
    List<LevelPrivilegeEntity> listData;
    private BuyGoodsReceiver buyGoodsReceiver;
    // 拍照路径
    String             take_path;
    // 拍照临时文件
    File               take_tempFile;
    /**
     * Avatar source chooser; item 0 takes a photo, item 1 picks from the gallery.
     */
    SelectDialog dialog;
    /**
     * doubleMsgDialog offers the double-point card (ExtraPointType 2); useDoubleMsgDialog reports
     * an active one (ExtraPointType 1) with a message set at show time.
     */
    MessageTipDialog doubleMsgDialog, useDoubleMsgDialog;
    private        int                sex            = 0;
    // 选择对话框的text
    private        String[]           dialog_text    = { "相机", "从手机相册选择" };
    /**
     * Path of the cropped avatar; it is cleared after every 1601 reply, success or not.
     */
    private        String             loadPath       = "";
    /**
     * Set after a successful upload or a branch change; with the nickname comparison these flags
     * drive RightBtnShow and the leave prompt in goBack.
     */
    public         boolean            isChangeUserPhoto = false;
    public         boolean            isChangeBranch    = false;
    /**
     * Baseline of nickname, photo, branch and two validity codes. Edits are compared against it,
     * and its codes are restored when an edit returns to the account's value.
     */
    private        User          toChangeUser;
    /**
     * Pending nickname; it starts equal to the account nickname, so no change is seen until
     * EditNicknameActivity returns a different one.
     */
    private        String             nicknameChange    = "";
    public         CustomDialog       customDefaultDialog;
    /**
     * Grade capped at 6 and used as a 1-based index into integralMin and integralMax, so it needs
     * a Grade of at least 1.
     */
    int current_level = 3;
    /**
     * Lower point bound per level; level n spans integralMin[n-1] to integralMax[n-1], for example
     * level 3 spans 1400 to 3999.
     */
    int[] integralMin = { 0, 500, 1400, 4000, 12000, 35000 };
    ProgressBar   pb_level;
    /**
     * Upper bound per level; the last entry equals its lower bound, so at level 6 the progress bar
     * maximum is 35000 - 35000 = 0.
     */
    private int[]          integralMax          = { 499, 1399, 3999, 11999, 34999, 35000 };
    //Dialog
    CommonDialog     privilegeTipDialog;
    /**
     * One inflated tile per privilege entry, in the same order as listData.
     */
    private View[] arrayView;
    /**
     * Tile labels indexed by PrivilegeType - 1, so PrivilegeType must be between 1 and 5.
     */
    private String[]           levelPrivilegeContent = { "签到咚币", "等级礼包", "抢客最高", "敲门最高", "速配库存" };
    String                     IntegralLevelUrl      = null, CurrentIntegralUrl = null;
    /**
     * Last double-point state returned by the server.
     */
    DoublePointEntity          doubleEntity;
    /**
     * Level read from the "Grade" preference (default 1); it is sent with request 208 and replaced
     * by NewGrade after a sign-in.
     */
    private int                Grade                 = 1;
    /**
     * Points total from the "DongPoint" preference; it grows by AddPoint on sign-in and is passed
     * to the level and exchange screens.
     */
    int DongPoint = 0;
    /**
     * Keys in the per-user "dk_Sign_Date" preferences file written by OpreaSign.
     */
    private final String KEY_SIGNDATE         = "key_sign_date";
    private final String KEY_TIME_DIFFERENCE  = "key_time_difference";
    /**
     * True after a submission in this session, so goBack then finishes without prompting; a
     * rejected submission sets it back to false.
     */
    private boolean bClick               = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        // 注册广播
        buyGoodsReceiver = new BuyGoodsReceiver();
        IntentFilter filter = new IntentFilter("action_buygoods");
        // The receiver is unregistered in onDestroy; its "action_buygoods" broadcast marks the
        // gift tile as claimed.
        registerReceiver(buyGoodsReceiver, filter);
        String dirPath = AppContext.imageDirPath;
        File dirFile = new File(dirPath);
        // The camera output file is created inside this directory, so it must exist before a photo
        // is taken.
        if (!dirFile.exists())
        {
            dirFile.mkdirs();
        }
        mContext = this;
        // initUI runs setLevelInfo, which loads Grade from preferences; GetPremissionByGrade must
        // come after it so the request carries the stored level instead of the default 1.
        initUI();
        GetPremissionByGrade();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Read again on every resume so text edited in IntroductionActivity shows on return.
        String introduction = new SharedPrefs(PersonalInfoActivity.this, "dk_user_info" + user.getUserId()).get(
                "UserDesc", "");
        tv_introduction.setText(introduction);
    }

    void initUI()
    {
        imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
        tv_title = (FontTextView) findViewById(R.id.tv_title);
        tv_action = (FontTextView) findViewById(R.id.tv_action);
        imgv_header = (FilletImageView) findViewById(R.id.imgv_header);
        tv_nickname = (FontTextView) findViewById(R.id.tv_nickname);
        rlyt_nickname = (RelativeLayout) findViewById(R.id.rlyt_nickname);
        rlyt_repair_password = (RelativeLayout) findViewById(R.id.rlyt_repair_password);
        rlyt_company = (RelativeLayout) findViewById(R.id.rlyt_company);
        tv_company = (FontTextView) findViewById(R.id.tv_company);
        tv_repair_header = (FontTextView) findViewById(R.id.tv_repair_header);
        btn_level = (Button) findViewById(R.id.btn_level);
        rllt_level = (RelativeLayout) findViewById(R.id.rllt_level);
        llyt_integral = (LinearLayout) findViewById(R.id.llyt_integral);
        btn_double = (Button) findViewById(R.id.btn_double);
        pb_level = (ProgressBar) findViewById(R.id.pb_level);
        tv_company_authentication = (FontTextView) findViewById(R.id.tv_company_authentication);
        tv_name_authentication = (FontTextView) findViewById(R.id.tv_name_authentication);
        tv_header_authentication = (FontTextView) findViewById(R.id.tv_header_authentication);
        tv_start_score = (FontTextView) findViewById(R.id.tv_start_score);
        tv_end_score = (FontTextView) findViewById(R.id.tv_end_score);
        tv_integral_value = (FontTextView) findViewById(R.id.tv_integral_value);
        llyt_level_privilege = (LinearLayout) findViewById(R.id.llyt_level_privilege);
        llyt_Integra_tips = (LinearLayout) findViewById(R.id.llyt_Integra_tips);
        rlyt_introduction = (RelativeLayout) findViewById(R.id.rlyt_introduction);
        tv_introduction = (FontTextView) findViewById(R.id.tv_introduction);
        imageLoad = ImageHelper.getInstance();
        // Must run before initData, which reads the static selection fields this fills.
        getVerifyInfo();
        initData();
        imgbtn_back.setOnClickListener(clickListener);
        imgv_header.setOnClickListener(clickListener);
        rlyt_nickname.setOnClickListener(clickListener);
        rlyt_repair_password.setOnClickListener(clickListener);
        rlyt_company.setOnClickListener(clickListener);
        tv_action.setOnClickListener(clickListener);
        tv_repair_header.setOnClickListener(clickListener);
        rllt_level.setOnClickListener(clickListener);
        llyt_integral.setOnClickListener(clickListener);
        btn_double.setOnClickListener(clickListener);
        rlyt_introduction.setOnClickListener(clickListener);
        popupWindow = new TipPopupWindow(this);
        dialog = new SelectDialog(this, dialog_text, R.style.notitle_dialog);
        dialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener()
        {
            @Override
            public void selectItem(int which)
            {
                switch (which)
                {
                    case 0:
                        // Timestamped file in the app image directory; its path is kept in
                        // take_path so onSaveInstanceState can restore it if the activity is
                        // recreated while the camera is open.
                        take_tempFile = new File(AppContext.imageDirPath, getPhotoFileName());
                        take_path = take_tempFile.getAbsolutePath();
                        // Either opens the camera at once or waits for the permission result under
                        // request code 100.
                        checkPhotoPermission();
                        break;
                    case 1:
                        // The picked image comes back under PHOTO_REQUEST_GALLERY as a content
                        // URI.
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                        break;
                }
            }
        });
        setLevelInfo();
        tv_action.setText("认证");
        tv_action.setVisibility(View.VISIBLE);
        // Only an account whose isValid code is 3 starts with the action button enabled.
        int companyValid = user.getIsValid();
        toChangeUser = new User();
        // Takes the baseline snapshot before any edit can change user's validity codes.
        setToChangeUser();
        RightBtnShow((companyValid == 3) ? true : false);
        // Equal to the account nickname, so goBack sees no nickname change until one is made.
        nicknameChange = user.getNickname();
        doubleMsgDialog = new MessageTipDialog(this, R.style.notitle_dialog, getString(R.string.double_integral),
                getString(R.string.double_integral_content),
                getString(R.string.use_double_integral),
                getString(R.string.cancel), true);
        doubleMsgDialog.setIconResource(R.drawable.ic_double_integral);
        useDoubleMsgDialog = new MessageTipDialog(this, R.style.notitle_dialog, getString(R.string.double_integral),
                "",
                getString(R.string.I_know),
                "", true);
        useDoubleMsgDialog.setIconResource(R.drawable.ic_double_integral);
        privilegeTipDialog = new CommonDialog(this, R.style.notitle_dialog, "", "我知道了", "");
        // Both buttons of both double-point dialogs only dismiss them.
        doubleMsgDialog.setListener(new MessageTipDialog.MessageTipDialogListener()
        {
            @Override
            public void ClickUpBtn()
            {
                doubleMsgDialog.dismiss();
            }

            @Override
            public void ClickBottomBtn()
            {
                doubleMsgDialog.dismiss();
            }
        });
        useDoubleMsgDialog.setListener(new MessageTipDialog.MessageTipDialogListener()
        {
            @Override
            public void ClickUpBtn()
            {
                useDoubleMsgDialog.dismiss();
            }

            @Override
            public void ClickBottomBtn()
            {
                useDoubleMsgDialog.dismiss();
            }
        });

        privilegeTipDialog.setListener(new CommonDialog.DialogListener()
        {
            @Override
            public void clickSure()
            {
                privilegeTipDialog.dismiss();
            }

            @Override
            public void clickCancel()
            {
                privilegeTipDialog.dismiss();
            }
        });
    }

    /**
     * Copies the five fields that edits are compared against; it runs at start-up and again after
     * each submission, so later comparisons use the submitted values.
     */
    private void setToChangeUser()
    {
        toChangeUser.setNickname(user.getNickname());
        toChangeUser.setPhoto(user.getPhoto());
        toChangeUser.setBranchName(user.getBranchName());
        toChangeUser.setIsValid(user.getIsValid());
        toChangeUser.setNameValid(user.getNameValid());
    }

    /**
     * Animates the level bar from a background thread. For i = 1 to 10 it posts "increment by i"
     * (message 1), waits 50 ms, then posts "set final value" (message 0). mHandler handles these
     * on the main thread, where it was created.
     */
    private void start()
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                for (int i = 1; i <= 10; i++)
                {
                    mHandler.obtainMessage(1, i, 0).sendToTarget();
                    try
                    {
                        Thread.sleep(50);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                    mHandler.obtainMessage(0).sendToTarget();
                }
            }
        }).start();
    }

    // 刷新等级进度条
    Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Message 1 grows the bar by arg1; message 0 sets it to the final value.
            switch (msg.what)
            {
                case 0:
                    // Each loop step first adds the step number to the bar and then resets the bar
                    // to this value. The bar therefore ends at DongPoint less integralMin of the
                    // current level. Example: level 2 with 900 points gives 900 - 500 = 400,
                    // against a maximum of 1399 - 500 = 899.
                    pb_level.setProgress(DongPoint - integralMin[current_level - 1]);
                    break;
                case 1:
                    pb_level.incrementProgressBy(msg.arg1);
                    break;
            }
        }
    };

    private TextWatcher ontextWatch = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
        }
    };

    /**
     * Overwrites the static selection fields with the account's current values, so a selection
     * left by an earlier instance is discarded.
     */
    private void getVerifyInfo()
    {
        selUserPhoto = user.getPhoto();
        selAgentId = user.getAgentId();
        selBranchId = user.getBranchId();
        selAgentBranchName = user.getBranchName();
    }

    @SuppressLint("NewApi")
    void initData()
    {
        tv_title.setText("个人信息");
        tv_nickname.setVisibility(View.VISIBLE);
        // Shows the pending nickname, or the account nickname when nothing is pending.
        tv_nickname.setText(StringUtil.isEmpty(nicknameChange) ? user.getNickname() : nicknameChange);
        // This only sets the flag; an empty photo leaves the previous value, which may still be
        // true from a successful upload.
        if (!TextUtils.isEmpty(selUserPhoto))
        {
            isNotEmptyUserPhoto = true;
        }
        // A positive agent id counts as having a branch.
        if (selAgentId > 0)
        {
            isNotEmptyBranch = true;
        }
        //填充头像
        imageLoad.display(imgv_header, selUserPhoto, 1);
        tv_company.setText(selAgentBranchName);

        // Badges use user's codes, which onActivityResult may already have reset after an edit.
        updateUserValid();
        dk_tips = new SharedPrefs(getApplicationContext(), "dk_integra_tips" + user.getUserId());
        // Defaults to true, so the tips row shows until the preference is set to false.
        if (dk_tips.get("integra_tips", true))
        {
            llyt_Integra_tips.setVisibility(View.VISIBLE);
        }
        else
        {
            llyt_Integra_tips.setVisibility(View.GONE);
        }
    }

    /**
     * Maps three validity codes to badges. For the company (isValid) and name codes, 1 means in
     * progress and 2 means verified; for the photo code the meanings are swapped, matching
     * ClickBtnUserValid, which sets photoValid to 2 after submitting a photo. Any other value
     * shows as unverified in grey.
     */
    final void updateUserValid()
    {
        switch (user.getIsValid())
        {
            case 1:
                tv_company_authentication.setText("认证中");
                tv_company_authentication.setBackgroundResource(R.drawable.bg_being_authentication);
                tv_company_authentication.setTextColor(getResources().getColor(R.color.white));
                break;
            case 2:
                tv_company_authentication.setText("已认证");
                tv_company_authentication.setBackgroundResource(R.drawable.bg_authentication_press);
                tv_company_authentication.setTextColor(getResources().getColor(R.color.white));
                break;
            default:
                tv_company_authentication.setText("未认证");
                tv_company_authentication.setBackgroundResource(R.drawable.bg_authentication_nor);
                tv_company_authentication.setTextColor(getResources().getColor(R.color.score_text_gray));
                break;
        }

        switch (user.getNameValid())
        {
            case 1:
                tv_name_authentication.setText("认证中");
                tv_name_authentication.setBackgroundResource(R.drawable.bg_being_authentication);
                tv_name_authentication.setTextColor(getResources().getColor(R.color.white));
                break;
            case 2:
                tv_name_authentication.setText("已认证");
                tv_name_authentication.setBackgroundResource(R.drawable.bg_authentication_press);
                tv_name_authentication.setTextColor(getResources().getColor(R.color.white));
                break;
            default:
                tv_name_authentication.setText("未认证");
                tv_name_authentication.setBackgroundResource(R.drawable.bg_authentication_nor);
                tv_name_authentication.setTextColor(getResources().getColor(R.color.score_text_gray));
                break;
        }

        switch (user.getPhotoValid())
        {
            case 1:
                tv_header_authentication.setText("已认证");
                tv_header_authentication.setBackgroundResource(R.drawable.bg_authentication_press);
                tv_header_authentication.setTextColor(getResources().getColor(R.color.white));
                break;
            case 2:
                tv_header_authentication.setText("认证中");
                tv_header_authentication.setBackgroundResource(R.drawable.bg_being_authentication);
                tv_header_authentication.setTextColor(getResources().getColor(R.color.white));
                break;
            default:
                tv_header_authentication.setText("未认证");
                tv_header_authentication.setBackgroundResource(R.drawable.bg_authentication_nor);
                tv_header_authentication.setTextColor(getResources().getColor(R.color.score_text_gray));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Dispatches on the request code only; resultCode is never checked, so a cancelled camera
        // is detected by the output file being empty.
        switch (requestCode)
        {
            case PHOTO_REQUEST_TAKEPHOTO:
                // The camera writes to take_tempFile through EXTRA_OUTPUT, so a non-empty file
                // means a photo was taken; the scan broadcast adds it to the media library before
                // cropping.
                if (take_tempFile.length() != 0)
                {
                    // 发送广播
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uriFile = Uri.fromFile(take_tempFile);
                    intent.setData(uriFile);
                    PersonalInfoActivity.this.sendBroadcast(intent);
                    startPhotoZoom(take_path, 200);
                }
                break;
            case PHOTO_REQUEST_GALLERY:
                if (data != null && data.getData() != null)
                {
                    String[] proj = { MediaStore.Images.Media.DATA };
                    Uri uri = data.getData();
                    // Resolves the picked URI to a file path through the MediaStore DATA column.
                    Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                    if (cursor == null)
                    {
                        // 查询不到时直接使用uri中的路径
                        String path = data.getData().getPath();
                        if (path != null && !path.equals(""))
                        {
                            startPhotoZoom(path, 200);
                            break;
                        }
                        ToastUtil.show((Context) this, (Object) "图片路径不存在");
                        // Returns without calling super.onActivityResult.
                        return;
                    }
                    // When the query returns no rows nothing is cropped; the cursor is still
                    // closed.
                    if (cursor.moveToFirst())
                    {
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        String path = cursor.getString(column_index);
                        startPhotoZoom(path, 200);
                    }
                    cursor.close();
                }
                break;
            case PHOTO_REQUEST_CUT:
                if (data != null)
                {
                    // The cropped path goes straight to upload through changeHead.
                    loadPath = data.getStringExtra("path");
                    changeHead();
                }
                break;
            // Code 100 is the one checkPhotoPermission passes to PermissionHelper. The reply
            // bundle holds the requested permissions and a PermissionResult; a value of 0 for
            // CAMERA opens the camera, and any other value shows the settings hint.
            case 100:
                if (null != data && data.hasExtra("data")) {
                    Bundle result = data.getBundleExtra("data");
                    String[] permission = result.getStringArray("permission");
                    PermissionResult pResult = (PermissionResult) result.getSerializable("result");
                    if (permission != null && pResult != null && permission.length > 0
                            && permission[0].equals(Manifest.permission.CAMERA)) {
                        if (((Integer) pResult.getResults().get(permission[0])).intValue() == 0) {
                            openCamera();
                            break;
                        }
                        ToastUtil.show(getApplicationContext(), (Object) "没有该权限，请到设置-应用-权限中开启权限");
                    }
                    break;
                }
                // Without data the method returns before calling super.onActivityResult.
                return;
            case SELCOMPANY_REQUESTCODE:
                if (data != null)
                {
                    // parseInt throws NumberFormatException if an id extra is missing or not
                    // numeric.
                    selAgentId = Integer.parseInt(data.getStringExtra("AgentId"));
                    selBranchId = Integer.parseInt(data.getStringExtra("BranchId"));
                    selAgentBranchName = data.getStringExtra("AgentBranchName");
                    if (StringUtil.isEmpty(selAgentBranchName))
                    {
                        isNotEmptyBranch = false;
                    }
                    else
                    {
                        isNotEmptyBranch = true;
                    }
                    tv_company.setText(selAgentBranchName);
                    // Picking the account's own branch restores the snapshot company code; any
                    // other branch sets it to 0, which shows as unverified, and marks the branch
                    // as changed.
                    if (user.getBranchName().equals(selAgentBranchName))
                    {
                        isChangeBranch = false;
                        user.setIsValid(toChangeUser.getIsValid());
                    }
                    else
                    {
                        isChangeBranch = true;
                        user.setIsValid(0);
                    }
                    // Any pending photo, branch or nickname change enables the submit action.
                    RightBtnShow((isChangeBranch || isChangeUserPhoto || !user.getNickname()
                            .equals(toChangeUser.getNickname())) ? true : false);
                    // Redraws the nickname, branch text and badges with the updated codes.
                    initData();
                }
                break;
            case UPDATE_USERNAME_REQUESTCODE:
                if (data != null)
                {
                    nicknameChange = data.getStringExtra("username");
                    // Picking the current nickname restores the snapshot name code; a new nickname
                    // is shown and its name code reset to 0.
                    if (user.getNickname().equals(nicknameChange))
                    {
                        user.setNameValid(toChangeUser.getNameValid());
                    }
                    else
                    {
                        tv_nickname.setText(nicknameChange);
                        user.setNameValid(0);
                    }
                    RightBtnShow((isChangeBranch || isChangeUserPhoto || !toChangeUser.getNickname()
                            .equals(nicknameChange)) ? true : false);
                    initData();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 裁剪图片方法实现
     */
    private void startPhotoZoom(String path, int size)
    {
        Intent intent = new Intent();
        intent.setClass(this, CutImageActivity.class);
        intent.putExtra("path", path);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);

    }

    /**
     * 使用系统当前日期加以调整作为照片的名称
     */
    final String getPhotoFileName()
    {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * 改变头像
     */
    private void changeHead()
    {
        if (!loadPath.equals(""))
        {
            createLoadingDialog(this, getString(R.string.avatar_upload));
            imageLoad.display(imgv_header,"file://"+loadPath,1);
            uploadUserface(loadPath);
        }
    }

    /**
     * 上传头像
     *
     * @param imageCache 头像本地路径
     */
    private void uploadUserface(String imageCache)
    {
        HashMap<String, Object> map = new HashMap<String, Object>();
        LogUtil.debug("ZZP", "### 头像路径 : " + imageCache);
        try
        {
            // The image is scaled, Base64-encoded and URL-encoded before being sent as EncodeData
            // with UploadType 1. On any exception here no request is sent; the loading dialog is
            // closed and a message is shown.
            imageCache = ImageUtil.encodeBase64(ImageUtil.scale(imageCache, 90, 120));
            // The one-argument URLEncoder.encode uses the platform default charset.
            map.put("EncodeData", URLEncoder.encode(imageCache));
            map.put("UploadType", 1);
            // The reply is handled under case 1601 in listener.
            ApiClient.request(getApplicationContext(), 1601, map, listener, false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            cancleLoadingDialog();
            ToastUtil.show((Context) PersonalInfoActivity.this, (Object) "头像上传错误");
        }
    }

    /**
     * 经纪人头像人工认证
     *
     * @param Face 头像路径，如果为空则不更改，不为空则修改
     * @param AgentId Agent id，0，不更改
     * @param BranchId  AgentBranch id，0，不更改
     * @param NickName 昵称
     */
    private void brokerVerify(String Face,int AgentId,int BranchId,String NickName)
    {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("Face", Face);
        map.put("AgentId", AgentId);
        map.put("BranchId", BranchId);
        map.put("NickName", NickName);
        ApiClient.request(getApplicationContext(), 215, map, listener, false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Keeps the camera output path in case the activity is recreated while the camera app is
        // in front.
        super.onSaveInstanceState(outState);
        outState.putString("take_path", take_path);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        take_path = savedInstanceState.getString("take_path");
        // Rebuilding take_tempFile lets the PHOTO_REQUEST_TAKEPHOTO branch check the file size
        // after recreation.
        if (take_path != null)
        {
            take_tempFile = new File(take_path);
        }
    }

    // 界面上各按钮的点击事件
    private View.OnClickListener clickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            Intent intent = null;
            switch (v.getId())
            {
                case R.id.imgbtn_back:
                    goBack();
                    break;
                case R.id.rlyt_company:
                    startActivityForResult(new Intent(PersonalInfoActivity.this, SelCompanyActivity.class),
                            SELCOMPANY_REQUESTCODE);
                    break;
                case R.id.imgv_header:
                    // Opens the chooser; the picked source leads through cropping to upload.
                    dialog.show();
                    break;
                case R.id.rlyt_nickname:
                    intent = new Intent(PersonalInfoActivity.this, EditNicknameActivity.class);
                    startActivityForResult(intent, UPDATE_USERNAME_REQUESTCODE);
                    break;
                case R.id.rlyt_introduction:
                    intent = new Intent(PersonalInfoActivity.this, IntroductionActivity.class);
                    startActivity(intent);
                    break;
                case R.id.tv_action:
                    // Submits the pending changes directly, as the leave prompt's positive button
                    // also does.
                    ClickBtnUserValid();
                    break;
                case R.id.rlyt_repair_password:
                    startActivity(new Intent(PersonalInfoActivity.this, UpdatePasswordActivity.class));
                    break;
                case R.id.tv_repair_header:
                    intent = new Intent(PersonalInfoActivity.this, PersonalInfoRepairActivity.class);
                    startActivity(intent);
                    break;
                case R.id.rllt_level:    //跳转到等级特权界面
                    Intent intent_level = new Intent(PersonalInfoActivity.this, LevelPrivilegeActivity.class);
                    intent_level.putExtra("Grade", Grade);
                    intent_level.putExtra("DongPoint", DongPoint);
                    startActivity(intent_level);
                    break;
                case R.id.llyt_integral:    //跳转到积分兑换
                    Intent intent_Integral = new Intent(PersonalInfoActivity.this, BuyGoodsActivity.class);
                    intent_Integral.putExtra("DongPoint", DongPoint);
                    startActivity(intent_Integral);
                    break;
                case R.id.btn_double:    //双倍积分
                    // Asynchronous; doublePointObserver passes the reply to ParseIsDoublePoint.
                    UserApi.isDoublePoint(doublePointObserver);
                    break;
                case R.id.llyt_level_privilege_item:    //特权：签到、礼包
                    // The tag is the item's PrivilegeType; only active items are enabled.
                    if ((Integer) v.getTag() == 1)
                    {
                        SignIn();
                    }
                    else if ((Integer) v.getTag() == 2)
                    {
                        // Entry 1 is the gift privilege; its Url opens the coin mall.
                        ActivityNavigator.startDongCoinMall(PersonalInfoActivity.this, listData.get(1).Url);
                    }
                    break;
            }
        }

    };

    RequestListener listener = new RequestListener()
    {

        @Override
        public void onComplete(int requestCode, String result)
        {
            // Replies are routed by the request code given to ApiClient.request.
            switch (requestCode)
            {
                case 1601: //头像上传
                {
                    Type type = new TypeToken<JsonResponse<String>>()
                    {
                    }.getType();
                    JsonResponse<String> resp = new Gson().fromJson(result, type);
                    if (resp.StatsCode == 200)
                    {
                        if (resp.Data != null)
                        {
                            // The server URL replaces the pending photo, marks the photo as
                            // changed and enables submission.
                            selUserPhoto = resp.Data;
                            isNotEmptyUserPhoto = true;
                            isChangeUserPhoto = true;
                            RightBtnShow(true);
                        }
                        else
                        {
                            ToastUtil.show((Context) PersonalInfoActivity.this, (Object) "失败，原因：头像地址为null");
                        }
                    }
                    else
                    {
                        ToastUtil.show((Context) PersonalInfoActivity.this, (Object) "头像上传错误|" + resp.Message);
                    }
                    // Cleared and the dialog closed whatever the status, so a failed upload leaves
                    // nothing pending.
                    loadPath = "";
                    cancleLoadingDialog();
                    break;
                }
                case 215: //认证
                {
                    Type type = new TypeToken<JsonResponse<Object>>()
                    {
                    }.getType();
                    JsonResponse<Object> resp = new Gson().fromJson(result, type);
                    if (resp.StatsCode == 200)
                    {
                        ToastUtil.show((Context) PersonalInfoActivity.this, (Object) "认证成功");
                    }
                    else
                    {
                        ToastUtil.show((Context) PersonalInfoActivity.this, (Object) "认证失败，原因：" + resp.Message);
                    }
                    break;
                }
                case 208://等级特权数据
                    ParsePremissionByGrade(result);
                    break;
                case 209://每日签到
                    OpreaSign(result);
                    break;
            }
        }

        @Override
        public void onException(int requestCode, Exception exception)
        {
            // Only closes the loading dialog; no message is shown for any request code.
            cancleLoadingDialog();
        }

    };

    // 双倍积分查询，界面销毁时取消
    StringObserver doublePointObserver = new StringObserver()
    {
        @Override
        public void onNext(String value)
        {
            // Errors below are ignored, and the button keeps its current look.
            ParseIsDoublePoint(value);
        }

        @Override
        public void onError(Throwable e)
        {
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = false;
        // Back goes through goBack so unsubmitted edits prompt before finishing; returning true
        // consumes the key.
        if ((KeyEvent.KEYCODE_BACK == keyCode))
        {
            goBack();
            result = true;
        }
        else
        {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    final void goBack()
    {
        // Prompts only when nothing has been submitted in this session and the photo, branch or
        // nickname differs from the snapshot.
        if (!bClick && (isChangeUserPhoto || isChangeBranch || !nicknameChange.equals(toChangeUser.getNickname())))
        {
            // A new dialog is built on each prompt.
            initAlertDialog("个人信息有修改，是否认证");
            customDefaultDialog.show();
        }
        else
        {
            finish();
        }
    }

    private void GetPremissionByGrade()
    {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Grade selects which privilege list the server returns; the reply goes to
        // ParsePremissionByGrade.
        map.put("Grade", Grade);
        ApiClient.request(getApplicationContext(), 208, map, listener, false);
    }

    final void ParsePremissionByGrade(String json)
    {
        LogUtil.debug("PersonalInfoActivity", json);
        Gson gson = new Gson();
        Type type = new TypeToken<JsonResponse<List<LevelPrivilegeEntity>>>()
        {
        }.getType();
        JsonResponse<List<LevelPrivilegeEntity>> resp = gson.fromJson(json, type);
        if (resp.StatsCode == 200)
        {
            if (resp.Data != null)
            {
                // Kept so later sign-in and exchange events can update entries 0 and 1.
                listData = resp.Data;
                initLevelPrivilege(resp.Data);
            }
            else
            {
                ToastUtil.show((Context) this, (Object) "等级特权数据为null");
            }
        }
        else
        {
            ToastUtil.show((Context) this, (Object) resp.Message);
        }
    }

    final void ParseIsDoublePoint(String json)
    {
        LogUtil.debug("PersonalInfoActivity", json);
        Gson gson = new Gson();
        Type type = new TypeToken<JsonResponse<DoublePointEntity>>()
        {
        }.getType();
        JsonResponse<DoublePointEntity> resp = gson.fromJson(json, type);
        if (resp.StatsCode == 200)
        {
            this.doubleEntity = resp.Data;
            // Type 1 means a card is in use: its days and extra points are shown and the button is
            // coloured. Type 2 offers a card and greys the button. Type 3 means there is no card:
            // it shows a toast or a link and greys the button. Other values change nothing.
            switch (resp.Data.ExtraPointType)
            {
                case 1:
                    // For example, Days 3 and Point 50 give "已加倍3天，额外积分50".
                    String Message = "已加倍" + resp.Data.Days + "天，" + "额外积分" + resp.Data.Point;
                    useDoubleMsgDialog.setMessage(Message);
                    if (!useDoubleMsgDialog.isShowing())
                    {
                        useDoubleMsgDialog.show();
                    }
                    btn_double.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_double));
                    btn_double.setTextColor(getResources().getColor(R.color.center_text_red));
                    break;
                case 2:
                    if (!doubleMsgDialog.isShowing())
                    {
                        doubleMsgDialog.show();
                    }
                    btn_double.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_double_dis));
                    btn_double.setTextColor(getResources().getColor(R.color.circle_text_gray));
                    break;
                case 3:
                    if (StringUtil.isEmpty(resp.Data.Url))
                    {
                        ToastUtil.show((Context) this, (Object) "没有双倍卡");
                    }
                    else
                    {
                        ToastUtil.showWithLink(this, resp.Data.Url);
                    }
                    btn_double.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_double_dis));
                    btn_double.setTextColor(getResources().getColor(R.color.circle_text_gray));
                    break;
            }
        }
        else
        {
            ToastUtil.show((Context) this, (Object) resp.Message);
        }
    }

    /**
     * Reacts to a completed exchange by greying tile 1, disabling it and marking its entry
     * inactive; the tiles from request 208 must already exist.
     */
    class BuyGoodsReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals("action_buygoods"))
            {
                LogUtil.error("PersonalInfoActivity", "兑换成功");
                listData.get(1).IsActive = false;
                View view = arrayView[1];
                FontTextView tv_level_content_privilege = (FontTextView) view.findViewById(R.id.tv_level_content_privilege);
                FontTextView tv_level_privilege = (FontTextView) view.findViewById(R.id.tv_level_privilege);
                LinearLayout llyt_level_privilege_bg_one = (LinearLayout) view.findViewById(R.id.llyt_level_privilege_bg_one);
                LinearLayout llyt_level_privilege_bg_two = (LinearLayout) view.findViewById(R.id.llyt_level_privilege_bg_two);
                LinearLayout llyt_level_privilege_item = (LinearLayout) view.findViewById(R.id.llyt_level_privilege_item);
                llyt_level_privilege_bg_one.setBackgroundResource(R.drawable.ic_level_privilege_hollow_dis);
                llyt_level_privilege_bg_two.setBackgroundResource(R.drawable.ic_level_privilege_solid_dis);
                tv_level_content_privilege.setTextColor(getResources().getColor(R.color.level_privilege_text_gray));
                tv_level_privilege.setText("已经领取");
                // The label is set without the count suffix.
                tv_level_content_privilege.setText(levelPrivilegeContent[1]);
                llyt_level_privilege_item.setEnabled(false);
                // Sets the app-wide exchange flag held in AppContext.
                AppContext.isGoodsExchanged = true;
            }
        }
    }

    /**
     * 构建Dialog窗口事件
     */
    private void initAlertDialog(String text)
    {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        // 实现Dialog点击事件
        builder.setMessage(text).setPositiveButton("认证", mCustomDefaultDialogClickListener)
                .setNegativeButton(getString(R.string.cancel), mCustomDefaultDialogClickListener);
        customDefaultDialog = builder.create();
        TextView tx = (TextView) customDefaultDialog.findViewById(R.id.message);
        tx.setVisibility(View.GONE);
    }

    private DialogInterface.OnClickListener mCustomDefaultDialogClickListener = new DialogInterface.OnClickListener()
    {

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // Positive submits and stays on the screen; negative finishes and drops the pending
            // edits.
            switch (which)
            {
                case CustomDialog.BUTTON_POSITIVE:
                    ClickBtnUserValid();
                    break;
                case CustomDialog.BUTTON_NEGATIVE:
                    finish();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Looks up a drawable id by field name through reflection, so "ic_level_3" returns that
     * drawable's id.
     */
    public int getResourceID(String imageName)
    {
        int resID = 0;
        // 找不到或无法读取对应资源时返回0
        try
        {
            Field field = R.drawable.class.getDeclaredField(imageName);
            // The field is static, so the object passed to getInt is ignored.
            resID = field.getInt(R.drawable.class);
        }
        catch (NoSuchFieldException e)
        {
        }
        catch (IllegalArgumentException e)
        {
        }
        catch (IllegalAccessException e)
        {
        }
        return resID;
    }

    public void setBtnLevel(int imgID)
    {
        // For example, imgID 4 looks up "ic_level_4" and labels the button "LV4"; a missing
        // drawable falls back to ic_level_1 while the label still uses the number.
        int resid = getResourceID("ic_level_" + String.valueOf(imgID));
        if (resid == 0)
        {
            btn_level.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_level_1));
        }
        else
        {
            btn_level.setBackgroundResource(resid);
        }
        btn_level.setText("LV" + String.valueOf(imgID));
    }

    /**
     * Inflates one tile per entry into a new wrapping container and adds that container to
     * llyt_level_privilege; it also rebuilds arrayView to match the list.
     */
    public void initLevelPrivilege(List<LevelPrivilegeEntity> data)
    {

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        LinearLayout.LayoutParams paramsParent = new LinearLayout.LayoutParams(-1, -2);
        LineWrapLayout llyt_clonePage = new LineWrapLayout(this); // 插件的父控件
        arrayView = new View[data.size()];
        for (int i = 0; i < data.size(); i++)
        {
            arrayView[i] = LayoutInflater.from(this).inflate(R.layout.listitem_level_privilege, null);
            FontTextView tv_level_content_privilege = (FontTextView) arrayView[i].findViewById(R.id.tv_level_content_privilege);
            FontTextView tv_level_privilege = (FontTextView) arrayView[i].findViewById(R.id.tv_level_privilege);
            LinearLayout llyt_level_privilege_bg_one = (LinearLayout) arrayView[i].findViewById(R.id.llyt_level_privilege_bg_one);
            LinearLayout llyt_level_privilege_bg_two = (LinearLayout) arrayView[i].findViewById(R.id.llyt_level_privilege_bg_two);
            LinearLayout llyt_level_privilege_item = (LinearLayout) arrayView[i].findViewById(R.id.llyt_level_privilege_item);
            // A count of 0 gives no suffix; a count of 5 gives "+5".
            String Count = "";
            if (data.get(i).Count == 0)
            {
                Count = "";
            }
            else
            {
                Count = "+" + data.get(i).Count;
            }
            //前两项：未达到等级显示彩色；达到等级后，激活显示彩色可点击，未激活显示灰色
            //三、四项：达到等级显示彩色，否则灰色
            int  show_Type = 0;//0是灰色，1是彩色
            //点击状态
            boolean isClick = false;
            // Rules depend on list position, not PrivilegeType; positions after 4 keep the grey,
            // disabled defaults.
            switch (i)
            {
                case 0:
                case 1:
                    // For example, Grade 2 with NeedGrade 3 shows the tile in colour but leaves it
                    // disabled.
                    if (Grade >= data.get(i).NeedGrade)
                    {
                        if (data.get(i).IsActive)
                        {
                            //激活显示彩色
                            show_Type = 1;
                            isClick = true;
                        }
                        else
                        {
                            //灰色
                            show_Type = 0;
                            isClick = false;
                        }
                    }
                    else
                    {
                        //彩色
                        show_Type = 1;
                        isClick = false;
                    }
                    break;
                case 2:
                case 3:
                    if (Grade >= data.get(i).NeedGrade)
                    {
                        //彩色
                        show_Type = 1;
                        isClick = false;
                    }
                    else
                    {
                        //灰色
                        show_Type = 0;
                        isClick = false;
                    }
                    break;
                case 4:
                    //彩色
                    show_Type = 1;
                    isClick = false;
                    break;
            }
            //显示的具体效果
            if (show_Type == 0)
            {
                llyt_level_privilege_bg_one.setBackgroundResource(R.drawable.ic_level_privilege_hollow_dis);
                llyt_level_privilege_bg_two.setBackgroundResource(R.drawable.ic_level_privilege_solid_dis);
                tv_level_content_privilege.setTextColor(getResources().getColor(R.color.level_privilege_text_gray));
                tv_level_content_privilege.setText(levelPrivilegeContent[data.get(i).PrivilegeType - 1] + Count);
                llyt_level_privilege_item.setEnabled(isClick);
            }
            else
            {
                tv_level_content_privilege.setTextColor(getResources().getColor(R.color.chat_demand_title));
                SpannableString spanString = new SpannableString(levelPrivilegeContent[data.get(i).PrivilegeType - 1] + Count);
                // These spans cover only the count suffix. For "签到咚币+5" the label has 4
                // characters, so red, bold and size 14 dip apply to characters 4 to 6.
                spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.center_text_red)),
                        levelPrivilegeContent[data.get(i).PrivilegeType - 1].length(),
                        (levelPrivilegeContent[data.get(i).PrivilegeType - 1] + Count).length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                        levelPrivilegeContent[data.get(i).PrivilegeType - 1].length(),
                        (levelPrivilegeContent[data.get(i).PrivilegeType - 1] + Count).length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new AbsoluteSizeSpan(14, true),
                        levelPrivilegeContent[data.get(i).PrivilegeType - 1].length(),
                        (levelPrivilegeContent[data.get(i).PrivilegeType - 1] + Count).length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_level_content_privilege.setText(spanString);
                llyt_level_privilege_bg_one.setBackgroundResource(R.drawable.ic_level_privilege_hollow_nor);
                llyt_level_privilege_bg_two.setBackgroundResource(R.drawable.ic_level_privilege_solid_nor);
                llyt_level_privilege_item.setEnabled(isClick);
            }
            // The first two tiles show claim text: "LV3领取" below the needed level, then "点击领取"
            // while active and "已经领取" once claimed. The others show the level that unlocks them.
            if (i <= 1)
            {
                if (Grade < data.get(i).NeedGrade)
                {
                    tv_level_privilege.setText("LV" + data.get(i).NeedGrade + "领取");
                }
                else
                {
                    if (data.get(i).IsActive)
                    {
                        tv_level_privilege.setText("点击领取");
                    }
                    else
                    {
                        tv_level_privilege.setText("已经领取");
                    }
                }
            }
            else
            {
                tv_level_privilege.setText("LV" + data.get(i).NeedGrade + "特权");
            }
            llyt_level_privilege_item.setOnClickListener(clickListener);
            // clickListener reads this tag to tell a sign-in (1) from a gift (2).
            llyt_level_privilege_item.setTag(data.get(i).PrivilegeType);
            LinearLayout.LayoutParams paramsChild = new LinearLayout.LayoutParams(-2, -2);
            arrayView[i].setLayoutParams(paramsChild);
            llyt_clonePage.addView(arrayView[i]);
        }
        // Negative margins of 5, 5 and 10 dp offset the container's top, left and bottom edges.
        paramsParent.setMargins(DensityUtil.dpToPx(this, -5f), DensityUtil.dpToPx(this, -5f), 0, DensityUtil.dpToPx(this, -10f));
        llyt_level_privilege.addView(llyt_clonePage, paramsParent);
    }

    final void RightBtnShow(boolean show)
    {
        // Red and enabled when there are changes to submit, grey and disabled otherwise.
        if (show)
        {
            tv_action.setTextColor(getResources().getColor(R.color.center_text_red));
        }
        else
        {
            tv_action.setTextColor(getResources().getColor(R.color.level_privilege_text_gray));
        }
        tv_action.setEnabled(show);
    }

    final void ClickBtnUserValid()
    {
        // An already verified name is not resubmitted, so the pending nickname is cleared.
        if (user.getNameValid() == 2)
        {
            nicknameChange = "";
        }
        // Submission needs both an avatar and a branch; otherwise the toast below asks for them.
        if (isNotEmptyUserPhoto && isNotEmptyBranch)
        {
            // Reloads the session copy, dropping validity codes that onActivityResult changed in
            // memory, before applying the submitted state.
            user = SessionUtils.getUserInfo(this);
            // Photo and branch both changed: both are sent, and the company code is set to 1 and
            // the photo code to 2, the in-progress values.
            if (isChangeUserPhoto && isChangeBranch)
            {
                brokerVerify(selUserPhoto, selAgentId, selBranchId, nicknameChange);
                user.setBranchName(selAgentBranchName);
                user.setAgentId(selAgentId);
                user.setBranchId(selBranchId);
                user.setPhoto(selUserPhoto);
                user.setIsValid(1);
                user.setPhotoValid(2);
                if (!StringUtil.isEmpty(nicknameChange))
                {
                    user.setNameValid(1);
                }
            }
            else if (isChangeBranch && !isChangeUserPhoto)
            {
                brokerVerify(null, selAgentId, selBranchId, nicknameChange);
                user.setBranchName(selAgentBranchName);
                user.setAgentId(selAgentId);
                user.setBranchId(selBranchId);
                user.setIsValid(1);
                if (!StringUtil.isEmpty(nicknameChange))
                {
                    user.setNameValid(1);
                }
            }
            else if (!isChangeBranch && isChangeUserPhoto)
            {
                brokerVerify(selUserPhoto, 0, 0, nicknameChange);
                user.setPhoto(selUserPhoto);
                user.setPhotoValid(2);
                user.setIsValid(1);
                if (!StringUtil.isEmpty(nicknameChange))
                {
                    user.setNameValid(1);
                }
            }
            else if (!StringUtil.isEmpty(nicknameChange) && !nicknameChange.equals(toChangeUser.getNickname()))
            {
                user.setIsValid(1);
                brokerVerify(null, 0, 0, nicknameChange);
                user.setNameValid(1);
            }
            else if (!isChangeBranch && !isChangeUserPhoto && !TextUtils.isEmpty(selUserPhoto)
                    && !TextUtils.isEmpty(selAgentBranchName))
            {
                if (user.getPhotoValid() == 1)
                {
                    brokerVerify(null, selAgentId, selBranchId, nicknameChange);
                }
                else
                {
                    brokerVerify(selUserPhoto, selAgentId, selBranchId, nicknameChange);
                    user.setPhotoValid(2);
                }
                user.setIsValid(1);
            }
            if (!StringUtil.isEmpty(nicknameChange))
            {
                user.setNickname(nicknameChange);
            }
            // Saves the updated user before the server has replied to request 215.
            dk_user.clear();
            dk_user.save(user);
            RightBtnShow(false);
            // The submitted values become the new baseline and bClick stops the leave prompt.
            setToChangeUser();
            bClick = true;
        }
        else if (!isNotEmptyUserPhoto || !isNotEmptyBranch)
        {
            bClick = false;
            ToastUtil.show(mContext, (Object) "未认证用户需要修改头像和公司分行");
        }
    }

    public void setLevelInfo()
    {
        // Level, points and double-point state come from the per-user "dk_user_info" preferences,
        // not from the server.
        SharedPrefs sp = new SharedPrefs(getApplicationContext(), "dk_user_info" + user.getUserId());
        IntegralLevelUrl = sp.get("DongLevel", "");
        CurrentIntegralUrl = sp.get("DongPointUrl", "");
        Grade = sp.get("Grade", 1);
        DongPoint = sp.get("DongPoint", 0);
        if (sp.get("IsHaveDoublePoint", false))
        {
            btn_double.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_double));
            btn_double.setTextColor(getResources().getColor(R.color.center_text_red));
        }
        else
        {
            btn_double.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_double_dis));
            btn_double.setTextColor(getResources().getColor(R.color.circle_text_gray));
        }
        // 总等级的等级图片显示
        if (Grade > 6)
        {
            current_level = 6;
        }
        else
        {
            current_level = Grade;
        }
        setBtnLevel(current_level);
        tv_start_score.setText(integralMin[current_level - 1] + "");
        tv_end_score.setText(integralMax[current_level - 1] + "");
        tv_integral_value.setText(DongPoint + "");
        pb_level.setIndeterminate(false);
        pb_level.setMax(integralMax[current_level - 1] - integralMin[current_level - 1]);
        // Starts from zero so start() can animate up to the final value.
        pb_level.setProgress(0);
        start();
    }

    final void SignIn()
    {
        createLoadingDialog(this, "加载中...");
        // Sends no parameters; OpreaSign closes the loading dialog, and onException closes it on
        // failure.
        ApiClient.request(getApplicationContext(), 209, null, listener, false);
    }

    final void OpreaSign(String json)
    {
        cancleLoadingDialog();
        Gson gson = new Gson();
        Type type = new TypeToken<JsonResponse<SignEntity>>()
        {
        }.getType();
        JsonResponse<SignEntity> resp = gson.fromJson(json, type);
        if (resp.StatsCode == 200)
        {
            // Local time minus server time in milliseconds; a device clock two minutes ahead
            // stores 120000.
            long diff = DateUtil.parse(DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"))
                    .getTime() - DateUtil.parse(resp.Data.ServerTime).getTime();
            SharedPrefs spDate = new SharedPrefs(getApplicationContext(), "dk_Sign_Date" + user.getUserId());
            //保存今日签到的时间
            spDate.put(KEY_SIGNDATE, resp.Data.ServerTime);
            //保存服务器与本地的时间差
            spDate.put(KEY_TIME_DIFFERENCE, diff);
            // True means the user had already signed in today; only a toast is shown, though the
            // time data above is still saved.
            if (resp.Data.IsSign)
            {
                ToastUtil.show((Context) this, (Object) "今日已签到");
            }
            else
            {
                dk_user.clear();
                dk_user.save(user);
                // Greys and disables the sign-in tile, entry 0, and shows its count.
                listData.get(0).IsActive = false;
                View view = arrayView[0];
                FontTextView tv_level_content_privilege = (FontTextView) view.findViewById(R.id.tv_level_content_privilege);
                FontTextView tv_level_privilege = (FontTextView) view.findViewById(R.id.tv_level_privilege);
                LinearLayout llyt_level_privilege_bg_one = (LinearLayout) view.findViewById(R.id.llyt_level_privilege_bg_one);
                LinearLayout llyt_level_privilege_bg_two = (LinearLayout) view.findViewById(R.id.llyt_level_privilege_bg_two);
                LinearLayout llyt_level_privilege_item = (LinearLayout) view.findViewById(R.id.llyt_level_privilege_item);
                llyt_level_privilege_bg_one.setBackgroundResource(R.drawable.ic_level_privilege_hollow_dis);
                llyt_level_privilege_bg_two.setBackgroundResource(R.drawable.ic_level_privilege_solid_dis);
                tv_level_content_privilege.setTextColor(getResources().getColor(R.color.level_privilege_text_gray));
                tv_level_privilege.setText("已经领取");
                tv_level_content_privilege.setText(levelPrivilegeContent[0] + "+" + listData.get(0).Count);
                llyt_level_privilege_item.setEnabled(false);
                if (!StringUtil.isEmpty(resp.Data.SignTips))
                {
                    popupWindow.setTip(resp.Data.SignTips);
                    popupWindow.show(view);
                }
                SharedPrefs sp = new SharedPrefs(getApplicationContext(), "dk_user_info" + user.getUserId());
                // A new level is stored, the privileges are requested again and the level bar is
                // redrawn. setLevelInfo runs before the points below are added, so it reads the
                // total stored before this sign-in.
                if (this.Grade != resp.Data.NewGrade)
                {
                    this.Grade = resp.Data.NewGrade;
                    sp.put("Grade", this.Grade);
                    GetPremissionByGrade();
                    setLevelInfo();
                }
                DongPoint = DongPoint + resp.Data.AddPoint;
                // Adds AddCoin to the stored coin total, so 100 stored plus 10 saves 110.
                int addcoin = sp.get("DongMoney", 0);
                sp.put("DongMoney", resp.Data.AddCoin + addcoin);
                sp.put("DongPoint", DongPoint);
                tv_integral_value.setText(DongPoint + "");
            }
        }
        else
        {
            ToastUtil.show((Context) this, (Object) resp.Message);
        }
    }

    /**
     * If PermissionHelper.request returns false the camera opens here; otherwise the outcome
     * arrives in onActivityResult under code 100.
     */
    final void checkPhotoPermission()
    {
        String permissions[] = { Manifest.permission.CAMERA };
        HashMap<String, Object> setList = new HashMap<>();
        setList.put(permissions[0], 0);
        if (!PermissionHelper.request(PersonalInfoActivity.this, permissions, setList, 100))
        {
            openCamera();
        }
    }


    private void openCamera()
    {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Because the photo goes to this file, the result is checked through the file size rather
        // than the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(take_tempFile));
        intent.putExtra("camerasensortype", 0);
        // 启动照相
        try {
            startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
        } catch (SecurityException e) {
            e.printStackTrace();
            ToastUtil.show((Context) this, (Object) getString(R.string.system_donot_allow_taking_pictures));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // 注销广播
        unregisterReceiver(buyGoodsReceiver);
        // Stops a double-point query still running, so its reply does not reach this destroyed
        // instance.
        doublePointObserver.cancel();
        if (mContext == this)
        {
            mContext = null;
        }
    }
}
