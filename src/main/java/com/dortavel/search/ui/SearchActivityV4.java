/*
 * Runs a keyword search screen: a text box, a hot-keyword fragment in a container, and a four-page
 * ViewPager of result fragments that receive the query. Typing schedules a search one second after
 * the last edit through handler message 1, while the keyboard's search or Enter key runs it at
 * once. The query goes only to the fragment on the current page, and only if it implements
 * QueryListener. currentPage, refreshed by updateTabs, picks the tab highlight and the minimum
 * query length for searching and saving history. History is also saved on a
 * SaveKeyWordHistoryEvent or a SearchKeyWordCallback call.
 */
package com.dortavel.search.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.common.util.ToastUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.module.FragmentAdapter;
import com.dortavel.search.event.SaveKeyWordHistoryEvent;
import com.dortavel.search.callback.SearchKeyWordCallback;
import com.dortavel.search.ui.fragment.SearchHotKeyWordFragment;
import com.dortavel.search.ui.fragment.SearchResultCircleFragment;
import com.dortavel.search.ui.fragment.SearchResultGroupFragment;
import com.dortavel.search.ui.fragment.SearchResultHouseFragment;
import com.dortavel.search.ui.fragment.SearchResultWenAndPostFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchActivityV4 extends BaseFragmentActivity implements SearchKeyWordCallback {

    /**
     * Set to this in the constructor so the anonymous listeners can reach the activity for toasts
     * and finish().
     */
    private SearchActivityV4 activity;
    private final int pageMode;
    /**
     * Copy of the pager's selected page, written only by updateTabs; read by the length checks in
     * search, the editor action and recordSearchHistory.
     */
    private int currentPage;
    private EditText searchInput;
    private View clearButton;
    private View resultContainer;
    private LinearLayout specialTab;
    private LinearLayout circleTab;
    private LinearLayout groupTab;
    private LinearLayout projectTab;
    private ViewPager resultPager;
    private View indicatorSpecial;
    private View indicatorCircle;
    private View indicatorGroup;
    private View indicatorProject;
    private TextView textSpecial;
    private TextView textCircle;
    private TextView textGroup;
    private TextView textProject;
    /**
     * The index in this list is the pager position: 0 is the special tab, 1 the project tab, 2 the
     * circle tab and 3 the group tab, which is not the order the tab views are looked up in.
     */
    private ArrayList<Fragment> resultFragments;
    private SearchHotKeyWordFragment hotKeyWordFragment;
    private int searchType;
    private String keyword;

    public SearchActivityV4() {
        activity = this;
        pageMode = 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_v4);
        // Must run first: showHotKeyWords needs the container layout, and readIntent uses
        // searchInput, resultContainer and the tab views read by updateTabs.
        initSearchViews();
        showHotKeyWords();
        readIntent();
        // Registered after the views exist, since the event handler reads searchInput and
        // hotKeyWordFragment.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending delayed search so search() does not run after the screen is destroyed.
        handler.removeMessages(1);
        EventBus.getDefault().unregister(this);
    }

    private void initSearchViews() {
        //topbar
        TextView cancleButton = (TextView) findViewById(R.id.tv_cancle);
        cancleButton.setOnClickListener(clickListener);
        searchInput = (EditText) findViewById(R.id.tv_search);
        searchInput.setOnEditorActionListener(editorActionListener);
        // The watcher is attached before readIntent, so the keyword set there already goes through
        // it.
        searchInput.addTextChangedListener(textWatcher);
        clearButton = findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(clickListener);
        initResultViews();
    }

    private void initResultViews() {
        //搜索结果容器
        resultContainer = findViewById(R.id.view_search_result);

        //搜索结果tabs
        textSpecial = (TextView) findViewById(R.id.tv_special);
        textCircle = (TextView) findViewById(R.id.tv_circle);
        textGroup = (TextView) findViewById(R.id.tv_group);
        textProject = (TextView) findViewById(R.id.tv_project);
        specialTab = (LinearLayout) findViewById(R.id.llyt_special);
        circleTab = (LinearLayout) findViewById(R.id.llyt_circle);
        groupTab = (LinearLayout) findViewById(R.id.llyt_group);
        projectTab = (LinearLayout) findViewById(R.id.llyt_project);
        resultPager = (ViewPager) findViewById(R.id.vp_result);
        indicatorSpecial = findViewById(R.id.view_indictor_special);
        indicatorCircle = findViewById(R.id.view_indictor_circle);
        indicatorGroup = findViewById(R.id.view_indictor_group);
        indicatorProject = findViewById(R.id.view_indictor_project);
        specialTab.setOnClickListener(clickListener);
        circleTab.setOnClickListener(clickListener);
        groupTab.setOnClickListener(clickListener);
        projectTab.setOnClickListener(clickListener);
        resultPager.addOnPageChangeListener(pageChangeListener);
        resultFragments = new ArrayList<>();

        // Order here fixes which fragment each tab click and page index reaches.
        resultFragments.add(SearchResultWenAndPostFragment.newInstance());
        resultFragments.add(SearchResultHouseFragment.newInstance());
        resultFragments.add(SearchResultCircleFragment.newInstance());
        resultFragments.add(SearchResultGroupFragment.newInstance(2));

        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), resultFragments);
        resultPager.setAdapter(fragmentAdapter);
        resultPager.setCurrentItem(0);

        // Results start hidden until text is entered or a keyword arrives with the intent.
        resultContainer.setVisibility(View.INVISIBLE);
    }

    private void showHotKeyWords() {
        //搜索结果占位
        if (hotKeyWordFragment == null)
            hotKeyWordFragment = new SearchHotKeyWordFragment();
        // The isAdded check keeps a second call from replacing the fragment again.
        if (!hotKeyWordFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().replace(R.id.flyt_as_container, hotKeyWordFragment).commit();
            // Runs the commit at once, so isAdded() is already true when this method returns.
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    private void setResultVisible(boolean visible) {
        int visibility = visible ? View.GONE : View.VISIBLE;
        // Show or hide transactions are issued only once the hot-keyword fragment is attached.
        if (hotKeyWordFragment != null && hotKeyWordFragment.isAdded()) {
            if (visible) {
                getSupportFragmentManager().beginTransaction().show(hotKeyWordFragment).commit();
            } else {
                getSupportFragmentManager().beginTransaction().hide(hotKeyWordFragment).commit();
            }
        }
        if (resultContainer != null) {
            resultContainer.setVisibility(visibility);
        }
    }

    @Subscribe
    public void OnSaveKeyWordHistoryEvent(SaveKeyWordHistoryEvent event) {
        // Delegates to recordSearchHistory, so the same length rules apply as for the callback
        // path.
        recordSearchHistory();
    }

    private void recordSearchHistory() {
        String text = searchInput.getText().toString();
        // Page 0 saves any non-empty text; every other page needs at least 2 characters. The text
        // is not trimmed, so spaces count: " " is saved on page 0, while "a" on page 2 is not.
        if (currentPage == 0) {
            if (!TextUtils.isEmpty(text) && text.length() >= 1)
                hotKeyWordFragment.saveKeyWord(text);
        } else {
            if (!TextUtils.isEmpty(text) && text.length() >= 2)
                hotKeyWordFragment.saveKeyWord(text);
        }
    }

    @Override
    public void setQuery(String target) {
        // setText fires textWatcher, which may also schedule a delayed search if the text has more
        // than one character.
        searchInput.setText(target);
        // target must be non-null, since its length is read.
        searchInput.setSelection(target.length());
        // Moves to page 0 before sending, so the query always goes to the first result fragment.
        resultPager.setCurrentItem(0);
        sendQueryToFragment(target);
    }

    @Override
    public void saveHistory() {
        recordSearchHistory();
    }

    /**
     * 获取搜索关键词
     */
    public String getSearchText() {
        Editable editable = searchInput.getText();
        // Returns the trimmed text, or an empty string when the text is null or only whitespace.
        if (editable != null && !TextUtils.isEmpty(editable.toString().trim())) {
            return searchInput.getText().toString().trim();
        }
        return "";
    }

    private void updateTabs() {
        // Reads the page from the pager rather than taking an argument, so currentPage always
        // matches the page on screen. Pages 0, 2 and 3 also log a StatService event with id 1129
        // and the tab's label; page 1 logs none.
        currentPage = resultPager.getCurrentItem();
        switch (currentPage) {
            case 0:
                textSpecial.setSelected(true);
                textCircle.setSelected(false);
                textGroup.setSelected(false);
                textProject.setSelected(false);
                indicatorSpecial.setVisibility(View.VISIBLE);
                indicatorCircle.setVisibility(View.INVISIBLE);
                indicatorGroup.setVisibility(View.INVISIBLE);
                indicatorProject.setVisibility(View.INVISIBLE);
                StatService.onEvent(SearchActivityV4.this, "1129", "话题", 1);
                break;
            case 1:
                textSpecial.setSelected(false);
                textCircle.setSelected(false);
                textGroup.setSelected(false);
                textProject.setSelected(true);
                indicatorSpecial.setVisibility(View.INVISIBLE);
                indicatorCircle.setVisibility(View.INVISIBLE);
                indicatorGroup.setVisibility(View.INVISIBLE);
                indicatorProject.setVisibility(View.VISIBLE);
                break;
            case 2:
                textSpecial.setSelected(false);
                textCircle.setSelected(true);
                textGroup.setSelected(false);
                textProject.setSelected(false);
                indicatorSpecial.setVisibility(View.INVISIBLE);
                indicatorCircle.setVisibility(View.VISIBLE);
                indicatorGroup.setVisibility(View.INVISIBLE);
                indicatorProject.setVisibility(View.INVISIBLE);
                StatService.onEvent(SearchActivityV4.this, "1129", "圈子", 1);
                break;
            case 3:
                textSpecial.setSelected(false);
                textCircle.setSelected(false);
                textGroup.setSelected(true);
                textProject.setSelected(false);

                indicatorSpecial.setVisibility(View.INVISIBLE);
                indicatorCircle.setVisibility(View.INVISIBLE);
                indicatorGroup.setVisibility(View.VISIBLE);
                indicatorProject.setVisibility(View.INVISIBLE);
                StatService.onEvent(SearchActivityV4.this, "1129", "群组", 1);
                break;
        }
    }

    private void readIntent() {
        keyword = getIntent().getStringExtra("keyWd");
        searchType = getIntent().getIntExtra("type", 4);
        // A passed keyword is shown with the cursor at its end but not searched here; the
        // textWatcher fired by setText schedules the delayed search when it has more than one
        // character.
        if (!TextUtils.isEmpty(keyword)) {
            searchInput.setText(keyword);
            searchInput.setSelection(keyword.length());
            resultContainer.setVisibility(View.VISIBLE);
        }

        // Called once at startup so the tab highlight and currentPage match page 0 before any page
        // change.
        updateTabs();

        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        searchInput.requestFocus();
    }

    private void search() {
        String query = searchInput.getText().toString().trim();
        // An empty or whitespace-only query brings up the keyboard if needed, moves focus to the
        // box and shows a toast.
        if (TextUtils.isEmpty(query)) {
            if (!imm.isActive()) {
                imm.showSoftInputFromInputMethod(searchInput.getWindowToken(), 0);
            }
            searchInput.requestFocus();
            searchInput.requestFocusFromTouch();

            ToastUtils.show(activity, "请输入关键字");
        } else {
            // Here only page 1 needs at least 2 characters, and pages 0, 2 and 3 accept 1; for
            // example "a" on page 1 shows the 2-character toast and sends nothing. This path
            // neither hides the keyboard nor records history.
            if (currentPage != 0 && currentPage != 2 && currentPage != 3) {
                if (searchInput.getText().toString().trim().length() < 2) {
                    ToastUtils.show(activity, "请输入2个以上字符");
                    return;
                }
            } else {
                if (searchInput.getText().toString().trim().length() < 1) {
                    ToastUtils.show(activity, "请输入1个以上字符");
                    return;
                }
            }
            if (!imm.isActive()) {
                imm.showSoftInputFromInputMethod(searchInput.getWindowToken(), 0);
            }

            sendQueryToFragment(query);
        }
    }

    private void sendQueryToFragment(String query) {
        // Only a GONE container is made visible here; the query then goes to whichever fragment
        // sits at the pager's current position.
        if (resultContainer.getVisibility() == View.GONE) {
            resultContainer.setVisibility(View.VISIBLE);
        }
        Fragment fragment = resultFragments.get(resultPager.getCurrentItem());
        if (fragment instanceof QueryListener) {
            ((QueryListener) fragment).onKeywordChanged(query);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_cancle:
                    StatService.onEvent(SearchActivityV4.this, "1128", "取消", 1);
                    activity.finish();
                    break;
                case R.id.iv_clear:
                    // Clearing the text fires textWatcher, which hides the clear button and
                    // cancels any pending search without scheduling another.
                    searchInput.setText(null);
                    break;
                case R.id.llyt_special:
                    resultPager.setCurrentItem(0);
                    break;
                case R.id.llyt_circle:
                    // Pager positions differ from the on-screen tab order: circle is 2 and project
                    // is 1.
                    resultPager.setCurrentItem(2);
                    break;
                case R.id.llyt_project:
                    resultPager.setCurrentItem(1);
                    break;
                case R.id.llyt_group:
                    resultPager.setCurrentItem(3);
                    break;
            }
        }
    };

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Handles both the IME search action and a hardware Enter key-down. Returning true at
            // the end consumes every editor action, matched or not.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                String query = searchInput.getText().toString().trim();
                if (TextUtils.isEmpty(query)) {
                    if (!imm.isActive()) {
                        imm.showSoftInputFromInputMethod(searchInput.getWindowToken(), 0);
                    }
                    searchInput.requestFocus();
                    searchInput.requestFocusFromTouch();
                    ToastUtils.show(activity, "请输入关键字");
                } else {
                    // Here page 0 accepts 1 character and every other page needs 2; for example
                    // "a" on page 3 shows the 2-character toast.
                    if (currentPage == 0) {
                        if (searchInput.getText().toString().trim().length() < 1) {
                            ToastUtils.show(activity, "请输入1个以上字符");
                            return true;
                        }
                    } else {
                        if (searchInput.getText().toString().trim().length() < 2) {
                            ToastUtils.show(activity, "请输入2个以上字符");
                            return true;
                        }
                    }

                    //查询后隐藏键盘
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                    }
                    // If the results are GONE they are only revealed, and no query is sent or
                    // saved; otherwise the current fragment gets the query and history is
                    // recorded.
                    if (resultContainer.getVisibility() == View.GONE) {
                        resultContainer.setVisibility(View.VISIBLE);
                    } else {
                        sendQueryToFragment(query);
                        recordSearchHistory();
                    }
                }
            }
            return true;
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Cancels the pending delayed search on every edit, so only the last edit in a
            // one-second window leads to a search.
            handler.removeMessages(1);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String content = s.toString();
            boolean isEmpty = TextUtils.isEmpty(content);
            if (isEmpty) {
                clearButton.setVisibility(View.GONE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
            // Empty text passes true, which hides the results container and shows the hot-keyword
            // fragment; non-empty text does the reverse.
            setResultVisible(isEmpty);
            // Text of 2 or more characters schedules search() after 1000 ms. Typing "ab" then
            // "abc" within a second leaves only the message from "abc", which fires one second
            // after the last key.
            if (content.length() > 1) {
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    /**
     * Message 1 is the delayed search posted by textWatcher and removed in beforeTextChanged and
     * onDestroy; other message codes are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                search();
            }
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Hides the keyboard on a page change; updateTabs then refreshes currentPage, so later
            // length checks use the new page.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            }
            updateTabs();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Implemented by result fragments that want the query; sendQueryToFragment checks for it with
     * instanceof and skips fragments that lack it.
     */
    public interface QueryListener {
        void onKeywordChanged(String target);


    }
}
