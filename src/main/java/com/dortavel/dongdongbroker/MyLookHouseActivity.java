/*
 * Shows the user's house-viewing records as two swipeable pages, buy first and rent second, each a
 * MyLookHouseFragment told its type before the adapter gets it. The starting page comes from the
 * "CurrentItem" intent extra. Each page has a highlight made of an indicator image and a selected
 * tab label, and exactly one page's highlight is on at a time. setCurrentItem sets that highlight
 * at start-up, and onPageSelected keeps it in step after swipes and tab taps. One shared click
 * listener handles back, the evaluation link and both tabs.
 */
package com.dortavel.dongdongbroker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.fragment.MyLookHouseFragment;
import com.dortavel.module.FragmentAdapter;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.widget.FontTextView;

import java.util.ArrayList;

/**
 * 描述：我的看房
 */
public class MyLookHouseActivity extends BaseFragmentActivity {

    private static final String TAG = "MyLookHouseActivity";
    ViewPager vp_my_lookhouse;
    FontTextView tv_buyhouse;
    FontTextView tv_renthouse;
    private ImageButton imgbtn_back;

    private LinearLayout llyt_buyhouse, llyt_renthouse;

    /**
     * Only one of these two indicators is VISIBLE at a time; the other is INVISIBLE, so it keeps
     * its layout space.
     */
    ImageView imgv_buyhouse_indicator, imgv_renthouse_indicator;

    private FragmentAdapter mAdapter;

    private ArrayList<Fragment> fragmentList;
    /**
     * Page 0 of the adapter is buyHouseFragment and page 1 is rentHouseFragment, matching the
     * order they are added to fragmentList.
     */
    public com.dortavel.fragment.MyLookHouseFragment buyHouseFragment, rentHouseFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_lookhouse);
        InitUI();
    }

    /**
     * UI初始化
     */
    private void InitUI() {
        TextView tv_title = ((TextView) findViewById(R.id.tv_title));
        tv_title.setText("我的看房");
        // The title bar's action text is reused as the entry to the evaluation screen; it is made
        // visible here and routed through clickListener by its R.id.tv_action id.
        TextView tv_evaluation = (TextView) findViewById(R.id.tv_action);
        tv_evaluation.setText("我的评价");
        tv_evaluation.setVisibility(View.VISIBLE);
        tv_evaluation.setOnClickListener(clickListener);

        imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
        llyt_buyhouse = (LinearLayout) findViewById(R.id.llyt_buyhouse);
        llyt_renthouse = (LinearLayout) findViewById(R.id.llyt_renthouse);
        imgv_renthouse_indicator = (ImageView) findViewById(R.id.imgv_renthouse_indicator);
        imgv_buyhouse_indicator = (ImageView) findViewById(R.id.imgv_buyhouse_indicator);
        vp_my_lookhouse = (ViewPager) findViewById(R.id.vp_my_lookhouse);
        tv_buyhouse = (FontTextView) findViewById(R.id.tv_buyhouse);
        tv_renthouse = (FontTextView) findViewById(R.id.tv_renthouse);
        imgbtn_back.setOnClickListener(clickListener);
        llyt_buyhouse.setOnClickListener(clickListener);
        llyt_renthouse.setOnClickListener(clickListener);
        // When the extra is missing, 0 is used, which opens the buy page.
        int dealtype = getIntent().getIntExtra("CurrentItem",0);

        fragmentList = new ArrayList<>();
        buyHouseFragment = new MyLookHouseFragment();
        rentHouseFragment = new MyLookHouseFragment();
        fragmentList.add(buyHouseFragment);
        fragmentList.add(rentHouseFragment);

        // Type 0 marks the buy list and 1 the rent list; it is set before the adapter is created,
        // so each fragment knows its type before the pager can attach it.
        buyHouseFragment.setLookHouseType(0);
        rentHouseFragment.setLookHouseType(1);
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        vp_my_lookhouse.setAdapter(mAdapter);
        // Any value below 10 selects the buy page and anything else the rent page; for example 5
        // gives page 0 and 12 gives page 1.
        if (dealtype<10){
            setCurrentItem(0);
        }else{
            setCurrentItem(1);
        }

        // The listener is attached only after the first setCurrentItem call, so the starting
        // highlight comes from setCurrentItem, not from this callback.
        vp_my_lookhouse.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 exist, so no default branch is needed.
                switch (position) {
                    case 0:
                        imgv_buyhouse_indicator.setVisibility(View.VISIBLE);
                        imgv_renthouse_indicator.setVisibility(View.INVISIBLE);
                        tv_buyhouse.setSelected(true);
                        tv_renthouse.setSelected(false);
                        break;
                    case 1:
                        imgv_buyhouse_indicator.setVisibility(View.INVISIBLE);
                        imgv_renthouse_indicator.setVisibility(View.VISIBLE);
                        tv_buyhouse.setSelected(false);
                        tv_renthouse.setSelected(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Sets the highlight itself rather than waiting for onPageSelected, because that callback may
     * not run here. The listener is not attached yet at start-up, and moving to the page that is
     * already shown triggers no change. Indexes other than 0 and 1 leave the highlight unchanged.
     */
    public void setCurrentItem(int index) {
        switch (index) {
            case 0:
                imgv_buyhouse_indicator.setVisibility(View.VISIBLE);
                imgv_renthouse_indicator.setVisibility(View.INVISIBLE);
                tv_buyhouse.setSelected(true);
                tv_renthouse.setSelected(false);
                break;
            case 1:
                imgv_buyhouse_indicator.setVisibility(View.INVISIBLE);
                imgv_renthouse_indicator.setVisibility(View.VISIBLE);
                tv_buyhouse.setSelected(false);
                tv_renthouse.setSelected(true);
                break;
        }
        vp_my_lookhouse.setCurrentItem(index);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgbtn_back:
                    finish();
                    break;
                case R.id.tv_action:
                    ActivityNavigator.startMyEvaluation(MyLookHouseActivity.this);
                    break;
                // Tab taps only move the pager; the highlight then changes in onPageSelected.
                case R.id.llyt_buyhouse:
                    vp_my_lookhouse.setCurrentItem(0);
                    break;
                case R.id.llyt_renthouse:
                    vp_my_lookhouse.setCurrentItem(1);
                    break;
            }
        }
    };

}
