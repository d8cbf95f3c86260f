/*
 * Drives a broker's home screen. It builds its view once and reuses it, sends all clickable views
 * to one shared click listener, and fills an auto-playing ad banner from AdApi. Each good ad
 * response is cached through CacheService. The parse methods read JSON of the shared JsonResponse
 * shape and act only when StatsCode is 200; the demand count is handed to the handler as message
 * 3. The lifecycle methods pair up: the receiver registered in onCreate is unregistered in
 * onDestroy, and banner autoplay started in onResume is stopped in onPause.
 */
package com.dortavel.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.dortavel.api.AdApi;
import com.dortavel.api.DemandApi;
import com.dortavel.api.OperateLogApi;
import com.dortavel.base.BaseFragment;
import com.dortavel.common.util.DateUtils;
import com.dortavel.common.util.LogUtils;
import com.dortavel.dao.db.dao.CacheService;
import com.dortavel.dao.entity.ForumRecord;
import com.dortavel.dongdongbroker.HomeActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.AdEntity;
import com.dortavel.entity.BrokerVerifyEntity;
import com.dortavel.entity.DemandCountEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.InputUtil;
import com.dortavel.util.PreferenceStore;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.MoneyPopup;
import com.dortavel.widget.SimplePopupWindow;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeFragment2 extends BaseFragment {

    /**
     * Kept across onCreateView calls so the same view tree, and its state, survives the fragment's
     * view being recreated.
     */
    private View rootView;

    SwipeRefreshLayout refreshLayout;
    private RelativeLayout msgTipLayout;
    FontTextView msgTipText;
    ImageView arrowIcon;
    private ImageView moreIcon, robguestIcon, robguestHistoryIcon, houseManagerIcon;
    private FontTextView robguestHistoryText, houseManagerText;
    FontTextView service1Text, service2Text, service3Text, demandText;

    SimplePopupWindow tipView;
    private MoneyPopup tipDialog;
    AnimationDrawable robAnimation;
    private UserInfoReceiver userInfoReceiver;
    /**
     * Holds the wall-clock millis of the last successful ad load; onResume reads it to throttle
     * refetches.
     */
    private PreferenceStore adTimePrefs;//广告刷新时间
    private Banner bannerAdv;
    /**
     * Static, so its value is shared by every instance of this fragment; handleBrokerStatus resets
     * it to false whatever the status code.
     */
    static boolean isVerifying;
    static int pendingClickId;
    private boolean isFirstLoad = true;// 是否是第一次加载

    /**
     * Reset to 0 in refreshUserInfo whenever the stored booking count is zero.
     */
    public int pendingCount = 0;
    public boolean isLoaded = false;
    /**
     * The shown code uses three message codes: 1 is queued once after initViews, 2 is the
     * five-second demand poll, and 3 carries the unhandled demand count in arg1.
     */
    public Handler handler = new HomeFragment2Handler(this);
    /**
     * Slot 1 is set to 1 in onResume when there is no login token and the demand count request is
     * skipped.
     */
    int[] loadFlags = new int[2];
    /**
     * The listeners and observers are created once per instance and all receive this fragment.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new HomeRefreshListener2(this);
    StringObserver adCallback = new HomeDataObserver(this);
    private View.OnClickListener clickListener = new HomeClickListener(this);
    StringObserver verifyStatusCallback = new HomeSecondDataObserver(this);
    StringObserver demandCountCallback = new HomeThirdDataObserver(this);
    private View.OnTouchListener touchListener = new HomeFragment2TouchListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered on the activity for the whole life of the fragment; onDestroy must unregister
        // it or the activity keeps a receiver that points here.
        userInfoReceiver = new UserInfoReceiver();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("action_first_load_userinfo");
        //注册广播
        getActivity().registerReceiver(userInfoReceiver, myIntentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only on the first call; later calls return the same view after
        // detaching it, because a view that still has a parent cannot be added to a new container.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_home, null);
            initViews();
            LogUtils.logError("HomeLog", "---> 找房 onCreateView： ");
        } else {
            ViewGroup vg = (ViewGroup) rootView.getParent();
            if (vg != null)
                vg.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Every clickable view gets the same clickListener, so actions are told apart only by view id.
     */
    void initViews() {
        rootView.findViewById(R.id.imgbtn_user_info).setOnClickListener(clickListener);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srllyt);
        refreshLayout.setOnRefreshListener(refreshListener);

        msgTipLayout = (RelativeLayout) rootView.findViewById(R.id.rlyt_msg_tip);
        msgTipText = (FontTextView) rootView.findViewById(R.id.tv_msg_tip);
        moreIcon = (ImageView) rootView.findViewById(R.id.imgv_more);
        service1Text = (FontTextView) rootView.findViewById(R.id.tv_service1);
        service2Text = (FontTextView) rootView.findViewById(R.id.tv_service2);
        service3Text = (FontTextView) rootView.findViewById(R.id.tv_service3);
        arrowIcon = (ImageView) rootView.findViewById(R.id.iv_jiantou);

        robguestHistoryIcon = (ImageView) rootView.findViewById(R.id.imgv_robguest_history);
        robguestHistoryText = (FontTextView) rootView.findViewById(R.id.tv_robguest_history);
        houseManagerIcon = (ImageView) rootView.findViewById(R.id.imgv_house_manager);
        houseManagerText = (FontTextView) rootView.findViewById(R.id.tv_house_manager);
        demandText = (FontTextView) rootView.findViewById(R.id.tv_robguest_demand);
        robguestIcon = (ImageView) rootView.findViewById(R.id.imgv_robguest);

        robguestIcon.setOnClickListener(clickListener);
        robguestHistoryIcon.setOnClickListener(clickListener);
        robguestHistoryText.setOnClickListener(clickListener);

        houseManagerIcon.setOnClickListener(clickListener);
        houseManagerText.setOnClickListener(clickListener);

        moreIcon.setOnClickListener(clickListener);
        msgTipLayout.setOnClickListener(clickListener);

        tipDialog = new MoneyPopup(getActivity());
        // Queues message 1 to fire one second after the views exist.
        handler.sendEmptyMessageDelayed(1, 1000);

        bannerAdv = (Banner) rootView.findViewById(R.id.banner_adv);

        //设置banner样式
        bannerAdv.setBannerStyle(1);
        //设置图片加载器
        bannerAdv.setImageLoader(new BannerImageLoader());
        //设置banner动画效果
        bannerAdv.setBannerAnimation(Transformer.Default);
        //设置自动轮播
        bannerAdv.isAutoPlay(true);
        //设置轮播时间
        bannerAdv.setDelayTime(3000);
        //设置指示器位置
        bannerAdv.setIndicatorGravity(6);

        // Reads the cached client count from the per-user preference file, defaulting to 0, so a
        // stored 350 shows as "350+". It relies on the inherited user field already being set.
        int clientCount = new PreferenceStore(getActivity(), "dk_user_info" + user.getUserId()).getInt("UserCount", 0);
        service1Text.setText("有超过");
        msgTipText.setText(clientCount + "+");
        service2Text.setText("客户在找房");
        service3Text.setVisibility(View.GONE);
        arrowIcon.setVisibility(View.GONE);

        // Must be assigned here, before onResume first runs, because onResume reads it without a
        // null check.
        adTimePrefs = new PreferenceStore(getActivity(), "dk_refresh_ad_time");

        // The first load passes true, and the timed refresh in onResume passes false.
        AdApi.getAd(true, adCallback);
    }

    /**
     * Only a 200 response changes anything. Because the fetch time is saved only on success, a
     * failed load means every later onResume retries.
     */
    void handleAdResponse(String jsonString) {
        Gson gson = new Gson();
        JsonResponse<List<AdEntity>, Object> response = gson.fromJson(jsonString, new HomeAdListToken(this).getType());
        if (response.StatsCode == 200) {
            //保存当前刷新广告时间
            adTimePrefs.putLong("dk_refresh_ad_time", System.currentTimeMillis());

            //缓存广告
            CacheService cacheService = new CacheService();
            // Removes any record for page 1, type 0 before saving the new one with sort order 1
            // and type 0. Saving the new record keeps the raw JSON in its description field.
            ForumRecord forumRecord = cacheService.findByPageAndType(1, 0);
            if (forumRecord != null) {
                cacheService.delete(forumRecord);
            }
            ForumRecord fr = new ForumRecord();
            fr.setDescription(jsonString);
            fr.setName("");
            fr.setSortOrder(1);
            fr.setType(0);

            cacheService.save(fr);

            // Data may be null or empty; showBanner then returns and the banner keeps its current
            // images.
            showBanner(response.Data);
        }
    }

    private void showBanner(List<AdEntity> adv) {
        if (adv == null || adv.isEmpty())
            return;
        // Each AdEntity becomes one banner item, and BannerImageLoader receives that entity as its
        // image object.
        bannerAdv.setImages(adv);
        // The click listener gets the same list, so a banner position can be mapped back to its
        // ad.
        bannerAdv.setOnBannerListener(new HomeBannerClickListener(this, adv));
        bannerAdv.start();
    }

    /**
     * Each branch records a StatService event and then opens a page or logs an operation; ids not
     * listed are ignored.
     */
    void handleClick(int id) {
        switch (id) {
            case R.id.layout_find_someone:
                StatService.onEvent(getActivity(), "1005", "pass", 1);
                ActivityNavigator.startSearch(getActivity());
                break;
            case R.id.imgv_robguest:
                StatService.onEvent(getActivity(), "1009", "pass", 1);
                openPage(43);
                // The click_anim background must be an animation-list drawable, or the cast to
                // AnimationDrawable on the next line fails.
                robguestIcon.setBackgroundResource(R.drawable.click_anim);
                robAnimation = (AnimationDrawable) robguestIcon.getBackground();
                robAnimation.start();
                // A one-shot timer runs HomeStopTimerTask after 1000 ms on the Timer's own
                // background thread. The finally block cancels the timer even if the task throws,
                // so its thread does not linger.
                final Timer timer = new Timer();
                final TimerTask stopTask = new HomeStopTimerTask(this);
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            stopTask.run();
                        } finally {
                            timer.cancel();
                        }
                    }
                }, 1000);

                break;
            case R.id.imgv_robguest_history:
            case R.id.tv_robguest_history:
                openPage(42);
                StatService.onEvent(getActivity(), "1008", "pass", 1);
                break;
            case R.id.imgv_house_manager:
            case R.id.tv_house_manager:
                StatService.onEvent(getActivity(), "1007", "pass", 1);
                ActivityNavigator.startHouseSourceManager(getActivity());
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logWarning("onResume", "HomeFragment2_onResume");
        refreshUserInfo();
        // Paired with stopAutoPlay in onPause, so the banner only rotates while the fragment is
        // resumed.
        bannerAdv.startAutoPlay();

        // The demand count is requested only when a broker token exists; otherwise the count label
        // is hidden.
        if (BrokerHelper.hasToken(getActivity())) {
            DemandApi.getNoResponseDemandCount(null, demandCountCallback);
        } else {
            loadFlags[1] = 1;
            demandText.setVisibility(View.GONE);
        }

        // 600000 ms is ten minutes. With no saved time the default 0 makes the gap huge, so the
        // ads are always refetched.
        long lastTime = adTimePrefs.getLong("dk_refresh_ad_time", 0l);
        long currentTime = System.currentTimeMillis();

        if (currentTime - lastTime > 600000L) {
            AdApi.getAd(false, adCallback);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        bannerAdv.stopAutoPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(userInfoReceiver);
        // Cancels the observer that was given to the demand count request in onResume.
        demandCountCallback.cancel();
    }


    /**
     * Records an operation log entry of the given type code without passing a callback.
     */
    void openPage(int operateType) {
        OperateLogApi.insertOperateLog(operateType, null);
    }

    /**
     * Copies the verification and permission fields into the in-memory user, then replaces the
     * stored copy. If CheckPassTips is not blank, it shows that text in a bubble anchored to the
     * grab-customer icon.
     */
    void handleBrokerStatus(String jsonString) {
        Gson gson = new Gson();
        JsonResponse<BrokerVerifyEntity, Object> response = gson.fromJson(jsonString, new BrokerVerifyType(this).getType());
        if (response.StatsCode == 200) {
            // Logs only the hash code of the data object, not its fields.
            LogUtils.logError("HomeLog", "### 获取经纪人最新状态 ：" + response.Data.hashCode());
            user.setIsValid(response.Data.IsValid);// 是否认证
            user.setModifyNameStatus(response.Data.ModifyNameStatus);// 是否有修改姓名权限
            user.setPhotoType(response.Data.PhotoType);// 是否有修改头像权限
            user.setIsValidStr(response.Data.IsValidStr);// 认证状态
            user.setModifyNameStatusStr(response.Data.ModifyNameStatusStr);// 能否修改姓名
            user.setPhotoTypeStr(response.Data.PhotoTypeStr);// 是否有修改头像权限
            // The stored user is cleared before saving, so the new copy replaces the old one
            // instead of being merged with it.
            dk_user.clearUser();
            dk_user.saveUser(user);

            //展示认证提示气泡
            if (!InputUtil.isBlank(response.Data.CheckPassTips)) {
                tipDialog.setContent(response.Data.CheckPassTips);
                tipDialog.show(robguestIcon);
            }
        }
        isVerifying = false;
    }

    /**
     * 获取经纪人未处理需求数
     */
    void handleDemandCount(String jsonString) {
        // On a 200 response the count goes to the handler as what=3, arg1=count; for example, 5
        // unhandled demands become arg1 5. On any other status the label is hidden.
        Gson gson = new Gson();
        JsonResponse<DemandCountEntity, Object> response = gson.fromJson(jsonString, new DemandCountType(this).getType());
        if (response.StatsCode == 200) {
            LogUtils.logError("HomeLog", "### 取得经纪人为抢客的需求数 ：" + response.Data.UserCount);
            Message msg = new Message();
            msg.arg1 = response.Data.UserCount;
            msg.what = 3;
            handler.sendMessage(msg);
        } else {
            demandText.setVisibility(View.GONE);
        }
    }

    /**
     * Removing pending message 2 first means repeated calls restart the five-second delay instead
     * of stacking several polls.
     */
    public void scheduleDemandPolling() {
        handler.removeMessages(2);
        handler.sendEmptyMessageDelayed(2, 5000);
    }

    public void stopDemandPolling() {
        handler.removeMessages(2);
    }

    /**
     * 显示房源提示，每天最多一次
     */
    public void showHouseTips() {
        // Returns early when the fragment is not attached, since getActivity would give no context
        // for the preference file.
        if (!isAdded()) return;

        String houseTips = user.getSpHouseTips();
        if (InputUtil.isBlank(houseTips)) return;
        PreferenceStore preference = new PreferenceStore(getActivity(), "dk_houseTips" + user.getUserId());

        // Allows at most one showing per calendar day. An empty stored date always shows the tip;
        // otherwise it shows only when daysBetween reports at least one day since the stored
        // yyyy-MM-dd date.
        String store_time = preference.getString("houseTips_time", "");
        boolean shouldShow = InputUtil.isBlank(store_time);
        if (!InputUtil.isBlank(store_time)) {
            long currentTime = System.currentTimeMillis();
            String current_time = new SimpleDateFormat("yyyy-MM-dd").format(new Date(currentTime));
            int days = Integer.parseInt(DateUtils.daysBetween(store_time, current_time));
            if (days > 0) shouldShow = true;
        }
        // The date is saved only when the tip is shown, so a second call on the same day gets days
        // = 0 and is skipped.
        if (shouldShow) {
            tipDialog.setContent(houseTips);
            tipDialog.show(robguestIcon);
            long currentTime = System.currentTimeMillis();
            String time = new SimpleDateFormat("yyyy-MM-dd").format(new Date(currentTime));
            preference.putString("houseTips_time", time);
        }

    }

    /**
     * 弹出认证窗口
     */
    public void showVerifyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("请认证个人信息，开通全部权限");
        builder.setNegativeButton("确认", new HomeDialogConfirmListener(this));
        builder.setPositiveButton("取消", new DialogCloseListener(this));
        builder.create().show();
    }

    // 弹出身份认证提示框
    protected void showCertificationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.show_certification));
        builder.setNegativeButton(getResources().getString(R.string.certification_OK), new DialogDismissListener(this));
        builder.setPositiveButton(getResources().getString(R.string.certification_call), new CertificationPhoneDialogListener(this));
        builder.create().show();
    }


    /**
     * The banner hands each list item to displayImage, so the object is an AdEntity and its
     * ImagePath is loaded with Glide. adEntity only ever holds the most recently loaded item.
     */
    private class BannerImageLoader extends ImageLoader {
        private AdEntity adEntity;

        @Override
        public void displayImage(Context context, Object imageUrl, View imgv) {
            loadImage(context, imageUrl, (ImageView) imgv);
        }

        public void loadImage(Context context, Object imageUrl, ImageView imgv) {
            adEntity = (AdEntity) imageUrl;
            Glide.with(context)
                    .load(adEntity.ImagePath)
                    .into(imgv);
        }

    }

    class UserInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action is registered; the receiver refreshes the user and clears
            // HomeActivity's static first-load flag.
            if (intent.getAction().equals("action_first_load_userinfo")) {
                refreshUserInfo();

                HomeActivity.bFisrLoadUserInfo = false;
            }
        }
    }

    /**
     * Reloads the broker from stored user data. A nonzero BookingHouseWatchingCount keeps demand
     * polling scheduled; zero stops polling and restores the default client-count text. The null
     * checks are needed because the receiver is registered in onCreate and can call this before
     * onCreateView has found the views.
     */
    private void refreshUserInfo() {
        user = dk_user.getUser();//经纪人信息
        PreferenceStore preference = new PreferenceStore(getActivity(), "dk_user_info" + user.getUserId());

        int needAuditCount = preference.getInt("BookingHouseWatchingCount", 0);
        if (needAuditCount != 0) {
            //需要请求数据
            scheduleDemandPolling();
        } else {
            stopDemandPolling();
            pendingCount = 0;
            if (service1Text != null)
                service1Text.setText("有超过");
            int clientCount = preference.getInt("UserCount", 0);
            if (msgTipText != null)
                msgTipText.setText(clientCount + "+");
            if (service2Text != null)
                service2Text.setText("客户在找房");
            if (service3Text != null)
                service3Text.setVisibility(View.GONE);
        }
    }
}
