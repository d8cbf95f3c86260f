/*
 * Runs the keyword search screen. It has a search box, five result tabs in a ViewPager, and a
 * search history kept per user in CacheManager under type 55 as a JSON list. onCreate builds the
 * views, then initData reads the "keyWd" and "type" extras, loads the history and puts the
 * incoming keyword at its top. It then shows either the history or the results. A keyboard action
 * or a tap on a history word moves that word to the top of the history, saves it, hides the
 * keyboard and hands the query to the fragment of the current tab, if that fragment implements
 * KeywordCallback. updateTabs keeps the tab text and underline in step with the pager page.
 */
package com.dortavel.search.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dortavel.dao.CacheManager;
import com.dortavel.bean.CacheEntry;
import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.common.util.DateUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.util.SessionUtils;
import com.dortavel.module.FragmentAdapter;
import com.dortavel.search.fragment.SearchResultDongFragment;
import com.dortavel.search.fragment.SearchResultGroupFragment;
import com.dortavel.search.fragment.SearchResultTopicFragment;
import com.dortavel.search.fragment.SearchResultUserFragment;
import com.dortavel.search.fragment.SearchResultWenZFragment;
import com.dortavel.search.module.SearchHistoryAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchKeyActivity extends BaseFragmentActivity {
    SearchKeyActivity activity = this;

    /* 搜索结果部分 */
    int searchType;
    /**
     * The list order is the page order. Indexes 0 to 4 must match the tab clicks, updateTabs and
     * getSearchType.
     */
    ArrayList<Fragment> fragments;

    /**
     * 搜索结果
     */
    View resultLayout;

    private LinearLayout dongwenTab;
    private LinearLayout zhaorenTab;
    private LinearLayout qunzuTab;
    private LinearLayout huatiTab;
    private LinearLayout wenzTab;



    private TextView dongwenText;
    private TextView zhaorenText;
    private TextView qunzuText;
    private TextView huatiText;
    private TextView wenzText;
    /**
     * 结果页分页器
     */
    ViewPager resultPager;


    private View dongwenIndicator;
    private View zhaorenIndicator;
    private View qunzuIndicator;
    private View huatiIndicator;
    private View wenzIndicator;
    private LinearLayout indicatorLayout;
    /**
     * 搜索关键字
     */
    private String keyword;

    /* 搜索输入部分 */
    /**
     * 搜索框
     */
    EditText searchEdit;
    /**
     * Used in doSearch to hide the soft keyboard; it is fetched in onCreate before any search can
     * run.
     */
    InputMethodManager inputMethodManager;
    /**
     * 清除按钮
     */
    View clearButton;

    /**
     * 无结果提示
     */
    private View noResultView;

    /**
     * 搜索记录
     */
    LinearLayout historyLayout;
    private ListView historyListView;
    SearchHistoryAdapter historyAdapter;
    /**
     * The newest word comes first and the list holds at most maxHistorySize entries. The same list
     * object is handed to historyAdapter, and it may be null after loadHistory.
     */
    private List<String> historyWords;
    private final int maxHistorySize = 10;// 最多保存10条搜索记录
    private Gson gson;

    /**
     * 页面切换
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ResultPageChangeListener(this);

    private TextWatcher textWatcher = new SearchTextWatcher(this);

    /**
     * 搜索框回车监听
     */
    private TextView.OnEditorActionListener editorActionListener = new SearchEditorActionListener(this);

    /**
     * 历史记录列表点击监听
     */
    private AdapterView.OnItemClickListener historyItemClickListener = new HistoryItemClickListener(this);

    /**
     * 历史记录删除监听
     */
    private SearchHistoryAdapter.HistoryDeleteCallback historyDeleteListener = new HistoryDeleteListener(this);

    /**
     * 按钮点击监听
     */
    private View.OnClickListener clickListener = new TabClickListener(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_key);

        // Created before initData, because loadHistory and addHistory both serialize with it.
        gson = new Gson();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initViews();
        initData();
    }

    /**
     * 处理视图
     */
    private void initViews() {
        ((TextView) findViewById(R.id.tv_cancle)).setOnClickListener(clickListener);
        // The editable search box uses the id tv_search.
        searchEdit = ((EditText) findViewById(R.id.tv_search));
        searchEdit.setOnEditorActionListener(editorActionListener);
        searchEdit.addTextChangedListener(textWatcher);

        historyListView = (ListView) findViewById(R.id.lv_history);
        historyAdapter = new SearchHistoryAdapter(activity);
        historyAdapter.setHistoryDeleteCallback(historyDeleteListener);
        historyListView.setAdapter(historyAdapter);
        historyListView.setOnItemClickListener(historyItemClickListener);

        historyLayout = (LinearLayout) findViewById(R.id.llyt_history);
        clearButton = findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(clickListener);

        noResultView = findViewById(R.id.view_no_result);

        // Runs after the history views exist; initData later relies on resultLayout, which
        // initTabs sets.
        initTabs();
    }

    private void initTabs() {
        // This id comes from the com.dortavel.nimim resource class, not this module's R.
        indicatorLayout = (LinearLayout) findViewById(com.dortavel.nimim.R.id.llyt_indicator);

        resultLayout = findViewById(R.id.view_search_result);
        dongwenText = ((TextView) findViewById(R.id.tv_dongwen));
        zhaorenText = ((TextView) findViewById(R.id.tv_zhaoren));
        qunzuText = ((TextView) findViewById(R.id.tv_qunzu));
        huatiText = ((TextView) findViewById(R.id.tv_huati));
        wenzText = ((TextView) findViewById(R.id.tv_wenz));
        dongwenTab = (LinearLayout) findViewById(R.id.llyt_dongwen);
        zhaorenTab = (LinearLayout) findViewById(R.id.llyt_zhaoren);
        qunzuTab  = (LinearLayout) findViewById(R.id.llyt_qunzu);
        huatiTab  = (LinearLayout) findViewById(R.id.llyt_huati);
        wenzTab = (LinearLayout) findViewById(R.id.llyt_wenz);
        dongwenTab.setOnClickListener(clickListener);
        zhaorenTab.setOnClickListener(clickListener);
        qunzuTab.setOnClickListener(clickListener);
        huatiTab.setOnClickListener(clickListener);
        wenzTab.setOnClickListener(clickListener);

        resultPager = (ViewPager) findViewById(R.id.vp_result);

        dongwenIndicator = findViewById(R.id.view_indictor_dongwen);
        zhaorenIndicator = findViewById(R.id.view_indictor_zhaoren);
        qunzuIndicator  = findViewById(R.id.view_indictor_qunzu);
        huatiIndicator = findViewById(R.id.view_indictor_huati);
        wenzIndicator = findViewById(R.id.view_indictor_wenz);

        resultPager.addOnPageChangeListener(pageChangeListener);
        // Each page passes its type number to its fragment: page 0 gets 4, pages 1 to 3 get 1 to
        // 3, and page 4 gets none. This matches what getSearchType returns for pages 0 to 3.
        fragments = new ArrayList<>();
        fragments.add(SearchResultDongFragment.newInstance(4));
        fragments.add(SearchResultUserFragment.newInstance(1));
        fragments.add(SearchResultGroupFragment.newInstance(2));
        fragments.add(SearchResultTopicFragment.newInstance(3));
        fragments.add(SearchResultWenZFragment.newInstance());
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        resultPager.setAdapter(adapter);
        // initData also calls updateTabs, so the tabs show page 0 as selected from the start.
        resultPager.setCurrentItem(0);
    }

    //切换tab
    final void updateTabs() {
        // Each case selects exactly one tab text and shows exactly one underline. The default
        // covers page 0 and any index outside 1 to 4.
        switch (resultPager.getCurrentItem()) {
            case 1:
                dongwenText.setSelected(false);
                zhaorenText.setSelected(true);
                qunzuText.setSelected(false);
                huatiText.setSelected(false);
                wenzText.setSelected(false);

                dongwenIndicator.setVisibility(View.INVISIBLE);
                zhaorenIndicator.setVisibility(View.VISIBLE);
                qunzuIndicator.setVisibility(View.INVISIBLE);
                huatiIndicator.setVisibility(View.INVISIBLE);
                wenzIndicator.setVisibility(View.INVISIBLE);
                break;
            case 2:
                dongwenText.setSelected(false);
                zhaorenText.setSelected(false);
                qunzuText.setSelected(true);
                huatiText.setSelected(false);
                wenzText.setSelected(false);

                dongwenIndicator.setVisibility(View.INVISIBLE);
                zhaorenIndicator.setVisibility(View.INVISIBLE);
                qunzuIndicator.setVisibility(View.VISIBLE);
                huatiIndicator.setVisibility(View.INVISIBLE);
                wenzIndicator.setVisibility(View.INVISIBLE);
                break;
            case 3:
                dongwenText.setSelected(false);
                zhaorenText.setSelected(false);
                qunzuText.setSelected(false);
                huatiText.setSelected(true);
                wenzText.setSelected(false);

                dongwenIndicator.setVisibility(View.INVISIBLE);
                zhaorenIndicator.setVisibility(View.INVISIBLE);
                qunzuIndicator.setVisibility(View.INVISIBLE);
                huatiIndicator.setVisibility(View.VISIBLE);
                wenzIndicator.setVisibility(View.INVISIBLE);
                break;
            case 4:
                dongwenText.setSelected(false);
                zhaorenText.setSelected(false);
                qunzuText.setSelected(false);
                huatiText.setSelected(false);
                wenzText.setSelected(true);

                dongwenIndicator.setVisibility(View.INVISIBLE);
                zhaorenIndicator.setVisibility(View.INVISIBLE);
                qunzuIndicator.setVisibility(View.INVISIBLE);
                huatiIndicator.setVisibility(View.INVISIBLE);
                wenzIndicator.setVisibility(View.VISIBLE);
                break;
            default:     //0和默认情况
                dongwenText.setSelected(true);
                zhaorenText.setSelected(false);
                qunzuText.setSelected(false);
                huatiText.setSelected(false);
                wenzText.setSelected(false);

                dongwenIndicator.setVisibility(View.VISIBLE);
                zhaorenIndicator.setVisibility(View.INVISIBLE);
                qunzuIndicator.setVisibility(View.INVISIBLE);
                huatiIndicator.setVisibility(View.INVISIBLE);
                wenzIndicator.setVisibility(View.INVISIBLE);
                break;
        }
    }
    /**
     * 获取数据
     */
    private void initData() {
        // May be null when the extra is missing; addHistory and the empty check below both accept
        // that.
        keyword = getIntent().getStringExtra("keyWd");
        searchType = getIntent().getIntExtra("type", 4);
        // Loading before addHistory puts the incoming keyword on top of the stored list, not on
        // top of an empty one.
        historyWords = loadHistory();
        addHistory(keyword);

        // With no keyword the history is shown. With a keyword the box is filled, the cursor is
        // placed at the end and the results are shown, but no search is dispatched from here.
        if (TextUtils.isEmpty(keyword)) {
            refreshHistory();
        } else {
            searchEdit.setText(keyword);
            searchEdit.setSelection(keyword.length());
            historyLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
        }
        // Sets the tab state for the starting page.
        updateTabs();
    }

    /**
     * 刷新历史记录列表
     */
    private void refreshHistory() {
        // The adapter gets the same list instance, so later in-place edits show up after the next
        // setData.
        historyAdapter.setData(historyWords);
        // The history panel is hidden both for a null list and for an empty one.
        if (historyWords != null && !historyWords.isEmpty()) {
            historyLayout.setVisibility(View.VISIBLE);
        } else {
            historyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 加载搜索记录
     */
    private List<String> loadHistory() {
        // This empty list is returned when no entry is stored or the JSON cannot be parsed. Gson
        // yields null for empty content, which is why callers check historyWords for null.
        List<String> result = new ArrayList<>();
        CacheManager cacheManager = new CacheManager(activity);

        // 加载搜索历史缓存
        CacheEntry cacheEntry = cacheManager.query(55,
                SessionUtils.getUserInfo(activity).getUserId());

        // The entry is looked up by type 55 and the current user id, so each user sees only their
        // own history.
        if (cacheEntry != null) {
            try {
                Type type = new StringListTypeToken(this).getType();
                result = gson.fromJson(cacheEntry.getContent(), type);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        // Closed on both the success path and the parse-failure path before returning.
        cacheManager.close();
        return result;
    }

    /**
     * 增加搜索历史记录
     */
    private void addHistory(String key) {
        // Null or empty keys are ignored and nothing is saved.
        if (!TextUtils.isEmpty(key)) {
            if (historyWords == null) {
                historyWords = new ArrayList<>();
            }
            // 移除重复的关键字
            if (historyWords.contains(key)) {
                // Removes the earlier copy so the word is only moved, never duplicated: [a, b, c]
                // plus b gives [b, a, c].
                historyWords.remove(key);
            }
            // 添加到首位
            historyWords.add(0, key);

            // 保证最多10条记录
            while (historyWords.size() > maxHistorySize) {
                // Drops the oldest words from the end: with 10 stored, adding one makes 11 and the
                // last is removed.
                historyWords.remove(historyWords.size() - 1);
            }

            // 更新历史记录列表
            historyAdapter.setData(historyWords);

            // 保存到缓存
            String jsonStr = gson.toJson(historyWords);
            // Type 55 must match the one loadHistory queries. The whole list is rewritten on every
            // change.
            saveHistoryRecord(jsonStr, 55, "搜索历史记录");
        }
    }

    /**
     * 删除历史记录
     */
    final void removeHistory(String key) {
        // Nothing is saved while no history was ever loaded or added.
        if (historyWords != null) {
            // Removes only the first equal entry, which is the only one, since addHistory never
            // stores duplicates.
            historyWords.remove(key);
            refreshHistory();

            // 保存到缓存
            String jsonStr = gson.toJson(historyWords);
            saveHistoryRecord(jsonStr, 55, "搜索历史记录");
        }
    }

    /**
     * 清空搜索历史
     */
    final void clearHistory() {
        // An emptied list is saved as an empty JSON array, so the next load yields an empty list.
        historyWords.clear();
        refreshHistory();

        // 保存到缓存
        String jsonStr = gson.toJson(historyWords);
        saveHistoryRecord(jsonStr, 55, "搜索历史记录");
    }

    /**
     * 保存搜索历史记录
     */
    private void saveHistoryRecord(String jsonStr, int apiName, String description) {
        // Used as the update time on both the update path and the insert path.
        String dateTime = DateUtil.getCurrentTime();
        new CacheEntry();
        CacheManager cacheManager = new CacheManager(activity);
        // An existing entry for this type and user is updated in place, and a new one is inserted
        // only when the lookup finds none.
        CacheEntry serverCache = cacheManager.query(apiName, SessionUtils.getUserInfo(activity).getUserId());
        // instanceof is false for null, so a missing entry takes the insert branch.
        if (serverCache instanceof CacheEntry) {
            serverCache.setType(apiName);
            serverCache.setUserId(SessionUtils.getUserInfo(activity).getUserId());
            serverCache.setContent(jsonStr);
            serverCache.setTitle(description);
            serverCache.setUpdateTime(dateTime);
            cacheManager.update(serverCache);
        } else {
            CacheEntry cacheEntry = new CacheEntry();
            cacheEntry.setType(apiName);
            cacheEntry.setUserId(SessionUtils.getUserInfo(activity).getUserId());
            cacheEntry.setContent(jsonStr);
            cacheEntry.setTitle(description);
            cacheEntry.setUpdateTime(dateTime);
            cacheManager.insert(cacheEntry);
        }
        cacheManager.close();
    }

    /**
     * 刷新搜索结果
     */
    final void doSearch(String query) {
        // 隐藏键盘
        if (inputMethodManager.isActive()) {
            // Hides the keyboard using the search box's window token.
            inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
        // The first search switches from the history panel to the results. Later searches leave
        // the layout as it is.
        if (resultLayout.getVisibility() == View.GONE) {
            resultLayout.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.GONE);
        }
        // Only the fragment of the current page receives the query; the other tabs are not told
        // here.
        Fragment fragment = fragments.get(resultPager.getCurrentItem());
        // 当前页的fragment实现了回调才处理
        if (fragment instanceof KeywordCallback) {
            ((KeywordCallback)fragment).onKeywordSelected(query);
        }
    }

    /**
     * 获取搜索关键字
     */
    public String getSearchText() {
        // Returns the trimmed text, or "" when it is blank: "  cat " gives "cat" and "   " gives
        // "".
        Editable editable = searchEdit.getText();
        return (editable != null && !TextUtils.isEmpty(editable.toString().trim()))
                ? searchEdit.getText().toString().trim() : "";
    }

    /**
     * 获取当前搜索类型
     */
    public int getSearchType() {
        // Maps pages 1 to 3 to types 1 to 3, and page 0, page 4 and any other index to 4.
        int type;
        switch (resultPager.getCurrentItem()) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            case 3:
                type = 3;
                break;
            default:
                type = 4;
                break;
        }
        return type;
    }

    private int toSearchType(int tabIndex) {
        int type = 0;
        switch (tabIndex) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            case 3:
                type = 3;
                break;
        }
        return type;
    }

    /**
     * 关键字回调
     */
    public interface KeywordCallback {
        /**
         * Called with the query by doSearch on the fragment of the current page.
         */
        void onKeywordSelected(String keyword);
    }

    /**
     * An empty subclass whose supertype tells Gson the element type of the list. The activity
     * argument is not used.
     */
    static class StringListTypeToken extends TypeToken<List<String>> {
        StringListTypeToken(SearchKeyActivity activity) {
        }
    }

    static class ResultPageChangeListener implements ViewPager.OnPageChangeListener {
        private final SearchKeyActivity activity;

        ResultPageChangeListener(SearchKeyActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Fires for swipes and for tab taps that change the page.
            activity.updateTabs();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Shows the clear button while the search box holds text.
     */
    static class SearchTextWatcher implements TextWatcher {
        private final SearchKeyActivity activity;

        SearchTextWatcher(SearchKeyActivity activity) {
            this.activity = activity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Also runs after setText, so the clear button hides when the clear button empties the
            // box.
            activity.clearButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The search key of the keyboard searches the trimmed text and records it in the history.
     */
    static class SearchEditorActionListener implements TextView.OnEditorActionListener {
        private final SearchKeyActivity activity;

        SearchEditorActionListener(SearchKeyActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The action id is not checked, so any editor action from the box searches the current
            // text.
            String query = activity.getSearchText();
            if (!TextUtils.isEmpty(query)) {
                activity.addHistory(query);
                activity.doSearch(query);
            }
            // Returns true even for an empty query, so the action is always consumed.
            return true;
        }
    }

    static class HistoryItemClickListener implements AdapterView.OnItemClickListener {
        private final SearchKeyActivity activity;

        HistoryItemClickListener(SearchKeyActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reads from the adapter, which holds the historyWords list.
            String word = activity.historyAdapter.getItem(position);
            activity.searchEdit.setText(word);
            // Places the cursor at the end of the filled-in word.
            activity.searchEdit.setSelection(word.length());
            // The word is moved to the top and saved before the search runs.
            activity.addHistory(word);
            activity.doSearch(word);
        }
    }

    static class HistoryDeleteListener implements SearchHistoryAdapter.HistoryDeleteCallback {
        private final SearchKeyActivity activity;

        HistoryDeleteListener(SearchKeyActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDelete(String keyword) {
            // Removes the word from the list, then refreshes the panel and saves the result.
            activity.removeHistory(keyword);
        }
    }

    /**
     * Cancel closes the screen, the clear button empties the search box, and each tab turns the
     * pager to its page.
     */
    static class TabClickListener implements View.OnClickListener {
        private final SearchKeyActivity activity;

        TabClickListener(SearchKeyActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_cancle:
                    activity.finish();
                    break;
                case R.id.iv_clear:
                    // Emptying the box triggers SearchTextWatcher, which hides this button.
                    activity.searchEdit.setText("");
                    break;
                case R.id.llyt_dongwen:
                    // Changing the page fires onPageSelected, which calls updateTabs. Tapping the
                    // tab of the page already showing changes nothing.
                    activity.resultPager.setCurrentItem(0);
                    break;
                case R.id.llyt_zhaoren:
                    activity.resultPager.setCurrentItem(1);
                    break;
                case R.id.llyt_qunzu:
                    activity.resultPager.setCurrentItem(2);
                    break;
                case R.id.llyt_huati:
                    activity.resultPager.setCurrentItem(3);
                    break;
                case R.id.llyt_wenz:
                    activity.resultPager.setCurrentItem(4);
                    break;
                default:
                    break;
            }
        }
    }
}
