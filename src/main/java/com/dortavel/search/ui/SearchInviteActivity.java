/*
 * Lets the user search for a user and pick one, then either returns that user to the caller or
 * invites them through the presenter, depending on the "SearchInvite" extra. When no search is
 * active, the presenter's tabs are shown in a ViewPager. Once a non-empty keyword is searched, the
 * pager and its top container are hidden and a SearchInviteUserFragment fills the result
 * container. Typing is debounced through a Handler: each change replaces the queued MSG_SEARCH, so
 * only the last keyword within searchDelay reaches the fragment. The presenter's invite callbacks
 * also cancel the delayed progress toast that finishInvite queues.
 */
package com.dortavel.search.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortavel.base.BaseActivity2;
import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.base.mvp.view.MvpView;
import com.dortavel.util.ToastUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.search.contract.SearchInviteContract;
import com.dortavel.search.common.ListStateHelper;
import com.dortavel.search.common.SearchContextView;
import com.dortavel.search.common.SearchTab;
import com.dortavel.search.presenter.SearchInvitePresenterImpl;
import com.dortavel.search.ui.fragment.SearchInviteUserFragment;
import com.dortavel.widget.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

/**
 * @Description: 邀请回答问题 搜索
 */
public class SearchInviteActivity extends BaseActivity2 implements TextWatcher, TextView
        .OnEditorActionListener, SearchInviteContract.SearchInviteView, SearchContextView {

    /**
     * Handler message kinds: MSG_SEARCH carries the keyword in obj, and MSG_INVITE only shows the
     * progress toast.
     */
    private static final int MSG_SEARCH = 0;
    private static final int MSG_INVITE = 1;

    @BindView(R.id.edt_ihsl_search)     EditText mSearchEdt;
    @BindView(R.id.iv_ihsl_clean)       ImageView mSearchCleanIv;
    @BindView(R.id.tv_ihsl_cancle)      TextView mSearchCancelTv;

    @BindView(R.id.tab_asi_smart)       SmartTabLayout mSmartTab;
    @BindView(R.id.tab_asi_top_container) FrameLayout mTopContainer;
    @BindView(R.id.vp_asi_container)    ViewPager mPager;
    @BindView(R.id.flyt_asi_search_result_container) FrameLayout mContainerFlyt;

    /**
     * 0 returns the chosen user to the caller as an activity result; 1 sends the invitation from
     * here.
     */
    private int                     searchType;
    private InputMethodManager      inputMethodManager;
    private SearchInviteUserFragment searchFragment;

    private FragmentPagerItemAdapter pagerAdapter;
    /**
     * Milliseconds to wait before the next scheduled search. The clear button sets it to 0, and
     * scheduleSearch puts it back to 1000 after every use.
     */
    private int     searchDelay = 1000;
    /**
     * Created on the main thread with no explicit looper, so handleMessage runs there and can
     * touch views and fragments.
     */
    private Handler handler     = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MSG_SEARCH:
                    String keyword = (String) msg.obj;
                    // An empty keyword hides the results and shows the tabs again; any other
                    // keyword shows the result fragment before passing it the text.
                    setSearchResultVisible(!TextUtils.isEmpty(keyword));
                    if (searchFragment != null)
                        searchFragment.onSearchTextChange(keyword);
                    break;

                case MSG_INVITE:
                    ToastUtil.show(SearchInviteActivity.this, "正在邀请...");
                    break;

            }
        }
    };

    /**
     * The presenter and view handed to the MVP base; later calls cast getPresenter() to
     * SearchInvitePresenter, so these types must match.
     */
    @Override
    public Presenter createPresenter()
    {
        return newSearchInvitePresenter();
    }

    @Override
    public MvpView createView()
    {
        return getSearchInviteView();
    }

    public SearchInviteContract.SearchInvitePresenter newSearchInvitePresenter()
    {
        return new SearchInvitePresenterImpl();
    }

    public SearchInviteContract.SearchInviteView getSearchInviteView()
    {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_invite);
        ButterKnife.bind(this);
        initViews();
        initData();
    }

    private void initViews()
    {
        mSearchEdt.addTextChangedListener(this);
        mSearchEdt.setOnEditorActionListener(this);


        // Created once; setSearchResultVisible adds it to the layout only the first time results
        // are shown.
        if (searchFragment == null)
            searchFragment = (SearchInviteUserFragment) Fragment.instantiate(this, SearchInviteUserFragment.class.getName());

    }

    private void initData()
    {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        ((SearchInviteContract.SearchInvitePresenter) getPresenter()).loadTabs();

        Intent intent = getIntent();
        // A missing extra means 1; a value other than 0 or 1 makes finishInvite do nothing.
        searchType = intent.getIntExtra("SearchInvite", 1);

        // Only the direct-invite mode passes a question id to the presenter, and it is 0 when the
        // extra is missing.
        if (searchType == 1)
        {
            int questionId = intent.getIntExtra("QuestionId", 0);
            ((SearchInviteContract.SearchInvitePresenter) getPresenter()).setQuestionId(questionId);
        }
    }


    @Override
    public void onTabsLoaded(FragmentPagerItems tabs)
    {
        // The adapter is built from the first tab list and then reused, and the pager gets an
        // adapter only once, so a later tab list does not replace the pages.
        if (pagerAdapter == null)
            pagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), tabs);
        // Tab titles come from the presenter's SearchTab array, not from the tabs argument.
        setupTabs(((SearchInviteContract.SearchInvitePresenter) getPresenter()).getTabs());
        if (mPager.getAdapter() == null)
        {
            mPager.setAdapter(pagerAdapter);
            mSmartTab.setViewPager(mPager);
            mPager.post(new Runnable()
            {
                @Override
                public void run()
                {
                }
            });
        }
    }

    @Override
    public Context getContext()
    {
        return this;
    }

    private void setupTabs(final SearchTab[] tabs)
    {
        final LayoutInflater inflater = LayoutInflater.from(this);
        mSmartTab.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(final ViewGroup container, int position, PagerAdapter adapter)
            {
                final ViewGroup tabView = (ViewGroup) inflater.inflate(R.layout.include_search_smarttab_custom, container, false);
                final TextView titleView = (TextView) tabView.findViewById(R.id.tv_issc_tab_title);

                // For a position past the end of the array, the title from the layout stays as it
                // is.
                if (tabs != null && tabs.length > position)
                {
                    SearchTab tab = tabs[position];
                    titleView.setText(getString(tab.getTitleRes()));
                }

                //计算排列TabView
                container.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        adjustTabMargins(tabView, titleView, tabs.length);
                        container.requestLayout();
                    }
                });

                return tabView;
            }
        });
    }

    /**
     * Splits a tab's spare width into equal side margins: (measured width − title text width) /
     * tab count. For example, a 300 px tab with 120 px of text among 3 tabs gets 60 px on each
     * side. Integer division drops the remainder. The layout params are changed in place, so the
     * caller has to request a new layout.
     */
    private void adjustTabMargins(View tabView, TextView titleTv, int tabSize)
    {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        int marginPadding = (tabView.getMeasuredWidth() - ListStateHelper.getTextWidth(titleTv)) / tabSize;
        lp.setMargins(marginPadding, 0, marginPadding, 0);
    }

    /**
     * Passes the pick to the presenter to check before any invite or result is sent.
     */
    @Override
    public void onUserSelected(String name, int userId, String type)
    {
        ((SearchInviteContract.SearchInvitePresenter) getPresenter()).checkInviteUser(userId, name, type);
    }

    @Override
    public void onInviteSelf()
    {
        // Removes the pending progress toast so only this message shows.
        handler.removeMessages(MSG_INVITE);
        ToastUtil.show(this, "无法邀请自己！");
    }

    @Override
    public void onUserChecked(int inviteId, String stilId, String inviteUsers)
    {
        ((SearchInviteContract.SearchInvitePresenter) getPresenter()).saveSelectedUser(inviteId, stilId, inviteUsers);

        // stilId is passed as the user name and inviteId as the user id.
        finishInvite(stilId, inviteId);
    }

    /**
     * Mode 0 returns UserId and UserName extras with RESULT_OK and closes. Mode 1 queues the
     * progress toast 200 ms ahead and asks the presenter to invite; if a result callback removes
     * MSG_INVITE within those 200 ms, the toast never appears.
     */
    private void finishInvite(String inviteUserName, int inviteUserId)
    {
        if (searchType == 0)
        {
            Intent intent = new Intent();
            intent.putExtra("UserId", inviteUserId);
            intent.putExtra("UserName", inviteUserName);
            setResult(RESULT_OK, intent);
            finish();
        }
        else if (searchType == 1)
        {
            handler.sendEmptyMessageDelayed(MSG_INVITE, 200);
            ((SearchInviteContract.SearchInvitePresenter) getPresenter()).inviteUser(inviteUserId);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Drops a pending invite toast and any queued search so neither can fire after the
        // activity is gone.
        handler.removeMessages(MSG_INVITE);
        handler.removeMessages(MSG_SEARCH);
    }

    @Override
    public void onInviteSuccess(String msg)
    {
        // Drops the toast if it has not fired yet, shows the message and closes the screen.
        handler.removeMessages(MSG_INVITE);
        ToastUtil.show(this, msg);
        finish();
    }

    @Override
    public void onInviteComplete()
    {
        // Only cancels the progress toast; the screen stays open.
        handler.removeMessages(MSG_INVITE);
    }

    @Override
    public void onInviteFailed()
    {
        handler.removeMessages(MSG_INVITE);
        ToastUtil.show(this, "邀请用户失败！");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    // search text -----------------------------------------------------------

    @Override
    public void afterTextChanged(Editable s)
    {
        // Trimmed, so text of only spaces counts as empty and hides the results. A one-character
        // keyword schedules nothing and leaves any queued search in place; zero characters, or two
        // or more, are scheduled.
        String keyword = s.toString().trim();
        if (keyword.length() == 1)
            return;
        scheduleSearch(keyword);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // Accepts the keyboard's search action or an Enter key event; event can be null for a
        // plain IME action, hence the null check.
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
        {
            hideKeyboard();
            // This path uses the untrimmed text and still waits searchDelay.
            scheduleSearch(mSearchEdt.getText().toString());
            return true;
        }
        return false;
    }

    // click events -----------------------------------------------------------
    @OnClick(R.id.iv_ihsl_clean)
    void onEdtCleanClick()
    {
        // Nothing happens when the field is already empty. Otherwise searchDelay is zeroed first,
        // so the afterTextChanged call caused by setText("") schedules the empty search with no
        // wait and the results hide at once.
        if (mSearchEdt != null && !TextUtils.isEmpty(mSearchEdt.getText().toString()))
        {
            searchDelay = 0;
            mSearchEdt.setText("");
        }
    }

    @OnClick(R.id.tv_ihsl_cancle)
    void onCancleClick()
    {
        finish();
    }

    @OnClick(R.id.edt_ihsl_search)
    void onEditClick()
    {

    }


    // search -----------------------------------------------------------------
    private void hideKeyboard()
    {
        // Uses the decor view's window token, so the keyboard closes whichever view has focus.
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void setSearchResultVisible(boolean visible)
    {
        // Results and the tab pager are exclusive: when one is VISIBLE the other is GONE.
        int visibility = visible ? View.VISIBLE : View.GONE;
        int topViewVisibility = visible ? View.GONE : View.VISIBLE;
        mContainerFlyt.setVisibility(visibility);
        mPager.setVisibility(topViewVisibility);
        mTopContainer.setVisibility(topViewVisibility);

        if (searchFragment != null)
        {
            boolean isAdded = searchFragment.isAdded();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (visible)
            {
                // The first show puts the fragment into the container with replace; later shows
                // only unhide it, keeping its state.
                if (!isAdded)
                    fragmentTransaction.replace(R.id.flyt_asi_search_result_container, searchFragment).commit();
                else
                    fragmentTransaction.show(searchFragment).commit();
            }
            else
            {
                // Nothing is committed when hiding a fragment that was never added.
                if (isAdded)
                    fragmentTransaction.hide(searchFragment).commit();
            }
        }
    }

    /**
     * Removing MSG_SEARCH before sending keeps only the latest keyword. For example, typing "ab"
     * and then "abc" within a second drops the "ab" message, and "abc" runs 1000 ms after the last
     * change. The clear icon shows only while the keyword is non-empty.
     */
    private void scheduleSearch(String keyword)
    {
        mSearchCleanIv.setVisibility(TextUtils.isEmpty(keyword) ? View.GONE : View.VISIBLE);
        handler.removeMessages(MSG_SEARCH);
        Message msg = handler.obtainMessage();
        msg.arg1 = mPager.getCurrentItem();
        msg.obj = keyword;
        handler.sendMessageDelayed(msg, searchDelay);
        // Restores the normal delay, so the zero delay set by the clear button applies to one
        // search only.
        searchDelay = 1000;
    }
}
