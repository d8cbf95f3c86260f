/*
 * Shows a two-tab ViewPager: a history fragment and a real-time fragment. The "CurrentItem" extra
 * decides which fragment receives the value and which tab opens. For 0 or 1, HistoryFragment is
 * built with that value and page 0 shows. For 2 or 3, RealTimeFragment is built with that value
 * and page 1 shows. Any other value builds both with their no-argument constructors and stays on
 * page 0. updateSwitch keeps each tab's marker view and text selection in step with the pager,
 * both at startup and on every page change.
 */
package com.dortavel.dongdongbroker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.fragment.HistoryFragment;
import com.dortavel.fragment.RealTimeFragment;
import com.dortavel.module.FragmentAdapter;

import java.util.ArrayList;

public class RobguestHistoryActivityV2 extends BaseFragmentActivity implements View.OnClickListener {

    private View llyt_left;
    private View view_left;
    private View tv_left;

    private View llyt_right;
    private View view_right;
    private View tv_right;

    private ViewPager vp_list;

    private RobguestHistoryActivityV2 mContext = this;
    /**
     * Read in onCreate before initUI, because initUI uses it to build the fragments and pick the
     * start page.
     */
    private int currentItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_robguesthistory_v2);

        currentItem = getIntent().getIntExtra("CurrentItem", 0);

        initUI();
    }

    private void initUI() {
        ImageButton imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
        imgbtn_back.setOnClickListener(this);

        view_left = findViewById(R.id.view_left);
        llyt_left = findViewById(R.id.llyt_left);
        tv_left = findViewById(R.id.tv_left);
        view_right = findViewById(R.id.view_right);
        llyt_right = findViewById(R.id.llyt_right);
        tv_right = findViewById(R.id.tv_right);
        llyt_left.setOnClickListener(this);
        llyt_right.setOnClickListener(this);

        vp_list = (ViewPager) findViewById(R.id.vp_list);
        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();


        // The history fragment gets the value only for 0 or 1. Any other value uses the plain
        // constructor.
        final HistoryFragment historyFragment;
        if (currentItem == 0 || currentItem == 1){
            //历史
            historyFragment = HistoryFragment.newInstance(currentItem);
        }else {
            historyFragment = new HistoryFragment();
        }

        // The real-time fragment gets the value only for 2 or 3, so at most one of the two
        // fragments is built through newInstance.
        RealTimeFragment realTimeFragment;
        if (currentItem == 2 || currentItem == 3){
            //实时
            realTimeFragment = RealTimeFragment.newInstance(currentItem);
        }else {
            realTimeFragment = new RealTimeFragment();
        }

        // The add order sets the indexes: 0 is history (left tab) and 1 is real-time (right tab),
        // as onClick and updateSwitch assume.
        fragmentList.add(historyFragment);
        fragmentList.add(realTimeFragment);

        FragmentAdapter mAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        vp_list.setAdapter(mAdapter);
        vp_list.setOnPageChangeListener(onPageChangeListener);

        //选择到实时界面
        if (currentItem == 2 || currentItem == 3){
            // Only 2 or 3 move to page 1. For example, CurrentItem 1 keeps page 0, and
            // HistoryFragment is built with 1.
            vp_list.setCurrentItem(1);
        }
        // Called directly so the tabs match the page even when no selection event fires, such as
        // when the pager stays on page 0.
        updateSwitch(vp_list.getCurrentItem());
    }

    // Update switch.
    final void updateSwitch(int position) {
        // A position other than 0 or 1 changes nothing. Hidden markers use INVISIBLE, which keeps
        // their space in the layout.
        switch (position) {
            case 0: {
                view_left.setVisibility(View.VISIBLE);
                view_right.setVisibility(View.INVISIBLE);
                tv_left.setSelected(true);
                tv_right.setSelected(false);
                break;
            }

            case 1: {
                view_left.setVisibility(View.INVISIBLE);
                view_right.setVisibility(View.VISIBLE);
                tv_left.setSelected(false);
                tv_right.setSelected(true);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A tab tap only moves the pager. The tab look then changes through onPageSelected and
        // updateSwitch.
        switch (v.getId()) {
            case R.id.imgbtn_back://返回键
                mContext.finish();
                break;

            case R.id.llyt_left:
                vp_list.setCurrentItem(0);
                break;

            case R.id.llyt_right:
                vp_list.setCurrentItem(1);
                break;
        }
    }

    /****
     * Page Change Listener.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Both swipes and tab taps arrive here, so this is the single place where tab
            // appearance follows the page.
            updateSwitch(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
