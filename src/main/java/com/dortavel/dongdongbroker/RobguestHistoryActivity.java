/*
 * Shows a two-page ViewPager: a history page and a "see" page. The user switches pages by tapping
 * one of two header areas or by swiping, and an indicator image under each header marks the active
 * page. onCreate inflates the layout, InitUI binds the views and click listeners, and initData
 * builds the pages. initData also picks the first page from the "CurrentItem" intent extra and
 * attaches a page listener that keeps the indicators in step with the pager.
 */
package com.dortavel.dongdongbroker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.fragment.RobguestHistoryFragment;
import com.dortavel.fragment.RobguestSeeFragment;
import com.dortavel.module.FragmentAdapter;
import com.dortavel.widget.FontTextView;

import java.util.ArrayList;

public class RobguestHistoryActivity extends BaseFragmentActivity
{
    private ImageView imgbtn_back;
    private RobguestHistoryFragment history;
    private RobguestSeeFragment see;

    private FontTextView tv_title;
    private RelativeLayout rlyt_history,rlyt_see;
    ImageView imgv_history_indicator,imgv_see_indicator;
    ViewPager vp_robguesthistory;
    private FragmentAdapter mAdapter;
    private ArrayList<Fragment> fragmentList;

    /**
     * Starting page read from the "CurrentItem" extra. 0, or a missing extra, opens the history
     * page, and any other value opens the see page.
     */
    private int CurrentItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_robguesthistory);

        InitUI();
    }

    /**
     * Must run before initData, which uses tv_title, the pager and both indicator views bound
     * here.
     */
    private void InitUI()
    {
        rlyt_history = (RelativeLayout)findViewById(R.id.rlyt_history);
        rlyt_see = (RelativeLayout)findViewById(R.id.rlyt_see);
        imgbtn_back=(ImageView) findViewById(R.id.imgbtn_back);
        tv_title = (FontTextView)findViewById(R.id.tv_title);
        imgv_history_indicator = (ImageView)findViewById(R.id.imgv_history_indicator);
        imgv_see_indicator = (ImageView)findViewById(R.id.imgv_see_indicator);
        vp_robguesthistory = (ViewPager)findViewById(R.id.vp_robguesthistory);
        imgbtn_back.setOnClickListener(listener);
        rlyt_history.setOnClickListener(listener);
        rlyt_see.setOnClickListener(listener);

        initData();
    }

    /**
     * Shared by the back button and both headers. A header tap only moves the pager, and the
     * indicators then change through onPageSelected.
     */
    private View.OnClickListener listener=new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.imgbtn_back:
                    finish();
                    break;
                case R.id.rlyt_history:
                    vp_robguesthistory.setCurrentItem(0);
                    break;
                case R.id.rlyt_see:
                    vp_robguesthistory.setCurrentItem(1);
                    break;
                default:
                    break;
            }
        }
    };

    private void initData()
    {
        tv_title.setText("抢客历史");
        fragmentList = new ArrayList<Fragment>();

        // Both fragments get 0 whatever CurrentItem holds, so the extra only picks the visible
        // page.
        history = RobguestHistoryFragment.newInstance(0);
        see = RobguestSeeFragment.newInstance(0);

        fragmentList.add(history);
        fragmentList.add(see);

        // The list order fixes the page indexes: 0 is history and 1 is see. The click handler and
        // both indicator switches rely on these indexes.
        mAdapter=new FragmentAdapter(getSupportFragmentManager(),fragmentList);
        vp_robguesthistory.setAdapter(mAdapter);

        CurrentItem = getIntent().getIntExtra("CurrentItem",0);
        // The indicators are set by hand here because the page listener is attached only below, so
        // this first setCurrentItem never reaches onPageSelected. For example, an extra of 3 takes
        // the else branch and shows page 1 with the see indicator.
        if (CurrentItem==0)
        {
            vp_robguesthistory.setCurrentItem(0);
            imgv_history_indicator.setVisibility(View.VISIBLE);
            imgv_see_indicator.setVisibility(View.GONE);
        }
        else
        {
            vp_robguesthistory.setCurrentItem(1);
            imgv_history_indicator.setVisibility(View.GONE);
            imgv_see_indicator.setVisibility(View.VISIBLE);
        }

        vp_robguesthistory.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 exist, and any other position leaves both indicators as
                // they were.
                switch (position)
                {
                    case 0:
                        imgv_history_indicator.setVisibility(View.VISIBLE);
                        imgv_see_indicator.setVisibility(View.GONE);
                        break;
                    case 1:
                        imgv_history_indicator.setVisibility(View.GONE);
                        imgv_see_indicator.setVisibility(View.VISIBLE);
                        default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
