/*
 * Shows categories as tabbed pages in a ViewPager, loading the list from ArticleReplyApi once a
 * token exists and reordering it by an order stored in PreferenceStore. A drop-down popup shows
 * the same categories in a 4-column grid. Dragging or tapping an item there sets
 * categoriesChanged. Closing the popup then copies the adapter's order back, rebuilds the pager,
 * saves the order and reselects the current category. The categories field is read by the page
 * listener, the popup and the dismiss listener. An "action_token" broadcast retries the load, and
 * isLoading keeps a second request from starting while one is pending.
 */
package com.dortavel.toutiao.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.dortavel.api.AccountApi;
import com.dortavel.api.ArticleReplyApi;
import com.dortavel.base.BaseFragment;
import com.dortavel.net.ApiSubscriber;
import com.dortavel.utils.JsonTypeParser;
import com.dortavel.utils.PopupHelper;
import com.dortavel.util.PreferenceStore;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserManager;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.service.GetTokenService;
import com.dortavel.toutiao.adapter.DragSortCallback;
import com.dortavel.toutiao.adapter.SearchCategory;
import com.dortavel.toutiao.adapter.SortHintListener;
import com.dortavel.toutiao.entity.CategoryPairEntity;
import com.dortavel.toutiao.helper.ToutiaoHelper;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.PagerSlidingTabStripNum;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoFragment extends BaseFragment implements SortHintListener {
    /**
     * Set before a request and cleared in both callbacks while the fragment is attached, so
     * loadCategories ignores calls made while a request is pending.
     */
    private boolean isLoading;
    private View rootView;
    /**
     * Index of the selected pager page, refreshed on page selection and after each successful
     * load.
     */
    private int currentPosition;
    private ImageView accountButton, searchButton;
    private ImageView moreButton;
    private PagerSlidingTabStripNum indicator;
    private ViewPager viewPager;
    /**
     * Category the popup marks as selected and that onDismiss moves the pager back to after a
     * reorder; null until it is first set by a load, a page selection or a popup tap.
     */
    private CategoryPairEntity currentCategory;
    private FrameLayout adContainer;
    private LoadingView loadingView;
    private PopupWindow popupWindow;
    private RecyclerView popupRecyclerView;
    private TextView functionText;
    private Button finishButton;
    private SearchCategory sortAdapter;
    /**
     * Empty anonymous subclass of JsonTypeParser, typed for a response whose Data is a list of
     * CategoryPairEntity; only loadCategories uses it.
     */
    private JsonTypeParser<JsonResponse<List<CategoryPairEntity>, Object>> tokenResponseParser = new JsonTypeParser<JsonResponse<List<CategoryPairEntity>, Object>>() {

    };

    /**
     * Order shown by the popup and used to map pager positions to categories; loadCategories fills
     * it in place, while onDismiss replaces it with the popup adapter's list.
     */
    private List<CategoryPairEntity> categories = new ArrayList<>();
    /**
     * Set by a drag start or an item tap in the popup; onDismiss rebuilds and saves the order only
     * when it is true, then clears it.
     */
    private boolean categoriesChanged = false;
    /**
     * Registered in onCreate for the "action_token" action; once a token exists it hides the
     * loading view and requests categories.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (UserManager.hasToken(getActivity())) {
                loadingView.setVisibility(View.GONE);
                loadCategories();
            }
        }
    };

    /**
     * Code 37 repeats the category request and 38 starts GetTokenService with a getCount extra of
     * 1; these are the same codes this class passes to loadingView.setState.
     */
    private LoadingView.OnButtonClickListener loadingViewListener = new LoadingView.OnButtonClickListener() {
        @Override
        public void btnClick(int i) {
            switch (i) {
                case 37:
                    loadCategories();
                    break;
                case 38:
                    Intent mIntent = new Intent(getActivity(), GetTokenService.class);
                    mIntent.putExtra("getCount", 1);
                    getActivity().startService(mIntent);
                    break;
            }
        }
    };

    /**
     * Every click is ignored while no token exists; the account, search and more buttons and the
     * popup's finish button share this listener.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (UserManager.hasToken(v.getContext())) {
                switch (v.getId()) {
                    case R.id.iv_account:
                        // Sends type 37 to AccountApi on each account tap made with a token, then
                        // opens the user center only when the user is also logged in.
                        openAccount(37);
                        if (UserManager.isLoggedIn(getActivity())) {
                            ToastUtil.openUserCenter(getActivity());
                        }
                        break;
                    case R.id.iv_search:
                        ToastUtil.openSearch(getActivity());
                        break;
                    case R.id.iv_toutiao_more:
                        // Opens the popup below the ad container and swaps the more icon;
                        // onDismiss puts the open icon back.
                        PopupHelper.showAsDropDown(popupWindow, adContainer, 0, 0);
                        moreButton.setImageResource(R.drawable.ic_search_ad_channel_close);
                        functionText.setText("\u5207\u6362\u5206\u7c7b");
                        break;
                    case R.id.btn_finish:
                        popupWindow.dismiss();
                        break;
                }
            }
        }
    };

    /**
     * Runs however the popup closes: finish button, item tap, empty area or outside touch.
     */
    private PopupWindow.OnDismissListener popupDismissListener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
            if (categoriesChanged) {
                // Takes the order from the popup adapter and pushes it to the pager, which
                // recreates its pages, before saving it.
                categories = sortAdapter.getCategories();
                pagerAdapter.setCategories(categories);
                saveCategoryOrder(categories);
                // Moves the pager to the index now holding the previously selected category.
                // Example: if category 5 moved from index 0 to index 2, setCurrentItem(2) runs;
                // with unique ids at most one index matches.
                for (int i = 0; i < categories.size(); i++) {
                    if (categories.get(i).CategoryId == currentCategory.CategoryId) {
                        viewPager.setCurrentItem(i);
                    }
                }
                indicator.setViewPager(viewPager);
                categoriesChanged = false;
            }
            // Restores the icon even when nothing was reordered.
            moreButton.setImageResource(R.drawable.ic_search_ad_channel_open);
        }
    };


    /**
     * Created in setupPager before the first load; it only shows pages for the list last passed to
     * setCategories.
     */
    private CategoryPagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, so views, pager and listeners are
        // set up once. On reuse it is detached from its old parent, because Android refuses to add
        // a view that already has a parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_toutiao, container, false);
            // initViews must run first: it builds the popup and sortAdapter, which the load
            // callback started by setupPager and the page listener in bindListeners both use.
            initViews();
            setupPager();
            bindListeners();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume without a token shows the loading view in state 38; the token broadcast
        // later hides it.
        if (!UserManager.hasToken(getActivity())) {
            loadingView.setState(38);
            loadingView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops ToutiaoHelper only while a context is available.
        if (getContext() != null) {
            ToutiaoHelper.getInstance(getContext()).stop();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered on the activity here and unregistered in onDestroy, so the
        // two calls must stay paired.
        IntentFilter filter = new IntentFilter("action_token");
        getActivity().registerReceiver(networkReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(networkReceiver);
    }

    private void initViews() {
        // initPopup inflates its own layout and does not depend on rootView, so it can run before
        // the lookups below.
        initPopup();
        accountButton = (ImageView) rootView.findViewById(R.id.iv_account);
        searchButton = (ImageView) rootView.findViewById(R.id.iv_search);
        loadingView = (LoadingView) rootView.findViewById(R.id.loadview_empty);
        moreButton = (ImageView) rootView.findViewById(R.id.iv_toutiao_more);
        indicator = (PagerSlidingTabStripNum) rootView.findViewById(R.id.psts_indicator);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_fragment);
        adContainer = (FrameLayout) rootView.findViewById(R.id.fl_search_ad_container);
    }

    private void bindListeners() {
        accountButton.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);
        moreButton.setOnClickListener(clickListener);
        loadingView.setOnButtonClickListener(loadingViewListener);
        // Registered on the indicator rather than on viewPager. Each selection updates the tracked
        // index and category, moves the popup highlight and logs an event.
        indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Uses viewPager.getCurrentItem instead of position; categories must hold at least
                // as many entries as the pager for this get to succeed.
                currentPosition = viewPager.getCurrentItem();
                currentCategory = categories.get(currentPosition);
                sortAdapter.setSelectedCategoryId(currentCategory.CategoryId);
                sortAdapter.refresh();
                // Logs a Baidu Mobile Stats event "1118" whose label joins name and id, e.g. name
                // "A" with id 3 gives "A3".
                StatService.onEvent(getActivity(), "1118", pagerAdapter.getCategory(position).CategoryName + pagerAdapter.getCategory(position).CategoryId, 1);
            }

        });
    }

    private void setupPager() {
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Without a token the request waits for the "action_token" broadcast or a loading-view
        // button tap.
        if (UserManager.hasToken(getActivity())) {
            loadCategories();
        } else {
            loadingView.setState(38);
            loadingView.setVisibility(View.VISIBLE);
        }
        // Hidden until a response with status 200 arrives.
        adContainer.setVisibility(View.GONE);
    }

    /**
     * On success the server list is reordered by the saved order, pushed to the pager and mirrored
     * into categories. On failure a toast is shown, and the loading view appears only if the pager
     * is still empty.
     */
    private void loadCategories() {
        if (!isLoading) {
            isLoading = true;
            ArticleReplyApi.fetchCategories(new ApiSubscriber() {
                @Override
                public void onNext(String o) {
                    handleResponse((String) o);
                }

                public void handleResponse(String response) {
                    // Results that arrive after the fragment is detached are dropped, and
                    // isLoading is left as it is.
                    if (getActivity() != null) {
                        isLoading = false;
                        JsonResponse<List<CategoryPairEntity>, Object> jsonResponse = tokenResponseParser
                                .parse(response);
                        // Any other status shows the server's message and leaves the current pages
                        // in place.
                        if (jsonResponse.StatsCode == 200) {
                            adContainer.setVisibility(View.VISIBLE);
                            List<CategoryPairEntity> newCategories = jsonResponse.Data;
                            newCategories = loadSavedOrder(
                                    newCategories);
                            // The pager takes the merged list even when it is empty, while
                            // categories is replaced only for a non-empty list.
                            pagerAdapter.setCategories(newCategories);
                            if (newCategories.size() > 0) {
                                // clear and addAll keep the same list object that was passed to
                                // SearchCategory in initPopup, unless onDismiss has since
                                // reassigned the field.
                                categories.clear();
                                categories.addAll(newCategories);
                            }
                            indicator.setViewPager(viewPager);
                            // Syncs currentCategory and the popup highlight to the page the pager
                            // reports, which is index 0 after the first load.
                            if (!categories.isEmpty()) {
                                currentPosition = viewPager.getCurrentItem();
                                currentCategory = categories.get(currentPosition);
                                sortAdapter.setSelectedCategoryId(currentCategory.CategoryId);
                                sortAdapter.refresh();
                            }
                        } else {
                            ToastUtil.show(getContext(), (Object) jsonResponse.Message);
                        }
                        // Switches to state 37 and stays visible only when the pager has no pages,
                        // so an empty first result offers the button that repeats the request.
                        loadingView.setState(37);
                        loadingView.setVisibility(
                                pagerAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (getActivity() != null) {
                        isLoading = false;
                        ToastUtil.show(getContext(), (Object) e.getMessage());
                        // A failed reload keeps existing pages on screen; the loading view is
                        // shown only when nothing was ever loaded.
                        if (pagerAdapter.getCount() == 0) {
                            loadingView.setState(37);
                            loadingView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds a full-screen, focusable popup with a 4-column grid whose items can be dragged
     * through ItemTouchHelper.
     */
    private void initPopup() {
        View view = View.inflate(getActivity(), R.layout.view_toutiao_popup, null);
        popupRecyclerView = (RecyclerView) view
                .findViewById(R.id.relv_toutiao_more);
        View emptyView = view.findViewById(R.id.view_empty_touch);
        functionText = (TextView) view.findViewById(R.id.tv_function_text);
        finishButton = (Button) view.findViewById(R.id.btn_finish);
        finishButton.setOnClickListener(clickListener);
        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        popupRecyclerView.setLayoutManager(layoutManager);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        DragSortCallback callback = new DragSortCallback() {
            @Override
            public boolean onDragStarted() {
                // Starting a drag marks the order as changed so the next dismiss saves it.
                categoriesChanged = true;
                functionText.setText("\u62d6\u52a8\u6392\u5e8f");
                return true;
            }
        };
        callback.setContext(getActivity().getApplicationContext());
        ItemTouchHelper sortCallback = new
                ItemTouchHelper(callback);
        sortCallback.attachToRecyclerView(popupRecyclerView);
        // Built from categories as it stands now, which is still empty on first creation, with
        // this fragment as its SortHintListener.
        sortAdapter = new SearchCategory(getActivity(), categories, this);
        popupRecyclerView.setAdapter(sortAdapter);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOnDismissListener(popupDismissListener);
        sortAdapter.setOnItemClickListener(new SearchCategory.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap also counts as a change, so the dismiss that follows always rebuilds the
                // pager and saves the order.
                categoriesChanged = true;
                for (int i = 0; i < categories.size(); i++) {
                    if (categories.get(i).CategoryId == position) {
                        currentCategory = categories.get(i);
                    }
                }
                popupWindow.dismiss();
            }
        });
        // Taps on the popup's empty area close it too, which also runs popupDismissListener.
        emptyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    private void openAccount(int intType) {
        AccountApi.request(intType, null);
    }

    @Override
    public void showSortHint() {
        // Restores the same header text that the more button sets when it opens the popup.
        functionText.setText("\u5207\u6362\u5206\u7c7b");
    }



    /**
     * Rebuilds the stored list from "datas_size" and the index-suffixed keys and merges the server
     * list into that order. When the stored size is 0, the server list is returned unchanged.
     * Example: size 2 reads datas_name0/dates_id0 and datas_name1/dates_id1.
     */
    public List<CategoryPairEntity> loadSavedOrder(List<CategoryPairEntity> newCategories) {
        List<CategoryPairEntity> categoryPairEntities = new ArrayList<>();
        PreferenceStore sharedPreferences = new PreferenceStore(getActivity(), "key_MsgToutiaoListShunxu");
        int sharedP_size = sharedPreferences.get("datas_size", 0);
        if (sharedP_size > 0) {
            for (int i = 0; i < sharedP_size; i++) {
                CategoryPairEntity pairEntity = new CategoryPairEntity();
                pairEntity.CategoryName = sharedPreferences.get("datas_name" + i, "");
                // A missing entry becomes an empty name with id -1.
                pairEntity.CategoryId = sharedPreferences.get("dates_id" + i, -1);
                categoryPairEntities.add(pairEntity);
            }
            newCategories = mergeCategories(categoryPairEntities, newCategories);
        }
        return newCategories;
    }

    /**
     * Writes the count, then each name and id under index-suffixed keys. When the new count is
     * shorter, older entries past it stay stored but are never read, since loadSavedOrder stops at
     * datas_size.
     */
    public void saveCategoryOrder(List<CategoryPairEntity> categories) {
        PreferenceStore sharedPreferences = new PreferenceStore(getActivity(), "key_MsgToutiaoListShunxu");
        sharedPreferences.put("datas_size", categories.size());
        if (categories.size() > 0) {
            for (int i = 0; i < categories.size(); i++) {
                sharedPreferences.put("datas_name" + i, categories.get(i).CategoryName);
                sharedPreferences.put("dates_id" + i, categories.get(i).CategoryId);
            }
        }
    }

    // Keeps the stored order for categories still present, takes their current names
    // from the new list and appends categories that were not stored yet.
    public List<CategoryPairEntity> mergeCategories(List<CategoryPairEntity> storedCategories, List<CategoryPairEntity> newCategories) {
        // Example: stored ids [3, 1, 7] and server entries [(1, B), (3, A2), (9, C)] give [3 named
        // A2, 1, 9]; 7 is dropped because the server no longer lists it. Both passes compare every
        // pair, so the cost grows with the product of the two sizes.
        List<CategoryPairEntity> previousResultList = new ArrayList<>();
        List<CategoryPairEntity> newResultList = new ArrayList<>();
        for (int i = 0; i < storedCategories.size(); i++) {
            for (int j = 0; j < newCategories.size(); j++) {
                if (storedCategories.get(i).CategoryId == newCategories.get(j).CategoryId) {
                    if (!storedCategories.get(i).CategoryName.equals(newCategories.get(j).CategoryName)) {
                        // Renames the stored object itself; loadSavedOrder creates these objects
                        // fresh for each call.
                        storedCategories.get(i).CategoryName = newCategories.get(j).CategoryName;
                    }
                    previousResultList.add(storedCategories.get(i));
                    break;
                }
            }
        }

        // The inner loop breaks on a match, so flag ends true only when the new id is already
        // kept. With an empty previousResultList, flag never changes from false, so every new
        // category is appended.
        boolean flag = false;
        for (int j = 0; j < newCategories.size(); j++) {
            for (int i = 0; i < previousResultList.size(); i++) {
                if (newCategories.get(j).CategoryId == previousResultList.get(i).CategoryId) {
                    flag = true;
                    break;
                } else {
                    flag = false;
                }
            }
            if (!flag) {
                newResultList.add(newCategories.get(j));
            }
        }

        if (newResultList.size() > 0) {
            previousResultList.addAll(newResultList);
        }
        return previousResultList;
    }

    /**
     * Turns each category into a ToutiaoPagerFragment with name, id and index arguments; being
     * static, it holds no reference to the enclosing fragment.
     */
    private static class CategoryPagerAdapter extends FragmentPagerAdapter {

        private List<CategoryPairEntity> categories = new ArrayList<>();

        /**
         * Number of POSITION_NONE answers still owed after the latest notifyDataSetChanged.
         */
        private int currentCount = 0;

        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only for pages its fragment manager does not already
            // hold, so the index argument keeps the position the page had when it was created.
            CategoryPairEntity category = categories.get(position);
            Bundle arguments = new Bundle();
            arguments.putString("categoryName", category.CategoryName);
            arguments.putInt("categoryId", category.CategoryId);
            arguments.putInt("index", position);
            ToutiaoPagerFragment fragment = new ToutiaoPagerFragment();
            fragment.setArguments(arguments);
            return fragment;
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).CategoryName;
        }

        @Override
        public void notifyDataSetChanged() {
            // Captured before the super call, because ViewPager asks getItemPosition about its
            // current pages while handling the change. The value is the new list size.
            currentCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public long getItemId(int i) {
            // FragmentPagerAdapter tags its fragments with this id, so a category keeps its
            // fragment after moving; ids must be unique among the categories.
            return categories.get(i).CategoryId;
        }

        // Forces every page to be recreated once after the data changes
        @Override
        public int getItemPosition(Object object) {
            // Example: after setCategories with 5 entries, the next 5 calls return POSITION_NONE,
            // and later calls fall back to the default answer.
            if (currentCount > 0) {
                currentCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        public void setCategories(List<CategoryPairEntity> categories) {
            // The entries are copied into the adapter's own list, so later changes to the caller's
            // list do not reach the pages; null clears all pages.
            this.categories.clear();
            if (categories != null) {
                this.categories.addAll(categories);
            }
            notifyDataSetChanged();
        }

        public CategoryPairEntity getCategory(int position) {
            return categories.get(position);
        }
    }

}
