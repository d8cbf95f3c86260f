/*
 * Shows a matching-history screen with two pages, a rob-customer history and a match history, in a
 * swipeable ViewPager with a tab strip above it. onCreate inflates the layout, binds views with
 * ButterKnife, then builds the pager. The screen opens on the second page, and the back button
 * closes it.
 */
package com.dortavel.dongdongbroker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.fragment.MatchHistoryFragment;
import com.dortavel.fragment.RobguestHistoryFragment;
import com.dortavel.widget.PagerSlidingTabStripNum;

import java.util.ArrayList;

/**
 * @category 需求匹配历史
 */
public class DemandHistoryActivity extends BaseFragmentActivity {
    @BindView(R.id.imgbtn_back)
    ImageButton imgbtnBack;
    @BindView(R.id.vp_list)
    ViewPager vpList;
    @BindView(R.id.tab_as_top)
    PagerSlidingTabStripNum tabAsTop;
    @BindView(R.id.tab_container)
    FrameLayout tabContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demand_history);
        // Binding has to come after setContentView, because the binder looks the views up in the
        // inflated layout and throws if a required id is missing.
        ButterKnife.bind(this);
        initUI();
        initData();
    }

    /**
     * List order fixes page order: index 0 is the rob history and index 1 is the match history. It
     * must match the order of the title array in FragmentAdapter.
     */
    private void initData() {
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        RobguestHistoryFragment fragment_rob = new RobguestHistoryFragment();
        MatchHistoryFragment fragment_match = new MatchHistoryFragment();
        fragments.add(fragment_rob);
        fragments.add(fragment_match);
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        vpList.setAdapter(adapter);
        // The tab strip reads its tabs from the pager's adapter, so setAdapter has to run first.
        tabAsTop.setViewPager(vpList);
        // Index 1 selects the match-history page as the starting tab.
        vpList.setCurrentItem(1);
    }

    public class FragmentAdapter extends FragmentPagerAdapter {
        /**
         * getPageTitle indexes this array directly, so it needs at least as many entries as the
         * fragment list, in the same order.
         */
        String[] title = {"抢客历史", "匹配历史"};
        private ArrayList<Fragment> fragmentList;

        public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }
    }

    private void initUI() {
    }

    @OnClick({R.id.imgbtn_back})
    void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_back:
                finish();
                break;
        }
    }
}
