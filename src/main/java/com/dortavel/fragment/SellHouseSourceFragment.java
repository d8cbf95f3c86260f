/*
 * Hosts three pages in a ViewPager: speed-dating houses, knock houses and sell drafts. Its tab row
 * follows the current page, and the selling/unselling sub-tabs appear only on page 0. An
 * "action_post_housessource" broadcast carries a result code that picks which child pages reload.
 * Publishing starts from the house tab: request 415 checks which stock kinds are full, and its
 * answer shows the stock-full dialog, opens a posting screen, or asks 413 for counts with
 * currentPage 0, whose answer opens the publish dialog. The guide dialog also asks 413, with
 * currentPage 1; that answer fills the dialog through the handler and saves the counts.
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

public class SellHouseSourceFragment extends BaseFragment {

    private RelativeLayout rlytSpeedDating;
    private RelativeLayout rlytKnock;
    private RelativeLayout rlytDrafts;
    private ImageView indicatorSpeedDating;
    private ImageView indicatorKnock;
    private ImageView indicatorDrafts;

    ViewPager viewPager;
    SpeedDatingHouseFragment speedDatingFragment;
    private SellKnockHouseFragment knockFragment;
    private SellDraftsFragment draftsFragment;

    private LinearLayout houseTabLayout;
    private TextView tvSpeedDating;
    private TextView tvKnock;
    private TextView tvDrafts;
    private LinearLayout llytSelling;
    private LinearLayout llytUnselling;
    private TextView tvSelling;
    private TextView tvUnselling;
    private ImageView ivSelling;
    private ImageView ivUnselling;
    private FragmentAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;
    public UserSession accountHelper;
    public User user;
    private SharedPrefs firstEnterPrefs;
    /**
     * Not a pager index. It tells the shared 413 answer which caller asked: 1 for the guide
     * dialog, anything else for the publish dialog.
     */
    public int currentPage = 0;
    private View.OnClickListener tabClickListener = new TabClickListener(this);
    @SuppressLint("HandlerLeak")
    Handler handler = new HouseSourceHandler(this);
    private DialogInterface.OnClickListener dialogClickListener = new DialogClickListener(this);
    private HouseSourceReceiver receiver;
    HouseStockEntity stockEntity;
    MessageTipDialog loadingDialog;
    FirstEnterTipDialog guideDialog;
    /**
     * Preferences file that holds the last stock counts received for the guide.
     */
    SharedPrefs countPrefs;
    MessageTipDialog stockFullDialog;

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so the root's layout params from the XML are not applied.
        return inflater.inflate(R.layout.activity_house_source_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        accountHelper = new UserSession(getActivity());
        // user must be set before showFirstEnterGuide, which builds a per-user preferences name
        // from its id.
        user = accountHelper.getUserInfo();
        countPrefs = new SharedPrefs(getActivity(), "dk_house_sourse_count");
        initViews(view);
        showFirstEnterGuide();
    }

    private void showFirstEnterGuide() {
        firstEnterPrefs = new SharedPrefs(getActivity(), "dk_DongCircle_" + user.getUserId());
        // The guide shows once per user: the flag defaults to true and is set to false right after
        // the dialog opens and the counts are requested.
        if (firstEnterPrefs.getBoolean("isFirstEnterAfterVersion", true)) {
            guideDialog = new FirstEnterTipDialog(getActivity(), com.dortavel.common.R.style.notitle_dialog, "40", "5", "0", "0", "0");
            guideDialog.show();
            guideDialog.setOnCloseListener(new FirstEnterDialogListener(this));
            // Page 1 makes the answer fill this dialog's counts.
            loadStockCount(1);
            firstEnterPrefs.putBoolean("isFirstEnterAfterVersion", false);
        }
    }

    @Override
    public void onResume() {
        // The user is read again on every resume, so a changed session is picked up.
        accountHelper = new UserSession(getActivity());
        user = accountHelper.getUserInfo();
        super.onResume();
        // The null check keeps the receiver registered once across repeated resumes; it stays
        // registered until onDestroy, so a post made from a screen on top still reloads the pages.
        if (receiver == null) {
            receiver = new HouseSourceReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_post_housessource");
            getActivity().registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Unregistering a receiver that was never registered throws; any exception here is
            // only printed.
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews(View view) {
        rlytSpeedDating = (RelativeLayout) view.findViewById(R.id.rlyt_speeddating_house);
        rlytKnock = (RelativeLayout) view.findViewById(R.id.rlyt_knock_house);
        rlytDrafts = (RelativeLayout) view.findViewById(R.id.rlyt_drafts);
        indicatorSpeedDating = (ImageView) view.findViewById(R.id.imgv_speeddating_house_indicator);
        indicatorKnock = (ImageView) view.findViewById(R.id.imgv_knock_house_indicator);
        indicatorDrafts = (ImageView) view.findViewById(R.id.imgv_drafts_indicator);
        viewPager = (ViewPager) view.findViewById(R.id.vp_housesource);
        houseTabLayout = (LinearLayout) view.findViewById(R.id.llyt_house);
        tvSpeedDating = (TextView) view.findViewById(R.id.tv_speeddating_house);
        tvKnock = (TextView) view.findViewById(R.id.tv_knock_house);
        tvDrafts = (TextView) view.findViewById(R.id.tv_drafts);
        llytSelling = (LinearLayout) view.findViewById(R.id.llyt_selling);
        llytUnselling = (LinearLayout) view.findViewById(R.id.llyt_unselling);
        tvSelling = (TextView) view.findViewById(R.id.tv_selling);
        tvUnselling = (TextView) view.findViewById(R.id.tv_unselling);
        ivSelling = (ImageView) view.findViewById(R.id.iv_selling);
        ivUnselling = (ImageView) view.findViewById(R.id.iv_unselling);

        llytSelling.setOnClickListener(tabClickListener);
        llytUnselling.setOnClickListener(tabClickListener);
        rlytSpeedDating.setOnClickListener(tabClickListener);
        rlytKnock.setOnClickListener(tabClickListener);
        houseTabLayout.setOnClickListener(tabClickListener);
        rlytDrafts.setOnClickListener(tabClickListener);
        // A limit of 2 keeps all three pages alive at once, so broadcasts can reload any child
        // page.
        viewPager.setOffscreenPageLimit(2);
        fragments = new ArrayList<>();
        speedDatingFragment = new SpeedDatingHouseFragment();
        knockFragment = new SellKnockHouseFragment();
        draftsFragment = new SellDraftsFragment();
        // The list order fixes the page indexes: 0 speed dating, 1 knock, 2 drafts. updateTabs and
        // TabClickListener use the same indexes.
        fragments.add(speedDatingFragment);
        fragments.add(knockFragment);
        fragments.add(draftsFragment);
        pagerAdapter = new FragmentAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // The publish-choice dialog; StockCountCallback shows it when currentPage is not 1.
        loadingDialog = new MessageTipDialog(getActivity(), com.dortavel.common.R.style.notitle_dialog, getString(R.string.attention),
                getString(R.string.attention_content), getString(R.string.quick_match_house), getString(R.string.knock_house), true);
        loadingDialog.setListener(new LoadingDialogListener(this));
        stockFullDialog = new MessageTipDialog(getActivity(), com.dortavel.common.R.style.notitle_dialog, getString(R.string.stock_full), "", getString(R.string.I_know), "", true);
        viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
        stockFullDialog.setListener(new StockFullDialogListener(this));
        // Syncs the tab row with the starting page, which setting the listener alone does not do.
        updateTabs(viewPager.getCurrentItem());

    }

    protected void loadStockCount(int currentPage) {
        // Stores the caller marker before sending so the shared callback can branch on it. A
        // second call before the first answer arrives overwrites the marker.
        this.currentPage = currentPage;
        ApiClient.request(getActivity(), 413, null, new StockCountCallback(this), true);
    }

    final void loadUnsellingCount() {
        ApiClient.request(getActivity(), 415, null, new UnsellingCountCallback(this), false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void showStockGuide() {
        // Reuses an existing guide dialog or builds one. Both routes then ask for counts with page
        // 1.
        if (guideDialog == null) {
            guideDialog = new FirstEnterTipDialog(getActivity(), com.dortavel.common.R.style.notitle_dialog, "35", "5", "0", "0", "0");
        }
        guideDialog.show();
        guideDialog.setOnCloseListener(new GuideDialogListener(this));
        loadStockCount(1);
    }

    /**
     * Positions outside 0 to 2 leave the tab row unchanged.
     */
    final void updateTabs(int position) {
        switch (position) {
            case 0:
                indicatorSpeedDating.setVisibility(View.VISIBLE);
                indicatorKnock.setVisibility(View.GONE);
                indicatorDrafts.setVisibility(View.GONE);
                llytSelling.setVisibility(View.VISIBLE);
                llytUnselling.setVisibility(View.VISIBLE);
                tvSpeedDating.setSelected(true);
                tvKnock.setSelected(false);
                tvDrafts.setSelected(false);
                break;

            case 1:
                indicatorSpeedDating.setVisibility(View.GONE);
                indicatorKnock.setVisibility(View.VISIBLE);
                indicatorDrafts.setVisibility(View.GONE);
                llytSelling.setVisibility(View.GONE);
                llytUnselling.setVisibility(View.GONE);
                tvSpeedDating.setSelected(false);
                tvKnock.setSelected(true);
                tvDrafts.setSelected(false);
                break;
            case 2:
                indicatorSpeedDating.setVisibility(View.GONE);
                indicatorKnock.setVisibility(View.GONE);
                indicatorDrafts.setVisibility(View.VISIBLE);
                llytSelling.setVisibility(View.GONE);
                llytUnselling.setVisibility(View.GONE);
                tvSpeedDating.setSelected(false);
                tvKnock.setSelected(false);
                tvDrafts.setSelected(true);
                break;
        }
    }

    /**
     * Only highlights the sub-tabs. Switching the child's inner tab is done through selectTab in
     * TabClickListener.
     */
    public void updateSellingTabs(int position) {
        switch (position) {
            case 0:
                tvSelling.setSelected(true);
                tvUnselling.setSelected(false);
                ivSelling.setVisibility(View.VISIBLE);
                ivUnselling.setVisibility(View.INVISIBLE);
                break;
            case 1:
                tvSelling.setSelected(false);
                tvUnselling.setSelected(true);
                ivSelling.setVisibility(View.INVISIBLE);
                ivUnselling.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    class HouseSourceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "result" extra gives 0, which matches no branch. Codes: 9 speed dating, 10
            // knock, 11 both, 12 drafts, 13 speed dating and drafts.
            if (intent.getAction().equals("action_post_housessource") && intent != null) {
                int result = intent.getIntExtra("result", 0);
                if (result == 9) {
                    speedDatingFragment.refreshTab(0);
                    LogUtil.info("HouseSourceActivity", "接收——刷新速配房源列表 ");
                } else if (result == 10) {
                    knockFragment.loadData(1);
                    LogUtil.info("HouseSourceActivity", "接收——刷新敲门房源列表  ");
                } else if (result == 11) {
                    speedDatingFragment.refreshTab(0);
                    knockFragment.loadData(1);
                    LogUtil.info("HouseSourceActivity", "接收——刷新速配房源和敲门房源列表  ");
                } else if (result == 12) {
                    draftsFragment.loadDrafts(1);
                    LogUtil.info("HouseSourceActivity", "接收——刷新草稿箱列表 ");
                } else if (result == 13) {
                    speedDatingFragment.refreshTab(0);
                    draftsFragment.loadDrafts(1);
                    LogUtil.info("HouseSourceActivity", "接收——刷新速配房源和草稿箱页面 ");
                }
            }
        }
    }

    static class TabClickListener implements View.OnClickListener {
        final SellHouseSourceFragment fragment;

        TabClickListener(SellHouseSourceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Page tabs switch the pager, and updateTabs follows through onPageSelected. The house
            // area starts the stock-full check. The selling areas switch the speed-dating child's
            // inner tab.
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
                    fragment.loadUnsellingCount();
                    break;
                case R.id.llyt_selling:
                    fragment.speedDatingFragment.selectTab(0);
                    break;
                case R.id.llyt_unselling:
                    fragment.speedDatingFragment.selectTab(1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 0: the stock counts arrived and go into the guide dialog; 1: the request failed.
     */
    static class HouseSourceHandler extends Handler {
        final SellHouseSourceFragment fragment;

        HouseSourceHandler(SellHouseSourceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // StockCountCallback sets stockEntity before sending message 0. guideDialog
                    // exists here because only the two guide paths ask with page 1.
                    HouseStockEntity entity = fragment.stockEntity;
                    fragment.guideDialog.setStockCounts(entity.AllCount + "", entity.SpAllowCount + "",
                            entity.KnockAmount + "", entity.SpAmount + "", entity.HasSendCount + "");
                    break;
                case 1:
                    Toast.makeText(fragment.getActivity(), "获取失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

    static class DialogClickListener implements DialogInterface.OnClickListener {
        final SellHouseSourceFragment fragment;

        DialogClickListener(SellHouseSourceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    static class FirstEnterDialogListener implements FirstEnterTipDialog.DescriptionCloseListener {
        final SellHouseSourceFragment fragment;

        FirstEnterDialogListener(SellHouseSourceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClose() {
            fragment.guideDialog.dismiss();
        }
    }

    static class GuideDialogListener implements FirstEnterTipDialog.DescriptionCloseListener {
        final SellHouseSourceFragment fragment;

        GuideDialogListener(SellHouseSourceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClose() {
            fragment.guideDialog.dismiss();
        }
    }

    /**
     * The upper button posts a speed-dating house, the bottom one a knock house.
     */
    static class LoadingDialogListener implements MessageTipDialog.MessageTipDialogListener {
        final SellHouseSourceFragment fragment;

        LoadingDialogListener(SellHouseSourceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void ClickUpBtn() {
            fragment.loadingDialog.dismiss();
            ActivityNavigator.toPostSpeedDatingHouse(fragment.getActivity(), 0, "", false, 0);
        }

        @Override
        public void ClickBottomBtn() {
            fragment.loadingDialog.dismiss();
            ActivityNavigator.toPostKnockHouse(fragment.getActivity(), 0, "", 0);
        }
    }

    static class TabPageChangeListener implements ViewPager.OnPageChangeListener {
        final SellHouseSourceFragment fragment;

        TabPageChangeListener(SellHouseSourceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the tab row in step with swipes as well as taps.
            fragment.updateTabs(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    static class StockFullDialogListener implements MessageTipDialog.MessageTipDialogListener {
        final SellHouseSourceFragment fragment;

        StockFullDialogListener(SellHouseSourceFragment fragment) {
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
     * 413: the stock counts. Page 1 fills the guide dialog and keeps the counts; any other page
     * shows the publish dialog.
     */
    static class StockCountCallback implements RequestListener {
        final SellHouseSourceFragment fragment;

        StockCountCallback(SellHouseSourceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onComplete(String result, int taskId) {
            LogUtil.debug("SellHouseSourceFragment", result);
            JsonResponse<HouseStockEntity, String> response = new Gson().fromJson(result,
                    new TypeToken<JsonResponse<HouseStockEntity, String>>() {
                    }.getType());
            // stockEntity is overwritten by every parsed answer before the status check.
            fragment.stockEntity = response.Data;
            if (response.StatsCode == 200 && fragment.stockEntity != null) {
                // 1 comes from the guide paths; 0 comes from the 415 answer.
                if (fragment.currentPage == 1) {
                    fragment.handler.sendEmptyMessage(0);
                    // The counts are saved as strings under fixed keys in countPrefs.
                    fragment.countPrefs.putString("totalSourse", fragment.stockEntity.AllCount + "");
                    fragment.countPrefs.putString("quickMatingTotal", fragment.stockEntity.SpAllowCount + "");
                    fragment.countPrefs.putString("knockUsed", fragment.stockEntity.KnockAmount + "");
                    fragment.countPrefs.putString("spAmount", fragment.stockEntity.SpAmount + "");
                    fragment.countPrefs.putString("hasSendCount", fragment.stockEntity.HasSendCount + "");
                } else {
                    fragment.loadingDialog.show();
                }
            }
        }

        @Override
        public void onException(BaseException e, int taskId) {
            // Message 1 shows a short failure toast, and the network error is shown as well.
            fragment.handler.sendEmptyMessage(1);
            NetworkUtil.showNetworkError(fragment.getActivity());
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * 415: whether the stock is full. Both kinds full shows the stock-full dialog, one kind full
     * goes straight to posting the other, otherwise the counts are fetched for the publish dialog.
     */
    static class UnsellingCountCallback implements RequestListener {
        final SellHouseSourceFragment fragment;

        UnsellingCountCallback(SellHouseSourceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onComplete(String result, int taskId) {
            JsonResponse<SourceCountIsTopEntity, String> response = new Gson().fromJson(result,
                    new TypeToken<JsonResponse<SourceCountIsTopEntity, String>>() {
                    }.getType());
            if (response.StatsCode == 200) {
                // Example: TopStatus 0 with KnockTopStatus 1 opens the speed-dating posting screen
                // with the knock-stock-full tip. A pair that matches none of the three checks
                // falls through to the count request.
                if (response.Data.TopStatus == 1 && response.Data.KnockTopStatus == 1) {
                    fragment.stockFullDialog.show();
                } else if (response.Data.TopStatus == 0 && response.Data.KnockTopStatus == 1) {
                    ActivityNavigator.toPostSpeedDatingHouse(fragment.getActivity(), 0, fragment.getString(R.string.konck_stock_full_tip), false, 0);
                } else if (response.Data.TopStatus == 1 && response.Data.KnockTopStatus == 0) {
                    ActivityNavigator.toPostKnockHouse(fragment.getActivity(), 0, fragment.getString(R.string.speeddating_stock_full_tip), 0);
                } else {
                    // Page 0 makes StockCountCallback show the publish dialog instead of filling
                    // the guide.
                    fragment.loadStockCount(0);
                }
            } else {
                // On a status other than 200, the server's Message is shown as a toast and nothing
                // else happens.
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
}
