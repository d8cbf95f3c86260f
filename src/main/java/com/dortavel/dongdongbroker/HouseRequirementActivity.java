/*
 * Hosts two HouseRequireFragment pages under a tab strip, one per entry of TITLES and TYPES. It
 * offers showDialog so a page can display a one-button notice through its activity, and the header
 * action opens the broker's demand history.
 */
package com.dortavel.dongdongbroker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.fragment.HouseRequireFragment;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.widget.CommonDialog;
import com.dortavel.widget.PagerSlidingTabStripNum;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 找房需求: the customers' house requirements, one page for buying (type 1) and one for renting
 * (type 2), each a HouseRequireFragment; the action opens the broker's own demands.
 */
public class HouseRequirementActivity extends BaseFragmentActivity {
    ImageButton imgbtn_back;
    TextView tv_action;
    PagerSlidingTabStripNum tabAsTop;
    ViewPager vp_list;
    private Unbinder unbinder;

    /**
     * TITLES and TYPES are read with the same index: page 0 is titled 买房需求 and built with type 1,
     * and page 1 is 租房需求 with type 2. The two arrays must therefore stay the same length.
     */
    private static final String[] TITLES = {"买房需求", "租房需求"};
    private static final int[] TYPES = {1, 2};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_requirement);
        // Binding happens right after setContentView, and tv_action, imgbtn_back, tabAsTop and
        // vp_list are used only after it.
        unbinder = ButterKnife.bind(this);
        ((TextView) findViewById(R.id.tv_title)).setText("找房需求");
        tv_action.setText("我的需求");
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startDemandHistory(HouseRequirementActivity.this);
            }
        });
        imgbtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        vp_list.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when a page has no fragment in the
                // manager yet, so each page is normally built once.
                return HouseRequireFragment.newInstance(TYPES[position]);
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        tabAsTop.setViewPager(vp_list);
    }

    /**
     * Shows the server's notice (MaxServerMessage) from a requirement page; the one button
     * closes it.
     */
    public void showDialog(String message) {
        // The cancel button is hidden, and both callbacks only dismiss the dialog, so whichever
        // one CommonDialog fires closes it.
        final CommonDialog dialog = new CommonDialog(this).setContent(message).setHideCancel(true);
        dialog.setListener(new CommonDialog.DialogListener() {
            @Override
            public void clickSure() {
                dialog.dismiss();
            }

            @Override
            public void clickCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings after the framework has torn the activity down.
        unbinder.unbind();
    }
}
