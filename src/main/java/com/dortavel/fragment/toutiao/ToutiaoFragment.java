/*
 * Hosts a tabbed pager of article categories, one ToutiaoPagerFragment per category, plus a
 * full-screen popup grid where categories can be dragged into a new order. Categories are
 * requested only once a token is saved: loadCategories guards with the loading flag and hands the
 * request to a subscriber, while helpers read and write the user's cached order in preferences and
 * merge it with the server's list. The pager, tab strip, popup adapter and loading view are shared
 * fields that the separate listener classes read and change. The root view is built once and
 * reused on later onCreateView calls.
 */
package com.dortavel.fragment.toutiao;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortavel.api.ArticleApi;
import com.dortavel.api.OperateLogApi;
import com.dortavel.base.BaseFragment;
import com.dortavel.history.SearchHistoryManager;
import com.dortavel.module.toutiao.CategoryAdapter;
import com.dortavel.module.toutiao.CategoryItemTouchCallback;
import com.dortavel.module.toutiao.OnDragFinishListener;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.JsonModel;
import com.dortavel.util.PreferenceStore;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.toutiao.CategoryPairEntity;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.PagerSlidingTabStripNum;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoFragment extends BaseFragment implements OnDragFinishListener {
    PagerSlidingTabStripNum tabStrip;
    ViewPager viewPager;
    CategoryPagerAdapter pagerAdapter;
    LoadingView loadingView;
    /**
     * Set before a category request is sent; loadCategories sends nothing while it stays true.
     */
    boolean loading;
    TextView tvFunctionText;
    private ImageView ivAccount;
    private ImageView ivSearch;
    private RecyclerView recyclerView;
    private Button btnFinish;
    private View rootView;
    ImageView ivMore;
    PopupWindow popupWindow;
    FrameLayout searchAdContainer;
    JsonModel<JsonResponse<List<CategoryPairEntity>, Object>> categoryCallback = new CategoryListCallback(this);
    /**
     * Passed to the popup's CategoryAdapter in initPopup, so it is the list the drag grid shows.
     */
    List<CategoryPairEntity> categoryList = new ArrayList();
    CategoryAdapter popupAdapter;
    boolean categoriesLoaded = false;
    CategoryPairEntity selectedCategory;
    int selectedIndex;
    /**
     * Registered in onCreate for the action_token broadcast and unregistered in onDestroy, so it
     * lives for the fragment's whole lifetime, not only while the view exists.
     */
    private BroadcastReceiver tokenReceiver = new ToutiaoNetworkReceiver(this);
    private LoadingView.OnButtonClickListener loadingViewListener = new ToutiaoLoadingClickListener(this);
    private PopupWindow.OnDismissListener popupDismissListener = new ToutiaoPopupDismissListener(this);
    private android.view.View.OnClickListener clickListener = new ToutiaoClickListener(this);

    /**
     * Builds one ToutiaoPagerFragment per category, passing the category's name, id and position
     * as arguments.
     */
    static class CategoryPagerAdapter extends FragmentPagerAdapter {
        /**
         * Number of getItemPosition calls still due to answer POSITION_NONE; reset to the page
         * count on every notifyDataSetChanged.
         */
        private int selectedCount = 0;
        /**
         * The adapter's own list; setCategories replaces its content rather than keeping the
         * caller's list.
         */
        private List<CategoryPairEntity> categories = new ArrayList();

        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            CategoryPairEntity category = this.categories.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("categoryName", category.CategoryName);
            bundle.putInt("categoryId", category.CategoryId);
            bundle.putInt("index", position);
            ToutiaoPagerFragment fragment = new ToutiaoPagerFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return this.categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return (this.categories.get(position)).CategoryName;
        }

        @Override
        public void notifyDataSetChanged() {
            // Arms getItemPosition before the base class asks each page where it went: with 5
            // pages, the next 5 calls return POSITION_NONE and the 6th falls back to the default.
            this.selectedCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return (long) (this.categories.get(position)).CategoryId;
        }

        @Override
        public int getItemPosition(Object object) {
            if (this.selectedCount <= 0) {
                return super.getItemPosition(object);
            }
            this.selectedCount--;
            // POSITION_NONE, so the pages are rebuilt after the data changed
            return -2;
        }

        /**
         * A null list empties the pager; either way notifyDataSetChanged then rebuilds every page.
         */
        public void setCategories(List<CategoryPairEntity> list) {
            this.categories.clear();
            if (list != null) {
                this.categories.addAll(list);
            }
            notifyDataSetChanged();
        }

        public CategoryPairEntity getCategory(int position) {
            return this.categories.get(position);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and its listeners are built only on the first call; later calls detach the
        // cached root from its old parent, since a view can have only one parent.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_toutiao, container, false);
            initViews();
            initData();
            initListeners();
        } else {
            ViewGroup viewParent = (ViewGroup) this.rootView.getParent();
            if (viewParent != null) {
                viewParent.removeView(this.rootView);
            }
        }
        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume without a saved token shows the loading view in state 38.
        if (!BrokerHelper.hasSavedToken(getActivity())) {
            this.loadingView.setState(38);
            this.loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // getContext() is null once the fragment is detached, so the history flush is skipped
        // then.
        if (getContext() != null) {
            SearchHistoryManager.getInstance(getContext()).flushHistory();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with unregistration in onDestroy; moving only one of them would
        // leak the receiver or make unregisterReceiver throw IllegalArgumentException.
        getActivity().registerReceiver(this.tokenReceiver, new IntentFilter("action_token"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(this.tokenReceiver);
    }

    private void initViews() {
        // The popup is built first because initPopup also creates tvFunctionText and btnFinish,
        // which the click listener uses.
        initPopup();
        this.ivAccount = (ImageView) this.rootView.findViewById(R.id.iv_account);
        this.ivSearch = (ImageView) this.rootView.findViewById(R.id.iv_search);
        this.loadingView = (LoadingView) this.rootView.findViewById(R.id.loadview_empty);
        this.ivMore = (ImageView) this.rootView.findViewById(R.id.iv_toutiao_more);
        this.tabStrip = (PagerSlidingTabStripNum) this.rootView.findViewById(R.id.psts_indicator);
        this.viewPager = (ViewPager) this.rootView.findViewById(R.id.vp_fragment);
        this.searchAdContainer = (FrameLayout) this.rootView.findViewById(R.id.fl_search_ad_container);
    }

    private void initListeners() {
        this.ivAccount.setOnClickListener(this.clickListener);
        this.ivSearch.setOnClickListener(this.clickListener);
        this.ivMore.setOnClickListener(this.clickListener);
        this.loadingView.setOnButtonClickListener(this.loadingViewListener);
        this.tabStrip.setOnPageChangeListener(new ToutiaoPageChangeListener(this));
    }

    private void initData() {
        // The child fragment manager is used because the pages are fragments nested in this one.
        this.pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager());
        this.viewPager.setAdapter(this.pagerAdapter);
        // Without a saved token no request is made and the loading view shows state 38 instead.
        if (BrokerHelper.hasSavedToken(getActivity())) {
            loadCategories();
        } else {
            this.loadingView.setState(38);
            this.loadingView.setVisibility(View.VISIBLE);
        }
        this.searchAdContainer.setVisibility(View.GONE);
    }

    final void loadCategories() {
        if (!this.loading) {
            this.loading = true;
            ArticleApi.getTouTiaoCategory(new ToutiaoCategorySubscriber(this));
        }
    }

    private void initPopup() {
        View view = View.inflate(getActivity(), R.layout.view_toutiao_popup, null);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.relv_toutiao_more);
        View transView = view.findViewById(R.id.view_empty_touch);
        this.tvFunctionText = (TextView) view.findViewById(R.id.tv_function_text);
        this.btnFinish = (Button) view.findViewById(R.id.btn_finish);
        this.btnFinish.setOnClickListener(this.clickListener);
        // Both sizes are MATCH_PARENT (-1), so the popup covers the screen, and focusable true
        // lets it take touch and key input.
        this.popupWindow = new PopupWindow(view, -1, -1, true);
        // The category grid has four columns.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        this.recyclerView.setLayoutManager(manager);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setTouchable(true);
        // A non-null background together with outside-touchable lets a touch outside the popup
        // dismiss it on older platform versions.
        this.popupWindow.setBackgroundDrawable(new ColorDrawable());
        // Drag-sorting is attached through ItemTouchHelper with the application context, and this
        // fragment is passed to the adapter as its drag-finish listener.
        CategoryItemTouchCallback simpleCallback = new ToutiaoDragSortCallback(this);
        simpleCallback.setContext(getActivity().getApplicationContext());
        new ItemTouchHelper(simpleCallback).attachToRecyclerView(this.recyclerView);
        this.popupAdapter = new CategoryAdapter(getActivity(), this.categoryList, this);
        this.recyclerView.setAdapter(this.popupAdapter);
        this.popupWindow.setSoftInputMode(16);
        this.popupWindow.setOnDismissListener(this.popupDismissListener);
        this.popupAdapter.setOnItemClickListener(new ToutiaoCategorySelectListener(this));
        // Taps on the empty area of the popup get their own close listener.
        transView.setOnClickListener(new ToutiaoPopupCloseListener(this));
    }

    void trackCategoryTab(int tabId) {
        // Sends an operation log entry for the given tab id with no extra data; the account click
        // passes 37.
        OperateLogApi.insertOperateLog(tabId, null);
    }

    @Override
    public void onDragFinished() {
        // After a drag ends, the popup label returns to the same fixed text the more button sets.
        this.tvFunctionText.setText("\u5207\u6362\u5206\u7c7b");
    }

    /**
     * Rebuilds the saved order from preferences (datas_size, then a name and an id per index) and
     * merges it with the server's result; with nothing saved, the server list object itself is
     * returned.
     */
    public List<CategoryPairEntity> loadCachedCategories(List<CategoryPairEntity> result) {
        CategoryPairEntity category;
        List<CategoryPairEntity> categories = new ArrayList();
        PreferenceStore storeNormal = new PreferenceStore(getActivity(), "key_MsgToutiaoListShunxu");
        int size = storeNormal.getInt("datas_size", 0);
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                category = new CategoryPairEntity();
                category.CategoryName = storeNormal.getString("datas_name" + i, "");
                // The id key prefix here must match the one saveCachedCategories writes, so the
                // two must be changed together.
                category.CategoryId = storeNormal.getInt("dates_id" + i, -1);
                categories.add(category);
            }
            // Cached names are replaced with the server's in resetToutiaoShunxu, and cached ids
            // the server no longer has are dropped there.
            categories = resetToutiaoShunxu(categories, result);
        } else {
            categories = result;
        }
        return categories;
    }

    /**
     * Writes the count, then a name and an id per index; entries past the new count from an
     * earlier, longer save stay in storage but are never read, since loading stops at datas_size.
     */
    public void saveCachedCategories(List<CategoryPairEntity> categories) {
        PreferenceStore storeNormal = new PreferenceStore(getActivity(), "key_MsgToutiaoListShunxu");
        storeNormal.putInt3("datas_size", categories.size());
        if (categories.size() > 0) {
            for (int i = 0; i < categories.size(); i++) {
                storeNormal.putString3("datas_name" + i, categories.get(i).CategoryName);
                storeNormal.putInt3("dates_id" + i, categories.get(i).CategoryId);
            }
        }
    }

    // Keeps the cached order of the categories the server still has, with the server's names,
    // and appends the categories that are not cached yet.
    public List<CategoryPairEntity> resetToutiaoShunxu(List<CategoryPairEntity> shunxuList, List<CategoryPairEntity> aboutoolList) {
        int i;
        int j;
        boolean changed = false;
        List<CategoryPairEntity> resultList = new ArrayList();
        List<CategoryPairEntity> newList = new ArrayList();
        // Example: cached ids [3, 1, 7] and server ids [1, 2, 3] give [3, 1] from this loop, then
        // 2 is appended, so the result is [3, 1, 2].
        for (i = 0; i < shunxuList.size(); i++) {
            j = 0;
            while (j < aboutoolList.size()) {
                if (shunxuList.get(i).CategoryId == aboutoolList.get(j).CategoryId) {
                    if (!shunxuList.get(i).CategoryName.equals(aboutoolList.get(j).CategoryName)) {
                        // Cached entry objects are changed in place and reused, so the caller's
                        // cached list sees the new names too.
                        shunxuList.get(i).CategoryName = aboutoolList.get(j).CategoryName;
                    }
                    resultList.add(shunxuList.get(i));
                    break;
                }
                j++;
            }
        }
        // changed ends true only when the id is already in the result; an uncached id that the
        // server lists twice would be appended twice.
        for (i = 0; i < aboutoolList.size(); i++) {
            changed = false;
            j = 0;
            while (j < resultList.size()) {
                if (aboutoolList.get(i).CategoryId == resultList.get(j).CategoryId) {
                    changed = true;
                    break;
                } else {
                    changed = false;
                    j++;
                }
            }
            if (!changed) {
                newList.add(aboutoolList.get(i));
            }
        }
        if (newList.size() > 0) {
            resultList.addAll(newList);
        }
        return resultList;
    }
}
