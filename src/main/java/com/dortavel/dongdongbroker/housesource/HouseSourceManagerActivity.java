/*
 * Hosts two HouseSourceManagerBigFragment pages, created with 1 and 2, in a ViewPager, with left
 * and right tab buttons marked sale and rent. It coordinates them mostly through EventBus: the
 * activity registers in onCreate and unregisters in onDestroy. It posts events for page changes,
 * batch-mode toggles, select-all and the refresh actions, and it listens for page changes and
 * select-all state. The add button asks HouseAmountPresenter for the listing quota, and
 * getAmountDataSuccess then either opens a publish screen or shows a toast or tip. Batch mode is a
 * toggled flag that swaps the add button for the refresh bar.
 */
package com.dortavel.dongdongbroker.housesource;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.base.BaseFragmentActivityV2;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.HouseStockEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.housesource.AllCheckViewStateEvent;
import com.dortavel.entity.housesource.PatchEvent;
import com.dortavel.entity.housesource.RefreshEvent;
import com.dortavel.entity.housesource.HouseCheckEvent;
import com.dortavel.entity.housesource.ViewPagerChangeEvent;
import com.dortavel.fragment.housesource.HouseSourceManagerBigFragment;
import com.dortavel.module.FragmentAdapter;
import com.dortavel.module.contract.housesource.AmountContract;
import com.dortavel.booking.refresh.HouseAmountPresenter;
import com.dortavel.service.AppContext;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.widget.dialog2.VipDescriptionDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/*
 * 房源管理
 * */
public class HouseSourceManagerActivity extends BaseFragmentActivityV2<AmountContract.AmountPresenter, AmountContract.AmountView> implements AmountContract.AmountView {
    private Button                 bt_left;
    private Button                 bt_right;

    private TextView       bt_patch;

    private LinearLayout llyt_add;
    private LinearLayout llyt_refresh_view;
    /**
     * True while batch mode is on; switchPatch flips it and posts the new value.
     */
    private boolean isInPatch;

    TextView       tv_check_all;
    private ArrayList<Fragment> fragments;
    private VipDescriptionDialog vipDescriptionDialog;
    ViewPager vp_list;

    HouseSourceManagerActivity mContext=this;
    /**
     * Chooses how getAmountDataSuccess treats the quota reply. The add button sets it to false,
     * which leads to the publish check; when it is true, the reply feeds the VIP tip dialog
     * instead.
     */
    boolean isMark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_housesourcemanager);
        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the global flag that gates the batch button, so that button stays inert until the
        // flag is true again.
        AppContext.isMarkCanClick = false;
    }

    private void initUI() {
        ImageButton btn_back = (ImageButton) findViewById(R.id.imgbtn_back);
         LinearLayout llyt_left = (LinearLayout) findViewById(R.id.llyt_left);
         LinearLayout llyt_right = (LinearLayout) findViewById(R.id.llyt_right);
         bt_left = (Button) findViewById(R.id.bt_left);
         bt_right = (Button) findViewById(R.id.bt_right);

         vp_list = (ViewPager) findViewById(R.id.vp_list);

         bt_patch = (TextView) findViewById(R.id.tv_batch);

        // The sale tab starts selected to match page 0.
        bt_left.setSelected(true);
        bt_right.setSelected(false);

        bt_patch.setVisibility(View.VISIBLE);

        fragments = new ArrayList<Fragment>();
        fragments.add(HouseSourceManagerBigFragment.newInstance(1));
        fragments.add(HouseSourceManagerBigFragment.newInstance(2));

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        vp_list.setAdapter(adapter);

        btn_back.setOnClickListener(onClickListener);
        llyt_left.setOnClickListener(onClickListener);
        llyt_right.setOnClickListener(onClickListener);
        bt_left.setOnClickListener(onClickListener);
        bt_right.setOnClickListener(onClickListener);
        bt_patch.setOnClickListener(onClickListener);

        // Page changes, whether from a swipe or from the tab buttons, reach onPageSelected.
        vp_list.addOnPageChangeListener(onPageChangeListener);

         llyt_add = (LinearLayout) findViewById(R.id.llyt_add);
         llyt_refresh_view = (LinearLayout) findViewById(R.id.llyt_refresh_view);
         tv_check_all = (TextView) findViewById(R.id.tv_check_all);
         TextView tv_refresh_b = (TextView) findViewById(R.id.tv_refresh_b);
         TextView tv_order_refresh_b = (TextView) findViewById(R.id.tv_order_refresh_b);
         TextView tv_cancle_refresh_b = (TextView) findViewById(R.id.tv_cancle_refresh_b);


        llyt_add.setOnClickListener(onClickListener);
        tv_check_all.setOnClickListener(onClickListener);
        tv_refresh_b.setOnClickListener(onClickListener);
        tv_order_refresh_b.setOnClickListener(onClickListener);
        tv_cancle_refresh_b.setOnClickListener(onClickListener);
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {

            // Updates the tab highlight, then posts ViewPagerChangeEvent. This activity receives
            // that event itself in onPageChanged, which leaves batch mode.
            HouseSourceManagerActivity.this.Switch();

            ViewPagerChangeEvent event = new ViewPagerChangeEvent();
            EventBus.getDefault().post(event);

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.imgbtn_back ://返回
                    HouseSourceManagerActivity.this.mContext.finish();
                    break;
                case R.id.llyt_left:
                case R.id.bt_left://出售
                    // setCurrentItem fires onPageSelected only when the page actually changes, so
                    // the tab highlight is updated there rather than here.
                    HouseSourceManagerActivity.this.vp_list.setCurrentItem(0);
                    break;
                case R.id.llyt_right:
                case R.id.bt_right://出租
                    HouseSourceManagerActivity.this.vp_list.setCurrentItem(1);
                    break;
                case R.id.llyt_add://加号
                    // Shows a loading dialog and clears isMark so the presenter's reply is treated
                    // as an add request; cancleAddHouseDialg closes the dialog.
                    HouseSourceManagerActivity.this.creatLoadingDialog();
                    HouseSourceManagerActivity.this.isMark = false;
                    HouseSourceManagerActivity.this.getPresenter().loadAmount();
                    break;
                case R.id.tv_check_all:
                    // Flips the select-all state and broadcasts the new value in a
                    // HouseCheckEvent. Subscribers can push a state back through
                    // AllCheckViewStateEvent.
                    boolean selected = HouseSourceManagerActivity.this.tv_check_all.isSelected();
                    HouseSourceManagerActivity.this.tv_check_all.setSelected(!selected);
                    HouseCheckEvent event = new HouseCheckEvent(!selected);
                    EventBus.getDefault().post(event);
                    break;
                case R.id.tv_refresh_b://刷新
                    // The RefreshEvent code picks the action, per the case comments: 0 is refresh,
                    // 1 is booked refresh, 2 is cancel refresh.
                    RefreshEvent refreshEvent = new RefreshEvent(0);
                    EventBus.getDefault().post(refreshEvent);
                    break;
                case R.id.tv_order_refresh_b://预约刷新
                    RefreshEvent orderEvent = new RefreshEvent(1);
                    EventBus.getDefault().post(orderEvent);
                    break;
                case R.id.tv_cancle_refresh_b://撤销刷新
                    RefreshEvent cancelEvent = new RefreshEvent(2);
                    EventBus.getDefault().post(cancelEvent);
                    break;
                case R.id.tv_batch://批处理
                    // Because of the &&, the VIP check, and any tip it shows, runs only when the
                    // global flag is true. Batch mode toggles only when both conditions pass.
                    if (AppContext.isMarkCanClick && ActivityNavigator.checkVipWithTip(HouseSourceManagerActivity.this.mContext)) {  //先判断是不是VIP
                        HouseSourceManagerActivity.this.switchPatch();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Highlights the tab that matches the current page; any index other than 0 or 1 leaves both
     * buttons as they are.
     */
    final void Switch(){
        switch (vp_list.getCurrentItem()) {
            case 0://出售
                bt_left.setSelected(true);
                bt_right.setSelected(false);
                break;
            case 1://出租
                bt_left.setSelected(false);
                bt_right.setSelected(true);
                break;
        }
    }

    /**
     * Toggles batch mode. Entering it shows the refresh bar and hides the add button; leaving does
     * the reverse and clears select-all. Either way a PatchEvent with the new state is posted.
     */
    final void switchPatch(){
        isInPatch=!isInPatch;
        if (isInPatch) {
            bt_patch.setText("完成");
            llyt_add.setVisibility(View.GONE);
            llyt_refresh_view.setVisibility(View.VISIBLE);
        } else {
            bt_patch.setText("批处理");
            llyt_add.setVisibility(View.VISIBLE);
            llyt_refresh_view.setVisibility(View.GONE);
            tv_check_all.setSelected(false);
        }
        PatchEvent patchEvent = new PatchEvent(isInPatch);
        EventBus.getDefault().post(patchEvent);
    }

    @Override
    public AmountContract.AmountPresenter createPresenter() {
        return new HouseAmountPresenter();
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public AmountContract.AmountView getUiRealization() {
        return this;
    }

    /**
     * One tip dialog is created lazily and rebound to each new stock reply before being shown.
     */
    private void showTipDialog(HouseStockEntity houseStockEntity) {
        if (vipDescriptionDialog == null) {
            vipDescriptionDialog = new VipDescriptionDialog(this);
        }
        vipDescriptionDialog.bindStock(houseStockEntity).show();

    }


    @Override
    public void getAmountDataSuccess(JsonResponse<HouseStockEntity, String> data) {
        // With isMark set, code 200 shows the tip only when Data exists and otherwise does
        // nothing. Code 500 falls back to a toast of Message when Data is null, and any other code
        // shows Message.
        if (isMark) {
            if (data.StatsCode == 200) {//正常情况
                if (data.Data != null) {
                    showTipDialog(data.Data);
                }
            } else if (data.StatsCode == 500) {//错误提示
                if (data.Data != null) {
                    showTipDialog(data.Data);
                } else {
                    ActivityNavigator.showToast(mContext, data.Message);
                }
            } else {
                ActivityNavigator.showToast(mContext, data.Message);
            }


        } else {

            // For example, on page 0 with CanSendCount 3 the sale publish screen opens, while on
            // page 1 with CanSendCount 0 the quota-full toast appears.
            int index = vp_list.getCurrentItem();
            // A 200 with null Data ends in a toast of Message, like any other failure code.
            if (data.StatsCode == 200 && data.Data != null) {
                if (data.Data.CanSendCount > 0) {
                    if (0 == index) {
                        ActivityNavigator.startPublishSellSource(mContext, 0, false,false);
                    } else {
                        ActivityNavigator.startPublishRentSource(mContext, 0, false);
                    }
                } else {
                    ActivityNavigator.showToast(mContext, "速配房源数已满");
                }
            } else {
                ActivityNavigator.showToast(mContext, data.Message);
            }
        }
    }

    @Override
    public void cancleAddHouseDialg() {
        cancleLoadingDialog();
    }

    final void creatLoadingDialog() {
        createLoadingDialog(mContext, "正在加载...");
    }

    @Subscribe
    public void onPageChanged(ViewPagerChangeEvent event){
        try {
            // The batch button is visible only while the current page's inner ViewPager is on its
            // first page. Any exception here is printed and ignored, so the batch reset below
            // still runs.
            bt_patch.setVisibility(((HouseSourceManagerBigFragment) fragments.get(vp_list.getCurrentItem())).viewPager.getCurrentItem() == 0 ? View.VISIBLE : View.GONE);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // Forcing the flag to true makes switchPatch flip it to false. So every page change ends
        // batch mode and posts PatchEvent(false), even when batch mode was already off.
        isInPatch=true;
        switchPatch();
    }

    @Subscribe
    public void onAllcheckChanged(AllCheckViewStateEvent event){
        // Mirrors the posted state without posting HouseCheckEvent, so no event loop arises from
        // here.
        tv_check_all.setSelected(event.isSelect);
    }
}
