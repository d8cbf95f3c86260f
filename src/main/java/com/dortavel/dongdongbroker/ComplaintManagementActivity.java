/*
 * Pages between two complaint lists and keeps two text tabs in step with the ViewPager. A tab tap
 * moves the pager, and the pager's page-selected callback marks the matching tab, so both paths
 * end in selectTab.
 */
package com.dortavel.dongdongbroker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.fragment.ComplaintFragment;
import com.dortavel.module.FragmentAdapter;

import java.util.ArrayList;

/**
 * 投诉管理: two pages of ComplaintFragment, the complaints the broker made (type 0) and the ones
 * made about the broker (type 1).
 */
public class ComplaintManagementActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ViewPager vp_list;
    private TextView tv_left, tv_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_pager);
        ((TextView) findViewById(R.id.tv_title)).setText("投诉管理");
        findViewById(R.id.tv_action).setVisibility(View.GONE);
        findViewById(R.id.imgbtn_back).setOnClickListener(this);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        vp_list = (ViewPager) findViewById(R.id.vp_list);
        ArrayList<Fragment> fragments = new ArrayList<>();
        // Page 0 lists type 0 and page 1 lists type 1. The tab indexes in onClick and selectTab
        // depend on this order.
        fragments.add(ComplaintFragment.newInstance(0));
        fragments.add(ComplaintFragment.newInstance(1));
        vp_list.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        // Tab highlighting follows the pager, including page changes made by setCurrentItem in
        // onClick.
        vp_list.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // onPageSelected is not fired for the page shown first, so the left tab is marked here by
        // hand.
        selectTab(0);
    }

    /**
     * Position 0 selects only the left tab and 1 only the right; any other value clears both.
     */
    private void selectTab(int position) {
        tv_left.setSelected(position == 0);
        tv_right.setSelected(position == 1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgbtn_back) {
            finish();
        } else if (v == tv_left) {
            vp_list.setCurrentItem(0);
        } else if (v == tv_right) {
            vp_list.setCurrentItem(1);
        }
    }
}
