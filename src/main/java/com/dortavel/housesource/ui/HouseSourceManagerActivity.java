/*
 * Hosts two HouseSourceManagerBigFragment pages in a ViewPager with a two-button tab bar, and a
 * bottom bar that shows either a single add entry or, in batch mode, check-all and three refresh
 * actions. Most coordination with the pages runs over the default EventBus: this activity posts
 * page changes, batch-mode changes, check-all and refresh requests, and listens for page-change
 * and check-all-state events. It registers in onCreate and unregisters in onDestroy. The add entry
 * asks HouseSourcePresenter for stock, and onStockResponse turns the result into a dialog, a tip
 * or a toast.
 */
package com.dortavel.housesource.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.base.BaseFragmentActivityV2;
import com.dortavel.base.mvp.view.MvpView;
import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.util.ToastUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.HouseStockEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.housesource.contract.HouseSourceContract;
import com.dortavel.housesource.presenter.HouseSourcePresenter;
import com.dortavel.housesource.widget.StockDialog;
import com.dortavel.housesource.entity.AllCheckViewStateEvent;
import com.dortavel.housesource.entity.HouseCheckEvent;
import com.dortavel.housesource.entity.PatchEvent;
import com.dortavel.housesource.entity.RefreshEvent;
import com.dortavel.housesource.entity.ViewPagerChangeEvent;
import com.dortavel.housesource.fragment.HouseSourceManagerBigFragment;
import com.dortavel.module.FragmentAdapter;
import com.dortavel.service.AppContext;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HouseSourceManagerActivity extends BaseFragmentActivityV2 implements HouseSourceContract.View {

    private Button leftButton, rightButton;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private TextView batchText;
    /**
     * False at start and changed only in toggleBatchMode and onPageChanged, so the bottom bar and
     * the posted PatchEvent stay in step with it.
     */
    private boolean batchMode;      // 批处理模式
    private LinearLayout addLayout; // 单独操作布局 （添加房源）
    private LinearLayout refreshLayout; // 批量操作布局 （刷新）
    private TextView checkAllText;

    /**
     * Chooses which branch of onStockResponse handles a stock result; the add entry sets it to
     * false just before requesting stock.
     */
    private boolean awaitingStock;

    /**
     * Alias for this, used inside the anonymous listeners below where this would refer to the
     * listener.
     */
    private HouseSourceManagerActivity activity = this;
    private StockDialog stockDialog;
    /**
     * Each page selection updates the tab buttons and posts a ViewPagerChangeEvent, which this
     * activity also receives in onPageChanged.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int i) {
            updatePageTabs();
            EventBus.getDefault().post(new ViewPagerChangeEvent());
        }

        @Override
        public void onPageScrolled(int i, float v, int i2) {
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgbtn_back://返回
                    activity.finish();
                    break;
                // The tab buttons and their surrounding layouts both switch the pager; page 0 is
                // the left tab, page 1 the right.
                case R.id.bt_left:
                case R.id.llyt_left:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.bt_right:
                case R.id.llyt_right:
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.llyt_add:
                    // Without network nothing is shown or requested here; with it, the loading
                    // dialog stays up until hideLoadingDialog is called.
                    if (ToastUtil.checkNetwork(activity)) {
                        showLoadingDialog();
                        awaitingStock = false;
                        ((HouseSourceContract.Presenter) getPresenter()).loadStock();
                    }
                    break;
                case R.id.tv_check_all:
                    // Flips the check-all state and broadcasts the new value in a HouseCheckEvent;
                    // onAllcheckChanged lets other code set the state back to a given value.
                    boolean isSelect = checkAllText.isSelected();
                    checkAllText.setSelected(!isSelect);
                    EventBus.getDefault().post(new HouseCheckEvent(!isSelect));
                    break;
                case R.id.tv_refresh_b:
                    // The three batch buttons post RefreshEvent with 0 from tv_refresh_b, 1 from
                    // tv_order_refresh_b and 2 from tv_cancle_refresh_b.
                    EventBus.getDefault().post(new RefreshEvent(0));
                    break;
                case R.id.tv_order_refresh_b:
                    EventBus.getDefault().post(new RefreshEvent(1));
                    break;
                case R.id.tv_cancle_refresh_b:
                    EventBus.getDefault().post(new RefreshEvent(2));
                    break;
                case R.id.tv_batch:
                    // Batch mode can only be toggled while AppContext.isMarkCanClick is set and
                    // the network is available; onDestroy clears that flag.
                    if (AppContext.isMarkCanClick) {
                        if (ToastUtil.checkNetwork(activity)) {
                            toggleBatchMode();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The base class gets its presenter here; the add handler casts getPresenter() to
     * HouseSourceContract.Presenter, which relies on createPresenterImpl returning that type.
     */
    @Override
    public Presenter createPresenter() {
        return createPresenterImpl();
    }

    @Override
    public MvpView createView() {
        return getViewContract();
    }

    public HouseSourceContract.Presenter createPresenterImpl() {
        return new HouseSourcePresenter();
    }

    public HouseSourceContract.View getViewContract() {
        return this;
    }

    /**
     * 返回当前的上下文，
     * 如果activity则返回activity上下文
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the two @Subscribe methods below; it must be paired with the unregister in
        // onDestroy, or the default bus keeps a reference to the destroyed activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_housesourcemanager);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The flag is static app-wide state, so the next instance starts with batch toggling
        // disabled until something sets it again.
        AppContext.isMarkCanClick = false;
    }

    private void initViews() {
        ImageButton backButton = (ImageButton) findViewById(R.id.imgbtn_back);
        LinearLayout leftLayout = (LinearLayout) findViewById(R.id.llyt_left);
        LinearLayout rightLayout = (LinearLayout) findViewById(R.id.llyt_right);
        leftButton = (Button) findViewById(R.id.bt_left);
        rightButton = (Button) findViewById(R.id.bt_right);
        viewPager = (ViewPager) findViewById(R.id.vp_list);
        batchText = (TextView) findViewById(R.id.tv_batch);

        // Page 0 is shown first, so the left tab starts selected.
        leftButton.setSelected(true);
        rightButton.setSelected(false);

        batchText.setVisibility(View.VISIBLE);

        // Order matters: index 0 is built with 1 and index 1 with 2, and both the tab buttons and
        // onPageChanged index this list by pager position.
        fragments = new ArrayList<>();
        fragments.add(HouseSourceManagerBigFragment.newInstance(1));
        fragments.add(HouseSourceManagerBigFragment.newInstance(2));

        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentAdapter);
        backButton.setOnClickListener(clickListener);
        leftLayout.setOnClickListener(clickListener);
        rightLayout.setOnClickListener(clickListener);
        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
        batchText.setOnClickListener(clickListener);

        viewPager.addOnPageChangeListener(pageChangeListener);

        addLayout = (LinearLayout) findViewById(R.id.llyt_add);
        refreshLayout = (LinearLayout) findViewById(R.id.llyt_refresh_view);
        checkAllText = (TextView) findViewById(R.id.tv_check_all);
        TextView refreshText = (TextView) findViewById(R.id.tv_refresh_b);
        TextView orderRefreshText = (TextView) findViewById(R.id.tv_order_refresh_b);
        TextView cancleRefreshText = (TextView) findViewById(R.id.tv_cancle_refresh_b);

        addLayout.setOnClickListener(clickListener);
        checkAllText.setOnClickListener(clickListener);
        refreshText.setOnClickListener(clickListener);
        orderRefreshText.setOnClickListener(clickListener);
        cancleRefreshText.setOnClickListener(clickListener);
    }

    //切换标签选中状态
    private void updatePageTabs() {
        // Indexes other than 0 and 1 leave the tabs unchanged; the adapter holds just the two
        // pages added in initViews.
        int currentItem = viewPager.getCurrentItem();
        switch (currentItem) {
            case 0:
                leftButton.setSelected(true);
                rightButton.setSelected(false);
                break;
            case 1:
                leftButton.setSelected(false);
                rightButton.setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * Flips batch mode and swaps the bottom bar: entering shows the refresh actions and labels the
     * button 完成, leaving restores the add entry, relabels it 批处理 and unselects check-all. Either
     * way a PatchEvent with the new state is posted so subscribers can follow.
     */
    private void toggleBatchMode() {
        batchMode = !batchMode;

        if (batchMode) {
            batchText.setText("完成");
            addLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        } else {
            batchText.setText("批处理");
            addLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            checkAllText.setSelected(false);
        }
        EventBus.getDefault().post(new PatchEvent(batchMode));
    }

    /**
     * The dialog is built once and reused, with the newest stock set before each show.
     */
    private void showStockDialog(HouseStockEntity stockEntity) {
        if (stockDialog == null) {
            stockDialog = new StockDialog(this);
        }
        stockDialog.setStock(stockEntity).show();
    }

    @Override
    public void onStockResponse(JsonResponse<HouseStockEntity, String> response) {
        // With awaitingStock set, a 200 shows the stock dialog when Data is present and does
        // nothing otherwise; a 500 shows the dialog if Data came back, else toasts Message; any
        // other code toasts Message.
        if (awaitingStock) {
            if (response.StatsCode == 200) {
                if (response.Data != null) {
                    showStockDialog(response.Data);
                }
            } else if (response.StatsCode == 500) {
                if (response.Data != null) {
                    showStockDialog(response.Data);
                } else {
                    ToastUtil.showToast(activity, response.Message);
                }
            } else {
                ToastUtil.showToast(activity, response.Message);
            }
        } else {
            // Otherwise a 200 with Data checks CanSendCount: above 0 shows tip 0, using the
            // four-argument showTip on page 0 and the three-argument one elsewhere, while 0 or
            // less toasts 速配房源数已满. For example CanSendCount 2 on page 1 takes the three-argument
            // tip. A non-200 code or null Data toasts Message.
            int curPage = viewPager.getCurrentItem();
            if (response.StatsCode == 200 && response.Data != null) {
                if (response.Data.CanSendCount > 0) {
                    if (curPage == 0) {
                        ToastUtil.showTip(activity, 0, false, false);
                    } else {
                        ToastUtil.showTip(activity, 0, false);
                    }
                } else {
                    ToastUtil.showToast(activity, "速配房源数已满");
                }
            } else {
                ToastUtil.showToast(activity, response.Message);
            }
        }
    }

    /**
     * Contract hook that closes the loading dialog opened before loadStock.
     */
    @Override
    public void hideLoadingDialog() {
        dismissLoadingDialog();
    }

    private void showLoadingDialog() {
        createLoadingDialog(activity, "正在加载...");
    }

    /**
     * Runs for every ViewPagerChangeEvent on the default bus, including the one posted from
     * onPageSelected.
     */
    @Subscribe
    public void onPageChanged(ViewPagerChangeEvent event) {
        // 仅当子页面为第一页时显示批处理入口
        try {
            // Reads the inner pager of the fragment at the current outer position; any exception,
            // such as from a null pager, is printed and leaves the batch entry's visibility
            // unchanged.
            int secondIndex = ((HouseSourceManagerBigFragment) fragments.get(viewPager.getCurrentItem())).pager.getCurrentItem();
            batchText.setVisibility(secondIndex == 0 ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //切换大标签时，都重置于可批处理模式
        batchMode = true;
        // With batchMode forced to true just before, this toggle always lands on false, so every
        // page change leaves batch mode, restores the add entry, clears check-all and posts
        // PatchEvent(false).
        toggleBatchMode();
    }

    @Subscribe
    public void onAllcheckChanged(AllCheckViewStateEvent changeEvent) {
        // Mirrors a check-all state reported by other code without posting a HouseCheckEvent, so
        // nothing is sent back out.
        checkAllText.setSelected(changeEvent.isSelect);
    }
}
