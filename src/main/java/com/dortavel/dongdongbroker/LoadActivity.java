/*
 * Runs the launch splash screen: it records any deep-link target into AppContext, checks storage
 * permissions (and, once per version code, phone-state permission), then loads a cached token and
 * ad, starts GetTokenService and finally opens the welcome or home screen. Leaving the splash
 * always goes through handler message 2, which proceeds to GotoActivity only once isLoadToken is
 * true. The countdown end action, the skip button, the ad-browser return, a retry and TokenOption
 * all send or cancel that message. Token and ad results arrive as broadcasts on GetTokenReceiver,
 * which shares the ad fields, ed/td and the flags with TokenOption and loadLocalAD. The expected
 * order is onCreate, checkPermission, InitUI (local token before network token), then the
 * broadcasts, then GotoActivity.
 */
package com.dortavel.dongdongbroker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.baidu.android.pushservice.PushManager;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.app.ActivityStack;
import com.dortavel.common.permission.PermissionHelper;
import com.dortavel.common.permission.PermissionResult;
import com.dortavel.common.util.ActivityUtils;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.TokenEntity;
import com.dortavel.service.AppContext;
import com.dortavel.service.DownLoadADService;
import com.dortavel.service.GetTokenService;
import com.dortavel.service.LoginService;
import com.dortavel.service.circle.HtmlTemplateService;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.AppMetaUtils;
import com.dortavel.util.FileAndDateUtils;
import com.dortavel.util.InputUtil;
import com.dortavel.util.PreferenceStore;
import com.dortavel.util.PushPrefs;
import com.dortavel.circle.util.PostStarter;
import com.dortavel.widget.CountdownView;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoadActivity extends BaseActivity {

    @Override
    protected boolean isSwipeBackEnable() {
        return false;
    }
    /**
     * Request code for the ad BrowserActivity. It is kept apart from 100, which PermissionHelper
     * results use, so onActivityResult can tell the two returns apart.
     */
    private static final int REQUESTCODE=101;
    private ImageView imgv_laod_ad;
    /**
     * Ad image path last stored in "dk_LoadAD_Url". TokenOption compares the server's path with it
     * to decide whether to download the image again; it stays empty when there was no cached
     * token.
     */
    private String ImagePath="";
    private String filePath ="";
    String Url="";
    private String EndDate="";
    private static final String TAG = "LoadActivity";
    CountdownView cdv_skip;
    private PreferenceStore preferences;
    /**
     * Countdown length in seconds, read from preferences with a default of 3; IsSkip comes from
     * the stored "IsJump" flag.
     */
    private int ShowTime;
    private boolean IsSkip;
    /**
     * T1 is set only when no token was cached, and T2 when the network token arrives; their
     * difference keeps the splash on screen for at least 3000 ms in total.
     */
    long T1, T2;
    /**
     * ed and td are overwritten by TokenOption only when a new ad image is sent for download; the
     * action_ad handler shows that image only if td is not after ed.
     */
    public Date ed = new Date();
    public Date td = new Date();
    private GetTokenReceiver tokenReceiver;
    /**
     * Gate for navigation: handler message 2 is ignored while this is false.
     */
    boolean isLoadToken = false;
    boolean isRetry = false;//是否重新尝试连接
    boolean isClickAD = false;
    /**
     * Set once an ad image is shown (or a retry starts), so a later action_ad broadcast does not
     * rebuild the countdown.
     */
    boolean IsShowAD = false;
    /**
     * 使用集合把权限申请的必要性进行一下分类
     */
    private HashMap<String, Object> isMust = new HashMap<String, Object>();

    /**
     * Single countdown shared by configSkipButton and the cancel paths (ad click, skip click,
     * banned version).
     */
    CountdownView.CountdownTimer mCountdownAnim = new CountdownView.CountdownTimer();

    String sdCardTip =  "存储空间（用于图片上传、下载）";
    String phoneStateTip = "电话（仅用于确定设备ID，以保证帐号登录的安全性)";
    String tip = "咚咚抢客需要获得以下权限才能正常使用：";
    /**
     * Message 2 is the one signal to leave the splash. If it fires before any token exists it is
     * dropped, and navigation then waits for TokenOption or the retry path to send it again.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // 子类必须重写此方法,接受数据
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                if (!isLoadToken)
                    return;

                GotoActivity();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //启动HTML模板的服务
        HtmlTemplateService.start(LoadActivity.this);
        //注册广播
        tokenReceiver = new GetTokenReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_ad");
        filter.addAction("action_token");
        // From API 33 a runtime receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(tokenReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(tokenReceiver,filter);
        }
        // skipType is reset before OutsideByValue parses the launch intent, so a value left over
        // from an earlier launch is not reused.
        AppContext.skipType = 0;
        OutsideByValue();
        // When the launch only brought an existing task to the front, the app is already running,
        // so this splash closes at once; bSkipActivity is set only when a deep link was parsed.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            if(AppContext.skipType>0){
                AppContext.bSkipActivity = true;
            }
            finish();
            return;
        } else if (AppContext.bAppRun && ActivityUtils.restartAppActivity(LoadActivity.this, "com.dortavel.dongdongbroker.LoadActivity")) {
            if(AppContext.skipType>0){
                AppContext.bSkipActivity = true;
            }
            finish();
            return;
        }
        // Reached only on a real cold start; from here the permission check gates all further
        // setup.
        AppContext.bAppRun = true;
        setContentView(R.layout.activity_load);
        AppContext.isInit = 1;

        checkPermission();

    }
    // 初始化展示的提示
    private void InitShowTip() {
        // Runs its reset once per version code: a stored value of 0 (first install) or an older
        // code clears every tip flag and the push data, then saves the current code.
        PreferenceStore Is_Show_Tip = new PreferenceStore(getApplicationContext(), "dk_Is_Show_Tip");
        int version = Is_Show_Tip.getInt("version", 0);
        if (version != AppContext.versionCode){
            Is_Show_Tip.putInt("version", AppContext.versionCode);
            Is_Show_Tip.putBoolean("isShowMSGATip", false);
            Is_Show_Tip.putBoolean("isShowMSGBTip", false);
            Is_Show_Tip.putBoolean("isShowFindBrokerTip", false);
            Is_Show_Tip.putBoolean("isCloseADTip", false);
            Is_Show_Tip.putBoolean("isFindGroupTip", false);
            Is_Show_Tip.putBoolean("isGroupTip", false);
            PushPrefs.clearPushData(LoadActivity.this,"");
        }
    }
    /**
     * initSDK must run first because it creates the preferences that GotoActivity reads.
     * getLocalToken runs before getToken so that a cached token can already arm the countdown.
     */
    void InitUI() {
        initSDK();
        imgv_laod_ad = (ImageView) findViewById(R.id.imgv_laod_ad);
        imgv_laod_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click only counts when an ad link exists. It opens the browser for a result
                // and stops both the countdown and any pending message 2, so the splash waits;
                // onActivityResult with REQUESTCODE resumes navigation.
                if (!StringUtils.isBlank(Url)) {
                    isClickAD = true;
                    Intent intent= new Intent(LoadActivity.this, BrowserActivity.class);
                    intent.putExtra("url",Url);
                    intent.putExtra("isFromQrcode",false);
                    startActivityForResult(intent, REQUESTCODE);
                    handler.removeMessages(2);
                    mCountdownAnim.cancel();
                }
            }
        });
        cdv_skip = (CountdownView) findViewById(R.id.cdv_skip);
        cdv_skip.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The button is shared with reTry, which sets the label "重试". In that state a
                // click restarts GetTokenService with isRetry set, so the next successful token
                // navigates at once. Otherwise it acts as skip and sends message 2 right away.
                if(cdv_skip.getActionText().equals("重试")){
                    isRetry = true;
                    IsShowAD = true;
                    getToken();
                }
                else{
                    if(mCountdownAnim!=null)
                        mCountdownAnim.cancel();
                    handler.removeMessages(2);
                    handler.sendEmptyMessage(2);
                }
            }
        });
        //获取本地token值
        getLocalToken();
        getToken();
        checkPatch();
    }
    //初始化PUSH、友盟等服务
    private void initSDK() {
        // "dk_Welcom" holds the firststart and Version keys that GotoActivity and
        // CheckShowWelcomeActivity use.
        preferences = new PreferenceStore(getApplicationContext(), "dk_Welcom");
        // The push API key is read from the manifest meta-data entry "BDPush_APIKEY".
        PushManager.startWork(getApplicationContext(), 0,
                AppMetaUtils.getMetaData(getApplicationContext(),"BDPush_APIKEY"));
        MobclickAgent.setDebugMode(false);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setScenarioType(LoadActivity.this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    /**
     * 获取本地Token
     */
    private void getLocalToken() {
        // A cached token counts only when both name and value are non-empty. It is then copied
        // into AppContext, and loadLocalAD arms the timer; otherwise T1 marks the start of the
        // minimum splash time.
        PreferenceStore Token = new PreferenceStore(getApplicationContext(), "dk_Token");
        if (Token.getString("TokenName", "").length() > 0
                && Token.getString("TokenValue", "").length() > 0) {
            AppContext.TokenName = Token.getString("TokenName", "");
            AppContext.TokenValue = Token.getString("TokenValue", "");
            isLoadToken = true;
            //加载本地广告
            loadLocalAD();
        } else {
            isLoadToken = false;//说明本地没有保留的token值，必须获取到token值了才会跳转到主界面
            T1 = System.currentTimeMillis();
        }
    }

    /**
     * Shows the button with its time hidden and the retry label, which the skip listener checks to
     * pick the retry branch.
     */
    private void reTry() {
        cdv_skip.setVisibility(View.VISIBLE);
        //定义可见
        cdv_skip.setTimeVisible(false);
        cdv_skip.setActionText("重试");
        cdv_skip.setTouchEnabled(true);
    }

    //获取Token
    final void getToken() {
        // The result comes back as an action_token broadcast, handled by GetTokenReceiver.
        Intent intent = new Intent(this,GetTokenService.class);
        intent.putExtra("getCount",3);
        startService(intent);
    }

    /**
     * Only StatsCode 200 is acted on; any other code changes nothing, leaving any timer already
     * armed to decide what happens next.
     */
    private void TokenOption(String token) {
        Gson parser = new Gson();
        JsonResponse<TokenEntity, String> result = parser.fromJson(token,new TypeToken<JsonResponse<TokenEntity, String>>(){}.getType());
        if (result.StatsCode == 200) {
            isLoadToken = true;
            AppContext.TokenName = result.Data.TokenName;
            AppContext.TokenValue = result.Data.TokenValue;
            try{
                // A banned version, or one below the minimum version code, stops the countdown and
                // the pending message, so the splash stays. An exception while checking is logged,
                // and the flow goes on as if the version were allowed.
                if(result.Data.IsBanVersion ||AppContext.versionCode < result.Data.LowerestVersionCode){
                    handler.removeMessages(2);
                    mCountdownAnim.cancel();
                    return;
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
            if (AppContext.TokenName != null && AppContext.TokenValue != null
                    && AppContext.TokenName.length() > 0 && AppContext.TokenValue.length() > 0) {
                //用户自动登录
                login();
                // Only the first ad entry is stored. The image is downloaded only when its path is
                // non-blank and differs from the cached ImagePath, so with no cached token any
                // non-blank path is fetched.
                PreferenceStore loadAD = new PreferenceStore(getApplicationContext(), "dk_LoadAD_Url");
                if (result.Data.ImageList != null && !result.Data.ImageList.isEmpty()) {
                    loadAD.putString("ImagePath", result.Data.ImageList.get(0).ImagePath);
                    loadAD.putString("Url", result.Data.ImageList.get(0).Url);
                    loadAD.putInt("ShowTime", result.Data.ImageList.get(0).ShowTime);
                    loadAD.putBoolean("IsJump", result.Data.ImageList.get(0).IsJump);
                    loadAD.putString("EndDate", result.Data.ImageList.get(0).EndDate);
                    if (!InputUtil.isBlank(result.Data.ImageList.get(0).ImagePath)
                            && !ImagePath.equals(result.Data.ImageList.get(0).ImagePath)) {
                        //刚获取到的和服务器上一次提供的网址是否一致
                        //加载广告
                        Intent intent = new Intent(this,DownLoadADService.class);
                        intent.putExtra("ImagePath", result.Data.ImageList.get(0).ImagePath);
                        startService(intent);
                        //获取广告截止时间
                        try {
                            // Both dates use minute precision, "yyyy-MM-dd HH:mm". If parsing
                            // fails, ed and td keep their earlier values.
                            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            ed = df.parse(result.Data.ImageList.get(0).EndDate);//广告截止时间
                            td = df.parse(FileAndDateUtils.formatCurrentTime());//获取当前时间
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                else{
                    // An empty or missing ad list erases the stored ad, so the next launch has
                    // none to show.
                    loadAD.remove("ImagePath");
                    loadAD.remove("Url");
                    loadAD.remove("ShowTime");
                    loadAD.remove("IsJump");
                    loadAD.remove("EndDate");
                }
            }
            // After a user retry there is no minimum wait, so navigation starts at once.
            if(isRetry){
                handler.sendEmptyMessage(2);
                return;
            }
            // T1 is non-zero only when no token was cached. Example: the token arrives 1200 ms
            // after T1, so Space is 1200 and the splash waits another 1800 ms; at 3500 ms it
            // navigates immediately.
            if (T1 > 0) {
                T2 = System.currentTimeMillis();
                LogUtils.logVerbose(TAG, "T1:" + T1);
                LogUtils.logVerbose(TAG, "T2:" + T2);
                int Space = (int) (T2 - T1);
                if (Space > 3000) {
                    handler.sendEmptyMessage(2);
                }
                else{
                    handler.removeMessages(2);
                    configSkipNoAnimButton(3000 - Space);
                }
            }
        }
    }

    /**
     * Auto-login through LoginService starts only when the saved user phone is non-empty, and it
     * passes the stored credentials and OAuth identifiers.
     */
    private void login() {
        LogUtils.logVerbose("LoadActivity_login", "userPhone:" + user.getPhone());
        if (user.getPhone().length() > 0) {
            Intent intent = new Intent(this,LoginService.class);
            intent.putExtra("Phone",user.getPhone());
            intent.putExtra("Password",user.getPassword());
            intent.putExtra("OAuthType",user.getOauthType());
            intent.putExtra("OpenId",user.getOpenId());
            intent.putExtra("UnionId",user.getUnionId());
            startService(intent);
        }
    }
    /**
     * 跳转主页面
     */
    public void GotoActivity() {
        // This must run first, because a changed version code sets firststart back to true; the
        // welcome screen therefore shows after every upgrade as well as on first install.
        CheckShowWelcomeActivity();

        if (preferences.getBoolean("firststart", true)) {
            preferences.putBoolean("firststart", false);
            ActivityNavigator.startWelcome(this, "HomeActivity");

        } else {
            ActivityNavigator.startHome(LoadActivity.this);
        }
        // Finishing keeps Back from returning to the splash.
        finish();
    }

    /**
     * 判断是否版本更新
     */
    public void CheckShowWelcomeActivity() {
        int CheckVersion = preferences.getInt("Version", 0);
        if (CheckVersion != AppContext.versionCode) {
            preferences.putBoolean("firststart", true);
            preferences.putInt("Version", AppContext.versionCode);
        }
    }

    /**
     * 判断是否在运行
     */
    public boolean checkActivity() {
        boolean bRunMainActivity = false;
        ActivityManager am = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rt = am.getRunningTasks(40);
        for (ActivityManager.RunningTaskInfo task : rt) {
            LogUtils.logWarning(TAG, "启动当前任务的activity名称:" + task.baseActivity.getClassName());
            if (task.baseActivity.getClassName().startsWith("com.dortavel.dongdongbroker.")
                    && !task.baseActivity.getClassName().equals("com.dortavel.dongdongbroker.LoadActivity")) {
                bRunMainActivity = true;
                LogUtils.logWarning(TAG, "bRunMainActivity = ture");
                break;
            }
        }
        return bRunMainActivity;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not simply close the splash: it finishes every activity in ActivityStack,
        // notifies MobclickAgent and kills the process.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            ActivityStack.getInstance().finishAll();
            MobclickAgent.onKillProcess(this);
            android.os.Process.killProcess(android.os.Process.myPid());
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    //加载本地广告
    private void loadLocalAD() {
        PreferenceStore loadAD = new PreferenceStore(getApplicationContext(), "dk_LoadAD_Url");
        ImagePath = loadAD.getString("ImagePath", "");
        filePath = loadAD.getString("filePath", "");
        Url = loadAD.getString("Url", "");
        ShowTime = loadAD.getInt("ShowTime", 3);
        IsSkip = loadAD.getBoolean("IsJump", false);
        EndDate = loadAD.getString("EndDate", "");
        //如果本地广告为空，则加载默认进入主界面
        if(!StringUtils.isBlank(ImagePath)&&!StringUtils.isBlank(EndDate)){
            try {
                //获取广告截止时间
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date addTime = df.parse(EndDate);
                Date nowTime = df.parse(FileAndDateUtils.formatCurrentTime());
                long NowTime = nowTime.getTime();
                long AddTime = addTime.getTime();
                //当前日期小于广告截止日期，说明广告依然在生效
                if(NowTime<=AddTime){
                    // A missing or deleted image file clears the stored path, so later launches
                    // skip this branch. The countdown is still armed below with the stored
                    // ShowTime.
                    if(!StringUtils.isBlank(filePath)){
                        File nFile = new File(filePath);
                        if(nFile.exists()){
                            Glide.with(this)
                                    .load(nFile)
                                    .asBitmap()
                                    .centerCrop()
                                    .into(imgv_laod_ad);
                            IsShowAD = true;
                        }
                        else{
                            PreferenceStore pre = new PreferenceStore(getApplicationContext(), "dk_LoadAD_Url");
                            //处理完毕后，把图片地址重置
                            pre.putString("ImagePath", "");//保证文件被删除后，再执行时，不会出现此代码
                            ImagePath = "";
                        }
                    }
                    else{
                        PreferenceStore pre = new PreferenceStore(getApplicationContext(), "dk_LoadAD_Url");
                        //处理完毕后，把图片地址重置
                        pre.putString("ImagePath", "");//保证文件被删除后，再执行时，不会出现此代码
                        ImagePath = "";
                    }
                    configSkipButton(IsSkip,ShowTime);
                }
                //大于截止时间，说明广告已过期
                else{
                    // An expired ad, or an EndDate that fails to parse, falls back to the plain
                    // 3-second delay.
                    configDefaultSkipAction();
                }
            } catch (Exception e) {
                configDefaultSkipAction();
            }
        }
        else if(isLoadToken){
            configDefaultSkipAction();
        }
    }

    /**
     * Plain 3000 ms delay with a skip button and no visible countdown.
     */
    private void configDefaultSkipAction() {
        configSkipNoAnimButton(3000);
    }

    /**
     * Shows a visible countdown of showTime seconds (5 gives 5000 ms). The button is clickable
     * only when the ad allows skipping.
     */
    private void configSkipButton(boolean isSkip, int showTime) {
        cdv_skip.setVisibility(View.VISIBLE);
        //定义可见
        cdv_skip.setTimeVisible(true);
        if (isSkip) {
            cdv_skip.setActionText("跳过");
            cdv_skip.setActionVisible(true);
            cdv_skip.setTouchEnabled(true);
        } else {
            cdv_skip.setActionVisible(false);
            cdv_skip.setTouchEnabled(false);
        }
        mCountdownAnim.setDuration(showTime * 1000)
                .setEndAction(new Runnable(){
                    @Override
                    public void run() {
                        // isDestroyed exists only from API 17, so older devices check isFinishing
                        // alone before sending message 2.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if(!LoadActivity.this.isFinishing() && !LoadActivity.this.isDestroyed()){
                                handler.sendEmptyMessage(2);
                            }
                        } else {
                            if(!LoadActivity.this.isFinishing()){
                                handler.sendEmptyMessage(2);
                            }
                        }
                    }

                })
                .start(cdv_skip);
    }
    /**
     * Always skippable, with the countdown text hidden; message 2 is queued after the given delay.
     */
    private void configSkipNoAnimButton(int duration) {
        cdv_skip.setVisibility(View.VISIBLE);
        //定义可见
        cdv_skip.setTimeVisible(false);
        cdv_skip.setActionText("跳过");
        cdv_skip.setActionVisible(true);
        cdv_skip.setTouchEnabled(true);
        //延时后进入主页面
        handler.sendEmptyMessageDelayed(2, duration);
    }

    /**
     * 处理外部链接调用
     */
    public void OutsideByValue() {
        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            if(Intent.ACTION_VIEW.equals(action)){
                Uri uri = intent.getData();
                if (uri == null) {
                    return;
                }
                String host = uri.getScheme();
                if(host!=null&&host.equals("dongdongbroker")&&uri.getHost()!=null){
                    String kf = uri.getHost();
                    if(kf.equals("kf")){
                        AppContext.skipType = 1;
                    }
                    else if(kf.equals("DongCircleDetail")){
                        AppContext.skipType = 2;
                        try{
                            Pattern p = Pattern.compile("(?i)dongdongbroker:\\/\\/DongCircleDetail\\?CircleId=(\\d+)",Pattern.CASE_INSENSITIVE);
                            Matcher m = p.matcher(uri.toString());
                            if(m.find()){
                                String tmp = m.group(0);//整个字符串
                                String CircleId = tmp.replaceAll("(?i)dongdongbroker:\\/\\/DongCircleDetail\\?CircleId=(\\d+)","$1");
                                if(!StringUtils.isBlank(CircleId))
                                    AppContext.CircleId = Integer.parseInt(CircleId);
                                // A number too large for int throws NumberFormatException, which
                                // is logged; skipType stays at 2.
                                return;
                            }
                        }
                        catch(Exception ex){
                            ex.printStackTrace();
                        }
                    }
                    else if(kf.equals("DongCircleTopic")){
                        AppContext.skipType = 3;
                        try{
                            // The link is URL-decoded before matching, so an encoded TopicName
                            // becomes readable text. TopicName takes everything after
                            // "TopicName=".
                            String decodeValue = URLDecoder.decode(uri.toString(),"UTF-8");
                            Pattern p = Pattern.compile("(?i)dongdongbroker:\\/\\/DongCircleTopic\\?TopicId=(\\d+)&TopicName=(.*)",Pattern.CASE_INSENSITIVE);
                            Matcher m = p.matcher(decodeValue);
                            if(m.find()){
                                String tmp = m.group(0);//整个字符串
                                String TopicId = tmp.replaceAll("(?i)dongdongbroker:\\/\\/DongCircleTopic\\?TopicId=(\\d+)&TopicName=(.*)","$1");
                                String TopicName = tmp.replaceAll("(?i)dongdongbroker:\\/\\/DongCircleTopic\\?TopicId=(\\d+)&TopicName=(.*)","$2");
                                if(!StringUtils.isBlank(TopicId)){
                                    AppContext.TopicId = Integer.parseInt(TopicId);
                                    AppContext.TopicName = TopicName;
                                }
                                return;
                            }
                        }
                        catch(Exception ex){
                            ex.printStackTrace();
                        }
                    }
                    else if(kf.equals("urlAction")){
                        AppContext.skipType = 4;
                        try{
                            // After decoding, the target URL is everything after "url=", including
                            // its own query string.
                            String decodeValue = URLDecoder.decode(uri.toString(),"UTF-8");
                            Pattern p = Pattern.compile("(?i)dongdongbroker:\\/\\/urlAction\\?url=(.*)",Pattern.CASE_INSENSITIVE);
                            Matcher m = p.matcher(decodeValue);
                            if(m.find()){
                                String tmp = m.group(0);//整个字符串
                                String url = tmp.replaceAll("(?i)dongdongbroker:\\/\\/urlAction\\?url=(.*)","$1");
                                if(!StringUtils.isBlank(url)){
                                    AppContext.url = url;
                                }
                                return;
                            }
                        }
                        catch(Exception ex){
                            ex.printStackTrace();
                        }
                    }

                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            // Removes the receiver registered in onCreate; any exception from unregistering is
            // logged, not thrown.
            unregisterReceiver(tokenReceiver);
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }
    //检查权限
    private void checkPermission() {
        // The first run of each version code also checks READ_PHONE_STATE. On later runs phone
        // state counts as granted, and only storage is checked.
        PreferenceStore permissionPref = new PreferenceStore(getApplicationContext(),"dk_check_phone_state_permission");
        String permissions[];
        boolean isPhoneState = false,isReadStorage = false,isWriteStorage = false;
        if(permissionPref.getInt("key_check_phone_state_permission_version",0)!= AppContext.versionCode){//新版本升级，新增READ_PHONE_STATE权限检查
            permissionPref.putInt("key_check_phone_state_permission_version",AppContext.versionCode);
            permissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};

            isMust.put(permissions[0], 0);
            isMust.put(permissions[1], 0);
            isMust.put(permissions[2], 0);
            isPhoneState = PermissionHelper.checkPermission(getApplicationContext(),permissions[0]);
            isReadStorage = PermissionHelper.checkPermission(getApplicationContext(),permissions[1]);
            isWriteStorage = PermissionHelper.checkPermission(getApplicationContext(),permissions[2]);
        }
        else{
            permissions = new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};

            isMust.put(permissions[0], 0);
            isMust.put(permissions[1], 0);
            isReadStorage = PermissionHelper.checkPermission(getApplicationContext(),permissions[0]);
            isWriteStorage = PermissionHelper.checkPermission(getApplicationContext(),permissions[1]);
            isPhoneState = true;
        }
        // When everything is already granted, setup runs right away. Otherwise PermissionHelper is
        // asked with request code 100, and the answer comes back in onActivityResult.
        if  (isPhoneState && isReadStorage && isWriteStorage) {
            InitUI();
            InitShowTip();
            return;
        }
        PermissionHelper.requestPermission(this, permissions, isMust, 100);
    }

    private void showOpenReqPermissionDialog(String content) {
        // The dialog cannot be cancelled: the user must either open settings or close the splash
        // through Cancel.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setMessage(content);
        builder.setTitle("权限申请");
        builder.setCancelable(false);
        builder.setPositiveButton("去开启",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // From API 9 the app-details screen opens by package URI; at FROYO and below
                    // the settings component is named directly. Any failure to launch it is
                    // ignored.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                    } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                        intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                    }
                    startActivity(intent);
                } catch (Exception ex) {

                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create().show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored.
        if(RESULT_OK != resultCode){
            return;
        }
        if(requestCode == 100){
            Bundle bundle = data.getBundleExtra("data");
            String[] requestPermissions = bundle.getStringArray("permission");
            PermissionResult result = (PermissionResult) bundle.getSerializable("result");
            boolean hasAllPermission = true;
            // Only a denied read or write storage permission blocks startup; a denied phone-state
            // permission is tolerated.
            for(String permission : requestPermissions){
                    if(permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)){
                        if((Integer) result.getResults().get(permission) == PackageManager.PERMISSION_DENIED){ //如果必须权限被拒绝，那么后面的逻辑都不需要执行
                            hasAllPermission = false;
                        }
                    }
                    if(permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                        if((Integer) result.getResults().get(permission) == PackageManager.PERMISSION_DENIED){  //如果必须权限被拒绝，那么后面的逻辑都不需要执行
                            hasAllPermission = false;
                        }
                    }
            }
            if(hasAllPermission){
                InitUI();
                InitShowTip();
            }
            else{
                String message =  tip + "\n" +
                        " A." + sdCardTip;
                showOpenReqPermissionDialog(message);
            }
        }else if(requestCode == REQUESTCODE){
            if (!isLoadToken)
                return;

            GotoActivity();
        }
    }
    private void checkPatch(){
        PostStarter.startCheckService(this);
    }
    /**cmd命令*/
    String do_exec(String cmd) {
        String s = "";
        try {
            Process p = Runtime.getRuntime().exec(cmd);
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(p.getInputStream()));
            String line = null;
            while ((line = in.readLine()) != null) {
                s += line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return s;
    }
    /**
     * Receives the results of GetTokenService (action_token) and DownLoadADService (action_ad).
     */
    class GetTokenReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if("action_token".equals(intent.getAction())){
                String Token = intent.getStringExtra("Token");
                Boolean isReTry = intent.getBooleanExtra("isReTry",false);
                // The retry flag only switches the button to retry mode; the token, if one is
                // present, is still processed below.
                if (isReTry) {
                    reTry();
                }

                // An empty token skips the whole token flow and goes straight to the home screen.
                if (!TextUtils.isEmpty(Token)) {
                    TokenOption(Token);
                } else {
                    ActivityNavigator.startHome(LoadActivity.this);
                    finish();
                }
            }
            //广告图片下载完成后显示
            if(!IsShowAD && "action_ad".equals(intent.getAction())){
                if(td.getTime() <= ed.getTime()){
                    String filePath = intent.getStringExtra("filePath");
                    File file = new File(filePath);
                    if (file.exists()) {
                        Glide.with(LoadActivity.this)
                                .load(file)
                                .asBitmap()
                                .centerCrop()
                                .into(imgv_laod_ad);
                        PreferenceStore loadAD = new PreferenceStore(getApplicationContext(), "dk_LoadAD_Url");
                        // Url is re-read because TokenOption has just stored the new ad's link.
                        Url = loadAD.getString("Url", "");//重新获取一遍URL
                    }
                    // Any pending message 2 is removed, then loadLocalAD rebuilds the countdown
                    // from the newly stored ad values.
                    handler.removeMessages(2);//移除定时器
                    loadLocalAD();
                }
            }
        }
    }
}
