/*
 * Hosts the rent house-source screen: a three-page ViewPager (speed-dating list, knock list,
 * drafts) whose header tabs, indicators and the speed-dating selling/unselling sub-tabs are kept
 * in step with the current page by selectTab and updateSellingTab. A broadcast with action
 * action_post_rent_housessource carries a result code that picks which child lists reload. The
 * publish button runs task 415 to check whether the rent stock is full, then task 413 with
 * pageIndex 0 to open the choice dialog. The first-entry tip runs task 413 with pageIndex 1, and
 * the handler copies the returned counts into the tip dialog. The pageIndex and houseStockEntity
 * fields carry state from these requests to their callbacks.
 */
package com.dortavel.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortavel.base.BaseFragment;
import com.dortavel.dao.entity.User;
import com.dortavel.dongdongbroker.HouseSourceAddRentActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.HouseStockEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.SourceCountIsTopEntity;
import com.dortavel.module.FragmentAdapter;
import com.dortavel.api.ApiClient;
import com.dortavel.util.LogUtil;
import com.dortavel.util.SharedPrefs;
import com.dortavel.util.UserSession;
import com.dortavel.widget.FirstEnterTipDialog;
import com.dortavel.widget.MessageTipDialog;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.ToastUtil;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;

//房源管理界面, 包含三个Tab, 通过拖动手势或点击Tab切换为子Fragment
public class RentHouseSourceFragment extends BaseFragment {
    /**
     * Page 0 of the pager; the receiver and the selling/unselling clicks call into it directly.
     */
    RentSpeedDatingHouseFragment speedDatingFragment;
    private RentKnockHouseFragment knockHouseFragment;
    private RentDraftsFragment draftsFragment;
    ViewPager viewPager;
    private ArrayList<Fragment> fragmentList;
    private FragmentAdapter pagerAdapter;


    public User userInfo;
    FirstEnterTipDialog rentTipDialog;
    public UserSession userSession;
    /**
     * Mode for the next task 413 answer, set by loadSourceList: 1 fills the tip dialog and stores
     * the counts, any other value opens the publish choice dialog.
     */
    public int pageIndex = 0;
    /**
     * Prefs file that keeps the latest stock counts as strings under totalSourse,
     * quickMatingTotal, knockUsed, spAmount and hasSendCount.
     */
    SharedPrefs sourceCountPrefs;
    /**
     * Per-user prefs file, named with the user id, holding the first-entry flag.
     */
    private SharedPrefs firstEnterPrefs;

    /**
     * Last page index applied by selectTab.
     */
    private int currentTab;
    private TextView sellingText;
    private TextView unsellingText;

    private TextView speedDatingTabText;
    private TextView knockTabText;
    private TextView draftsTabText;

    private RelativeLayout speedDatingLayout;
    private RelativeLayout knockLayout;
    private RelativeLayout draftsLayout;

    private ImageView speedDatingIndicator;
    private ImageView knockIndicator;
    private ImageView draftsIndicator;

    private ImageView sellingIcon;
    private ImageView unsellingIcon;

    MessageTipDialog selectDialog;
    MessageTipDialog stockFullDialog;
    private LinearLayout houseLayout, sellingLayout, unsellingLayout;
    private RefreshBroadcastReceiver refreshReceiver;

    /**
     * Handler() binds to the Looper of the thread that builds the fragment, so messages sent from
     * request callbacks are handled there and may touch views.
     */
    @SuppressLint("HandlerLeak")
    Handler refreshHandler = new RentHouseSourceHandler(this);

    private DialogInterface.OnClickListener draftDialogListener = new RentHouseSourceDialogListener(this);

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters are not resolved against a
        // container.
        return inflater.inflate(R.layout.activity_rent_house_source_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The user must be loaded before showFirstEnterTip, which builds its prefs name from the
        // user id, and sourceCountPrefs must exist before any task 413 answer arrives.
        userSession = new UserSession(getActivity());
        userInfo = userSession.getUserInfo();
        sourceCountPrefs = new SharedPrefs(getActivity(), "dk_house_sourse_count");
        bindViews(view);
        showFirstEnterTip();
    }

    /**
     * Shows the tip once per user: the flag defaults to true, so a missing key counts as a first
     * entry, and it is written false right after the dialog opens.
     */
    private void showFirstEnterTip() {
        firstEnterPrefs = new SharedPrefs(getActivity(), "dk_DongCircle_" + userInfo.getUserId());
        //判断是否第一次进入
        if (firstEnterPrefs.getBoolean("isFirstEnterAfterVersion", true)) {
            // The string arguments are initial counts; the handler replaces them once task 413
            // answers.
            rentTipDialog = new FirstEnterTipDialog(getActivity(), com.dortavel.common.R.style.notitle_dialog, "40", "5", "0", "0", "0");
            rentTipDialog.show();
            rentTipDialog.setOnCloseListener(new RentFirstEnterTipListener(this));
            // Mode 1 makes the answer fill this dialog and save the counts instead of opening the
            // publish dialog.
            loadSourceList(1);
            firstEnterPrefs.putBoolean("isFirstEnterAfterVersion", false);
        }


    }

    @Override
    public void onResume() {
        // The user is re-read on every resume, after onViewCreated has already used it for the
        // first-entry check.
        userSession = new UserSession(getActivity());
        userInfo = userSession.getUserInfo();
        super.onResume();
        //在Fragment中注册Broadcast Receiver, 只注册一次
        if (refreshReceiver == null) {
            refreshReceiver = new RefreshBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_post_rent_housessource");
            getActivity().registerReceiver(refreshReceiver, intentFilter);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销Broadcast Receiver
        getActivity().unregisterReceiver(refreshReceiver);
    }

    /**
     * Finds the header and tab views, routes all six clickable areas to one listener, and builds
     * the pager and both dialogs; the view ids here must match those switched on in
     * RentHouseSourceClickListener.
     */
    private void bindViews(View view) {
        speedDatingLayout = (RelativeLayout) view.findViewById(R.id.rlyt_speeddating_house);
        knockLayout = (RelativeLayout) view.findViewById(R.id.rlyt_knock_house);
        draftsLayout = (RelativeLayout) view.findViewById(R.id.rlyt_drafts);

        speedDatingIndicator = (ImageView) view.findViewById(R.id.imgv_speeddating_house_indicator);
        knockIndicator = (ImageView) view.findViewById(R.id.imgv_knock_house_indicator);
        draftsIndicator = (ImageView) view.findViewById(R.id.imgv_drafts_indicator);

        viewPager = (ViewPager) view.findViewById(R.id.vp_housesource);
        houseLayout = (LinearLayout) view.findViewById(R.id.llyt_house);
        speedDatingTabText = (TextView) view.findViewById(R.id.tv_speeddating_house);
        knockTabText = (TextView) view.findViewById(R.id.tv_knock_house);
        draftsTabText = (TextView) view.findViewById(R.id.tv_drafts);

        sellingLayout = (LinearLayout) view.findViewById(R.id.llyt_selling);
        unsellingLayout = (LinearLayout) view.findViewById(R.id.llyt_unselling);
        sellingText = (TextView) view.findViewById(R.id.tv_selling);
        unsellingText = (TextView) view.findViewById(R.id.tv_unselling);
        sellingIcon = (ImageView) view.findViewById(R.id.iv_selling);
        unsellingIcon = (ImageView) view.findViewById(R.id.iv_unselling);


        // tabClickListener is declared further down, but all field initialisers run at
        // construction, so it is already set when this method runs.
        sellingLayout.setOnClickListener(tabClickListener);
        unsellingLayout.setOnClickListener(tabClickListener);
        speedDatingLayout.setOnClickListener(tabClickListener);
        knockLayout.setOnClickListener(tabClickListener);
        houseLayout.setOnClickListener(tabClickListener);
        draftsLayout.setOnClickListener(tabClickListener);

        // With three pages, a limit of two keeps both other pages beside the current one, so no
        // child page is torn down while switching.
        viewPager.setOffscreenPageLimit(2);
        fragmentList = new ArrayList<>();
        speedDatingFragment = new RentSpeedDatingHouseFragment();
        knockHouseFragment = new RentKnockHouseFragment();
        draftsFragment = new RentDraftsFragment();

        // Insertion order fixes the page numbers 0, 1 and 2 that selectTab and the click listener
        // use.
        fragmentList.add(speedDatingFragment);
        fragmentList.add(knockHouseFragment);
        fragmentList.add(draftsFragment);

        pagerAdapter = new FragmentAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);

        // Choice dialog opened when task 413 answers in a mode other than 1; its buttons are
        // handled by RentSelectDialogListener.
        selectDialog = new MessageTipDialog(getActivity(), com.dortavel.common.R.style.notitle_dialog, getString(R.string.attention),
                getString(R.string.attention_content), getString(R.string.quick_match_house), getString(R.string.knock_house), true);
        selectDialog.setListener(new RentSelectDialogListener(this));

        // One-button notice; its second label is empty.
        stockFullDialog = new MessageTipDialog(getActivity(), com.dortavel.common.R.style.notitle_dialog, getString(R.string.stock_full), "", getString(R.string.I_know), "", true);
        viewPager.setOnPageChangeListener(new RentHouseSourcePageListener(this));
        stockFullDialog.setListener(new RentStockFullDialogListener(this));

        //初始化Tab显示
        selectTab(viewPager.getCurrentItem());
    }


    /**
     * The isAdded guard drops calls once the fragment is detached, since the request needs the
     * activity. pageIndex is stored before the request because the callback reads the field, not
     * an argument: showFirstEnterTip and showStockTip pass 1, the stock-info callback passes 0.
     */
    protected void loadSourceList(int pageIndex) {
        if (isAdded()) {
            this.pageIndex = pageIndex;
            ApiClient.request(getActivity(), 413, null, new RentHouseSourceLoadCallback(this), true);
        }
    }

    /**
     * Task 415 reports whether the rent stock is full; RentStockInfoCallback either shows
     * stockFullDialog or goes on to loadSourceList(0).
     */
    final void requestStockInfo() {
        ApiClient.request(getActivity(), 415, null, new RentStockInfoCallback(this), false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Reuses the tip dialog when it exists, so earlier counts stay until the new answer, otherwise
     * builds one with initial count strings. The close listener is set on every call, replacing
     * the first-entry one, and task 413 runs in mode 1 to refresh the counts.
     */
    public void showStockTip() {
        if (rentTipDialog == null) {
            rentTipDialog = new FirstEnterTipDialog(getActivity(), com.dortavel.common.R.style.notitle_dialog, "35", "5", "0", "0", "0");
        }
        rentTipDialog.show();
        rentTipDialog.setOnCloseListener(new RentStockTipListener(this));
        loadSourceList(1);
    }

    /**
     * 切换顶部Tab, 并显示/隐藏内部的子Tab
     */
    final void selectTab(int position) {
        // Positions outside 0 to 2 fall to default and leave currentTab and every view unchanged.
        switch (position) {
            case 0:
                currentTab = position;

                speedDatingIndicator.setVisibility(View.VISIBLE);
                knockIndicator.setVisibility(View.GONE);
                draftsIndicator.setVisibility(View.GONE);

                // The selling/unselling sub-tabs drive the speed-dating page's inner pager, so
                // they are shown only on page 0.
                sellingLayout.setVisibility(View.VISIBLE);
                unsellingLayout.setVisibility(View.VISIBLE);

                // Exactly one label is selected at a time, matching the visible indicator.
                speedDatingTabText.setSelected(true);
                knockTabText.setSelected(false);
                draftsTabText.setSelected(false);


                break;
            case 1:
                currentTab = position;

                speedDatingIndicator.setVisibility(View.GONE);
                knockIndicator.setVisibility(View.VISIBLE);
                draftsIndicator.setVisibility(View.GONE);

                sellingLayout.setVisibility(View.GONE);
                unsellingLayout.setVisibility(View.GONE);

                speedDatingTabText.setSelected(false);
                knockTabText.setSelected(true);
                draftsTabText.setSelected(false);

                break;
            case 2:
                currentTab = position;

                speedDatingIndicator.setVisibility(View.GONE);
                knockIndicator.setVisibility(View.GONE);
                draftsIndicator.setVisibility(View.VISIBLE);

                sellingLayout.setVisibility(View.GONE);
                unsellingLayout.setVisibility(View.GONE);

                speedDatingTabText.setSelected(false);
                knockTabText.setSelected(false);
                draftsTabText.setSelected(true);

                break;
            default:
                break;
        }
    }

    /**
     * Marks the inner speed-dating page in the header, 0 for selling and 1 for unselling;
     * RentSpeedDatingHouseFragment calls it through the activity's rentingHouseSourceFragment
     * field. Any exception, for instance before bindViews has set the views, is printed and
     * swallowed.
     */
    public void updateSellingTab(int position) {
        try {
            switch (position) {
                case 0:
                    sellingText.setSelected(true);
                    unsellingText.setSelected(false);

                    sellingIcon.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the icon's space, so the header does not
                    // shift when the selection moves.
                    unsellingIcon.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    sellingText.setSelected(false);
                    unsellingText.setSelected(true);

                    sellingIcon.setVisibility(View.INVISIBLE);
                    unsellingIcon.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reloads child lists after a post elsewhere; the int extra result picks the targets, and a
     * missing extra reads as 0, which matches no branch.
     */
    class RefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action_post_rent_housessource")) {
                LogUtil.log("HouseSourceActivity", "refresh houseSourceList");
                //是否需要刷新列表
                if (intent != null) {
                    // Codes outside 9 to 13 fall through every branch and reload nothing.
                    int result = intent.getIntExtra("result", 0);
                    if (result == 9) {//速配房源
                        // refreshSubPage(0) reloads only the on-rent page inside the speed-dating
                        // pager, not its non-rent page.
                        speedDatingFragment.refreshSubPage(0);
                        LogUtil.log("HouseSourceActivity", "接收——刷新速配房源列表 ");
                    } else if (result == 10) {//敲门房源
                        // Page 1 resets the knock list to its first page, with local drafts kept
                        // on top.
                        knockHouseFragment.loadList(1);
                        LogUtil.log("HouseSourceActivity", "接收——刷新敲门房源列表  ");
                    } else if (result == 11) {//速配及敲门房源
                        speedDatingFragment.refreshSubPage(0);
                        knockHouseFragment.loadList(1);
                        LogUtil.log("HouseSourceActivity", "接收——刷新速配房源和敲门房源列表  ");
                    } else if (result == 12) {//草稿箱
                        draftsFragment.loadData(1);
                        LogUtil.log("HouseSourceActivity", "接收——刷新草稿箱列表 ");
                    } else if (result == 13) {//速配房源及草稿箱
                        speedDatingFragment.refreshSubPage(0);
                        draftsFragment.loadData(1);
                        LogUtil.log("HouseSourceActivity", "接收——刷新速配房源和草稿箱页面 ");
                    }
                }
            }
        }
    }

    /**
     * Shared by all six clickable header areas.
     */
    private View.OnClickListener tabClickListener = new RentHouseSourceClickListener(this);
    /**
     * Latest task 413 Data, written by RentHouseSourceLoadCallback before it sends message 0 and
     * read by the handler.
     */
    HouseStockEntity houseStockEntity;

    /**
     * 0: the stock counts arrived and go into the tip dialog; 1: the request failed.
     */
    static class RentHouseSourceHandler extends Handler {
        final RentHouseSourceFragment fragment;

        RentHouseSourceHandler(RentHouseSourceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // rentTipDialog is non-null here because both paths that run mode 1 create it
                    // before requesting.
                    HouseStockEntity entity = fragment.houseStockEntity;
                    // Each count becomes a string by concatenation with an empty string, in the
                    // order AllCount, SpAllowCount, KnockAmount, SpAmount, HasSendCount.
                    fragment.rentTipDialog.setStockCounts(entity.AllCount + "", entity.SpAllowCount + "",
                            entity.KnockAmount + "", entity.SpAmount + "", entity.HasSendCount + "");
                    break;
                case 1:
                    // Sent by RentHouseSourceLoadCallback.onException, alongside its own
                    // network-error notice.
                    Toast.makeText(fragment.getActivity(), "获取失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Closes the dialog it is attached to and does nothing else.
     */
    static class RentHouseSourceDialogListener implements DialogInterface.OnClickListener {
        final RentHouseSourceFragment fragment;

        RentHouseSourceDialogListener(RentHouseSourceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * Closing the first-entry tip only dismisses it; the flag was already saved.
     */
    static class RentFirstEnterTipListener implements FirstEnterTipDialog.DescriptionCloseListener {
        final RentHouseSourceFragment fragment;

        RentFirstEnterTipListener(RentHouseSourceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClose() {
            fragment.rentTipDialog.dismiss();
        }
    }

    static class RentStockTipListener implements FirstEnterTipDialog.DescriptionCloseListener {
        final RentHouseSourceFragment fragment;

        RentStockTipListener(RentHouseSourceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClose() {
            fragment.rentTipDialog.dismiss();
        }
    }

    /**
     * The upper button posts a speed-dating rent house, the bottom one a knock rent house.
     */
    static class RentSelectDialogListener implements MessageTipDialog.MessageTipDialogListener {
        final RentHouseSourceFragment fragment;

        RentSelectDialogListener(RentHouseSourceFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Each button dismisses before leaving, so the dialog is not left open over the next
         * screen.
         */
        @Override
        public void ClickUpBtn() {
            fragment.selectDialog.dismiss();
            fragment.startActivity(new Intent(fragment.getActivity(), HouseSourceAddRentActivity.class));
        }

        @Override
        public void ClickBottomBtn() {
            fragment.selectDialog.dismiss();
            ActivityNavigator.toPostKnockHouse(fragment.getActivity(), 0, "", 0);
        }
    }

    static class RentHouseSourcePageListener implements ViewPager.OnPageChangeListener {
        final RentHouseSourceFragment fragment;

        RentHouseSourcePageListener(RentHouseSourceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Fires for swipes and for setCurrentItem from the header clicks, so selectTab is the one
         * place header state changes.
         */
        @Override
        public void onPageSelected(int position) {
            fragment.selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Both buttons only dismiss; the lower label is empty.
     */
    static class RentStockFullDialogListener implements MessageTipDialog.MessageTipDialogListener {
        final RentHouseSourceFragment fragment;

        RentStockFullDialogListener(RentHouseSourceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void ClickUpBtn() {
            fragment.stockFullDialog.dismiss();
        }

        @Override
        public void ClickBottomBtn() {
            fragment.stockFullDialog.dismiss();
        }
    }

    /**
     * 413: the stock counts. Page 1 fills the tip dialog and keeps the counts; any other page
     * shows the publish dialog.
     */
    static class RentHouseSourceLoadCallback implements RequestListener {
        final RentHouseSourceFragment fragment;

        RentHouseSourceLoadCallback(RentHouseSourceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onComplete(String result, int taskId) {
            LogUtil.debug("RentHouseSourceFragment", result);
            // Data is stored before the status check, so a failed answer still replaces
            // houseStockEntity.
            JsonResponse<HouseStockEntity, String> response = new Gson().fromJson(result,
                    new TypeToken<JsonResponse<HouseStockEntity, String>>() {
                    }.getType());
            fragment.houseStockEntity = response.Data;
            // A non-200 status or missing Data ends here with nothing shown.
            if (response.StatsCode == 200 && fragment.houseStockEntity != null) {
                // Example: the first-entry path set pageIndex to 1, so the tip dialog gets the
                // counts and the five prefs keys are rewritten; the publish path set 0, and only
                // the choice dialog opens.
                if (fragment.pageIndex == 1) {
                    fragment.refreshHandler.sendEmptyMessage(0);
                    fragment.sourceCountPrefs.putString("totalSourse", fragment.houseStockEntity.AllCount + "");
                    fragment.sourceCountPrefs.putString("quickMatingTotal", fragment.houseStockEntity.SpAllowCount + "");
                    fragment.sourceCountPrefs.putString("knockUsed", fragment.houseStockEntity.KnockAmount + "");
                    fragment.sourceCountPrefs.putString("spAmount", fragment.houseStockEntity.SpAmount + "");
                    fragment.sourceCountPrefs.putString("hasSendCount", fragment.houseStockEntity.HasSendCount + "");
                } else {
                    fragment.selectDialog.show();
                }
            }
        }

        @Override
        public void onException(BaseException e, int taskId) {
            // Message 1 shows a short failure toast on top of the network-error notice.
            fragment.refreshHandler.sendEmptyMessage(1);
            NetworkUtil.showNetworkError(fragment.getActivity());
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * 415: whether the rent stock is full. A full stock shows the stock-full dialog, otherwise the
     * counts are fetched for the publish dialog.
     */
    static class RentStockInfoCallback implements RequestListener {
        final RentHouseSourceFragment fragment;

        RentStockInfoCallback(RentHouseSourceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onComplete(String result, int taskId) {
            JsonResponse<SourceCountIsTopEntity, String> response = new Gson().fromJson(result,
                    new TypeToken<JsonResponse<SourceCountIsTopEntity, String>>() {
                    }.getType());
            if (response.StatsCode == 200) {
                // RentTopStatus 1 means full; any other value continues with task 413 in mode 0,
                // whose answer opens selectDialog.
                if (response.Data.RentTopStatus == 1) {
                    fragment.stockFullDialog.show();
                } else {
                    fragment.loadSourceList(0);
                }
            } else {
                // Non-200 answers show the server's Message text as a toast.
                ToastUtil.showToast(fragment.getActivity(), response.Message);
            }
        }

        @Override
        public void onException(BaseException e, int taskId) {
            NetworkUtil.showNetworkError(fragment.getActivity());
        }

        @Override
        public void onCancel() {
        }
    }

    static class RentHouseSourceClickListener implements View.OnClickListener {
        final RentHouseSourceFragment fragment;

        RentHouseSourceClickListener(RentHouseSourceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Header tabs only move the pager, and onPageSelected then updates the header. The
            // house area starts the publish flow, and selling/unselling move the speed-dating
            // inner pager, whose page listener reports back through updateSellingTab.
            switch (v.getId()) {
                case R.id.rlyt_speeddating_house:
                    fragment.viewPager.setCurrentItem(0);
                    break;
                case R.id.rlyt_knock_house:
                    fragment.viewPager.setCurrentItem(1);
                    break;
                case R.id.rlyt_drafts:
                    fragment.viewPager.setCurrentItem(2);
                    break;
                case R.id.llyt_house:
                    fragment.requestStockInfo();
                    break;
                case R.id.llyt_selling:
                    fragment.speedDatingFragment.selectPage(0);
                    break;
                case R.id.llyt_unselling:
                    fragment.speedDatingFragment.selectPage(1);
                    break;
                default:
                    break;
            }
        }
    }
}
