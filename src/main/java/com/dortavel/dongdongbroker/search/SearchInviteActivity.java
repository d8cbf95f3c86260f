/*
 * Runs a user search for invitations: presenter-supplied tab pages sit under a search box, and
 * typing replaces them with a result fragment. Each text change goes through sendSearchEdtMessage,
 * which posts a debounced message to mSearchHandler. The handler switches between pager and
 * results and passes the query to SearchInviteUserFragment. A user picked there comes back through
 * the InviteStateListener callbacks. Depending on the "SearchInvite" extra read in initData, that
 * user is either returned to the caller or invited through the presenter, whose InviteView
 * callbacks each cancel the pending delayed toast.
 */
package com.dortavel.dongdongbroker.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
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

import com.dortavel.module.contract.search.InviteContract;
import com.dortavel.search.presenter.SearchInviteQuestionPresenter;
import com.dortavel.base.BaseActivity2;
import com.dortavel.common.util.ToastUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.search.fragment.SearchInviteUserFragment;
import com.dortavel.search.InviteStateListener;
import com.dortavel.search.SearchUtils;
import com.dortavel.search.TabInfo;
import com.dortavel.widget.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class SearchInviteActivity extends BaseActivity2<InviteContract.InvitePresenter, InviteContract.InviteView> implements TextWatcher, TextView.OnEditorActionListener, InviteContract.InviteView, InviteStateListener {
    private static final String TAG = "SearchInviteActivity";
    @BindView(R.id.edt_ihsl_search)
    EditText mSearchEdt;
    @BindView(R.id.iv_ihsl_clean)
    ImageView mSearchCleanIv;
    @BindView(R.id.tv_ihsl_cancle)
    TextView mSearchCancelTv;

    @BindView(R.id.tab_asi_smart)
    SmartTabLayout mSmartTab;
    @BindView(R.id.tab_asi_top_container)
    FrameLayout mTopContainer;

    @BindView(R.id.vp_asi_container)
    ViewPager mPager;

    @BindView(R.id.flyt_asi_search_result_container)
    FrameLayout mContainerFlyt;

    private static final int HANDLER_MESSAGE_INVITE_TOAST = 1;
    /**
     * Debounce in milliseconds before a typed query is dispatched; mSearchTimeDelay drops to 0 for
     * one send after the clear button and is restored to this after every send.
     */
    private static final int TIME_SEARCH_DELAY = 1000;
    private int mSearchTimeDelay = TIME_SEARCH_DELAY;
    /**
     * Delay in milliseconds before the invitation toast shows; a presenter callback arriving
     * sooner removes the message, so the toast never appears.
     */
    private static final int TIME_INVITE_DELAY = 200;


    /**
     * The value 0 matters: sendSearchEdtMessage uses obtainMessage() with no arguments, whose what
     * field is 0, so its messages land in this case.
     */
    private static final int HANDLER_MESSAGE_SEARCH_EDIT = 0;

    private InputMethodManager mInputManager;
    private FragmentPagerItemAdapter mPagerAdapter;

    /**
     * Mode from the "SearchInvite" extra, 1 when absent: 0 returns the chosen user to the caller,
     * 1 invites the user through the presenter.
     */
    private int mSearchInviteType;

    @Override
    public InviteContract.InvitePresenter createPresenter() {
        return new SearchInviteQuestionPresenter();
    }

    private Handler mSearchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_MESSAGE_INVITE_TOAST:
                    ToastUtils.show(SearchInviteActivity.this, "正在邀请...");
                    break;
                // The query travels in msg.obj; an empty string hides the results and shows the
                // tabs again, while any other text shows the result fragment and passes it the
                // query.
                case HANDLER_MESSAGE_SEARCH_EDIT:
                    String queryStr = (String) msg.obj;
                    searchEdtFocusStatus(!TextUtils.isEmpty(queryStr));

                    if (mSearchUserFragment != null) {
                        mSearchUserFragment.onSearchTextChange(queryStr);
                    }
                    break;
            }
        }

    };
    /**
     * Created once in initUi and reused; searchEdtFocusStatus attaches it on the first non-empty
     * query and afterwards only shows or hides it.
     */
    SearchInviteUserFragment mSearchUserFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_invite);
        ButterKnife.bind(this);
        initUi();
        initData();
    }

    private void initUi() {
        mSearchEdt.addTextChangedListener(SearchInviteActivity.this);
        mSearchEdt.setOnEditorActionListener(SearchInviteActivity.this);
        if (mSearchUserFragment == null) {
            mSearchUserFragment = (SearchInviteUserFragment) SearchInviteUserFragment.instantiate(this, SearchInviteUserFragment.class.getName());
        }
    }

    private void initData() {
        mInputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        getPresenter().loadInvite();

        Intent intent = getIntent();
        mSearchInviteType = intent.getIntExtra("SearchInvite", 1);
        // In mode 1 the "QuestionId" extra, 0 when absent, is given to the presenter through
        // rejectInvite before any user is chosen.
        if (mSearchInviteType == 1) {
            int inviteQuestionUserId = intent.getIntExtra("QuestionId", 0);
            getPresenter().rejectInvite(inviteQuestionUserId);
        }
    }

    /**
     * Called by the presenter with the tab pages; the adapter is built on the first call only, and
     * the pager is attached only while it has no adapter, so later calls just reinstall the tab
     * view provider.
     */
    @Override
    public void onTabAdapter(FragmentPagerItems pagerItems) {
        if (null == mPagerAdapter) {
            mPagerAdapter = new FragmentPagerItemAdapter(
                    getSupportFragmentManager(),
                    pagerItems);
        }

        TabInfo[] inviteTabs = getPresenter().getInviteTabs();
        // The provider is installed before setViewPager, so the tabs built when the pager is
        // attached use the custom layout.
        setTabIcon(inviteTabs);

        if (mPager.getAdapter() == null) {
            mPager.setAdapter(mPagerAdapter);
            mSmartTab.setViewPager(mPager);

            mPager.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * Each tab inflates the custom layout and takes its title from tabInfos at the same position;
     * a position past the end of the array keeps the layout's own text.
     */
    private void setTabIcon(final TabInfo[] tabInfos) {
        final LayoutInflater inflater = LayoutInflater.from(this);
        mSmartTab.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(final ViewGroup container, final int position, PagerAdapter adapter) {
                View tab = inflater.inflate(R.layout.include_search_smarttab_custom, container, false);
                final ViewGroup customView = (ViewGroup) tab;
                final TextView titleTv = (TextView) customView.findViewById(R.id.tv_issc_tab_title);
                if (tabInfos != null && tabInfos.length > position) {
                    TabInfo tabInfo = tabInfos[position];
                    titleTv.setText(getString(tabInfo.getTitleResId()));
                }

                // Posted so the tab has been measured before its width is used for the margins.
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        dynamicSetIndicatorWidth(customView, titleTv, tabInfos.length);

                        container.requestLayout();
                    }
                });

                return tab;
            }
        });
    }

    /**
     * Stretches the tab to fill its parent and divides the free width by the tab count, using the
     * result as both the left and right margin: a measured width of 300, a text width of 60 and
     * three tabs give (300 - 60) / 3 = 80 on each side, with integer division dropping any
     * remainder.
     */
    final void dynamicSetIndicatorWidth(View view, TextView title, int count) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;

        int margin = (view.getMeasuredWidth() - SearchUtils.measureTextWidth(title)) / count;
        lp.setMargins(margin, 0, margin, 0);
    }

    @Override
    public void onInviteUserState(String name, int uid, String answerId) {
        getPresenter().answerInvite(uid, name, answerId);
    }

    @Override
    public void onInviteSelfFail() {
        mSearchHandler.removeMessages(HANDLER_MESSAGE_INVITE_TOAST);
        ToastUtils.show(this, "无法邀请自己！");
    }

    @Override
    public void onNotSelectedSelf(int uid, String name, String address) {
        getPresenter().selectInviteSelf(uid, name, address);
        returnSearchResult(name, uid);
    }

    private void returnSearchResult(String uName, int uid) {
        // Mode 0 hands back "UserId" and "UserName" with RESULT_OK and closes; mode 1 asks the
        // presenter to invite and shows the toast only if no callback has arrived within
        // TIME_INVITE_DELAY.
        if (mSearchInviteType == 0) {
            Intent intent = new Intent();
            intent.putExtra("UserId", uid);
            intent.putExtra("UserName", uName);
            setResult(Activity.RESULT_OK, intent);

            finish();
        } else if (mSearchInviteType == 1) {
            mSearchHandler.sendEmptyMessageDelayed(HANDLER_MESSAGE_INVITE_TOAST, TIME_INVITE_DELAY);
            getPresenter().loadInviteByType(uid);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending messages keeps a queued search or toast from running after the activity
        // is destroyed.
        mSearchHandler.removeMessages(HANDLER_MESSAGE_INVITE_TOAST);
        mSearchHandler.removeMessages(HANDLER_MESSAGE_SEARCH_EDIT);
    }

    @Override
    public void onInviteAnswerSuccess(String headStr) {
        mSearchHandler.removeMessages(HANDLER_MESSAGE_INVITE_TOAST);
        ToastUtils.show(this, headStr);
        finish();
    }

    @Override
    public void onInviteNetworkException() {
        mSearchHandler.removeMessages(HANDLER_MESSAGE_INVITE_TOAST);
    }

    @Override
    public void onInviteDataException() {
        mSearchHandler.removeMessages(HANDLER_MESSAGE_INVITE_TOAST);
        ToastUtils.show(this, "邀请用户失败！");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Queries are trimmed, and exactly one remaining character schedules nothing: "a" starts no
     * search, while "ab" or an emptied field each schedule a dispatch.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String str = s.toString().trim();
        if (str.length() == 1) {
            return;
        } else {
            sendSearchEdtMessage(str);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A send action or the Enter key submits the untrimmed text with the current delay;
        // returning true consumes the event.
        if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            searchEdtHideKeyboardNotAlways();
            sendSearchEdtMessage(mSearchEdt.getText().toString());// 触发延时消息
            return true;
        }

        return false;
    }

    @OnClick(R.id.iv_ihsl_clean)
    void onEdtCleanClick() {
        // Only a non-empty field is cleared; the delay of 0 makes the afterTextChanged call caused
        // by setText("") dispatch the empty query at once, so the results hide without the usual
        // wait.
        if (mSearchEdt != null) {
            String content = mSearchEdt.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                mSearchTimeDelay = 0;
                mSearchEdt.setText("");
            }
        }
    }
    @OnClick(R.id.tv_ihsl_cancle)
    void onCancleClick() {
        finish();
    }

    private void searchEdtHideKeyboardNotAlways() {
        mInputManager.hideSoftInputFromWindow(SearchInviteActivity.this.getWindow().getDecorView()
                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * true shows the result container and hides the pager and tab strip, false does the reverse;
     * the fragment is added with replace the first time and then only shown or hidden, so it stays
     * attached between queries.
     */
    final void searchEdtFocusStatus(boolean isFocus) {
        int visFlyt = isFocus ? View.VISIBLE : View.GONE;
        int visGone = isFocus ? View.GONE : View.VISIBLE;

        mContainerFlyt.setVisibility(visFlyt);
        mPager.setVisibility(visGone);
        mTopContainer.setVisibility(visGone);

        if (mSearchUserFragment != null) {
            boolean isAdded = mSearchUserFragment.isAdded();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            if (isFocus) {
                if (!isAdded) {
                    fragmentTransaction.replace(R.id.flyt_asi_search_result_container, mSearchUserFragment).commit();
                } else {
                    fragmentTransaction.show(mSearchUserFragment).commit();
                }
            } else {
                if (isAdded) fragmentTransaction.hide(mSearchUserFragment).commit();
            }
        }
    }

    @OnClick({R.id.edt_ihsl_search})
    void onEditClick() {

    }

    /**
     * Each call updates the clean icon, removes any queued query so that only the latest text
     * survives the debounce, and posts it after mSearchTimeDelay; the delay is then reset, so a
     * zero delay lasts for one send only. Typing "abc" within one second therefore dispatches
     * "abc" alone, one second after the last key.
     */
    private void sendSearchEdtMessage(String content) {
        mSearchCleanIv.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);

        mSearchHandler.removeMessages(HANDLER_MESSAGE_SEARCH_EDIT);
        Message message = mSearchHandler.obtainMessage();
        message.arg1 = mPager.getCurrentItem();
        message.obj = content;
        mSearchHandler.sendMessageDelayed(message, mSearchTimeDelay);
        mSearchTimeDelay = TIME_SEARCH_DELAY;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public InviteContract.InviteView getUiRealization() {
        return this;
    }
}
