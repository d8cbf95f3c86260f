/*
 * Hosts the message screen: a tab strip over a pager of chat, notice and interaction pages, a
 * customer service button, and a bar showing the chat service connection state. onCreate registers
 * a receiver for three broadcast actions and onDestroy unregisters it. The connection bar follows
 * an integer status stored under "key_status" in the "dk_status" preferences and is reread on
 * resume and on status broadcasts. The static isForeground flag is true from onResume until
 * onPause or onLeave.
 */
package com.dortavel.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dortavel.base.BaseFragment;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dao.entity.User;
import com.dortavel.dongdongbroker.R;
import com.dortavel.im.fragment.MessageFragmentV3;
import com.dortavel.im.fragment.MessageInteractionFragment;
import com.dortavel.im.manager.ImStatusUtil;
import com.dortavel.im.widget.ImLoginFailLayout;
import com.dortavel.nimim.login.ImSession;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.PreferenceStore;
import com.dortavel.util.UserSettingsStore;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.PagerSlidingTabStripNum;

import java.util.ArrayList;

public class MessageFragment extends BaseFragment implements MessageFragmentV3.OnUnreadListener {
    @BindView(R.id.tab_as_top)
    PagerSlidingTabStripNum tabAsTop;
    @BindView(R.id.tab_container)
    FrameLayout tabContainer;
    @BindView(R.id.vp_message)
    ViewPager vpMessage;
    @BindView(R.id.pro_view)
    LoadingView proView;
    /**
     * Taken from the bind call that runs on every onCreateView, and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.imgbtn_customer_service_center)
    ImageButton imgbtnCustomer;
    @BindView(R.id.rlyt_custom)
    RelativeLayout rlytCustom;

    private View rootView;
    private MessageFragmentV3 chatFragment, noticeFragment;
    private ImLoginFailLayout loginFailLayout;

    /**
     * Static, so it is shared by all instances of this fragment.
     */
    public static boolean isForeground = false;

    private UserSettingsStore accountManager;
    private User userInfo;

    /**
     * Created in onCreateView; until then updateLoginStatus returns -110 without touching the bar.
     */
    private PreferenceStore statusPrefs;

    public MessageFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountManager = new UserSettingsStore(getActivity());
        userInfo = accountManager.getUser();

        // The receiver is registered from onCreate, so it can fire while the view is absent;
        // onReceive catches and prints any resulting exception.
        IntentFilter intentFilter = new IntentFilter("action_im_status_change");
        intentFilter.addAction("action_goto_msg_tab");
        intentFilter.addAction("action_token");
        getActivity().registerReceiver(statusReceiver, intentFilter);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        statusPrefs = new PreferenceStore(ImSession.getInstance().getContext(), "dk_status");
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_message_new, container, false);
            ButterKnife.bind(this, rootView);
            initLoading();

            initTabs();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Runs on every view creation, including the cached-view path, so fields nulled by
        // onDestroyView are bound again.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    private void initLoading() {
        proView.setOnButtonClickListener(retryListener);
        initLoginFailLayout();
    }

    /**
     * Page order 0 chat, 1 notice, 2 interaction must match the titles in FragmentAdapter and the
     * tab index sent with action_goto_msg_tab.
     */
    private void initTabs() {
        ArrayList<Fragment> fragments = new ArrayList<>();

        chatFragment = MessageFragmentV3.newInstance(0);
        noticeFragment = MessageFragmentV3.newInstance(1);
        MessageInteractionFragment interactionFragment = new MessageInteractionFragment();
        fragments.add(chatFragment);
        fragments.add(noticeFragment);
        fragments.add(interactionFragment);

        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), fragments);

        vpMessage.setAdapter(adapter);
        tabAsTop.setViewPager(vpMessage);
    }

    /** The chat list's unread total, shown on the 聊天 title. */
    @Override
    public void onUnread(int count) {
        // The tab strip is null while the view is unbound; the count fills only the first badge
        // and the other two are set to 0.
        if (tabAsTop == null) {
            return;
        }
        tabAsTop.setTabNumbers(new int[]{count, 0, 0});
        tabAsTop.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.unbinder.unbind();
    }

    public class FragmentAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> fragments;
        String titles[] = {"聊天", "通知", "互动"};


        public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    @OnClick({R.id.imgbtn_customer_service_center})
    public void onViewClicked() {
        // Without a saved token the click does nothing, and without a phone number it opens login
        // instead of the chat.
        if (!BrokerHelper.hasSavedToken(getActivity())) {
            return;
        }

        if (StringUtils.isBlank(userInfo.getPhoneNumber())) {
            ActivityNavigator.startLogin(getActivity());
            return;
        }
        ActivityNavigator.startCustomerServiceChat(getActivity(), "", 0, 1);


    }

    @Override
    public void onResume() {
        super.onResume();
        // The user is reloaded on every resume; an empty phone number hides the connection bar
        // before the stored status is applied.
        userInfo = accountManager.getUser();
        isForeground = true;

        if (TextUtils.isEmpty(userInfo.getPhoneNumber())) {
            loginFailLayout.setVisibility(View.GONE);
        }

        ImStatusUtil.syncImStatus();
        updateLoginStatus();
    }

    /**
     * Maps the stored status to the bar: 1 or 2 show a non-clickable connecting tip, -1 a
     * clickable failure tip plus empty states, -2 a clickable network tip, 0 and -3 hide it, and
     * 200 hides it and requeries recent contacts; any other value leaves the bar unchanged. The
     * value read, defaulting to 0, is returned.
     */
    final int updateLoginStatus() {
        if (statusPrefs == null) return -110;
        int status = statusPrefs.getInt("key_status", 0);
        LogUtils.logVerbose("RecentFragment", "status:" + status);
        switch (status) {
            case 1:
            case 2:
                loginFailLayout.setVisibility(View.VISIBLE);
                loginFailLayout.setTipText("正在连接服务器...");
                loginFailLayout.setTipClickable(false);
                break;
            case -1:
                loginFailLayout.setVisibility(View.VISIBLE);
                loginFailLayout.setTipText("聊天服务登录失败，点击重新连接");
                loginFailLayout.setTipClickable(true);
                // Errors from the child pages are printed and do not stop the status update.
                try {
                    LogUtils.logVerbose("MessageFragment", "STATUS_FAILshowNoData");
                    if (chatFragment != null) {
                        chatFragment.showEmptyIfNeeded();
                    }
                    if (noticeFragment != null) {
                        noticeFragment.showEmptyIfNeeded();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case -2:
                loginFailLayout.setVisibility(View.VISIBLE);
                loginFailLayout.setTipText("当前网络不可用，请检查你的网络设置");
                loginFailLayout.setTipClickable(true);
                break;
            case -3:
                loginFailLayout.setVisibility(View.GONE);
                break;
            case 200:
                // For a stored 200 both the chat and notice pages check their empty state and then
                // reload their recent contacts.
                loginFailLayout.setVisibility(View.GONE);
                try {
                    LogUtils.logVerbose("MessageFragment", "STATUS_SUCCESSshowNoData");
                    if (chatFragment != null) {
                        chatFragment.showEmptyIfNeeded();
                        chatFragment.queryRecentContacts2();
                    }
                    if (noticeFragment != null) {
                        noticeFragment.showEmptyIfNeeded();
                        noticeFragment.queryRecentContacts2();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 0:
                loginFailLayout.setVisibility(View.GONE);
                break;
        }
        return status;
    }


    @Override
    public void onPause() {
        super.onPause();
        isForeground = false;
    }

    /** MessageActivity's pager left this page: it no longer counts as in the foreground. */
    public void onLeave() {
        isForeground = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Unregistering is done only while still attached; any error from it is printed and
            // ignored.
            if (getActivity() == null) {
                return;
            }
            getActivity().unregisterReceiver(statusReceiver);
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    private void initLoginFailLayout() {
        // The bar is 29 dp high, full width, and added once to rlytCustom when the root view is
        // first built.
        loginFailLayout = new ImLoginFailLayout(getActivity());
        RelativeLayout.LayoutParams loginFailParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getActivity(), 29));
        rlytCustom.addView(loginFailLayout, loginFailParams);
    }

    /**
     * action_goto_msg_tab switches the page without animation, defaulting to page 0; action_token
     * updates the token-dependent views and hides the bar; any other registered action, here
     * action_im_status_change, reapplies the stored status.
     */
    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                final String action = intent.getAction();
                if ("action_goto_msg_tab".equals(action)) {
                    vpMessage.setCurrentItem(intent.getIntExtra(MessageFragmentV3.INTENT_KEY_MESSAGE_TYPE_TAB, 0), false);
                } else if ("action_token".equals(action)) {
                    refreshVisibility();
                    loginFailLayout.setVisibility(View.GONE);
                } else {
                    updateLoginStatus();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Retry handler for the loading view, built with this fragment.
     */
    private LoadingView.OnButtonClickListener retryListener = new MessageTokenRetryListener(this);

    final void refreshVisibility() {
        // Returns early while the views are unbound, since the receiver may call this at any time.
        if (proView == null || vpMessage == null) {
            return;
        }

        // With a saved token the pager is shown; otherwise the loading view is shown in state 38
        // and the pager hidden.
        if (BrokerHelper.hasSavedToken(getActivity())) {
            proView.setVisibility(View.GONE);
            vpMessage.setVisibility(View.VISIBLE);
        } else {
            proView.setVisibility(View.VISIBLE);
            proView.setState(38);
            vpMessage.setVisibility(View.GONE);
        }
    }
}
