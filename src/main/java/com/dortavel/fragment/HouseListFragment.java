/*
 * Shows two house lists as pages of a ViewPager, a SpeedDatingHouseListFragment and a
 * KnockHouseListFragment, under two tab headers whose indicators mark the visible page. The view
 * and its pages are built only on the first onCreateView and reused after that. Both pages receive
 * the FindHouseType value from this fragment's arguments. setCurrentTab keeps the pager and the
 * indicators in step whether a change comes from a tap or a swipe.
 */
package com.dortavel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dortavel.base.BaseFragment;
import com.dortavel.dongdongbroker.R;
import com.dortavel.module.FragmentAdapter;

import java.util.ArrayList;

public class HouseListFragment extends BaseFragment{
    /**
     * Cached so that a repeated onCreateView returns the same view and pages instead of rebuilding
     * them.
     */
    private View rootView;

    private RelativeLayout speedDatingTab;
    ImageView speedDatingIndicator;

    private RelativeLayout knockTab;
    ImageView knockIndicator;

    public ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private FragmentAdapter pagerAdapter;

    public SpeedDatingHouseListFragment speedDatingFragment;// 速约
    public KnockHouseListFragment knockFragment;// 砍价

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused view is detached from its old parent first, since a view can have only one
        // parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) parent.removeView(rootView);
        } else {
            rootView = inflater.inflate(R.layout.fragment_houselist, container, false);
            initViews();
        }
        return rootView;
    }

    private void initViews() {
        speedDatingTab = (RelativeLayout) rootView.findViewById(R.id.rlyt_speeddating_house);
        knockTab = (RelativeLayout) rootView.findViewById(R.id.rlyt_knock_house);
        speedDatingIndicator = (ImageView) rootView.findViewById(R.id.imgv_speeddating_house_indicator);
        knockIndicator = (ImageView) rootView.findViewById(R.id.imgv_knock_house_indicator);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_myhouselist);

        speedDatingTab.setOnClickListener(tabClickListener);
        knockTab.setOnClickListener(tabClickListener);

        fragments = new ArrayList<Fragment>();
        speedDatingFragment = new SpeedDatingHouseListFragment();
        knockFragment = new KnockHouseListFragment();

        Bundle bundle = new Bundle();
        // Requires arguments to be set on this fragment; a missing FindHouseType falls back to 0.
        int findHouseType = getArguments().getInt("FindHouseType", 0);
        bundle.putInt("FindHouseType", findHouseType);
        // Both pages are given the same Bundle object.
        speedDatingFragment.setArguments(bundle);
        knockFragment.setArguments(bundle);

        fragments.add(speedDatingFragment);
        fragments.add(knockFragment);

        pagerAdapter  = new FragmentAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Runs before the page listener is attached, so the starting state is set here directly.
        setCurrentTab(0);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Any index other than 0 selects page 1. On a swipe the pager already shows that page and only
     * the indicators change; on a tap the pager moves, and onPageSelected calls this again with
     * the same index.
     */
    public void setCurrentTab(int index) {
        if (index == 0) {
            viewPager.setCurrentItem(0);
            speedDatingIndicator.setVisibility(View.VISIBLE);
            knockIndicator.setVisibility(View.GONE);
        } else {
            viewPager.setCurrentItem(1);
            speedDatingIndicator.setVisibility(View.GONE);
            knockIndicator.setVisibility(View.VISIBLE);
        }
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rlyt_speeddating_house:
                    setCurrentTab(0);
                    break;
                case R.id.rlyt_knock_house:
                    setCurrentTab(1);
                    break;
            }
        }
    };
}
