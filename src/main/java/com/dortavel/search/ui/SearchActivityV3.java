/*
 * Runs the search home screen. It shows search categories, popular keywords, rotating ads and a
 * hint in the search bar. onCreate builds the views first and then requests home data with request
 * id 3001. SearchResponseListener passes both the cached reply and the network reply to
 * handleResponse, which fills every adapter and caches fresh replies. AutoScrollTask is posted on
 * the handler in onResume, reposts itself, and is removed in onPause. Each ad page change redraws
 * the indicator dots. The search bar and the popular words open SearchActivityV4, passing on
 * searchType. The static nested listeners reach the activity only through the fields and methods
 * it leaves package-visible.
 */
package com.dortavel.search.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.base.BaseActivity;
import com.dortavel.api.ApiClient;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.util.SessionUtils;
import com.dortavel.util.ToastUtil;
import com.dortavel.search.entity.PopularSearchEntity;
import com.dortavel.search.entity.SearchAdEntity;
import com.dortavel.search.entity.SearchHomeDataEntity;
import com.dortavel.search.entity.SearchTypeEntity;
import com.dortavel.search.module.PopularSearchAdapter;
import com.dortavel.search.module.SearchAdvAdapter;
import com.dortavel.search.module.SearchTypeAdapter;
import com.dortavel.dongdongbroker.search.SearchActivityV4;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.widget.search.CustomListAdapter;
import com.dortavel.widget.search.CustomListView;
import com.garnevex.http.exception.BaseException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garnevex.http.async.RequestListener;

import java.util.List;

public class SearchActivityV3 extends BaseActivity {
    /**
     * Self-reference that serves as the Context for adapters, toasts and caching, and is held by
     * the nested listeners.
     */
    SearchActivityV3 activity = this;
    /**
     * A Handler made with no arguments binds to the looper of the thread that builds the activity,
     * the main thread, so AutoScrollTask runs where it may touch the pager.
     */
    Handler handler = new Handler();

    /**
     * 搜索词
     */
    private LinearLayout searchWordsLayout;
    TextView searchText;
    /**
     * 搜索类别
     */
    private GridView typeGrid;
    private SearchTypeAdapter typeAdapter;

    /**
     * 热门搜索
     */
    private LinearLayout popularLayout;
    private PopularSearchAdapter popularAdapter;

    /**
     * 广告
     */
    private FrameLayout adLayout;
    ViewPager adPager;
    private LinearLayout indicatorLayout;
    private SearchAdvAdapter adAdapter;

    /**
     * 广告自动滚动延迟
     */
    private final int autoScrollDelay = 3000;

    /**
     * 搜索类别列表
     */
    List<SearchTypeEntity> searchTypes;

    /**
     * 热门搜索
     */
    List<PopularSearchEntity> popularWords;

    /**
     * 广告列表
     */
    private List<SearchAdEntity> adList;

    /**
     * 搜索类型
     */
    private int searchType;

    /**
     * 搜索类别点击
     */
    private AdapterView.OnItemClickListener typeClickListener = new TypeItemClickListener(this);

    /**
     * 广告翻页监听
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new AdPageChangeListener(this);

    /**
     * 热门搜索点击监听
     */
    private CustomListAdapter.OnItemClickListener popularClickListener = new PopularItemClickListener(this);

    long timestamp;

    /**
     * 按钮点击监听
     */
    private View.OnClickListener clickListener = new ViewClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchv3);

        // initViews must run first: a cached reply can reach handleResponse, which writes into the
        // adapters that initViews creates.
        initViews();
        initData();
    }

    /**
     * 处理视图
     */
    private void initViews() {
        findViewById(R.id.imgbtn_back).setOnClickListener(clickListener);

        // 搜索栏文字
        searchWordsLayout = (LinearLayout) findViewById(R.id.llyt_searchwds);
        searchText = (TextView) findViewById(R.id.tv_search);
        searchText.setOnClickListener(clickListener);

        // 搜索类别列表
        typeGrid = (GridView) findViewById(R.id.gv_search_type);
        typeAdapter = new SearchTypeAdapter(activity);
        typeGrid.setAdapter(typeAdapter);
        typeGrid.setOnItemClickListener(typeClickListener);

        // 热门搜索
        popularLayout = (LinearLayout) findViewById(R.id.llyt_popular_search);
        CustomListView popularListView = (CustomListView) findViewById(R.id.clv_popular_search_content);
        popularListView.setDividerHeight(DensityUtil.dip2px(this, 16.0F));
        popularListView.setDividerId(R.id.view_divider);
        popularAdapter = new PopularSearchAdapter(activity);
        popularListView.setAdapter(popularAdapter);
        popularListView.setOnItemClickListener(popularClickListener);

        // 广告
        adLayout = (FrameLayout) findViewById(R.id.flyt_ad);
        adPager = (ViewPager) findViewById(R.id.vp_ad);
        indicatorLayout = (LinearLayout) findViewById(R.id.llyt_indictor);
        adAdapter = new SearchAdvAdapter(activity);
        adPager.setAdapter(adAdapter);
        adPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * 获取数据
     */
    private void initData() {
        // Defaults to 4 when the intent has no extra. The value is passed on unchanged as the
        // "type" extra of the keyword search.
        searchType = getIntent().getIntExtra("searchType", 4);
        requestHomeData();
    }

    /**
     * 更新广告指示器
     */
    final void updateIndicators() {
        // The dots are rebuilt from scratch on each call. With 0 or 1 ad the layout is left empty.
        indicatorLayout.removeAllViews();
        int count = adAdapter.getCount();
        if (count > 1) {
            // Example: 3 ads with page 1 showing give the dots normal, selected, normal.
            int index = adPager.getCurrentItem();
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // A margin of 3.5 dp on each side leaves 7 dp between neighbouring dots.
            param.setMargins(DensityUtil.dip2px(activity, 3.5f), 0, DensityUtil.dip2px(activity, 3.5f), 0);
            for (int i = 0; i < count; i++) {
                ImageView imageView = new ImageView(activity);
                imageView.setImageDrawable(getResources().getDrawable(
                        i == index ? R.drawable.ic_adv_indicator_sel : R.drawable.ic_adv_indicator_nor));
                indicatorLayout.addView(imageView, param);
            }
        }
    }

    /**
     * 延迟执行广告滚动任务
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Each resume posts one task, and onPause removes the pending one, so only one auto-scroll
        // chain runs while the screen is visible.
        handler.postDelayed(autoScrollTask, autoScrollDelay);
    }

    /**
     * 取消广告滚动任务
     */
    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(autoScrollTask);
    }

    /**
     * 广告自动滚动任务
     */
    private Runnable autoScrollTask = new AutoScrollTask(this);

    /**
     * 请求首页数据
     */
    private void requestHomeData() {
        // The id 3001 must match the one cancelled in onDestroy.
        ApiClient.request(activity, 3001, null, requestListener, false);
    }

    /**
     * 请求回调
     */
    private RequestListener requestListener = new SearchResponseListener(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels by the same id used in requestHomeData.
        ApiClient.cancel(3001);
    }

    /**
     * 请求回调处理
     */
    final void handleResponse(String response, boolean fromCache) {
        Gson gson = new Gson();
        // The TypeToken subclass keeps the generic arguments, which Gson needs to build
        // SearchHomeDataEntity inside JsonResponse.
        JsonResponse<SearchHomeDataEntity, Object> result =
                gson.fromJson(response, new SearchHomeTypeToken(this).getType());
        // Only status 200 with non-null Data changes the screen. Any other status leaves the views
        // as they were.
        if (result.StatsCode == 200) {
            if (result.Data != null) {
                // 搜索类别
                searchTypes = result.Data.AdsWordList;
                // Kept in a field because TypeItemClickListener looks up the tapped category by
                // grid position in this list.
                typeAdapter.setData(searchTypes);
                // 热门搜索
                popularWords = result.Data.SearchWordList;
                // This code never hides the layout, so once shown it stays visible even if a later
                // reply has no popular words.
                if (popularWords != null && !popularWords.isEmpty()) {
                    searchWordsLayout.setVisibility(View.VISIBLE);
                }
                popularAdapter.setData(popularWords);
                // 广告
                adList = result.Data.AdList;
                adAdapter.setAdList(adList);
                // Must follow setAdList so that getCount already reflects the new ads when the
                // dots are drawn.
                updateIndicators();
                // 搜索栏文字
                String searchTextStr = result.Data.SearchText;
                if (!TextUtils.isEmpty(searchTextStr)) {
                    searchText.setText(searchTextStr);
                }

                // 保存首页缓存
                if (!fromCache) {
                    SessionUtils.saveCache(activity, response,
                            54, "搜索首页缓存");
                }
            }
        } else {
            // Error messages from a cached reply stay silent, and only a network failure status
            // shows a toast.
            if (!fromCache) {
                ToastUtil.showToast(activity, result.Message);
            }
        }
    }

    /**
     * Opens the keyword search for the current search type, with the given keyword or none.
     */
    final void openKeywordSearch(String keyword) {
        Intent intent = new Intent(activity, SearchActivityV4.class);
        // Without a keyword the "keyWd" extra is left out entirely rather than sent as null.
        if (keyword != null) {
            intent.putExtra("keyWd", keyword);
        }
        intent.putExtra("type", searchType);
        startActivity(intent);
    }

    /**
     * An empty subclass whose generic supertype carries the full response type. The activity
     * argument is not used.
     */
    static class SearchHomeTypeToken extends TypeToken<JsonResponse<SearchHomeDataEntity, Object>> {
        SearchHomeTypeToken(SearchActivityV3 activity) {
        }
    }

    static class TypeItemClickListener implements AdapterView.OnItemClickListener {
        private final SearchActivityV3 activity;

        TypeItemClickListener(SearchActivityV3 activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The grid position indexes searchTypes, which is the same list handed to typeAdapter.
            SearchTypeEntity type = activity.searchTypes.get(position);
            ActivityNavigator.startSearchAd(activity, type.AdsText, type.AdsType);
        }
    }

    static class AdPageChangeListener implements ViewPager.OnPageChangeListener {
        private final SearchActivityV3 activity;

        AdPageChangeListener(SearchActivityV3 activity) {
            this.activity = activity;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Runs for swipes and for auto-scroll alike, so the dots follow either.
            activity.updateIndicators();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    static class PopularItemClickListener implements CustomListAdapter.OnItemClickListener {
        private final SearchActivityV3 activity;

        PopularItemClickListener(SearchActivityV3 activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The SearchDesc of the tapped word becomes the keyword of the new search.
            activity.openKeywordSearch(activity.popularWords.get(position).SearchDesc);
        }
    }

    static class ViewClickListener implements View.OnClickListener {
        private final SearchActivityV3 activity;

        ViewClickListener(SearchActivityV3 activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgbtn_back:
                    activity.finish();
                    break;
                case R.id.tv_search:
                    activity.openKeywordSearch(null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Turns the ad pager one page on, wrapping after the last, and posts itself again.
     */
    static class AutoScrollTask implements Runnable {
        private final SearchActivityV3 activity;

        AutoScrollTask(SearchActivityV3 activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // With 0 or 1 ad nothing moves, but the task still reposts itself.
            int count = activity.adAdapter.getCount();
            if (count > 1) {
                // Wraps around: with 3 ads, page 2 goes to (2+1)%3 = 0.
                activity.adPager.setCurrentItem((activity.adPager.getCurrentItem() + 1) % count);
            }
            // Reposts unconditionally, so the loop runs until onPause removes the pending task.
            activity.handler.postDelayed(this, activity.autoScrollDelay);
        }
    }

    static class SearchResponseListener implements RequestListener {
        private final SearchActivityV3 activity;

        SearchResponseListener(SearchActivityV3 activity) {
            this.activity = activity;
        }

        @Override
        public void onComplete(String requestResult, int ViaoCode) {
            // Network replies come with fromCache false and cached replies with true. Errors and
            // cancels are ignored, so the screen keeps whatever the cache showed.
            activity.handleResponse(requestResult, false);
        }

        @Override
        public void onException(BaseException e, int ViaoCode) {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onCache(String requestResult, int ViaoCode) {
            activity.handleResponse(requestResult, true);
        }
    }
}
