/*
 * Runs the messaging home tab: it inflates its layout once, caches it, and reuses it on later view
 * creations, with a single MessageFragmentV3 hosted in a ViewPager. A broadcast receiver
 * registered in onCreate and unregistered in onDestroy listens for IM status, message-tab and
 * token actions. onResume runs handleGoToChatFriendList, updateLoadingState,
 * ImStatusUtil.syncImStatus and refreshConnectionStatus in that order; the last reads the stored
 * connection code from the "dk_status" preferences and toggles a login-fail banner. Header clicks
 * go through onClick, which ignores every click without a saved token. The static isResumed and
 * viewReused flags are shared by all instances.
 */
package com.dortavel.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.dortavel.base.BaseFragment;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.im.fragment.MessageFragmentV3;
import com.dortavel.im.manager.ImStatusUtil;
import com.dortavel.im.widget.ImLoginFailLayout;
import com.dortavel.module.FragmentAdapter;
import com.dortavel.nimim.login.ImSession;
import com.dortavel.service.AppContext;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.InputUtil;
import com.dortavel.util.PreferenceStore;
import com.dortavel.util.UserSettingsStore;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;

public class MsgHomeFragment extends BaseFragment implements View.OnClickListener
{

    private RelativeLayout customLayout;
    private ImageButton searchButton;
    private FrameLayout groupLayout;
    private ImageButton friendButton;
    private ImageButton groupButton;
    private ImageButton userInfoButton;
    ViewPager messageViewPager;
    private View rootView;
    private MessageFragmentV3 messageFragment;
    private FragmentAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;
    private LoadingView loadingView;

    private View cachedView;
    /**
     * Static, so it holds the result of the most recent onCreateView across all instances; set
     * true on the cached-view path, and onResume reads it to forward onResume to messageFragment.
     */
    private static boolean viewReused = false;

    private final int requestTimeout = 20 * 1000;
    boolean shouldRefresh = false;
    /**
     * True between onResume and onPause; it is public and static so other classes can read it
     * without a reference to the fragment.
     */
    public static boolean isResumed = false;

    private PreferenceStore statusPrefs;
    /**
     * Registered against the activity in onCreate, so it keeps receiving broadcasts while the view
     * is destroyed or the fragment is paused, until onDestroy.
     */
    private BroadcastReceiver statusReceiver = new MsgHomeReceiver(this );

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode , resultCode, data);
        if (!isAdded()) return;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        dk_user = new UserSettingsStore(getActivity());
        user = dk_user.getUser();

        IntentFilter intentFilter = new IntentFilter("action_im_status_change");
        intentFilter.addAction("action_goto_msg_tab");
        intentFilter.addAction("action_token");
        getActivity().registerReceiver(statusReceiver, intentFilter);
    }


    private ImLoginFailLayout loginFailLayout;

    private void initLoginFailLayout()
    {
        loginFailLayout = new ImLoginFailLayout(getActivity());
        // Full width and 29dp tall, converted to pixels; customLayout must already be found by
        // initViews before this runs.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getActivity(),29f));
        customLayout.addView(loginFailLayout , layoutParams);
    }

    /**
     * Shows the IM connection state stored in the status preferences; returns -110 when none is available.
     */
    final int refreshConnectionStatus()
    {
        // statusPrefs is first assigned in onCreateView, so a call before the first view creation
        // returns -110 without touching loginFailLayout.
        if ( statusPrefs == null ) { return -110; }
        // A missing key reads as 0, which takes the case that hides the banner.
        final int status = statusPrefs.getInt( "key_status", 0 );
        LogUtils.logVerbose( "RecentFragment", "status:" + status );
        switch ( status )
        {
            case -1:
                loginFailLayout.setVisibility(View.VISIBLE);
                loginFailLayout.setTipText("聊天服务登录失败，点击重新连接");
                loginFailLayout.setTipClickable(true);
                // Any exception from the child fragment is printed and swallowed so the status
                // code is still returned.
                try {
                    messageFragment.showEmptyIfNeeded();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Same clickable banner as -1, but the message list is not touched.
            case -2:
                loginFailLayout.setVisibility(View.VISIBLE);
                loginFailLayout.setTipText("当前网络不可用，请检查你的网络设置");
                loginFailLayout.setTipClickable(true);
                break;
            case -3:
                //隐藏状态
                loginFailLayout.setVisibility(View.GONE);
                break;
            case 0:
                loginFailLayout.setVisibility(View.GONE);
                break;
            // Besides hiding the banner, this reloads recent contacts; the null check covers calls
            // made before setupMessageFragment has created the child.
            case 200:
                loginFailLayout.setVisibility(View.GONE);
                try
                {
                    if (messageFragment != null)
                    {
                        messageFragment.showEmptyIfNeeded();
                        messageFragment.queryRecentContacts2();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Both codes share a non-clickable banner, so tapping it does nothing while
            // connecting.
            case 1:
            case 2:
                loginFailLayout.setVisibility(View.VISIBLE);
                loginFailLayout.setTipText("正在连接服务器...");
                loginFailLayout.setTipClickable(false);
                break;
            // Unlisted codes leave the banner as it was but are still returned to the caller.
            default:
                break;
        }
        return status;
    }


    /**
     * Removed from uiHandler in onPause, so a pending run never fires while paused.
     */
    private Runnable hideTipRunnable = new MsgHomeFragmentTask(this);

   private Handler uiHandler = new MsgHomeHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        LogUtils.logObject("Trace", "--->> MsgHomeFragment onCreateView");

        // Rebuilt on every call, including the cached-view path below, so refreshConnectionStatus
        // always has preferences once a view exists.
        statusPrefs = new PreferenceStore( ImSession.getInstance().getContext(), "dk_status" );

        // A view can have only one parent, so the cached view is detached before it is returned.
        // Siblings in that parent are left in place.
        if ( cachedView != null )
        {
            viewReused = true;
            ViewGroup parent = (ViewGroup) cachedView.getParent();
            if ( parent != null ) parent.removeView(cachedView);
            return cachedView;
        }

        viewReused = false;
        // Inflated with no parent, so the tree is not tied to one container and can be reattached
        // on later calls.
        rootView = inflater.inflate(R.layout.fragment_msg_home, null);
        initViews();

        setupMessageFragment();
        // Caching here makes later calls return the same tree with the existing pager and child
        // fragment instead of building new ones.
        cachedView = rootView;

        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        LogUtils.logObject("Trace", "--->> MsgHomeFragment onResume");
        isResumed = true;
        // refreshConnectionStatus runs later in this method and can show the banner again from the
        // stored status.
        if (user.getUserId() == 0) {
            loginFailLayout.setVisibility(View.GONE);

        }
        // Runs before the status refresh; it consumes the one-shot flag in AppContext.
        handleGoToChatFriendList();
        updateLoadingState();

        ImStatusUtil.syncImStatus();

        refreshConnectionStatus();
        // Only on the reused-view path is the child fragment's onResume called directly.
        if (viewReused) messageFragment.onResume();
    }

    /**
     * Chooses among three layouts: no saved token shows the loading view in state 38; a token with
     * user id 0 shows it in state 17; a token with a real user id hides it and shows the pager.
     */
    final void updateLoadingState()
    {
        if (BrokerHelper.hasSavedToken(getActivity()))
        {
            if (user.getUserId() == 0)
            {
                loadingView.setVisibility(View.VISIBLE);
                messageViewPager.setVisibility(View.GONE);
                loadingView.setState(17);
            }
            else
            {
                loadingView.setVisibility(View.GONE);
                messageViewPager.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            loadingView.setVisibility(View.VISIBLE);
            messageViewPager.setVisibility(View.GONE);
            loadingView.setState(38);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        isResumed = false;
        // Drops any queued hideTipRunnable so it cannot run after the fragment leaves the
        // foreground.
        uiHandler.removeCallbacks(hideTipRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // getActivity() stays set until onDetach, which follows onDestroy. Exceptions from
            // unregistering are caught so onDestroy always completes.
            if ( getActivity() == null ) { return; }
            getActivity().unregisterReceiver(statusReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews()
    {
        customLayout = (RelativeLayout) rootView.findViewById(R.id.rlyt_custom);
        searchButton = (ImageButton) rootView.findViewById(R.id.imgbtn_serach);
        friendButton = (ImageButton) rootView.findViewById(R.id.imgbtn_friend);
        groupButton = (ImageButton) rootView.findViewById(R.id.imgbtn_group);
        groupLayout = (FrameLayout) rootView.findViewById(R.id.flyt_group);

        userInfoButton = (ImageButton) rootView.findViewById(R.id.imgbtn_user_info);
        userInfoButton.setOnClickListener(this);
        messageViewPager = (ViewPager) rootView.findViewById(R.id.vp_message);
        messageViewPager.setOffscreenPageLimit(2);

        searchButton.setOnClickListener(this);
        friendButton.setOnClickListener(this);
        // The listener goes on the group frame, not groupButton, and onClick compares against
        // groupLayout.
        groupLayout.setOnClickListener(this);

        loadingView = (LoadingView) rootView.findViewById(R.id.pro_view);
        loadingView.setOnButtonClickListener(loadingListener);

        // A failed cast is printed and ignored so initViews still reaches the banner setup.
        try {
            tv_status_tip = (FontTextView) rootView.findViewById(R.id.tv_nologin_tip);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must run after customLayout is found, because the banner is added to it.
        initLoginFailLayout();
    }

    /**
     * Built as a field initializer, so it exists before initViews hands it to loadingView.
     */
    private LoadingView.OnButtonClickListener loadingListener = new MsgHomeTokenRetryListener( this );

    private void setupMessageFragment()
    {
        messageFragment = new MessageFragmentV3();
        fragments = new ArrayList<>();
        fragments.add(messageFragment);
        // The child fragment manager nests the pager's fragments inside this fragment's lifecycle.
        pagerAdapter = new FragmentAdapter(this.getChildFragmentManager(), fragments);
        messageViewPager.setAdapter(pagerAdapter);
    }

    private void handleGoToChatFriendList()
    {
        if (AppContext.isGoToChatFriendList)
        {
            // Cleared before switching pages so later resumes do not switch again.
            AppContext.isGoToChatFriendList = false;
            messageViewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Uses the clicked view's context, so the check works even when the fragment is detached.
        if ( !BrokerHelper.hasSavedToken( v.getContext() ) ) { return; }
        if (v == searchButton)
        {
            StatService.onEvent(getActivity(), "1013", "pass", 1);
            ActivityNavigator.startSearch(getActivity());
        }
        else if (v == groupLayout)
        {
            ActivityNavigator.startSearchAd(getActivity(), "发现群", 7);
        }
        else if (user.getUserId() == 0)
        {
            ActivityNavigator.startLogin(getActivity());
        }
        else if (v == friendButton)
        {
            StatService.onEvent(getActivity(), "1012", "pass", 1);
            ActivityNavigator.startMyFriends(getActivity());
        }
        else if (v == userInfoButton)
        {
            ActivityNavigator.startPersonalCenter(getActivity());
        }
    }
}
