/*
 * Shows a category-browsing screen whose mode comes from the launching intent's "type" extra:
 * people by job, groups, or teams get a tabbed pager plus a drop-down channel list, while the
 * article mode shows a single fixed-title page. initData picks the layout and calls getData, which
 * sends the mode's category request; the matching process method parses the JSON, caches the raw
 * response, and fills both the pager adapter and the popup adapter from the same list of (name,
 * id) pairs. The pager and the popup stay in step: swiping a page marks its id in the popup, and
 * picking an id in the popup jumps the pager to the first page with that id. A create-group
 * button, shown in group and team modes, fetches the user's create-group permissions behind a
 * blocking progress dialog before navigating on.
 */
package com.dortavel.dongdongbroker.search;

import com.dortavel.util.ActivityNavigator;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.dortavel.api.GroupApi;
import com.dortavel.api.SearchApi;
import com.dortavel.api.TeamApi;
import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.common.util.DateUtils;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dao.db.dao.CacheService;
import com.dortavel.dao.entity.ForumRecord;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.group.JsonUserCreateGroupInfoEntity;
import com.dortavel.entity.search.CategoryDataEntity;
import com.dortavel.entity.search.CategoryListItemEntity;
import com.dortavel.entity.search.CategoryListItemGroupEntity;
import com.dortavel.entity.search.CategoryListItemHumanEntity;
import com.dortavel.entity.search.CategoryListItemTopicEntity;
import com.dortavel.entity.search.TeamTypeItem;
import com.dortavel.module.search.SearchAdPagerAdapter;
import com.dortavel.module.search.SearchFilterAdapter;
import com.dortavel.net.StringObserver;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.util.UIHelper;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.PagerSlidingTabStripNum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Field setup is split across initView, initEvent and initData, so those three must run in that
 * order before any network callback can touch the adapters.
 */
public class SearchAdActivity extends BaseFragmentActivity {
    public static final String TAG = "SearchAdActivity";

    /**
     * Mode values read from the "type" extra; initData and getData only act on person, group,
     * topic, team and article, so other values get neither layout branch nor a request.
     */
    public static final int MODE_PERSON = 1;
    public static final int MODE_GROUP = 2;
    public static final int MODE_TOPIC = 3;
    public static final int MODE_ARTICAL = 4;
    public static final int MODE_NEW = 5;
    public static final int MODE_OLD = 6;
    public static final int MODE_TEAM = 7;

    public @interface AdMode {
    }

    /**
     * Mode read once in initData; every later switch on the screen's behaviour reads this field.
     */
    private int mMode;

    ImageButton btn_back;
    private FontTextView tv_title;
    FontTextView tv_action;
    ImageView iv_create_group;
    private LinearLayout llyt_noIndicator;
    private FontTextView tv_indicator;
    FrameLayout flyt_indicator;
    private LinearLayout llyt_indicator;
    private PagerSlidingTabStripNum pst_indicator;
    ImageView iv_indicatorMore;
    private ImageView iv_indicatorMoreShadow;
    ViewPager vp_container;

    private LoadingView llyt_emptyView;

    /**
     * Holds the current list of (title, id) pairs; hideDataView checks it to decide whether any
     * data is already on screen.
     */
    SearchAdPagerAdapter mPagerAdapter;

    /**
     * Created only by initPopupWindow, so it and its adapter stay null in article mode and for
     * unhandled modes.
     */
    PopupWindow mPopWndChannel;
    SearchFilterAdapter mPopWndAdapter;
    /**
     * Kept as a field so onDestroy can dismiss it if the permission request is still running.
     */
    ProgressDialog mDlgCreateGroupPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first because initEvent attaches listeners to the views it looks up,
        // and initData builds the adapter that the page listener reads.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_ad);
        initView();
        initEvent();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a showing dialog from outliving its window when the activity is
        // destroyed mid-request.
        if (mDlgCreateGroupPermission != null && mDlgCreateGroupPermission.isShowing()) {
            mDlgCreateGroupPermission.dismiss();
        }
        super.onDestroy();
    }

    protected void initView() {
        // A ColorDrawable with colour 0 is fully transparent, so the window draws no background of
        // its own behind the layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        btn_back = (ImageButton) findViewById(R.id.imgbtn_back);
        tv_title = (FontTextView) findViewById(R.id.tv_title);
        tv_action = (FontTextView) findViewById(R.id.tv_action);
        iv_create_group = (ImageView) findViewById(R.id.iv_create_group);

        llyt_noIndicator = (LinearLayout) findViewById(R.id.ll_search_ad_noindicator);
        tv_indicator = (FontTextView) findViewById(R.id.tv_search_ad_noindicator);
        flyt_indicator = (FrameLayout) findViewById(R.id.fl_search_ad_container);
        llyt_indicator = (LinearLayout) findViewById(R.id.ll_search_ad_indicator);
        pst_indicator = (PagerSlidingTabStripNum) findViewById(R.id.pst_search_ad_indicator);
        iv_indicatorMore = (ImageView) findViewById(R.id.iv_search_ad_more);
        iv_indicatorMoreShadow = (ImageView) findViewById(R.id.iv_search_ad_more_shadow);
        llyt_emptyView = (LoadingView) findViewById(R.id.lv_search_ad_empty);
        llyt_emptyView.setState(6);

        vp_container = (ViewPager) findViewById(R.id.vp_search_ad_container);
    }

    protected void initEvent() {
        btn_back.setOnClickListener(mClickListener);
        tv_action.setOnClickListener(mClickListener);
        iv_indicatorMore.setOnClickListener(mClickListener);
        iv_create_group.setOnClickListener(mClickListener);

        // Syncs the popup's highlighted entry with the page the user swipes to, using the page's
        // id (the pair's second value) rather than its position.
        vp_container.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // The popup adapter exists only in modes that called initPopupWindow, so article
                // mode skips the sync.
                if (mPopWndAdapter != null) {
                    Pair<String, Integer> pair = mPagerAdapter.getPages().get(position);
                    mPopWndAdapter.setSelectedValue(pair.second);
                }
            }
        });
    }

    protected void initData() {
        String typeName;

        // Page initializing depending on different parameter
        Intent i = getIntent();
        // Defaults to the person mode when the extra is missing.
        mMode = i.getIntExtra("type", MODE_PERSON);
        typeName = i.getStringExtra("typeName");
        LogUtils.logObject(TAG, "页面模式: " + mMode + ",页面名称: " + typeName);

        tv_action.setVisibility(View.VISIBLE);
        tv_action.setText("");
        Drawable d = getResources().getDrawable(R.drawable.ic_search);
        // setCompoundDrawables uses the drawable's current bounds, which are empty for a freshly
        // loaded drawable, so they are set to its intrinsic size or the search icon would not
        // appear.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        tv_action.setCompoundDrawables(d, null, null, null);

        // Fundamental info
        mPagerAdapter = new SearchAdPagerAdapter(getSupportFragmentManager(), mMode);
        // Article mode uses the static label and no tab strip or popup; the four category modes
        // use the tab strip and build the drop-down.
        if (mMode == MODE_ARTICAL) {
            showDataView();
            llyt_noIndicator.setVisibility(View.VISIBLE);
            llyt_indicator.setVisibility(View.GONE);
            tv_indicator.setText("精选咚文");
            vp_container.setAdapter(mPagerAdapter);
        } else if (mMode == MODE_PERSON || mMode == MODE_GROUP || mMode == MODE_TOPIC || mMode == MODE_TEAM) {

            // Only group and team modes expose the create-group button, which leads to
            // invokeCreateGroup.
            if (mMode == MODE_GROUP || mMode == MODE_TEAM) {
                iv_create_group.setVisibility(View.VISIBLE);
            }

            llyt_noIndicator.setVisibility(View.GONE);
            llyt_indicator.setVisibility(View.VISIBLE);
            vp_container.setAdapter(mPagerAdapter);
            // Must run before getData so the process methods find mPopWndAdapter ready when the
            // response arrives.
            initPopupWindow();
        }

        tv_title.setText(typeName);

        // Passes true, which getFindUserJobs forwards to the search call.
        getData(true);
    }

    private void initPopupWindow() {
        View popContainer = View.inflate(SearchAdActivity.this, R.layout.view_search_ad_popup, null);
        ListView listView = (ListView) popContainer.findViewById(R.id.lv_search_ad_popup);
        View viewEmptyTouch = popContainer.findViewById(R.id.view_empty_touch);

        // Full-screen and focusable; the list sits inside a container whose empty area is wired
        // below to close the window.
        mPopWndChannel = new PopupWindow(popContainer, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopWndChannel.setOutsideTouchable(true);
        mPopWndChannel.setTouchable(true);
        mPopWndChannel.setOnDismissListener(mPopupDismissListener);
        // A background drawable (transparent here) lets the popup receive outside touches and
        // close on them on older platform versions.
        mPopWndChannel.setBackgroundDrawable(new ColorDrawable());
        mPopWndChannel.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mPopWndAdapter = new SearchFilterAdapter(SearchAdActivity.this);
        listView.setAdapter(mPopWndAdapter);

        // Selecting an entry scans the flattened page list for the first pair whose id equals the
        // chosen value; e.g. pages [(a,4),(b,9),(c,9)] and value 9 jump to position 1 without
        // animation, and an id with no match leaves the pager where it is.
        mPopWndAdapter.setOnItemClickListener(new SearchFilterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int value) {
                // Iterate pages
                List<Pair<String, Integer>> pages = mPagerAdapter.getPages();
                for (int i = 0; i < pages.size(); i++) {
                    if (pages.get(i).second.equals(value)) {
                        vp_container.setCurrentItem(i, false);
                        break;
                    }
                }

                // Dismissing fires mPopupDismissListener, which restores the open-arrow icon.
                mPopWndChannel.dismiss();
            }
        });
        // Tapping the blank area below the list closes the popup.
        viewEmptyTouch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWndChannel.dismiss();
            }
        });
    }

    /**
     * Routes to the request for the current mode; modes with no case here send nothing, and the
     * screen keeps whatever initData showed.
     */
    private void getData(boolean isCache) {
        switch (mMode) {
            case MODE_PERSON:
                getFindUserJobs(isCache);
                break;

            case MODE_GROUP:
                getGroupTypeList(isCache);
                break;

            case MODE_TOPIC:
                getTopicTypeList(isCache);
                break;
            case MODE_TEAM:
                getTeamTypeList(isCache);
                break;
        }
    }

    /**
     * @desc 获取搜索找人分类
     * @param isCache
     */
    private void getFindUserJobs(boolean isCache) {
        // Both callbacks first bail out if the activity is finishing or gone, so no view is
        // touched after the screen has closed.
        SearchApi.getFindUserJobs(new StringObserver() {
            @Override
            public void onNext(String data) {
                if (LifecycleUtils.isActivityInvalid(SearchAdActivity.this)) {
                    return;
                }
                // A fresh Gson per response; parsing and all view updates happen in
                // processUserJobs.
                processUserJobs(new Gson(), data);
            }

            @Override
            public void onError(Throwable error) {
                if (LifecycleUtils.isActivityInvalid(SearchAdActivity.this)) {
                    return;
                }
                // hideDataView only switches to the empty view if no pages were loaded earlier, so
                // a failed refresh keeps existing tabs visible.
                NetworkUtil.showNetworkError(SearchAdActivity.this);
                hideDataView();
            }
        }, isCache);
    }

    /**
     * @desc 获取搜索找群组分类列表
     * @param isCache
     */
    private void getGroupTypeList(boolean isCache) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("OperateType", 2);
        GroupApi.getGroupTypeList(new StringObserver() {
            @Override
            public void onNext(String data) {
                if (LifecycleUtils.isActivityInvalid(SearchAdActivity.this)) {
                    return;
                }
                Gson gson = new Gson();
                processGroupList(gson, data);
            }

            @Override
            public void onError(Throwable error) {
                if (LifecycleUtils.isActivityInvalid(SearchAdActivity.this)) {
                    return;
                }
                // Group mode reports failure with a plain toast instead of the shared
                // network-error helper used by the person and team modes.
                UIHelper.showToast(getApplicationContext(), getResources().getString(R.string.check_your_network_connection));
                hideDataView();
            }
        }, params);
    }

    /**
     * @desc 获取大群组分类列表
     * @param isCache
     */
    private void getTeamTypeList(boolean isCache) {
        TeamApi.getTeamType(new StringObserver() {
            @Override
            public void onNext(String data) {
                if (LifecycleUtils.isActivityInvalid(SearchAdActivity.this)) {
                    return;
                }
                Gson gson = new Gson();
                processTeamTypeList(gson, data);
            }

            @Override
            public void onError(Throwable error) {
                if (LifecycleUtils.isActivityInvalid(SearchAdActivity.this)) {
                    return;
                }
                // parseError shows the shared network error and then applies the same empty-view
                // rule as the other failures.
                parseError();
            }
        });
    }
    /**
     * @desc 获取搜索话题分类列表
     * @param isCache
     */
    private void getTopicTypeList(boolean isCache) {
    }

    /**
     * @desc 处理搜索找人列表处理
     * @param gson gson
     * @param response response
     */
    final void processUserJobs(Gson gson, String response) {
        // The anonymous TypeToken keeps the nested generic types so Gson builds
        // CategoryListItemHumanEntity children instead of untyped maps.
        JsonResponse<CategoryDataEntity<CategoryListItemHumanEntity>, Object> jsonResponse =
                gson.fromJson(response, new TypeToken<JsonResponse<CategoryDataEntity<CategoryListItemHumanEntity>, Object>>() {
                }.getType());
        CategoryDataEntity<CategoryListItemHumanEntity> entity = jsonResponse.Data;

        // Success
        if (jsonResponse.StatsCode == 200 && entity != null && entity.CategoryList != null) {
            // The raw response string is cached unchanged under slot 56 for the current user.
            saveCache(response, 56, "搜索找人分类");

            List<Pair<String, Integer>> pages = new ArrayList<>();

            // Popup window
            for (CategoryListItemEntity item : entity.CategoryList) {
                // Every child job of every category becomes one page; categories with a null child
                // list add nothing.
                List<CategoryListItemHumanEntity> children = item.ChildTypeList;
                if (children != null) {
                    for (CategoryListItemHumanEntity childItem : children) {
                        Pair<String, Integer> pair = new Pair<>(childItem.UserJobName, childItem.UserJobId);
                        pages.add(pair);
                    }
                }
            }
            // The popup gets a single element, the whole flat list, so person mode shows one block
            // with no category headings.
            List<Object> items = new ArrayList<>();
            items.add(pages);

            // The popup and the pager share the same pair objects, so ids match exactly between
            // the two.
            mPopWndAdapter.setItems(items);

            // Indicator
            mPagerAdapter.setPages(pages);
            // Bound after setPages so the tab strip reads the adapter once it holds the new pages.
            pst_indicator.setViewPager(vp_container);

            // showDataView runs only on success, so both indicator and pager appear together.
            showDataView();
        } else {
            // Any non-200 status, missing Data or missing CategoryList lands here and shows the
            // server's message.
            UIHelper.showToast(getApplicationContext(), jsonResponse.Message);
            hideDataView();
        }
    }

    /**
     * @desc 处理搜索找群组列表
     * @param gson gson
     * @param response response
     */
    final void processGroupList(Gson gson, String response) {
        // Same envelope as the person response but with group children, whose fields are TypeName
        // and TypeId.
        JsonResponse<CategoryDataEntity<CategoryListItemGroupEntity>, Object> jsonResponse =
                gson.fromJson(response, new TypeToken<JsonResponse<CategoryDataEntity<CategoryListItemGroupEntity>, Object>>() {
                }.getType());
        CategoryDataEntity<CategoryListItemGroupEntity> entity = jsonResponse.Data;

        // Success
        if (jsonResponse.StatsCode == 200 && entity != null && entity.CategoryList != null) {
            // Cached under slot 57, separate from the person and team slots.
            saveCache(response, 57, "搜索群组分类");

            List<Object> data = new ArrayList<>();
            // Popup window
            List<Pair<String, Integer>> pages = new ArrayList<>();

            // Builds two views of the data: data alternates an optional heading string and that
            // category's child list for the popup, while pages is the flat list for the pager.
            for (CategoryListItemEntity item : entity.CategoryList) {
                String groupName = item.TypeName;
                // Blank category names are left out, so their children appear in the popup without
                // a heading.
                if (!StringUtils.isBlank(groupName)) {
                    data.add(groupName);
                }
                List<CategoryListItemGroupEntity> children = item.ChildTypeList;
                if (children != null) {
                    // Each category gets its own list, so popup sections line up with categories;
                    // e.g. A[(x,1),(y,2)] and unnamed B[(z,3)] give data ["A", [(x,1),(y,2)],
                    // [(z,3)]] and pages [(x,1),(y,2),(z,3)], putting z at pager position 2.
                    List<Pair<String, Integer>> children2 = new ArrayList<>();
                    for (CategoryListItemGroupEntity childItem : children) {
                        Pair<String, Integer> pair = new Pair<>(childItem.TypeName, childItem.TypeId);
                        pages.add(pair);
                        children2.add(pair);
                    }

                    // A category with a null child list adds its heading only, with no list after
                    // it.
                    data.add(children2);
                }
            }

            // Replaces the popup contents wholesale; a later successful response overwrites rather
            // than appends.
            mPopWndAdapter.setItems(data);

            // Indicator
            mPagerAdapter.setPages(pages);
            // Rebinding after setPages keeps the tab count in step with the new page list.
            pst_indicator.setViewPager(vp_container);

            showDataView();
        } else {
            UIHelper.showToast(getApplicationContext(), jsonResponse.Message);
            hideDataView();
        }
    }

    /**
     * @desc 处理搜索话题列表
     * @param gson gson
     * @param response response
     */
    private void processTopicList(Gson gson, String response) {
        JsonResponse<CategoryDataEntity<CategoryListItemTopicEntity>, Object> jsonResponse =
                gson.fromJson(response, new TypeToken<JsonResponse<CategoryDataEntity<CategoryListItemTopicEntity>, Object>>() {
                }.getType());
        CategoryDataEntity<CategoryListItemTopicEntity> entity = jsonResponse.Data;

        // Success
        if (jsonResponse.StatsCode == 200 && entity != null && entity.CategoryList != null) {
            saveCache(response, 58, "搜索话题分类");

            List<Pair<String, Integer>> pages = new ArrayList<>();
            // Popup window
            for (CategoryListItemEntity item : entity.CategoryList) {
                List<CategoryListItemTopicEntity> children = item.ChildTypeList;
                if (children != null) {
                    for (CategoryListItemTopicEntity childItem : children) {
                        Pair<String, Integer> pair = new Pair<>(childItem.TopicCategoryName, childItem.TopicCategoryId);
                        pages.add(pair);
                    }
                }
            }
            List<Object> items = new ArrayList<>();
            items.add(pages);

            mPopWndAdapter.setItems(items);

            // Indicator
            mPagerAdapter.setPages(pages);
            pst_indicator.setViewPager(vp_container);

            showDataView();
        } else {
            UIHelper.showToast(getApplicationContext(), jsonResponse.Message);
            hideDataView();
        }
    }

    /**
     * 解析大群组分类列表
     * @param response
     */
    final void processTeamTypeList(Gson gson, String response) {
        // The team response carries a bare list of TeamTypeItem in Data instead of a
        // CategoryDataEntity wrapper, so only Data itself is null-checked.
        JsonResponse<List<TeamTypeItem>, Object> bean = gson.fromJson(response, new TypeToken<JsonResponse<List<TeamTypeItem>, Object>>() {
        }.getType());
        // Cached under slot 66 on success; the rest mirrors processGroupList, giving a headed
        // popup and a flat page list.
        if (bean.StatsCode == 200 && bean.Data != null) {
            saveCache(response, 66, "大群组分类列表");

            List<Object> data = new ArrayList<>();
            // Popup window
            List<Pair<String, Integer>> pages = new ArrayList<>();

            // Same heading-then-children layout as the group mode; blank names are skipped and a
            // null child list adds no section.
            for (TeamTypeItem item : bean.Data) {
                String groupName = item.TypeName;
                if (!StringUtils.isBlank(groupName)) {
                    data.add(groupName);
                }
                List<CategoryListItemGroupEntity> children = item.ChildTypeList;
                if (children != null) {
                    List<Pair<String, Integer>> children2 = new ArrayList<>();
                    for (CategoryListItemGroupEntity childItem : children) {
                        Pair<String, Integer> pair = new Pair<>(childItem.TypeName, childItem.TypeId);
                        pages.add(pair);
                        children2.add(pair);
                    }

                    data.add(children2);
                }
            }

            // The popup's item list mixes String headings and lists of pairs, and
            // SearchFilterAdapter receives it as a list of Object.
            mPopWndAdapter.setItems(data);

            // Indicator
            mPagerAdapter.setPages(pages);
            pst_indicator.setViewPager(vp_container);

            showDataView();
        } else {
            // Shows the server message; the empty view replaces the content only while no pages
            // are loaded.
            UIHelper.showToast(getApplicationContext(), bean.Message);
            hideDataView();
        }
    }

    // Show empty view
    final void hideDataView() {
        // An empty page list means nothing was ever shown, so the indicator and pager are hidden
        // in favour of the empty view; with pages present the current content stays.
        if (mPagerAdapter.getPages().isEmpty()) {
            flyt_indicator.setVisibility(View.GONE);
            vp_container.setVisibility(View.GONE);
            llyt_emptyView.setVisibility(View.VISIBLE);
        }
    }

    // Hide empty view
    private void showDataView() {
        // Reverses hideDataView unconditionally; article mode calls it directly because it loads
        // no categories.
        flyt_indicator.setVisibility(View.VISIBLE);
        vp_container.setVisibility(View.VISIBLE);
        llyt_emptyView.setVisibility(View.GONE);
    }

    /**
     * Writes one cache record per response, keyed by sortOrder (the slot number passed in) and the
     * current user's id, with the raw JSON in description, the label in name and the current time
     * in icon.
     */
    private void saveCache(String data, int sortOrder, String desc) {
        String dtStr = DateUtils.getCurrentDateTime();
        CacheService service = new CacheService();

        // Looks up an existing record for this slot and user.
        ForumRecord record = service.findByPageAndType(sortOrder, user.getUserId());
        if (record != null) {
            record.setSortOrder(sortOrder);
            record.setType(user.getUserId());
            record.setDescription(data);
            record.setName(desc);
            record.setIcon(dtStr);
            service.remove(record);
        } else {
            // No stored record yet, so a new one is built with the same field mapping and saved.
            ForumRecord newRecord = new ForumRecord();
            newRecord.setSortOrder(sortOrder);
            newRecord.setType(user.getUserId());
            newRecord.setDescription(data);
            newRecord.setName(desc);
            newRecord.setIcon(dtStr);
            service.save(newRecord);
        }
    }

    /**
     * Used as the team request's error path; it combines the shared error message with the
     * empty-view check.
     */
    final void parseError() {
        NetworkUtil.showNetworkError(this);
        hideDataView();
    }

    /**
     * One listener serves all four clickable views, told apart by comparing the clicked view to
     * each field.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == btn_back) {
                finish();
            } else if (v == tv_action) {
                ActivityNavigator.startSearch(SearchAdActivity.this);
            } else if (v == iv_indicatorMore) {
                // Drops the popup below the indicator row and flips the arrow to its close state;
                // the dismiss listener flips it back.
                mPopWndChannel.showAsDropDown(flyt_indicator);
                iv_indicatorMore.setImageResource(R.drawable.ic_search_ad_channel_close);
            } else if (v == iv_create_group) {
                invokeCreateGroup();
            }
        }
    };

    /**
     * Runs on every dismissal, by item pick, blank-area tap or outside touch, so the arrow always
     * matches the popup's state.
     */
    private PopupWindow.OnDismissListener mPopupDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            iv_indicatorMore.setImageResource(R.drawable.ic_search_ad_channel_open);
        }
    };

    private DialogInterface.OnDismissListener mDlgDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
        }
    };

    // 创建群组按钮事件
    final void invokeCreateGroup() {
        // Stops here when requireToken returns false, before any dialog is shown or request sent.
        if (!BrokerHelper.requireToken(SearchAdActivity.this))
            return;

        // Indeterminate and non-cancelable, so the button cannot be used again while the
        // permission request is in flight.
        mDlgCreateGroupPermission = ProgressDialog.show(SearchAdActivity.this, "", "请稍候", true);
        mDlgCreateGroupPermission.setCancelable(false);
        mDlgCreateGroupPermission.setOnDismissListener(mDlgDismissListener);

        // Get permissions of creating group
        GroupApi.getUserCreateGroupInfo(new StringObserver() {
            @Override
            public void onNext(String data) {
                if (LifecycleUtils.isActivityInvalid(SearchAdActivity.this)) {
                    return;
                }
                LogUtils.logObject(TAG, data);
                // Both callbacks close the dialog before acting; if the activity is already
                // invalid they return first, and onDestroy has handled the dialog instead.
                if (mDlgCreateGroupPermission.isShowing()) {
                    mDlgCreateGroupPermission.dismiss();
                }
                // The second type argument here is String, unlike the category responses, which
                // use Object.
                JsonResponse<JsonUserCreateGroupInfoEntity, String> jsonResponse =
                        new Gson().fromJson(data, new TypeToken<JsonResponse<JsonUserCreateGroupInfoEntity, String>>() {
                        }.getType());
                if (jsonResponse.StatsCode == 200 && jsonResponse.Data != null) {
                    // The grade and member limit returned by the server are passed on to the
                    // create-group screen.
                    ActivityNavigator.startCreateGroup(SearchAdActivity.this, jsonResponse.Data.CreateGroupGrade, jsonResponse.Data.GroupMemberLimit);
                } else {
                    UIHelper.showToast(SearchAdActivity.this, jsonResponse.Message);
                }
            }

            @Override
            public void onError(Throwable error) {
                if (LifecycleUtils.isActivityInvalid(SearchAdActivity.this)) {
                    return;
                }
                if (mDlgCreateGroupPermission.isShowing()) {
                    mDlgCreateGroupPermission.dismiss();
                }
                // On failure the user sees the throwable's own message as a toast, and no
                // navigation happens.
                UIHelper.showToast(SearchAdActivity.this, error.getMessage());
            }
        });
    }
}
