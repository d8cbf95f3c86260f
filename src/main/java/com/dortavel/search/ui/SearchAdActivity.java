/*
 * Shows a search screen whose pages are category tabs. It reads a mode number and a title from the
 * launching intent and builds a SearchAdPagerAdapter for that mode. It then fetches that mode's
 * category tree from SearchApi, GroupApi2 or TeamApi. A successful response is parsed with Gson
 * into (name, id) pairs that become the pager's pages and, with section headings, the rows of a
 * drop-down category popup; the raw JSON is also stored per user through SearchHistoryDao. The
 * pager and popup stay in sync by category id, and a separate button fetches group-creation info
 * behind a modal progress dialog before handing it to ToastUtil.startCreateGroup.
 */
package com.dortavel.search.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.TeamApi;
import com.dortavel.api.GroupApi2;
import com.dortavel.api.SearchApi;
import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.net.ApiSubscriber;
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.util.DateUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserManager;
import com.dortavel.util.NetworkUtils;
import com.dortavel.dao.local.dao.SearchHistoryDao;
import com.dortavel.dao.local.entity.SearchHistory;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.group.entity.JsonUserCreateGroupInfoEntity;
import com.dortavel.search.entity.CategoryDataEntity;
import com.dortavel.search.entity.CategoryListItemEntity;
import com.dortavel.search.entity.CategoryListItemGroupEntity;
import com.dortavel.search.entity.CategoryListItemHumanEntity;
import com.dortavel.search.entity.TeamTypeItem;
import com.dortavel.search.module.SearchAdPagerAdapter;
import com.dortavel.search.module.SearchCategoryAdapter;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.PagerSlidingTabStripNum;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchAdActivity extends BaseFragmentActivity {

    private ImageButton backButton;
    private FontTextView titleText, actionText, noIndicatorText;
    private ImageView createGroupButton;

    private LinearLayout noIndicatorLayout, indicatorLayout;

    private FrameLayout containerLayout;
    private PagerSlidingTabStripNum indicatorTabs;
    /**
     * Created only by initPopup, so it stays null in mode 4 and in any mode that does not build
     * the popup.
     */
    private PopupWindow popupWindow;
    private ImageView moreButton, moreShadow;
    private ViewPager viewPager;

    private LoadingView emptyView;
    /**
     * Null whenever initPopup did not run; onPageSelected checks it for that reason.
     */
    private SearchCategoryAdapter popupAdapter;

    private SearchAdPagerAdapter pagerAdapter;
    /**
     * Mode from the "type" extra; loadIntentData uses it to pick the header layout and
     * loadCategories uses it to pick which request to send.
     */
    private int searchType;

    /**
     * Kept as a field so both the createGroup callbacks and onDestroy can reach the same dialog.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_ad);
        // Removes the window background so only the inflated layout is drawn behind the views.
        getWindow().setBackgroundDrawable(null);
        // Views must be looked up before bindListeners and loadIntentData, which both dereference
        // them.
        initViews();
        bindListeners();
        loadIntentData();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps a still-open progress dialog from outliving the
        // activity's window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    protected void initViews() {
        backButton = (ImageButton) findViewById(R.id.imgbtn_back);
        titleText = (FontTextView) findViewById(R.id.tv_title);
        actionText = (FontTextView) findViewById(R.id.tv_action);
        createGroupButton = (ImageView) findViewById(R.id.iv_create_group);

        noIndicatorLayout = (LinearLayout) findViewById(R.id.ll_search_ad_noindicator);
        noIndicatorText = (FontTextView) findViewById(R.id.tv_search_ad_noindicator);
        containerLayout = (FrameLayout) findViewById(R.id.fl_search_ad_container);
        indicatorLayout = (LinearLayout) findViewById(R.id.ll_search_ad_indicator);
        indicatorTabs = (PagerSlidingTabStripNum) findViewById(R.id.pst_search_ad_indicator);
        moreButton = (ImageView) findViewById(R.id.iv_search_ad_more);
        moreShadow = (ImageView) findViewById(R.id.iv_search_ad_more_shadow);
        emptyView = (LoadingView) findViewById(R.id.lv_search_ad_empty);
        // The empty view is put in state 6 here, but it becomes visible only when showEmptyState
        // finds no pages.
        emptyView.setState(6);
        viewPager = (ViewPager) findViewById(R.id.vp_search_ad_container);
    }

    protected void bindListeners() {
        backButton.setOnClickListener(clickListener);
        actionText.setOnClickListener(clickListener);
        moreButton.setOnClickListener(clickListener);
        createGroupButton.setOnClickListener(clickListener);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (popupAdapter != null) {
                    // The pager position indexes getPageItems directly, so page order must match
                    // that list; second is the category id that the popup marks as selected.
                    Pair<String, Integer> item = pagerAdapter.getPageItems().get(position);
                    popupAdapter.setSelectedId(item.second);
                }
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One shared listener dispatches by comparing the clicked view against each field.
            if (v == backButton) {
                finish();
            } else if (v == actionText) {
                ToastUtil.startSearch(SearchAdActivity.this);
            } else if (v == moreButton) {
                // The popup hangs below the container, and the icon switches to the close image;
                // pageDismissListener switches it back.
                popupWindow.showAsDropDown(containerLayout);
                moreButton.setImageResource(R.drawable.ic_search_ad_channel_close);
            }else if (v == createGroupButton) {
                createGroup();
            }
        }
    };

    protected void loadIntentData() {
        Intent intent = getIntent();
        // A missing "type" extra falls back to mode 1.
        searchType = intent.getIntExtra("type", 1);
        String typeName = intent.getStringExtra("typeName");
        Logger.d("SearchAdActivity", "页面模式: " + searchType + ",页面名称: " + typeName);

        actionText.setVisibility(View.VISIBLE);
        // The text is cleared so the action shows only the search icon set below.
        actionText.setText("");

        Drawable drawable = getResources().getDrawable(R.drawable.ic_search);
        assert drawable != null;
        // setCompoundDrawables uses the drawable's own bounds, which are empty until set, so
        // without this the icon would not appear.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        actionText.setCompoundDrawables(drawable, null, null, null);

        // The adapter is made for every mode, but it is attached to the pager only in modes 1, 2,
        // 3, 4 and 7.
        pagerAdapter = new SearchAdPagerAdapter(getSupportFragmentManager(), searchType);
        // Mode 4 uses a plain title with no tab strip or popup, and it shows content at once;
        // loadCategories falls to its default case, so no request is sent.
        if (searchType == 4) {
            showContent();
            noIndicatorLayout.setVisibility(View.VISIBLE);
            indicatorLayout.setVisibility(View.GONE);
            noIndicatorText.setText("精选咚文");
            viewPager.setAdapter(pagerAdapter);
        } else if (
                searchType == 1
                        || searchType == 2
                        || searchType == 3
                        || searchType == 7
                ) {
            // The create-group button is shown only in modes 2 and 7.
            if(searchType==2||searchType==7)
                createGroupButton.setVisibility(View.VISIBLE);
            noIndicatorLayout.setVisibility(View.GONE);
            indicatorLayout.setVisibility(View.VISIBLE);
            viewPager.setAdapter(pagerAdapter);
            initPopup();
        }
        titleText.setText(typeName);
        // The flag reaches the server only in loadPeopleCategories; the other loaders accept it
        // but do not forward it.
        loadCategories(true);
    }

    private void initPopup() {
        View popLayout = View.inflate(this, R.layout.view_search_ad_popup, null);
        ListView listView = (ListView) popLayout.findViewById(R.id.lv_search_ad_popup);
        View emptyTouchView = popLayout.findViewById(R.id.view_empty_touch);

        // The popup fills the screen and is focusable (last argument true); the transparent area
        // around the list is the emptyTouchView that dismisses it.
        popupWindow = new PopupWindow(popLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(pageDismissListener);
        // A background drawable lets PopupWindow act on outside touches and the back key on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popupAdapter = new SearchCategoryAdapter(this);
        listView.setAdapter(popupAdapter);
        popupAdapter.setOnCategoryClickListener(new SearchCategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(View v, int id) {
                // Linear search for the first page whose id matches; if none matches the page
                // stays put, and the popup is dismissed either way.
                List<Pair<String, Integer>> items = pagerAdapter.getPageItems();
                for (int i = 0; i < items.size(); i++) {
                    Pair<String, Integer> item = items.get(i);
                    if (item.second.equals(id)) {
                        // false jumps without the scroll animation.
                        viewPager.setCurrentItem(i, false);
                        break;
                    }
                }
                popupWindow.dismiss();
            }
        });

        emptyTouchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    // 1: people, 2: groups, 3: no categories, 7: teams
    private void loadCategories(boolean is_save) {
        // Modes without a case, including 4, send no request.
        switch (searchType) {
            case 3:
                loadEmptyCategories(is_save);
                break;
            case 1:
                loadPeopleCategories(is_save);
                break;
            case 2:
                loadGroupCategories(is_save);
                break;
            case 7:
                loadTeamCategories(is_save);
                break;
            default:
                break;
        }
    }

    private void loadPeopleCategories(final boolean is_save) {
        // ApiSubscriber hands the raw response text to onNext, which forwards it to onResponse for
        // parsing.
        SearchApi.getPeopleCategories(new ApiSubscriber() {

            @Override
            public void onNext(String o) {
                onResponse((String) o);
            }

            //服务器返回数据
            public void onResponse(String json) {
                // Despite its name, the variable holds NetworkUtils.isActivityFinishing; parsing
                // and view updates happen only when it is false.
                final boolean isNetworkConnected = NetworkUtils.isActivityFinishing(SearchAdActivity.this);
                    if (!isNetworkConnected) {
                        parsePeopleCategories(new Gson(), json);
                    }

            }

            @Override
            public void onError(Throwable e) {
                boolean isNetworkConnected = NetworkUtils.isActivityFinishing(SearchAdActivity.this);
                if (!isNetworkConnected) {
                    NetworkUtil.showNetworkError(SearchAdActivity.this);
                    // showEmptyState swaps in the empty view only if no pages were loaded earlier.
                    showEmptyState();
                }
            }
        }, is_save);
    }

    private void loadGroupCategories(final boolean is_save) {
        HashMap<String, Object> maps = new HashMap<>();
        // The group request carries OperateType 2 as its only parameter.
        maps.put("OperateType", 2);
        GroupApi2.getGroupCategories(new ApiSubscriber() {
            @Override
            public void onNext(String o) {
                onResponse((String) o);
            }

            public void onResponse(String json) {
                boolean isNetworkConnected = NetworkUtils.isActivityFinishing(SearchAdActivity.this);
                if (!isNetworkConnected) {
                    Gson gson=new Gson();
                    parseGroupCategories(gson, json);
                }
            }

            //错误
            @Override
            public void onError(Throwable e) {
                boolean isNetworkConnected = NetworkUtils.isActivityFinishing(SearchAdActivity.this);
                if (!isNetworkConnected) {
                    // Group errors show a toast from a string resource instead of
                    // NetworkUtil.showNetworkError.
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(com.dortavel.nimim.R.string.check_your_network_connection));
                    showEmptyState();
                }
            }
        }, maps);
    }

    /**
     * Mode 3 sends nothing, so neither showContent nor showEmptyState is reached from here.
     */
    private void loadEmptyCategories(final boolean is_save) {
        // NO Categories
    }

    private void loadTeamCategories(final boolean is_save) {
        // Team errors go through showLoadError, which pairs the network error with showEmptyState.
        TeamApi.getTeamCategories(new ApiSubscriber() {

            @Override
            public void onNext(String o) {
                onResponse((String) o);
            }

            //服务器返回数据
            public void onResponse(String json) {
                final boolean isNetworkConnected = NetworkUtils.isActivityFinishing(SearchAdActivity.this);
                if (!isNetworkConnected) {
                    Gson gson=new Gson();
                    parseTeamCategories(gson, json);
                }

            }

            @Override
            public void onError(Throwable e) {
                boolean isNetworkConnected = NetworkUtils.isActivityFinishing(SearchAdActivity.this);
                if (!isNetworkConnected) {
                    showLoadError();
                }
            }
        });
    }

    private void parsePeopleCategories(Gson gson, String json) {
        //noinspection unchecked
        Type type = new TypeToken<JsonResponse<CategoryDataEntity<CategoryListItemHumanEntity>, Object>>() {
        }.getType();
        JsonResponse<CategoryDataEntity, Object> jsonResponse = gson.fromJson(json, type);
        CategoryDataEntity<CategoryListItemHumanEntity> dataEntity = jsonResponse.Data;
        // Success needs StatsCode 200 plus non-null Data and CategoryList; anything else shows the
        // server Message and falls back to the empty state.
        if (jsonResponse.StatsCode == 200 && (dataEntity != null && dataEntity.CategoryList != null)) {
            // The raw JSON is cached under id 56 before the views are rebuilt.
            saveSearchHistory(json, 56, "搜索找人分类");

            List<Pair<String, Integer>> values_tmp = new ArrayList<>();
            // Only child entries become pages, and top-level names are dropped. For example,
            // categories A{(x,1),(y,2)} and B{(z,3)} give pages x, y, z, and the popup gets one
            // entry, that whole list, with no headings.
            for (CategoryListItemEntity item : dataEntity.CategoryList) {
                List<CategoryListItemHumanEntity> datas = item.ChildTypeList;
                // A category with a null child list adds nothing.
                if (datas == null) continue;
                for (CategoryListItemHumanEntity item_tmp : datas) {
                    values_tmp.add(new Pair<>(item_tmp.UserJobName, item_tmp.UserJobId));
                }
            }

            List<Object> items = new ArrayList<>();
            items.add(values_tmp);
            popupAdapter.setData(items);

            // The pages are replaced first, then the tab strip is rebound to the pager so its tabs
            // come from the new list.
            pagerAdapter.setPageItems(values_tmp);
            indicatorTabs.setViewPager(viewPager);

            showContent();
        } else {
            ToastUtil.showToast(getApplicationContext(), jsonResponse.Message);
            showEmptyState();
        }
    }

    private void parseGroupCategories(Gson gson, String json) {
        //noinspection unchecked
        Type type = new TypeToken<JsonResponse<CategoryDataEntity<CategoryListItemGroupEntity>, Object>>() {
        }.getType();
        JsonResponse<CategoryDataEntity, Object> jsonResponse = gson.fromJson(json, type);
        CategoryDataEntity<CategoryListItemGroupEntity> dataEntity = jsonResponse.Data;
        // Same success rule as the people parser; the cache id here is 57.
        if (jsonResponse.StatsCode == 200 && (dataEntity != null && dataEntity.CategoryList != null)) {
            saveSearchHistory(json, 57, "搜索群组分类");

            List<Object> items = new ArrayList<>();
            List<Pair<String, Integer>> values_tmp = new ArrayList<>();
            // The popup list alternates heading strings and per-category pair lists. For example,
            // A{(x,1),(y,2)} and B{(z,3)} give ["A", [x,y], "B", [z]] for the popup and pages x,
            // y, z.
            for (CategoryListItemEntity item : dataEntity.CategoryList) {
                // An empty TypeName adds no heading, but that category's children are still
                // listed.
                if (!StringUtils.isEmpty(item.TypeName))
                    items.add(item.TypeName);
                List<CategoryListItemGroupEntity> datas = item.ChildTypeList;
                // The heading is added before this check, so a category with null children leaves
                // a heading with no list after it.
                if (datas == null) continue;
                List<Pair<String, Integer>> values_tmp_tmp = new ArrayList<>();
                for (CategoryListItemGroupEntity item_tmp : datas) {
                    // The same Pair object goes into both the flat page list and the per-category
                    // popup list.
                    Pair<String, Integer> value = new Pair<>(item_tmp.TypeName, item_tmp.TypeId);
                    values_tmp.add(value);
                    values_tmp_tmp.add(value);
                }
                items.add(values_tmp_tmp);
            }
            popupAdapter.setData(items);

            pagerAdapter.setPageItems(values_tmp);
            indicatorTabs.setViewPager(viewPager);

            showContent();
        } else {
            ToastUtil.showToast(getApplicationContext(), jsonResponse.Message);
            showEmptyState();
        }
    }

    private void parseTeamCategories(Gson gson, String json) {
        //noinspection unchecked
        Type type = new TypeToken<JsonResponse<List<TeamTypeItem>, Object>>() {
        }.getType();
        // Here Data is a bare list of TeamTypeItem rather than a CategoryDataEntity.
        JsonResponse<List<TeamTypeItem>, Object> jsonResponse = gson.fromJson(json, type);
        List<TeamTypeItem> dataEntity = jsonResponse.Data;
        // Only a null list counts as failure; an empty list still reaches showContent with zero
        // pages.
        if (jsonResponse.StatsCode == 200 && dataEntity != null) {
            saveSearchHistory(json, 66, "大群组分类列表");

            List<Object> items = new ArrayList<>();
            List<Pair<String, Integer>> values_tmp = new ArrayList<>();
            // The flattening and heading rules match parseGroupCategories, with the result cached
            // under id 66.
            for (TeamTypeItem item : dataEntity) {
                if (!StringUtils.isEmpty(item.TypeName))
                    items.add(item.TypeName);
                List<CategoryListItemGroupEntity> datas = item.ChildTypeList;
                if (datas == null) continue;
                List<Pair<String, Integer>> values_tmp_tmp = new ArrayList<>();
                for (CategoryListItemGroupEntity item_tmp : datas) {
                    Pair<String, Integer> value = new Pair<>(item_tmp.TypeName, item_tmp.TypeId);
                    values_tmp.add(value);
                    values_tmp_tmp.add(value);
                }
                items.add(values_tmp_tmp);
            }
            popupAdapter.setData(items);

            pagerAdapter.setPageItems(values_tmp);
            indicatorTabs.setViewPager(viewPager);

            showContent();
        } else {
            ToastUtil.showToast(getApplicationContext(), jsonResponse.Message);
            showEmptyState();
        }
    }

    private PopupWindow.OnDismissListener pageDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            // Runs on every dismissal, whether it comes from a category tap, the empty area or an
            // outside touch, so the icon always returns to the open image.
            moreButton.setImageResource(R.drawable.ic_search_ad_channel_open);
        }
    };

    private void showEmptyState() {
        // Content is hidden only when no pages exist, so a failed later request leaves earlier
        // pages on screen.
        if (pagerAdapter.getPageItems().isEmpty()) {
            containerLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void showContent() {
        containerLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 缓存
     *
     * @param json
     * @param categoryId
     */
    private void saveSearchHistory(String json, int categoryId, String title) {
        // Upsert keyed by category id and the user field's id: an existing row is overwritten with
        // the new JSON, title and time, and otherwise a new row is inserted.
        String curTime = DateUtil.getCurrentTime();
        SearchHistoryDao searchHistoryDao = new SearchHistoryDao();
        SearchHistory searchHistory = searchHistoryDao.find(categoryId, user.getUserId());
        if (searchHistory != null) {
            searchHistory.setCategoryId(categoryId);
            searchHistory.setUserId(user.getUserId());
            searchHistory.setContent(json);
            searchHistory.setTitle(title);
            searchHistory.setUpdateTime(curTime);
            searchHistoryDao.update(searchHistory);
        } else {
            searchHistory = new SearchHistory();
            searchHistory.setCategoryId(categoryId);
            searchHistory.setUserId(user.getUserId());
            searchHistory.setContent(json);
            searchHistory.setTitle(title);
            searchHistory.setUpdateTime(curTime);
            searchHistoryDao.insert(searchHistory);
        }
    }

    /**
     * Used by the team loader; the other loaders inline the same two steps or a toast variant.
     */
    private void showLoadError() {
        NetworkUtil.showNetworkError(this);
        showEmptyState();
    }


    private void createGroup() {

        // If checkLogin returns false, no dialog is shown and no request is sent.
        if (UserManager.checkLogin(this)) {
            // The dialog is modal and cannot be cancelled. The response or error handlers below
            // close it while the activity is not finishing, and onDestroy closes it otherwise.
            progressDialog = ProgressDialog.show(this, "", "请稍候", true);
            progressDialog.setCancelable(false);
            progressDialog.setOnDismissListener(dialogDismissListener);
            GroupApi2.getCreateGroupInfo(new ApiSubscriber() {
                @Override
                public void onNext(String o) {
                    onResponse((String) o);
                }

                //服务器返回数据
                public void onResponse(String json) {
                    final boolean isNetworkConnected = NetworkUtils.isActivityFinishing(SearchAdActivity.this);
                    if (!isNetworkConnected) {
                        Logger.d("SearchAdActivity", json);
                        // The dialog closes before parsing, so the toast or the next screen
                        // appears without it.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Type type = new TypeToken<JsonResponse<JsonUserCreateGroupInfoEntity, String>>() {
                        }.getType();
                        JsonResponse<JsonUserCreateGroupInfoEntity, String> userGroupInfoEntityJsonResponse = new Gson().fromJson(json, type);
                        // Both StatsCode 200 and non-null Data are needed; the grade and member
                        // limit from Data are passed on, and otherwise the server Message is
                        // toasted.
                        if (userGroupInfoEntityJsonResponse.StatsCode == 200 && userGroupInfoEntityJsonResponse.Data != null) {
                            ToastUtil.startCreateGroup(SearchAdActivity.this, userGroupInfoEntityJsonResponse.Data.CreateGroupGrade, userGroupInfoEntityJsonResponse.Data.GroupMemberLimit);
                        } else {
                            ToastUtil.showToast(SearchAdActivity.this, userGroupInfoEntityJsonResponse.Message);
                        }
                    }

                }

                @Override
                public void onError(Throwable e) {
                    boolean isNetworkConnected = NetworkUtils.isActivityFinishing(SearchAdActivity.this);
                    if (!isNetworkConnected) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // The toast shows the exception's own message text.
                        ToastUtil.showToast(SearchAdActivity.this, e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Attached to the progress dialog in createGroup; its body is empty, so a dismissal triggers
     * nothing further.
     */
    private DialogInterface.OnDismissListener dialogDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
        }
    };
}
