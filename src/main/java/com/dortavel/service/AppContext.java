/*
 * Process-wide application delegate that Tinker's loader forwards lifecycle calls to;
 * onBaseContextAttached installs MultiDex and Tinker before onCreate runs. onCreate stores the
 * Application as a static context, then sets up push services, crash capture, statistics, NetEase
 * IM, the database and image loading in every process the app starts. Only in the main process
 * (package name equal to process name) does it register the IM message and online-status
 * observers, reset the "dk_status" preference and create the map SDK and location helper. The many
 * public static fields are shared mutable flags and caches that screens and services read and
 * write directly. Helper observers and callbacks receive this instance to reach fields such as
 * dk_status and isInitIM.
 */
package com.dortavel.service;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.view.View;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mobstat.StatService;
import com.facebook.stetho.Stetho;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.dortavel.common.util.ActivityUtils;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.dao.db.dao.BaseService;
import com.dortavel.dao.entity.User;
import com.dortavel.entity.BrokerSourceListEntity;
import com.dortavel.entity.CustomServiceEntity;
import com.dortavel.entity.group.GroupPromotionEntity;
import com.dortavel.entity.group.JsonGroupInfoEntity;
import com.dortavel.im.init.ImInitializer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dortavel.im.ui.WelcomeActivity;
import com.dortavel.nimim.R;
import com.dortavel.nimim.login.ImSession;
import com.dortavel.push.platform.PushPlatformHelper;
import com.dortavel.tinker.util.TinkerManager;
import com.dortavel.util.CrashHandler;
import com.dortavel.util.PreferenceStore;
import com.dortavel.util.UserSettingsStore;
import com.dortavel.circle.util.LocationHelper;
import com.tencent.tinker.loader.app.ApplicationLike;
import com.umeng.message.PushAgent;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.garnevex.jiazaiszsdk.SdkLoader;

import java.util.ArrayList;
import java.util.List;

import dortavel.com.yituimageutil.ResultServiceConfig;

/**
 * Every Android call here goes through getApplication(), the real Application that owns this
 * delegate, because the delegate itself is not a Context.
 */
public class AppContext extends ApplicationLike {

    private static final String TAG = "AppContext";
    /**
     * Set at the start of onCreate; until then getAppContext() returns null, so code that runs
     * earlier, such as onBaseContextAttached, must not rely on it.
     */
    private static Context context;
    public static boolean isRefreshDongCircleNewMsg = false;
    public static boolean isRefreshGroupDetailList = false;
    public static boolean isGoToChatFriendList = false;
    public static boolean isSendImage = false;
    public static boolean isUpDateFriendList = false;//更新好友列表
    public static boolean isUpDateChatList = false;//更新聊天列表
    public static boolean isRefreshMyGroupList = false;
    public static boolean needRefreshArticle = false;
    public static boolean needRefresh = false;
    /** Loaded flags of the circle's followed lists (slots: categories 0, 6, 5, 8); 1 once loaded. */
    public static int[] ac = new int[4];
    /** The circle post last opened from a list; a list drops it once it is no longer collected. */
    public static com.dortavel.dongcircle.entity.DongDongCircleEntity currentCircle;
    public static String DeviceId = "";// 设备唯一标识
    public static String SessionId = "";
    public static String IMEI = "";
    public static String MAC = "";// MAC地址 android可能为空
    public static String TopicName = "";
    public static int TopicId = 0;
    public static boolean isOutApp = true;
    public static boolean isLoginSuccess = false;
    public static boolean hasSign = false;//判断今天是否已经签过到了
    public static int blackListCount = 0;// 黑名单人数
    public static String BaiduUserId = "";// 用于推送用户id
    public static String BaiduChannelId = "";
    public static String url = "";
    /** Where the house-source pictures taken by the camera are kept. */
    public static String IMAGE_DIR = android.os.Environment.getExternalStorageDirectory().getPath() + "/DongDongBroker/Images/";
    public static boolean IsUserInfoChange = false;//个人信息是否发生了改变
    public static boolean imageCacheEnabled = false;// 拍照后是否先保存图片缓存
    public static boolean photoConfirmed = false;// 拍照预览页是否点了确定
    public static String currentlyChatUser = "0";
    public static boolean xmppConnected = false;// XMPP 是否已登录
    public static boolean screenOff = false;
    /**
     * 5 * 60 * 1000 = 300000 ms, that is five minutes; the two intervals below use the same value.
     */
    public static int offlineMsgInterval = 5 * 60 * 1000;// 上次取在线消息后多久内不再取离线消息(毫秒)
    public static int synchroMsgInterval = 5 * 60 * 1000;// 轮询消息的间隔(毫秒)
    public static int updateMsgInterval = 5 * 60 * 1000;
    public static boolean isPushMessage = true;
    public static int skipType = 0;
    public static boolean isMarkCanClick = false;
    public static String UniqueId = "";
    public static String ShuLou = "";
    public static String ChaDangUrl = "";
    public static String HouseManagerUrl = "";
    public static String TokenName = "";
    public static String TokenValue = "";
    public static int currentGroupId;
    public static JsonGroupInfoEntity toManagerGroupInfo;
    public static GroupPromotionEntity toCanclePromotion;
    public static GroupPromotionEntity toCheckPromotion;
    public static View lastSelectedView;

    /**
     * Static initialisers run in textual order, so CACHE_PATH is computed before CACHE_IMAGE and
     * voiceDir, which are built from it, when the class is first loaded.
     */
    public static final String CACHE_PATH  = FileUtils.getExternalStoragePath() + "/dongdongbroker";
    public static final String CACHE_IMAGE = CACHE_PATH + "/image/";
    /** Where voice notes are written before they are played (CustomerDemandActivity). */
    public static String voiceDir = CACHE_PATH + "/voice";

    public static int UpdataTime = 5 * 60 * 1000;//上传某些参数的间隔时间
    public static int GetUnreadTime = 5 * 60 * 1000;//获取未读消息的间隔时间
    public static int SpAllowCount;
    public static boolean isAllowMobileNetworkUpload = false;//是否允许移动网络下上传图片
    public static int BlackCount;
    public static int refreshAllowCount;
    public static int RefreshOwnCount;
    public static int CircleContentMaxLength = 4000;

    public static boolean isInsideLoad = false;
    public static int CircleId = 0;//当前圈子id
    public static boolean bAppRun = false;//标志app激活状态
    /**
     * Assigned only inside the main-process branch of onCreate and read by ImStatusObserver; in
     * any other process it stays null.
     */
    PreferenceStore dk_status;

    public static int isInit = 0;
    /**
     * Set to true by ImStatusObserver on the first LOGINED status; a kick-out status only opens
     * KickOutActivity once this is true, so a kick-out before any successful login is not shown.
     */
    boolean isInitIM = false;
    public static boolean isGetLocalAccidList = false;
    public static boolean circleCollectCountChanged = false;//判断从圈子详情返回当前帖子是否被收藏或取消收藏了
    public static boolean isUpdate = false;
    /**
     * 用于baseActivity获取token
     */
    public static boolean isGetBaseActivityToken = false;
    /**
     * 生成 图片库 时，是否清除缓存
     */
    public static boolean isCleanImageData = true;

    public static boolean isSyncUserUID = false;
    public static boolean isShowUpdate = false;

    public static boolean bSkipActivity = false;

    /**
     * 封装转成的jsonobject
     */
    public static BrokerSourceListEntity toSendBrokerSourceListEntity;


    public LocationHelper locationService;

    public static boolean IsVip = false;//用户是否是认证用户（业主认证或经纪人认证）
    public static boolean IsNeedChangeNickName = false;

    public static List<CustomServiceEntity> listCustomer = new ArrayList<CustomServiceEntity>();

    /**
     * 用户uuid,用于友盟推送
     */
    public static String uUID = "0";

    /**
     * Gets the application context.
     *
     * @return the context
     */
    public static Context getAppContext() {
        return context;
    }

    // 网易云信
    Observer<List<IMMessage>> incomingMessageObserver = new ImMessageObserver(this);

    /**
     * Instance initialisers run before onCreate, so this provider already exists when options()
     * hands it to the SDK and when onCreate passes it to ImSession.
     */
    public UserInfoProvider userInfoProvider = new AppUserInfoProvider(this);

    public AppContext(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    /**
     * Order matters: context is stored first so every later initialiser and getAppContext() can
     * use it, and IM is initialised before the main-process block registers observers on it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplication();
        Stetho.initializeWithDefaults(context);

        LogUtils.setLogEnabled("DongDongBroker", false);//关闭日志
        // Called for its side effect of filling versionName and versionCode, which GetTokenService
        // later compares with the server's version numbers.
        getDeviceId();
        initMiPush();
        initUmengPush();
        SdkLoader.init("", "");

        //设置开启捕获全局异常
        CrashHandler.getInstance().init(getApplication().getApplicationContext());
        initBaiduMtj();
        // Runs in every process, not only the main one, so NIMClient.init sees each process start.
        InitIm();
        ResultServiceConfig.getInstance().setResultService(ImageResultService.class);
        initGreenDao(this);
        // The older screens load pictures through Universal Image Loader, configured once here.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));

        // Observers, status store and map are set up only here, so other processes never receive
        // IM message or status events.
        if (inMainProcess()) {

            // ------------------网易云信------------------


            // 注册 IMInit
            ImSession.getInstance().initServices();
            // 设置IM的session类型
            ImSession.getInstance().setSessionType(3);
            // 注册接收消息监听
            registerObservers(true);

            // 注册 用户资料提供者
            ImSession.getInstance().setUserInfoProvider(userInfoProvider);
            // The store is created before the status observer is registered on the next lines,
            // because that observer writes to it on its first event.
            dk_status = new PreferenceStore(ImSession.getInstance().getContext(), "dk_status");
            // Reset to 0 on every launch so a status left over from the previous run is not shown.
            dk_status.putInt3("key_status", 0);
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(new ImStatusObserver(this), true);

            ImInitializer.init();

            initBaiduMap();
        }
    }


    /**
     * Runs before onCreate; MultiDex must be installed first so classes in secondary dex files can
     * be loaded, then Tinker is given this delegate, initialised, enabled and installed in that
     * order.
     */
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // you must install multiDex whatever tinker is installed!
        MultiDex.install(base);
        // 安装tinker
        TinkerManager.setApplicationLike(this);
        TinkerManager.initialize();
        TinkerManager.setEnabled(true);
        TinkerManager.installTinker(this);
    }

    /**
     * Stay at "" and 0 when the package lookup in getDeviceId fails.
     */
    public static String versionName = "";
    public static int versionCode = 0;

    /**
     * Reads this app's own package info into versionName and versionCode; a NameNotFoundException
     * is only printed. It returns the static IMEI field as it stands, which this method does not
     * set.
     */
    public String getDeviceId() {
        PackageInfo packageInfo;

        try {
            packageInfo = getApplication().getPackageManager().getPackageInfo(
                    getApplication().getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        return IMEI;
    }

    /**
     * Passing true registers and false unregisters; the same incomingMessageObserver instance is
     * used both ways so unregistering matches the earlier registration.
     */
    private void registerObservers(boolean register) {
        // -------------------------网易IM-------------------------
        NIMClient.getService(MsgServiceObserve.class).
                observeReceiveMessage(incomingMessageObserver, register);
    }

    /**
     * ImSession gets the context before NIMClient.init, and loginInfo() supplies saved credentials
     * for automatic login, or null when there are none.
     */
    private void InitIm() {
        ImSession.getInstance().setContext(getApplication());
        NIMClient.init(getApplication(), loginInfo(), options());
    }

    /**
     * Status-bar notifications are handled by the SDK: tapping one opens WelcomeActivity,
     * attachment thumbnails are 540 px and not pre-downloaded, and SDK files go under the external
     * storage root.
     */
    private SDKOptions options() {
        SDKOptions options = new SDKOptions();

        // 如果将新消息通知提醒托管给SDK完成，需要添加以下配置。
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationEntrance = WelcomeActivity.class;// 点击通知需要跳转到的界面
        config.notificationSmallIconId = R.drawable.ic_launcher;

        options.statusBarNotificationConfig = config;
        options.sdkStorageRootPath = Environment.getExternalStorageDirectory() + "/dongdongBroker/nim";
        options.preloadAttach = false;// 配置是否需要预下载附件缩略图
        options.thumbnailSize = 540;// 配置附件缩略图的尺寸大小。
        options.userInfoProvider = userInfoProvider;

        return options;
    }

    /**
     * Returns null when there is no saved user, the user's uuid is blank, or either the NetEase id
     * or token is blank, clearing the ImSession account to "" in each case; otherwise it records
     * the NetEase id as the account and returns id plus token. Example: a user with uuid set but
     * an empty token yields null and account "".
     */
    public LoginInfo loginInfo() {
        User user = new UserSettingsStore(getApplication()).getUser();
        if (null == user || StringUtils.isBlank(user.getUuid())) {
            ImSession.getInstance().setAccount("");
            return null;
        }
        String account = user.getNeteaseId();
        String token = user.getNeteaseToken();
        if (StringUtils.isBlank(account) || StringUtils.isBlank(token)) {
            ImSession.getInstance().setAccount("");
            return null;
        }
        ImSession.getInstance().setAccount(account);
        return new LoginInfo(account, token);

    }

    /**
     * Compares the package name with the current process name; any process whose name carries a
     * suffix after the package name returns false.
     */
    public boolean inMainProcess() {
        String packageName = getApplication().getPackageName();
        String processName = ActivityUtils.getCurrentProcessName(getApplication());
        return packageName.equals(processName);
    }

    /**
     * Sets the statistics session timeout to 600, turns debug output off and enables automatic
     * page tracing.
     */
    private void initBaiduMtj() {
        //设置 session 超时时间
        StatService.setSessionTimeOut(600);
        StatService.setDebugOn(false);
        StatService.autoTrace(context, true, false);
    }

    /**
     * Only called from the main-process branch, so locationService stays null in every other
     * process.
     */
    private void initBaiduMap() {
        // -----------location config ------------
        locationService = new LocationHelper(getApplication());
        SDKInitializer.initialize(getApplication());

    }

    private void initGreenDao(AppContext appContext) {
        BaseService.init(appContext.getApplication());
    }

    /**
     * 初始化小米推送
     */
    private void initMiPush() {
        // The push registration happens only in the main process, but the logger bridge below is
        // installed in every process.
        if (shouldInit()) {
            MiPushClient.registerPush(getApplication(), "", "");
        }
        AppLoggerBridge newLogger = new AppLoggerBridge(this);
        Logger.setLogger(getApplication(), newLogger);
    }


    /**
     * Scans the running processes for an entry with this pid and the package name as its process
     * name; if none matches, the result is false.
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getApplication().getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getApplication().getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 初始化友盟推送
     */
    private void initUmengPush() {
        // register() calls its callback again each time it is invoked, and the device is then
        // tagged with the push platform reported by PushPlatformHelper.
        PushAgent mPushAgent = PushAgent.getInstance(getApplication());
        //注册推送服务 每次调用register都会回调该接口
        mPushAgent.register(new UmengTokenCallback(this));
        mPushAgent.setDebugMode(false);
        //设置友盟消息事件处理

        mPushAgent.setMessageHandler(new CustomMessageHandler(this));
        //自定义通知点击事件
        mPushAgent.setNotificationClickHandler(new NotificationClickHandler(this));

        mPushAgent.setDisplayNotificationNumber(0);
        mPushAgent.getTagManager().add(new TagCallbackHandler(this),
                PushPlatformHelper.getPushPlatform(getApplication()));
    }
}
