/*
 * Shows a tab strip over a pager holding two demand history pages. The view is inflated and the
 * pager wired once, and the cached root view is reused on later view creation. Each page is a
 * DemandHistoryFragment created with a type number that follows from its position.
 */
package com.dortavel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortavel.base.BaseFragment;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.PagerSlidingTabStripNum;

public class MatchHistoryFragment extends BaseFragment {
    @BindView(R.id.tab_as_top)
    PagerSlidingTabStripNum tabAsTop;
    @BindView(R.id.vp_list)
    ViewPager vpMatchList;
    @BindView(R.id.tab_container)
    FrameLayout tabContainer;

    private HistoryPagerAdapter pagerAdapter;

    /**
     * Cached so the pager and its child fragments survive the view being created again.
     */
    private View rootView;

    public MatchHistoryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_demand_history_inner, container, false);
            ButterKnife.bind(this, rootView);

            setupPager();
        } else {
            // A cached root may still sit in its old parent and must be removed before it is
            // returned again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    private void setupPager() {
        // The child fragment manager keeps the page fragments owned by this fragment rather than
        // by the activity.
        pagerAdapter = new HistoryPagerAdapter(getChildFragmentManager());
        vpMatchList.setAdapter(pagerAdapter);

        tabAsTop.setViewPager(vpMatchList);
    }

    /**
     * Supplies the two pages; getItem passes position + 1, so the 买客 page gets 1 and the 租客 page
     * gets 2, and the page count follows the titles array.
     */
    private class HistoryPagerAdapter extends FragmentPagerAdapter {
        String titles[] = {"买客", "租客"};

        public HistoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return DemandHistoryFragment.newInstance(position + 1);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }
}
