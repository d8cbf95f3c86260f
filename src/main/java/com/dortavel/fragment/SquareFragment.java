/*
 * Shows a paged feed of circle posts under a header that holds topic buttons, a search entry and
 * an ad carousel, and caches successful server replies per user. onCreateView builds image
 * options, the list with its header, then the ad pager. The first time the fragment becomes
 * visible it sends an operate request and posts a delayed first load. Server replies come back
 * through one RequestListener, and listener classes in the same package reach the private handlers
 * through the static call* bridges. A broadcast receiver, live from onCreate to onDestroy, patches
 * or removes posts when a post's details change elsewhere.
 */
package com.dortavel.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.c.a.b.c_2;
import com.c.a.b.d_2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.base.BaseFragment;
import com.dortavel.db.CacheDbHelper;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.AdEntity;
import com.dortavel.entity.DongDongCircleEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.SquareInfoEntity;
import com.dortavel.bean.CacheEntry;
import com.dortavel.model.UserInfo;
import com.dortavel.module.DongCircleAdapter3;
import com.dortavel.api.ApiClient;
import com.dortavel.common.util.DateUtil;
import com.dortavel.util.UserPhotoLoader;
import com.dortavel.util.ImageHelper;
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.NetworkErrorHandler;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserDataHelper;
import com.dortavel.widget.ChildViewPager;
import com.dortavel.widget.CirclePageIndicator;
import com.dortavel.widget.PageIndicator;
import com.dortavel.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SquareFragment extends BaseFragment {

    /**
     * Created in onCreateView; its UserInfo supplies the user id that keys both cache entries
     * written below.
     */
    public UserDataHelper dataHelper;
    public UserInfo userInfo;
    private View rootView;
    // 热门话题按钮
    Button topicButtonOne;
    Button topicButtonTwo;
    Button topicButtonThree;
    // 更多话题按钮
    private Button topicMoreButton;
    // 搜索入口
    private LinearLayout searchLayout;
    private ChildViewPager adViewPager;
    private AdPagerAdapter adPagerAdapter;
    PageIndicator pageIndicator;
    // listview数据
    public UserPhotoLoader circleLoader;
    /**
     * Starts as the adapter's backing list; a refresh reply replaces the reference, a load-more
     * reply appends to it, and the receiver edits it in place.
     */
    List<DongDongCircleEntity> circleList;
    PullToRefreshListView pullListView;
    DongCircleAdapter3 circleAdapter;
    private View headerView;
    private LinearLayout emptyLayout;
    private LinearLayout emptyAttentionLayout;
    private ImageView headBgImage;
    /**
     * Set to a CircleListHandler at the end of initViews; handleCircleList posts what=2 and what=1
     * to it.
     */
    Handler handler;
    // 分页
    int pageIndex = 0;
    /**
     * Written by loadCircleList and read only when the reply arrives, so a newer request sent
     * before an older reply lands decides how that older reply is merged.
     */
    private int requestType = 1;

    int selectedIndex = 0;
    /**
     * Ordered pages of the ad carousel, read directly by AdPagerAdapter.
     */
    ArrayList<ImageView> adViews = new ArrayList<>();
    /**
     * Maps ad image path to its ImageView so a rebuild in onSquareInfoLoaded can reuse views whose
     * image is already loaded.
     */
    HashMap<String, ImageView> adViewsByPath = new HashMap<>();

    public boolean hasInitialized = false;
    /**
     * Empty default until a successful square-info reply replaces it.
     */
    SquareInfoEntity squareInfo = new SquareInfoEntity();
    // 广场图片-加载
    private d_2 imageLoader;
    private c_2 displayOptions;
    private ImageHelper configManager;
    /**
     * Taken from refresh case 990 and held in fields so they outlive that call.
     */
    int addFlag;
    int extraValue;

    private DetailReceiver detailReceiver;
    /**
     * Guards setUserVisibleHint so the first-load work runs once per fragment instance.
     */
    private boolean needsLoad = true;

    /**
     * 默认操作码
     */
    public final int operateType = 40;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate rather than with the view, so post updates are received even
        // while the fragment is hidden.
        detailReceiver = new DetailReceiver();
        //注册广播
        IntentFilter mIntentFilter = new IntentFilter("action_dong_circle_details");
        getActivity().registerReceiver(detailReceiver, mIntentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("SquareFragment", "onResume");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.debug("SquareFragment", "onHiddenChanged");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the activity would otherwise keep delivering to
        // a destroyed fragment.
        getActivity().unregisterReceiver(detailReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_mydongcircle, container, false);
        dataHelper = new UserDataHelper(getActivity());
        userInfo = dataHelper.getUserInfo();
        // Order matters: initAdPager looks up the indicator in headerView, which initViews
        // creates.
        initImageOptions();
        initViews();
        initAdPager();
        return rootView;
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // 动友圈列表
        pullListView = (PullToRefreshListView) rootView.findViewById(R.id.lv_dong_circle_list);
        // Inflated without a parent because it is attached later as a list header, not as a child
        // of a ViewGroup.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_dongcircle_square_header, null);
        headBgImage = (ImageView) headerView.findViewById(R.id.imgv_dong_circle_head_bg);
        // 搜索
        searchLayout = (LinearLayout) headerView.findViewById(R.id.llyt_search);
        topicButtonOne = (Button) headerView.findViewById(R.id.btn_huati_one);
        topicButtonTwo = (Button) headerView.findViewById(R.id.btn_huati_two);
        topicButtonThree = (Button) headerView.findViewById(R.id.btn_huati_three);
        topicMoreButton = (Button) headerView.findViewById(R.id.btn_huati_more);
        // 空视图
        emptyLayout = (LinearLayout) headerView.findViewById(R.id.llyt_empty);
        emptyAttentionLayout = (LinearLayout) headerView.findViewById(R.id.llyt_empty_attention);
        // 广告栏
        adViewPager = (ChildViewPager) headerView.findViewById(R.id.vp_ad);
        // 设置事件监听
        searchLayout.setOnClickListener(clickListener);
        topicButtonOne.setOnClickListener(clickListener);
        topicButtonTwo.setOnClickListener(clickListener);
        topicButtonThree.setOnClickListener(clickListener);
        topicMoreButton.setOnClickListener(clickListener);
        emptyLayout = (LinearLayout) headerView.findViewById(R.id.llyt_empty);
        // 动友圈
        circleList = new ArrayList<>();
        circleLoader = new UserPhotoLoader(getActivity(), photoListener);
        circleAdapter = new DongCircleAdapter3(this, this.circleList, circleLoader);
        // Added before setAdapter, which older ListView versions require for header views.
        pullListView.addHeaderView(headerView);
        // Pull-to-refresh is off; only load-more stays, and that is also turned off below when
        // there is no network at creation.
        pullListView.setPullRefreshEnable(false);
        pullListView.setAdapter(circleAdapter);
        pullListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        pullListView.setOnItemClickListener(new CircleItemClickListener(this));
        pullListView.setOnItemLongClickListener(new CircleItemLongClickListener(this));
        pullListView.setmListViewListener(new CircleListViewListener(this));

        // 如果当前没有网络
        if (!NetworkErrorHandler.isNetworkAvailable(getActivity())) {
            pullListView.setPullLoadEnable(false);
        }

        // Created last; handleCircleList and the delayed messages depend on it being set.
        handler = new CircleListHandler(this);
    }

    // 供同包监听类调用
    static void callLoadCircleList(SquareFragment fragment, int loadType) {
        fragment.loadCircleList(loadType);
    }

    /**
     * 发送请求获取广场动友圈列表
     *
     * @param loadType 1-刷新 2-加载更多
     */
    private void loadCircleList(int loadType) {
        // Recorded before the request so handleCircleList knows whether to replace or append.
        requestType = loadType;
        // 请求参数
        HashMap<String, Object> params = new HashMap<>();
        params.put("CircleType", 1);
        params.put("PageIndex", pageIndex);
        params.put("PageSize", 20);
        // Reply is delivered to requestListener, which forwards list results to handleCircleList
        // through the bridge below.
        ApiClient.request(getActivity(), 84, params, requestListener, (pageIndex == 0 ? false : true));
    }

    // 供同包监听类调用
    static void callHandleCircleList(SquareFragment fragment, String httpResult) {
        fragment.handleCircleList(httpResult);
    }

    /**
     * Parses the list reply; on StatsCode 200 with data it replaces the list (type 1) or appends
     * the page (type 2), updates the adapter and messages the handler, while null data or a
     * non-200 code stops loading and disables load-more.
     */
    private void handleCircleList(String httpResult) {
        Gson g = new Gson();
        JsonResponse<List<DongDongCircleEntity>, Object> jsonResp = g.fromJson(httpResult,
                new TypeToken<JsonResponse<List<DongDongCircleEntity>, Object>>() {
                }.getType());
        if (jsonResp.StatsCode == 200) {
            if (jsonResp.Data != null) {
                if (requestType == 1) {
                    // An empty first page shows the empty view; the empty-attention view is hidden
                    // in both branches.
                    if (jsonResp.Data.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        // 隐藏关注内容的空界面
                        emptyAttentionLayout.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                        // 隐藏关注内容的空界面
                        emptyAttentionLayout.setVisibility(View.GONE);
                    }
                    // 获取、保存、显示数据
                    circleList = jsonResp.Data;
                    // 缓存请求数据
                    String currentDateTime = DateUtil.getCurrentDateTime();
                    CacheEntry temp = new CacheEntry();
                    CacheDbHelper cacheDbHelper = new CacheDbHelper(getActivity());
                    // The lookup result decides update versus insert; a null result fails
                    // instanceof, so the insert branch runs.
                    temp = cacheDbHelper.getCache(21, userInfo.getUserId());
                    if (temp instanceof CacheEntry) {
                        temp.setCacheType(21);
                        temp.setUserId(userInfo.getUserId());
                        temp.setContent(httpResult);
                        temp.setSource("parseSquareMessage");
                        temp.setUpdateTime(currentDateTime);
                        cacheDbHelper.updateCache(temp);
                    } else {
                        CacheEntry cache = new CacheEntry();
                        cache.setCacheType(21);
                        cache.setUserId(userInfo.getUserId());
                        cache.setContent(httpResult);
                        cache.setSource("parseSquareMessage");
                        cache.setUpdateTime(currentDateTime);
                        cacheDbHelper.insertCache(cache);
                    }
                    // Only refresh replies are cached, under type 21; load-more pages are never
                    // written.
                    cacheDbHelper.close();
                } else if (requestType == 2) {
                    circleList.addAll(jsonResp.Data);
                }
                // Page data goes out 1000 ms later as what=2 while what=1 is sent immediately
                // after the adapter update.
                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = jsonResp.Data;
                handler.sendMessageDelayed(msg, 1000);
                circleAdapter.updateList(circleList);
                handler.sendEmptyMessage(1);
            } else {
                pullListView.stopLoading();
                pullListView.setPullLoadEnable(false);
            }
        } else {
            ToastUtil.showToast((Context) getActivity(), jsonResp.Message);
            pullListView.stopLoading();
            pullListView.setPullLoadEnable(false);
        }
    }

    @Override
    public void refresh(Object... params) {
        // params[0] is parsed as an int command; only 990 is handled and every other value does
        // nothing.
        switch (Integer.parseInt(params[0].toString())) {
            // 关注/取消关注
            case 990:
                showLoadingDialog(getActivity(), "\u52a0\u8f7d\u4e2d...");
                // Case 990 expects params[1..3] as integer strings; a non-numeric value throws
                // NumberFormatException before the request is sent.
                int profileId = Integer.parseInt(params[1].toString());
                addFlag = Integer.parseInt(params[2].toString());
                extraValue = Integer.parseInt(params[3].toString());
                HashMap<String, Object> map = new HashMap<>();
                map.put("CircleId", profileId);
                map.put("IsAdd", addFlag);
                ApiClient.request(getActivity(), 78, map, requestListener, false);
                break;
        }
    }

    /**
     * 初始化图片加载配置
     */
    private void initImageOptions() {
        // The same drawable fills three builder slots; RGB_565 stores 2 bytes per pixel instead of
        // ARGB_8888's 4, halving bitmap memory.
        configManager = ImageHelper.getInstance();
        imageLoader = d_2.a();
        displayOptions = new c_2.a()
                .a(R.drawable.ic_dongcircle_main)
                .b(R.drawable.ic_dongcircle_main)
                .c(R.drawable.ic_dongcircle_main)
                .a(true).b(false).c(true).a(Bitmap.Config.RGB_565).a();
    }

    /**
     * Field initializers run at construction, so both listeners exist before onCreate and before
     * any request.
     */
    RequestListener requestListener = new SquareRequestListener(this);

    private UserPhotoLoader.UserPhotoListener photoListener = new SquarePhotoListener(this);

    // 左右轮换播放广告
    private class AdPagerAdapter extends PagerAdapter {
        private int pendingReset = 0;

        @Override
        public int getCount() {
            return adViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view from the pager; adViews keeps it so it can be instantiated
            // again.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the stored instance, so each ad view has at most one parent at a time.
            container.addView(adViews.get(position));
            return adViews.get(position);
        }

        @Override
        public void notifyDataSetChanged() {
            // Arms a countdown equal to the current page count before the pager re-queries
            // positions.
            this.pendingReset = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            int pos;
            // PagerAdapter's default answer is POSITION_UNCHANGED, which would keep stale pages
            // after adViews is rebuilt; answering POSITION_NONE for the next getCount() queries
            // forces each page to be recreated. Example: 3 ads give 3 POSITION_NONE answers, then
            // defaults resume.
            if (this.pendingReset > 0) {
                this.pendingReset--;
                pos = POSITION_NONE;
            } else {
                pos = super.getItemPosition(object);
            }
            return pos;
        }
    }

    /**
     * 广播接收器 接收动友圈详情的变更
     */
    class DetailReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action_dong_circle_details")) {
                Logger.debug("SquareFragment", "\u5237\u65b0\u6211\u7684\u549a\u5708");
                boolean isDelete = intent.getBooleanExtra("IsDelete", false);
                int commentCount = intent.getIntExtra("CommentCount", 0);
                int collectCount = intent.getIntExtra("CollectCount", 0);
                // Missing extras default to 0 or false, so an intent without CircleId only matches
                // posts whose id is 0.
                int circleId = intent.getIntExtra("CircleId", 0);
                boolean isCollect = intent.getBooleanExtra("IsCollect", false);
                if (isDelete) {
                    boolean isRemove = false;
                    for (Iterator iterator = circleList.iterator(); iterator.hasNext(); ) {
                        DongDongCircleEntity old = (DongDongCircleEntity) iterator.next();
                        if (old.CircleId == circleId) {
                            iterator.remove();
                            isRemove = true;
                            break;
                        }
                    }
                    if (isRemove) {
                        // Counts whole pages left before the last partial one. Example: 41 posts
                        // after removal give (41-1)/20 = 2, so 40 are kept and the next page is
                        // reloaded; 15 give 0, so the list is refreshed; 0 posts give (0-1)/20 = 0
                        // because Java division truncates toward zero.
                        int maxPage = (circleList.size() - 1) / 20;
                        if (maxPage == 0) {
                            circleList.clear();
                            loadCircleList(1);
                        } else {
                            circleList = circleList.subList(0, 20 * maxPage);
                            loadCircleList(2);
                        }
                    }
                } else {
                    // 更新信息
                    for (int i = 0; i < circleList.size(); i++) {
                        if (circleList.get(i).CircleId == circleId) {
                            circleList.get(i).CollectCount = collectCount;
                            circleList.get(i).CommentCount = commentCount;
                            circleList.get(i).IsCollect = isCollect;
                            circleAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    // 初始化广告轮播
    void initAdPager() {
        adPagerAdapter = new AdPagerAdapter();
        adViewPager.setAdapter(adPagerAdapter);
        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) headerView.findViewById(R.id.indicator);
        circlePageIndicator.setViewPager(adViewPager);
        circlePageIndicator.setFillColor(getResources().getColor(R.color.center_text_gray));
        pageIndicator = circlePageIndicator;

        pageIndicator.setOnPageChangeListener(new AdPageChangeListener(this));

        // Taps on the carousel go through ChildViewPager's single-touch callback to
        // AdSingleTouchListener.
        adViewPager.setOnSingleTouchListener(new AdSingleTouchListener(this));
    }

    // 供同包监听类调用
    static void callSquareInfoLoaded(SquareFragment fragment, String httpResult) {
        fragment.onSquareInfoLoaded(httpResult);
    }

    /**
     * 更新广场信息
     *
     * @param httpResult 请求结果
     */
    private void onSquareInfoLoaded(final String httpResult) {
        // Stops if the fragment is no longer attached, since getActivity and the header views
        // would not be usable.
        if (!isAdded()) {
            return;
        }
        Gson gson = new Gson();
        JsonResponse<SquareInfoEntity, Object> jsonResp = gson.fromJson(httpResult,
                new TypeToken<JsonResponse<SquareInfoEntity, Object>>() {
                }.getType());
        if (jsonResp.StatsCode == 200) {
            if (jsonResp.Data != null) {
                squareInfo = jsonResp.Data;
                // 按话题个数设置按钮
                if (jsonResp.Data.TopicList.size() == 3) {
                    topicButtonOne.setText("#" + jsonResp.Data.TopicList.get(0).Title + "#");
                    topicButtonTwo.setText("#" + jsonResp.Data.TopicList.get(1).Title + "#");
                    topicButtonThree.setText("#" + jsonResp.Data.TopicList.get(2).Title + "#");
                    topicMoreButton.setText("\u66f4\u591a\u8bdd\u9898");
                } else if (jsonResp.Data.TopicList.size() == 2) {
                    topicButtonOne.setText("#" + jsonResp.Data.TopicList.get(0).Title + "#");
                    topicButtonTwo.setText("#" + jsonResp.Data.TopicList.get(1).Title + "#");
                    topicButtonThree.setText("\u66f4\u591a\u8bdd\u9898");
                    topicMoreButton.setVisibility(View.INVISIBLE);
                } else if (jsonResp.Data.TopicList.size() == 1) {
                    // 后面的按钮都不显示
                    topicButtonOne.setText("#" + jsonResp.Data.TopicList.get(0).Title + "#");
                    topicButtonTwo.setText("\u66f4\u591a\u8bdd\u9898");
                    topicButtonThree.setVisibility(View.GONE);
                    topicMoreButton.setVisibility(View.GONE);
                } else {
                    // 其余按钮都不显示
                    topicButtonOne.setText("\u66f4\u591a\u8bdd\u9898");
                    topicButtonTwo.setVisibility(View.INVISIBLE);
                    topicButtonThree.setVisibility(View.GONE);
                    topicMoreButton.setVisibility(View.GONE);
                }
                // 加载轮播图片
                adViews.clear();
                HashMap<String, ImageView> cachedAdViewsByPath = new HashMap<>();
                for (Object key : adViewsByPath.keySet()) {
                    String imagePath = key.toString();
                    ImageView cachedImageView = adViewsByPath.get(imagePath);
                    cachedAdViewsByPath.put(imagePath, cachedImageView);
                }
                adViewsByPath.clear();

                for (int i = 0; i < jsonResp.Data.AdList.size(); i++) {
                    final AdEntity entity = jsonResp.Data.AdList.get(i);
                    // A view already built for the same image path is reused as is; reused views
                    // are re-registered in adViewsByPath.
                    ImageView imageView = (cachedAdViewsByPath.get(entity.ImagePath) == null ? null : cachedAdViewsByPath.get(entity.ImagePath));
                    if (imageView != null) {
                        adViews.add(imageView);
                        adViewsByPath.put(entity.ImagePath, imageView);
                    } else {
                        imageView = new ImageView(getActivity());
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        // New views get a click listener holding the whole reply and start their
                        // image load with the options built in initImageOptions.
                        imageView.setOnClickListener(new AdClickListener(this, jsonResp));
                        imageLoader.a(entity.ImagePath, imageView, displayOptions,
                                new AdImageLoadingListener(this, entity));
                        adViews.add(imageView);
                    }
                }
                // Triggers the pendingReset countdown so the pager drops its old pages.
                adPagerAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.showToast((Context) getActivity(), "\u8fd4\u56de\u8bdd\u9898\u4e3anull");
            }
            // 缓存请求数据
            String currentDateTime = DateUtil.getCurrentDateTime();
            CacheEntry temp = new CacheEntry();
            CacheDbHelper cacheDbHelper = new CacheDbHelper(getActivity());
            temp = cacheDbHelper.getCache(18, userInfo.getUserId());
            if (temp instanceof CacheEntry) {
                temp.setCacheType(18);
                temp.setUserId(userInfo.getUserId());
                temp.setContent(httpResult);
                temp.setSource("SquareFragment");
                temp.setUpdateTime(currentDateTime);
                cacheDbHelper.updateCache(temp);
            } else {
                CacheEntry cache = new CacheEntry();
                cache.setCacheType(18);
                cache.setUserId(userInfo.getUserId());
                cache.setContent(httpResult);
                cache.setSource("SquareFragment");
                cache.setUpdateTime(currentDateTime);
                cacheDbHelper.insertCache(cache);
            }
            cacheDbHelper.close();
        } else {
            ToastUtil.showToast((Context) getActivity(), jsonResp.Message);
        }
    }

    /**
     * 主界面点击事件
     */
    private View.OnClickListener clickListener = new SquareClickListener(this);

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // needsLoad is cleared before the work so repeated visibility callbacks do not repeat it.
        if (isVisibleToUser && needsLoad) {
            needsLoad = false;
            requestOperate(operateType);
            // 延迟加载列表
            new FirstLoadHandler(this).sendEmptyMessageDelayed(3, 500);
        }
    }

    /**
     * 请求操作码
     *
     * @param operateType 操作码
     */
    private void requestOperate(final int operateType) {
        // Sends the operate code as OperateType; the reply goes to the same requestListener as
        // every other request here.
        HashMap<String, Object> map = new HashMap<>();
        map.put("OperateType", operateType);
        ApiClient.request(getActivity(), 134, map, requestListener, false);
    }
}
