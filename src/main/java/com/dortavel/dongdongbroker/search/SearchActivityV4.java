/*
 * Drives a search screen with a text box, a hot-keyword panel and four swipeable result pages.
 * While the box is empty the keyword panel is shown, and once it holds text the panel is hidden
 * and the result area is shown. Text edits feed a one-second debounce through mHandle into
 * autoSearch. The keyboard search action, tag taps and the EventBus save event call search or
 * saveSearchWord directly. A search goes only to the page currently selected, looked up by index
 * in fragments, and the minimum lengths depend on currentItem, which setTabIndictor keeps in step
 * with the pager.
 */
package com.dortavel.dongdongbroker.search;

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
import com.dortavel.search.SearchTagListener;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.search.fragment.SearchHotKeyWordFragment;
import com.dortavel.dongdongbroker.search.fragment.SearchResultCircleFragment;
import com.dortavel.dongdongbroker.search.fragment.SearchResultGroupFragment;
import com.dortavel.dongdongbroker.search.fragment.SearchResultHouseFragment;
import com.dortavel.dongdongbroker.search.fragment.SearchResultWenAndPostFragment;
import com.dortavel.entity.event.search.SaveKeyWordHistoryEvent;
import com.dortavel.module.FragmentAdapter;
import com.dortavel.util.ActivityNavigator;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchActivityV4 extends BaseFragmentActivity implements SearchTagListener {
    /**
     * Used as the Context for toasts and finish() inside the anonymous listeners, where this would
     * mean the listener.
     */
    SearchActivityV4 mContext = this;
    EditText et_search;
    View iv_clear;
    private TextView tv_special,tv_circle,tv_group,tv_project;
    private View view_indictor_special,view_indictor_circle,view_indictor_group,view_indictor_project;
    View view_search_result;
    /**
     * Keyword from the "keyWd" intent extra, put into the search box in initData when non-empty.
     */
    private String keyWd;
    private int searchType;
    private ArrayList<Fragment> fragments;
    /**
     * Message code for the debounced automatic search; it is removed on every text change and in
     * onDestroy.
     */
    private final int MSG_SEARCH = 1;
    private SearchHotKeyWordFragment mWordFragment;
    ViewPager vp_result;
    private LinearLayout llyt_special;
    private LinearLayout llyt_circle;
    private LinearLayout llyt_group;
    private LinearLayout llyt_project;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views and listeners are bound first, then the keyword fragment is
        // attached, then initData sets text that fires the watcher, which expects both to exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_v4);
        initUI();
        initKeyWordFragment();
        initData();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending debounced search so autoSearch cannot run on this activity's views
        // after it is destroyed.
        mHandle.removeMessages(MSG_SEARCH);
        // Pairs with the register call in onCreate so the bus stops delivering events to a
        // finished activity.
        EventBus.getDefault().unregister(this);
    }

    private void initUI() {
        findViewById(R.id.tv_cancle).setOnClickListener(onClickListener);
        et_search = (EditText)findViewById(R.id.tv_search);
        et_search.setOnEditorActionListener(onEditorActionListener);
        et_search.addTextChangedListener(textWatcher);
        iv_clear = findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(onClickListener);

        initResultView();
    }

    private void initResultView(){
        view_search_result = findViewById(R.id.view_search_result);
        tv_special = (TextView) findViewById(R.id.tv_special);
        tv_circle = (TextView) findViewById(R.id.tv_circle);
        tv_group = (TextView) findViewById(R.id.tv_group);
        tv_project = (TextView) findViewById(R.id.tv_project);

        llyt_special = (LinearLayout) findViewById(R.id.llyt_special);
        llyt_circle = (LinearLayout) findViewById(R.id.llyt_circle);
        llyt_group = (LinearLayout) findViewById(R.id.llyt_group);
        llyt_project = (LinearLayout) findViewById(R.id.llyt_project);

        vp_result = (ViewPager) findViewById(R.id.vp_result);

        view_indictor_special = findViewById(R.id.view_indictor_special);
        view_indictor_circle = findViewById(R.id.view_indictor_circle);
        view_indictor_group = findViewById(R.id.view_indictor_group);
        view_indictor_project = findViewById(R.id.view_indictor_project);

        llyt_special.setOnClickListener(onClickListener);
        llyt_circle.setOnClickListener(onClickListener);
        llyt_group.setOnClickListener(onClickListener);
        llyt_project.setOnClickListener(onClickListener);

        vp_result.addOnPageChangeListener(onPageChangeListener);

        // 将fragment装入列表中
        fragments = new ArrayList<Fragment>();
        // Page order fixes the indices used elsewhere: 0 SearchResultWenAndPostFragment, 1
        // SearchResultHouseFragment (the project tab), 2 SearchResultCircleFragment and 3
        // SearchResultGroupFragment. The click handler and setTabIndictor rely on this mapping.
        fragments.add(SearchResultWenAndPostFragment.newInstance());
        fragments.add(SearchResultHouseFragment.newInstance());
        fragments.add(SearchResultCircleFragment.newInstance());
        fragments.add(SearchResultGroupFragment.newInstance(2));

        // 将fragment加入到适配器中
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        vp_result.setAdapter(adapter);
        vp_result.setCurrentItem(0);

        // Starts INVISIBLE. The text watcher makes it VISIBLE as soon as the box holds text, and
        // initData does the same for a prefilled keyword.
        view_search_result.setVisibility(View.INVISIBLE);
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Every page change hides the keyboard and then refreshes the tab state, which also
            // updates currentItem.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
            }
            setTabIndictor();
        }
    };

    /**
     * Creates the hot-keyword fragment once and attaches it to flyt_as_container.
     * executePendingTransactions applies the commit at once, so isAdded() is already true when
     * initData's setText reaches showOrHideKeyWordFragment; otherwise that first hide would be
     * skipped.
     */
    private void initKeyWordFragment(){
        if(mWordFragment == null){
            mWordFragment = new SearchHotKeyWordFragment();
        }

        if(!mWordFragment.isAdded()){
            getSupportFragmentManager().beginTransaction().replace(R.id.flyt_as_container,mWordFragment).commit();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * show=true shows the keyword fragment and sets the result area GONE, and show=false hides the
     * fragment and makes the results VISIBLE. The watcher passes true only for empty text, so
     * clearing the box brings the keyword panel back.
     */
    final void showOrHideKeyWordFragment(boolean show){
        int res = show?View.GONE:View.VISIBLE;

        if(mWordFragment != null && mWordFragment.isAdded()){
            if(show){
                getSupportFragmentManager().beginTransaction().show(mWordFragment).commit();
            }else {
                getSupportFragmentManager().beginTransaction().hide(mWordFragment).commit();
            }
        }

        if(view_search_result != null){
            view_search_result.setVisibility(res);
        }
    }

    /**
     * Any SaveKeyWordHistoryEvent posted on the default bus while this activity is registered
     * stores the current box text as history.
     */
    @Subscribe
    public void OnSaveKeyWordHistoryEvent(SaveKeyWordHistoryEvent event){
        saveSearchWord();
    }

    /**
     * The minimum length for recording history depends on the page: one character on page 0 and
     * two on the others, so "a" is saved only on page 0. The text is not trimmed here, unlike in
     * search, so " a" counts as two characters.
     */
    final void saveSearchWord() {
        String keyword = et_search.getText().toString();
        if (currentItem == 0) {
            if (!TextUtils.isEmpty(keyword) && keyword.length() >= 1) {
                mWordFragment.saveSearchText(keyword);
            }
        } else {
            if (!TextUtils.isEmpty(keyword) && keyword.length() >= 2) {
                mWordFragment.saveSearchText(keyword);
            }
        }
    }

    @Override
    public void onTagSelected(String text) {
        // setText also runs the watcher. It shows the results and, for text longer than one
        // character, queues a debounced search; the page is then reset to 0 and the tag is
        // searched at once.
        et_search.setText(text);
        et_search.setSelection(text.length());
        vp_result.setCurrentItem(0);
        search(text);//自动执行搜索
    }

    @Override
    public void sSearchWord() {
        saveSearchWord();
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Cancelling here restarts the one-second wait on every edit, so typing "abc" quickly
            // produces a single search about a second after the last letter.
            mHandle.removeMessages(MSG_SEARCH);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            boolean isShow = TextUtils.isEmpty(text);
            if (isShow) {
                iv_clear.setVisibility(View.GONE);
            } else {
                iv_clear.setVisibility(View.VISIBLE);
            }

            showOrHideKeyWordFragment(isShow);

            // Text of one character or less never triggers the automatic search on any page; the
            // clear icon and panel updates above still run.
            if(text.length() <= 1 ){
                return;
            }

            mHandle.sendEmptyMessageDelayed(MSG_SEARCH,1000);
        }

    };

    /**
     * Created on the thread that constructs the activity, so handleMessage and autoSearch run on
     * the main thread.
     */
    Handler mHandle = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(msg.what == MSG_SEARCH){
                autoSearch();
            }
        }
    };

    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Reacts to the keyboard search action or a hardware Enter key-down. Every path
            // returns true, so the editor's default handling never runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN)) {
                String searchKey = et_search.getText().toString().trim();
                if (TextUtils.isEmpty(searchKey)) {
                    if (!imm.isActive()) {
                        imm.showSoftInputFromInputMethod(et_search.getWindowToken(), 0);
                    }
                    et_search.requestFocus();
                    et_search.requestFocusFromTouch();
                    ActivityNavigator.showToast(mContext, "请输入关键字");
                } else {
                    // Page 0 needs one trimmed character, which the non-empty check already
                    // guarantees; the other pages need two, so "a" is rejected there with a toast.
                    if(currentItem == 0){
                        if (et_search.getText().toString().trim().length() < 1) {
                            ActivityNavigator.showToast(mContext, "请输入1个以上字符");
                            return true;
                        }
                    }else {
                        if (et_search.getText().toString().trim().length() < 2) {
                            ActivityNavigator.showToast(mContext, "请输入2个以上字符");
                            return true;
                        }
                    }

                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                    }
                    // If the result area is GONE, the first press only reveals it, without
                    // searching or saving. A later press searches the current page and records
                    // history.
                    if(view_search_result.getVisibility() == View.GONE){
                        view_search_result.setVisibility(View.VISIBLE);
                    }else {
                        search(searchKey);
                        saveSearchWord();
                    }
                }
                return true;
            }
            return true;
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tab layouts map to pages out of on-screen order: project opens page 1, circle
            // page 2 and group page 3.
            switch (v.getId()){
                case R.id.tv_cancle:
                    StatService.onEvent(SearchActivityV4.this,"1128","取消",1);
                    mContext.finish();
                    break;
                case R.id.llyt_special:
                    vp_result.setCurrentItem(0);
                    break;
                case R.id.llyt_circle:
                    vp_result.setCurrentItem(2);
                    break;
                case R.id.llyt_group:
                    vp_result.setCurrentItem(3);
                    break;
                case R.id.llyt_project:
                    vp_result.setCurrentItem(1);
                    break;
                case R.id.iv_clear:
                    // Clearing fires the watcher with empty text, which hides the clear icon and
                    // restores the keyword panel.
                    et_search.setText(null);
                    break;
            }
        }
    };

    /**
     * Copy of vp_result's current page, written only in setTabIndictor and read by the length
     * rules in saveSearchWord, autoSearch and the editor action. It is 0 until the first
     * setTabIndictor call.
     */
    int currentItem;

    /**
     * Syncs currentItem with the pager and selects exactly one tab label and indicator. An
     * analytics event is sent for pages 0, 2 and 3, but not for page 1. An index outside 0 to 3
     * leaves the views unchanged.
     */
    final void setTabIndictor() {
        currentItem = vp_result.getCurrentItem();
        switch (currentItem) {
            case 0:
                tv_special.setSelected(true);
                tv_circle.setSelected(false);
                tv_group.setSelected(false);
                tv_project.setSelected(false);
                view_indictor_special.setVisibility(View.VISIBLE);
                view_indictor_circle.setVisibility(View.INVISIBLE);
                view_indictor_group.setVisibility(View.INVISIBLE);
                view_indictor_project.setVisibility(View.INVISIBLE);
                StatService.onEvent(this,"1129","话题",1);
                break;
            case 1:
                tv_special.setSelected(false);
                tv_circle.setSelected(false);
                tv_group.setSelected(false);
                tv_project.setSelected(true);
                view_indictor_special.setVisibility(View.INVISIBLE);
                view_indictor_circle.setVisibility(View.INVISIBLE);
                view_indictor_group.setVisibility(View.INVISIBLE);
                view_indictor_project.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv_special.setSelected(false);
                tv_circle.setSelected(true);
                tv_group.setSelected(false);
                tv_project.setSelected(false);
                view_indictor_special.setVisibility(View.INVISIBLE);
                view_indictor_circle.setVisibility(View.VISIBLE);
                view_indictor_group.setVisibility(View.INVISIBLE);
                view_indictor_project.setVisibility(View.INVISIBLE);
                StatService.onEvent(this,"1129","圈子",1);
                break;
            case 3:
                tv_special.setSelected(false);
                tv_circle.setSelected(false);
                tv_group.setSelected(true);
                tv_project.setSelected(false);
                view_indictor_special.setVisibility(View.INVISIBLE);
                view_indictor_circle.setVisibility(View.INVISIBLE);
                view_indictor_group.setVisibility(View.VISIBLE);
                view_indictor_project.setVisibility(View.INVISIBLE);
                StatService.onEvent(this,"1129","群组",1);
                break;
        }
    }

    private void initData() {
        // When the "type" extra is absent, it falls back to 4.
        keyWd = getIntent().getStringExtra("keyWd");
        searchType = getIntent().getIntExtra("type", 4);

        if (!TextUtils.isEmpty(keyWd)) {
            // setText triggers the watcher, which shows the results and queues a search one second
            // later if the keyword is longer than one character.
            et_search.setText(keyWd);
            et_search.setSelection(keyWd.length());
            view_search_result.setVisibility(View.VISIBLE);
        }
        // Called directly because onPageSelected does not fire for the initial page, so the tab
        // state and currentItem are set here.
        setTabIndictor();

        et_search.setFocusable(true);
        et_search.setFocusableInTouchMode(true);
        et_search.requestFocus();
    }

    /**
     * Reached through the debounce. The watcher already requires at least two untrimmed
     * characters, but " a" passes it and arrives here trimmed to "a". Pages 0, 2 and 3 then accept
     * it; page 1 needs two trimmed characters.
     */
    final void autoSearch() {
        String searchKey = et_search.getText().toString().trim();
        if (TextUtils.isEmpty(searchKey)) {
            if (!imm.isActive()) {
                imm.showSoftInputFromInputMethod(et_search.getWindowToken(), 0);
            }
            et_search.requestFocus();
            et_search.requestFocusFromTouch();
            ActivityNavigator.showToast(mContext, "请输入关键字");
            return;
        } else {
            if(currentItem == 0 || currentItem == 2 || currentItem == 3){
                if (et_search.getText().toString().trim().length() < 1) {
                    ActivityNavigator.showToast(mContext, "请输入1个以上字符");
                    return;
                }
            }else {
                if (et_search.getText().toString().trim().length() < 2) {
                    ActivityNavigator.showToast(mContext, "请输入2个以上字符");
                    return;
                }
            }

            if (!imm.isActive()) {
                imm.showSoftInputFromInputMethod(et_search.getWindowToken(), 0);
            }
            search(searchKey);
        }
    }

    final void search(String word){
        // Only a GONE result area is made visible here; an INVISIBLE one is left as it is.
        if(view_search_result.getVisibility() == View.GONE){
            view_search_result.setVisibility(View.VISIBLE);
        }
        // Only the page shown at this moment receives the word, and switching tabs later does not
        // resend it. Fragments that do not implement ISearchView are skipped.
        Fragment fragment = fragments.get(vp_result.getCurrentItem());
        if(fragment instanceof ISearchView){
            ((ISearchView)fragment).search(word);
        }
    }

    /**
     * Never returns null: empty or blank text gives "", otherwise the trimmed text is returned.
     */
    public String getKeyWd() {
        Editable search = et_search.getText();
        if(search == null || TextUtils.isEmpty(search.toString().trim())){
            return "";
        }else {
            return et_search.getText().toString().trim();
        }
    }

    /**
     * Contract for result pages that can run a keyword search; search calls it on the current
     * page.
     */
    public interface ISearchView {
        void search(String keyword);
    }
}
