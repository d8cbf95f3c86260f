/*
 * Shows two house lists in a swipeable pager: page 0 holds the speed-dating list fragment and page
 * 1 holds the knock list fragment. initUI wires the views, passes the FindHouseType extra to both
 * fragments, builds the adapter and opens the page named by the CurrentItem extra. The tab headers
 * and the pager stay in step by two paths. Tapping a header moves the pager, and the page-change
 * listener then swaps which indicator is visible.
 */
package com.dortavel.dongdongbroker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.fragment.ChangeHouseSpeedDatingListFragemnt;
import com.dortavel.fragment.ChangeKnockHouseListFragment;
import com.dortavel.module.FragmentAdapter;
import com.dortavel.widget.FontTextView;

import java.util.ArrayList;

public class ChangeHouseListActivity extends BaseFragmentActivity {
    private static final String TAG = "HouseListV2Activity";
    ViewPager vp_myhouselist;
    private ImageButton imgbtn_back;
    private FontTextView tv_title, tv_action;
    private RelativeLayout rlyt_speeddating_house, rlyt_knock_house;//闪约房源
    ImageView imgv_speeddating_house_indicator, imgv_knock_house_indicator;

    private ArrayList<Fragment> fragmentList;
    private ChangeHouseSpeedDatingListFragemnt speedDatingHouseListFragment;
    private ChangeKnockHouseListFragment knockHouseListFragment;
    private FragmentAdapter mAdapter;

    /**
     * Read once from the launching intent, defaulting to 0 when the extra is absent, and forwarded
     * unchanged to both fragments.
     */
    private int FindHouseType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_house_list);
        initUI();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initUI() {
        imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
        tv_title = (FontTextView) findViewById(R.id.tv_title);
        tv_action = (FontTextView) findViewById(R.id.tv_action);
        rlyt_speeddating_house = (RelativeLayout) findViewById(R.id.rlyt_speeddating_house);
        rlyt_knock_house = (RelativeLayout) findViewById(R.id.rlyt_knock_house);
        imgv_speeddating_house_indicator = (ImageView) findViewById(R.id.imgv_speeddating_house_indicator);
        imgv_knock_house_indicator = (ImageView) findViewById(R.id.imgv_knock_house_indicator);
        vp_myhouselist = (ViewPager) findViewById(R.id.vp_myhouselist);

        tv_title.setText(getString(R.string.house_list));
        tv_action.setText(getString(R.string.send));
        tv_action.setVisibility(View.GONE);

        imgbtn_back.setOnClickListener(clickListener);
        tv_action.setOnClickListener(clickListener);
        rlyt_speeddating_house.setOnClickListener(clickListener);
        rlyt_knock_house.setOnClickListener(clickListener);

        FindHouseType = getIntent().getIntExtra("FindHouseType", 0);

        fragmentList = new ArrayList<>();
        speedDatingHouseListFragment = new ChangeHouseSpeedDatingListFragemnt();
        knockHouseListFragment = new ChangeKnockHouseListFragment();
        // Both fragments get the same Bundle instance, so they read the same FindHouseType. The
        // order of the adds below fixes which fragment sits at index 0 and which at index 1, and
        // that order must match the indicator switch and the header click cases.
        Bundle data = new Bundle();
        data.putInt("FindHouseType", FindHouseType);
        speedDatingHouseListFragment.setArguments(data);
        knockHouseListFragment.setArguments(data);
        fragmentList.add(speedDatingHouseListFragment);
        fragmentList.add(knockHouseListFragment);
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        vp_myhouselist.setAdapter(mAdapter);

        // Indicators are set directly inside setCurrentItem because the page-change listener is
        // only attached after this call, so it would not react to this initial selection.
        setCurrentItem(getIntent().getIntExtra("CurrentItem", 0));

        vp_myhouselist.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The two-fragment list only produces positions 0 and 1, so the default branch
                // never changes anything.
                switch (position) {
                    case 0:
                        imgv_speeddating_house_indicator.setVisibility(View.VISIBLE);
                        imgv_knock_house_indicator.setVisibility(View.GONE);
                        break;
                    case 1:
                        imgv_speeddating_house_indicator.setVisibility(View.GONE);
                        imgv_knock_house_indicator.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Assigned by a field initializer, so it is already set when initUI registers it during
     * onCreate. Header taps only move the pager; the indicator change then comes from
     * onPageSelected.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.imgbtn_back:
                    finish();
                    break;
                case R.id.rlyt_speeddating_house:
                    vp_myhouselist.setCurrentItem(0);
                    break;
                case R.id.rlyt_knock_house:
                    vp_myhouselist.setCurrentItem(1);
                    break;
            }
        }
    };

    /**
     * Any value other than 0 selects page 1, so a CurrentItem extra of 5 opens the knock list. It
     * updates the indicators itself because it is also called before the page listener exists.
     */
    public void setCurrentItem(int item) {
        if (item == 0) {
            vp_myhouselist.setCurrentItem(0);
            imgv_speeddating_house_indicator.setVisibility(View.VISIBLE);
            imgv_knock_house_indicator.setVisibility(View.GONE);
        } else {
            vp_myhouselist.setCurrentItem(1);
            imgv_speeddating_house_indicator.setVisibility(View.GONE);
            imgv_knock_house_indicator.setVisibility(View.VISIBLE);
        }
    }

}
