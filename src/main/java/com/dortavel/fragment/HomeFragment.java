/*
 * Runs the broker home screen: the root view is inflated and bound once, then reused. A flat list
 * of HomeData rows is built and shown through HomeDataAdapter in a pull-to-refresh XRecyclerView.
 * requestData starts four API requests plus a send-quota check, and each reply goes to a
 * StringObserver callback built around this fragment. Login broadcasts and EventBus events are
 * registered in onCreate; in onDestroy they are unregistered and every callback is cancelled. A
 * report popup, set up from stored preferences, gives phone or web report entries.
 */
package com.dortavel.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.webkit.URLUtil;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.dortavel.api.AdApi;
import com.dortavel.api.CommunityApi;
import com.dortavel.api.DemandApi;
import com.dortavel.api.DongSourceApi;
import com.dortavel.api.HouseSourceApi;
import com.dortavel.base.BaseFragment;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.HandSourceCountEntity;
import com.dortavel.entity.HandSourceCountEvent;
import com.dortavel.entity.HomeData;
import com.dortavel.entity.HomeDataAd;
import com.dortavel.entity.HomeDataDeamndEvent;
import com.dortavel.entity.HomeDataForm;
import com.dortavel.entity.HomeDataFunction;
import com.dortavel.entity.HomeDataMore;
import com.dortavel.entity.HomeDataWenwen;
import com.dortavel.entity.HomeDatatitle;
import com.dortavel.module.HomeDataAdapter;
import com.dortavel.net.StringObserver;
import com.dortavel.service.AppContext;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.LoadingDialogHelper;
import com.dortavel.util.PreferenceStore;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.LoadingView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener{

    @BindView(R.id.load_view)
    LoadingView loadView;
    @BindView(R.id.imgbtn_user_info)
    ImageButton imgbtnUserInfo;
    @BindView(R.id.imgv_more)
    ImageView imgvMore;
    @BindView(R.id.imgv_report)
    ImageView imgvReport;
    @BindView(R.id.xrcv_list)
    XRecyclerView xrcvList;
    @BindView(R.id.rlyt_send_quickHouse)
    RelativeLayout rlytSendQuickHouse;
    @BindView(R.id.pro_login_status)
    ProgressBar proLoginStatus;
    @BindView(R.id.tv_canSend)
    TextView tvCanSend;
    @BindView(R.id.tv_canSendNum)
    TextView tvCanSendNum;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.imgv_bell)
    ImageView imgvBell;
    @BindView(R.id.tv_nologin_tip)
    FontTextView tvNologinTip;

    /**
     * The adapter keeps this same list instance, so buildDataList clears and refills it instead of
     * assigning a new list.
     */
    private List<HomeData> homeDataList = new ArrayList<>();
    private View rootView;

    //数据适配器
    HomeDataAdapter homeAdapter;
    com.google.gson.Gson dataParser;

    /**
     * Starts non-null, so buildDataList can test its Data without a null check on first build. The
     * ad row is added only while Data is non-empty.
     */
    HomeDataAd adData = new HomeDataAd();
    private HomeDataFunction functionData;

    /**
     * Rows placed between the demand title and "more" rows, in their list order.
     */
    List<HomeData> demandDataList = new ArrayList<>();
    private HomeDatatitle demandTitle;
    private HomeDataMore demandMore;

    /**
     * Rows placed between the question title and "more" rows, in their list order.
     */
    List<HomeDataWenwen> wenwenDataList = new ArrayList<>();
    private HomeDatatitle wenwenTitle;
    private HomeDataMore wenwenMore;

    HomeDatatitle houseTitle;
    /**
     * The hot-house title and this form row are listed only when Data.DataList is non-empty.
     */
    HomeDataForm formData = new HomeDataForm();

    //广播处理
    private BroadcastReceiver authReceiver = new LoginStateReceiver(this);

    //业务数据响应
    private StringObserver rankCallback = new HomeDemandCallback(this);
    /**
     * Each callback is handed this fragment and is cancelled in onDestroy, so requests still in
     * flight stop when the fragment is destroyed.
     */
    private StringObserver bannerCallback = new HomeAdCallback(this);
    private StringObserver sourceCallback = new HomeDataFormCallback(this);
    private StringObserver homeListCallback = new HomeWenwenCallback(this);
    private StringObserver countCallback = new HandSourceCountCallback(this);

    /**
     * Created only when the stored ReportList value is positive; otherwise the report button is
     * hidden and this stays null.
     */
    private PopupWindow reportPopup;
    private TextView phoneTextView, webTextView;
    private View lineView;
    private String phoneUrl;
    private String webUrl;

    /**
     * Read when the publish button is clicked; while it is null, a click asks for the count again
     * instead of publishing.
     */
    HandSourceCountEntity handSourceCountData;

    Handler uiHandler = new HomeRefreshHandler(this);

    private LoadingView.OnButtonClickListener loadingListener = new HomeLoadingClickListener(this);
    private XRecyclerView.LoadingListener refreshListener = new HomeRefreshListener(this);

    /**
     * Makes onResume trigger the automatic list refresh only once, on the first resume that has a
     * saved token.
     */
    boolean firstLoad = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached across view recreations, so binding, adapter setup and the report
        // popup are done once.
        if(rootView==null){
            rootView = inflater.inflate(R.layout.fragment_home2,null);
            ButterKnife.bind(this,rootView);
            initViews();
        }else {
            // A view can have only one parent, and returning a still-attached view would make the
            // new container throw when adding it, so it is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if(parent!=null){
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listens for the logout, login and token actions on the host activity; the receiver is
        // unregistered in onDestroy.
        IntentFilter authFilter = new IntentFilter("action_logout");
        authFilter.addAction("action_login");
        authFilter.addAction("action_token");
        getActivity().registerReceiver(authReceiver, authFilter);
        // Needed for clickDemand and handSourceCount to receive events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(authReceiver);
        bannerCallback.cancel();
        rankCallback.cancel();
        sourceCallback.cancel();
        homeListCallback.cancel();
        countCallback.cancel();
        EventBus.getDefault().unregister(this);
    }


    @OnClick({R.id.rlyt_send_quickHouse, R.id.imgbtn_user_info, R.id.imgv_more,R.id.imgv_report})
    public void onViewClicked(View view) {
        // Without a saved token every click here is ignored, including search and the report
        // popup.
        if (!BrokerHelper.hasSavedToken(view.getContext()))
            return;
        switch (view.getId()) {
            case R.id.rlyt_send_quickHouse:
                // isAdded guards the getActivity() calls below.
                if (!isAdded()) return;
                if (!BrokerHelper.requireToken(getActivity())) return;
                if(!ActivityNavigator.checkVipWithTip(getActivity())) break;
                // The checks run in order: no count yet fetches it; a count of zero or less opens
                // HouseManagerUrl if set; a forbidden state shows a toast; otherwise publishing
                // starts. For example, Count 0 with IsForbid true opens the browser and never
                // shows the toast.
                if (handSourceCountData == null){
                    updateSendState();
                    break;
                }
                else if (handSourceCountData != null && handSourceCountData.Count <= 0){
                    if(!StringUtils.isBlank(AppContext.HouseManagerUrl)){
                        ActivityNavigator.startBrowser(getActivity(),AppContext.HouseManagerUrl);
                    }
                } else
                if(handSourceCountData.IsForbid){
                    ActivityNavigator.showToast(getActivity(),"因发布内容违规，功能被停用3天");
                    break;
                }else
                    ActivityNavigator.startPublishQuickSource (getActivity());
                break;
            case R.id.imgbtn_user_info:
                if (!BrokerHelper.requireToken(getActivity())) return;
                ActivityNavigator.startPersonalCenter (getActivity());
                break;
            case R.id.imgv_more:
                StatService.onEvent(getActivity(),"1005","pass",1);
                ActivityNavigator.startSearch(getActivity());
                break;
            case R.id.imgv_report:
                if (!isAdded()) return;
                // The 80dp offset is turned into pixels and used negatively, so the popup drops
                // down shifted left of the report icon.
                reportPopup.showAsDropDown(imgvReport,  -DensityUtil.dpToPx(getActivity(),80), 0);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // Same saved-token gate as onViewClicked, applied to the popup's two entries.
        if (!BrokerHelper.hasSavedToken(v.getContext()))
            return;
        switch (v.getId()){
            case R.id.tv_phone:
                // ACTION_DIAL only opens the dialer with the number filled in; it needs no call
                // permission. The popup is dismissed whether or not a URL was set.
                if(!StringUtils.isBlank(phoneUrl))
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(phoneUrl)));
                reportPopup.dismiss();
                break;
            case R.id.tv_webView:
                // Opens the web report link only when one is stored; the popup is dismissed either
                // way.
                if(!StringUtils.isBlank(webUrl))
                    ActivityNavigator.startBrowser(getActivity(), webUrl);
                reportPopup.dismiss();
                break;
        }
    }
    /*
     * 以下为业务逻辑
     */

    @Subscribe
    public void clickDemand(HomeDataDeamndEvent clickEvent){
        // Loads the clicked demand by its id and type through a loading-dialog helper tied to the
        // current activity.
        LoadingDialogHelper helper = new LoadingDialogHelper(getActivity());
        helper.load(clickEvent.DemandId, clickEvent.DemandType);
    }

    @Subscribe
    public void handSourceCount(HandSourceCountEvent event) {
        // Any HandSourceCountEvent refreshes the publish quota, or shows the login prompt if no
        // token is held.
        LogUtils.logError("handSourceCount","handSourceCount");
        updateSendState();
    }


    @Override
    public void onResume() {
        super.onResume();
        // With a saved token the loading view is hidden, and the list refreshes only on the first
        // such resume; without one, the loading view is shown in state 38.
        if (BrokerHelper.hasSavedToken(getActivity())) {
            loadView.setVisibility(View.GONE);
            if(firstLoad){
                xrcvList.refresh();
                firstLoad=false;
            }
        } else {
            loadView.setState(38);
            loadView.setVisibility(View.VISIBLE);
        }
    }


    /*
     * 以下为内部功能函数
     */
    private void initData() {
        // Builds the fixed rows once: the function block, plus title and "more" rows for demands,
        // questions and hot houses. It must run before buildDataList, or null rows would be added.
        dataParser = new com.google.gson.Gson();

        functionData = new HomeDataFunction();

        demandTitle = new HomeDatatitle();
        demandTitle.iconRes = R.drawable.ic_homedata_demand;
        demandTitle.titleType = HomeDatatitle.Type.DEMNAD;
        demandMore = new HomeDataMore();
        demandMore.moreType = HomeDataMore.More.DEMAND;

        wenwenTitle = new HomeDatatitle();
        wenwenTitle.iconRes = R.drawable.ic_homedata_wenwen;
        wenwenTitle.titleType = HomeDatatitle.Type.WENWEN;
        wenwenMore = new HomeDataMore();
        wenwenMore.moreType = HomeDataMore.More.WENWEN;

        houseTitle = new HomeDatatitle();
        houseTitle.iconRes = R.drawable.ic_homedata_hothouse;
        houseTitle.titleType = HomeDatatitle.Type.HOUSE;
    }


    /**
     * Rebuilds rows in a fixed order and does not notify the adapter. Example: no ads, 2 demands,
     * 3 questions and an empty form give function, demand title, 2 demands, demand more, question
     * title, 3 questions, question more, which is 10 rows.
     */
    final synchronized void buildDataList(){
        homeDataList.clear();
        if(adData!=null && adData.Data!=null && !adData.Data.isEmpty())
            homeDataList.add(adData);
        //console
        homeDataList.add(functionData);
        //demand
        homeDataList.add(demandTitle);
        homeDataList.addAll(demandDataList);
        homeDataList.add(demandMore);
        //wenwen
        homeDataList.add(wenwenTitle);
        homeDataList.addAll(wenwenDataList);
        homeDataList.add(wenwenMore);
        if(formData!=null && formData.Data!=null && formData.Data.DataList!=null && !formData.Data.DataList.isEmpty()){
            homeDataList.add(houseTitle);
            homeDataList.add(formData);
        }
    }

    /**
     * Every request gets the same showLoadingDlg flag; replies arrive on the separate callbacks,
     * in no set order.
     */
    final void requestData(boolean showLoadingDlg) {
        //广告
        AdApi.getAd(showLoadingDlg, bannerCallback);
        //龙虎榜
        DemandApi.getIndexTopDemands(showLoadingDlg, rankCallback);
        //楼盘排序
        DongSourceApi.getIndexProjectSortList(showLoadingDlg, sourceCallback);
        //问问
        CommunityApi.getQuestionContent(0, 3, null, showLoadingDlg, homeListCallback);

        //经纪人发布状态
        updateSendState();
    }

    /**
     * With no token, the count texts are cleared and the unit label prompts login. With a token,
     * the hand-source count is requested with countCallback.
     */
    private void updateSendState(){
        if (!BrokerHelper.hasToken(getActivity())){
            tvCanSend.setText("");
            tvCanSendNum.setText("");
            tvUnit.setText("请登录发布");
        }else {
            HouseSourceApi.getHandSourceCount(null, countCallback);
        }
    }


    String formatDate(long date) {
        // A new SimpleDateFormat is made per call because that class is not thread-safe. It uses
        // the default time zone, so a timestamp formats as month/day, for example "03/07".
        return new SimpleDateFormat("MM/dd").format(new Date(date));
    }

    /**
     * The order matters: initData must come before buildDataList, and the list must be filled
     * before the adapter is made. Load-more is off, so only pull-to-refresh, through
     * refreshListener, reloads data.
     */
    private void initViews(){
        initReport();
        xrcvList.setLoadingMoreEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        xrcvList.setLayoutManager(linearLayoutManager);
        initData();
        buildDataList();
        homeAdapter = new HomeDataAdapter(getContext(),homeDataList);
        xrcvList.setAdapter(homeAdapter);
        xrcvList.setLoadingListener(refreshListener);
        loadView.setOnButtonClickListener(loadingListener);
        xrcvList.addOnScrollListener(new HomeScrollListener(this));
    }

    /**
     * ReportList and the Report_Text/Report_Url pairs come from the "dk_Token" preference store. A
     * value of one shows a single entry picked by the URL scheme; any value above one shows both
     * entries as stored, with no URL checks.
     */
    private void initReport(){
        PreferenceStore store = new PreferenceStore(getActivity(), "dk_Token");
        if(store.getLong("ReportList",0)<=0){
            imgvReport.setVisibility(View.GONE);
            return;
        }
        View view = View.inflate(getActivity(), R.layout.popular_toutiao_report, null);
        phoneTextView = (TextView) view.findViewById(R.id.tv_phone);
        webTextView = (TextView) view.findViewById(R.id.tv_webView);
        phoneTextView.setOnClickListener(this);
        webTextView.setOnClickListener(this);
        lineView=view.findViewById(R.id.v_line);

        // A focusable popup sized to its content; the background drawable is set because older
        // platform versions need one before outside touches dismiss the popup.
        reportPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        reportPopup.setOutsideTouchable(true);
        reportPopup.setBackgroundDrawable(new ColorDrawable());

        if(store.getLong("ReportList",0)==1){
            if(URLUtil.isHttpUrl(store.getString("Report_Url0",""))||URLUtil.isHttpsUrl(store.getString("Report_Url0",""))){
                phoneTextView.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
                webTextView.setText(store.getString("Report_Text0","网上有害信息举报专区"));
                webUrl =store.getString("Report_Url0","");
            }else if(store.getString("Report_Url0","").contains("tel://")){
                lineView.setVisibility(View.GONE);
                webTextView.setVisibility(View.GONE);
                phoneTextView.setText(store.getString("Report_Text0","24小时举报电话"));
                phoneUrl =store.getString("Report_Url0","");
            }else {
                imgvReport.setVisibility(View.GONE);
            }
        }else {
            phoneTextView.setText(store.getString("Report_Text0",""));
            webTextView.setText(store.getString("Report_Text1",""));
            phoneUrl =store.getString("Report_Url0","");
            webUrl =store.getString("Report_Url1","");
        }


    }

    /**
     * Shared by every instance because the interpolator holds no per-view state.
     */
    private static final Interpolator fastOutSlowInInterpolator = new FastOutSlowInInterpolator();

    /**
     * Showing slides the publish button back to translationX 0; hiding slides it 100dp to the
     * right. withLayer uses a hardware layer during the move, and setListener(null) clears any
     * listener left on the view's shared animator.
     */
    public void animateSendView(boolean show) {
        if (show) {
             ViewCompat.animate(rlytSendQuickHouse).translationX(0)
                    .setInterpolator(fastOutSlowInInterpolator).withLayer()
                    .setListener(null)
                    .start();
        } else {
            ViewCompat.animate(rlytSendQuickHouse).translationX(DensityUtil.dpToPx(getContext(), 100))
                    .setInterpolator(fastOutSlowInInterpolator).withLayer()
                    .setListener(null).start();
        }
    }

}
