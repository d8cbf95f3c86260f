/*
 * Holds the speed-dating rent page, a two-page inner ViewPager with OnRentFragment at 0 and
 * NonRentFragment at 1. Page changes, and the starting page, are reported to the host activity's
 * rentingHouseSourceFragment through updateSellingTab, so the host must be a
 * HouseSourceManagerActivity or the cast fails. Other classes drive it through selectPage, which
 * moves the pager, and refreshSubPage, which reloads one page; both need initViews to have run.
 * The root view is cached and detached from its old parent on each onCreateView, so the pager and
 * its children are built once per instance.
 */
package com.dortavel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortavel.base.BaseFragment;
import com.dortavel.dongdongbroker.HouseSourceManagerActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.module.FragmentAdapter;

import java.util.ArrayList;

public class RentSpeedDatingHouseFragment extends BaseFragment{
    private View rootView;
    public ViewPager viewPager;
    private ArrayList<Fragment> fragmentList;
    private FragmentAdapter pagerAdapter;

    private OnRentFragment onRentFragment;
    private NonRentFragment nonRentFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(rootView != null){
            ViewGroup parent = (ViewGroup)rootView.getParent();
            if(parent != null){
                parent.removeView(rootView);
            }
        }
        else {
            rootView = inflater.inflate(R.layout.fragment_onsale,container,false);

            initViews();
        }
        return rootView;
    }

    /**
     * Position 0 reloads the on-rent page; any other value reloads the non-rent page, both from
     * page 1.
     */
    public void refreshSubPage(int position) {
        if (position == 0) {
            onRentFragment.loadData(1);
        }else {
            nonRentFragment.loadList(1);
        }
    }

    private void initViews() {
        viewPager = (ViewPager)rootView.findViewById(R.id.vp_sale);
        fragmentList = new ArrayList<>();
        nonRentFragment = new NonRentFragment();
        onRentFragment = new OnRentFragment();
        fragmentList.add(onRentFragment);
        fragmentList.add(nonRentFragment);
        pagerAdapter = new FragmentAdapter(getChildFragmentManager(),fragmentList);
        viewPager.setAdapter(pagerAdapter);
        // This runs before the page listener is attached, so the header is synced by the explicit
        // call after the listener.
        selectPage(0);
        viewPager.setOnPageChangeListener(new RentSpeedDatingPageListener(this));
        ((HouseSourceManagerActivity)getActivity()).rentingHouseSourceFragment.updateSellingTab(viewPager.getCurrentItem());
    }

    /**
     * Only 0 and 1 move the pager; other positions are ignored.
     */
    public void selectPage(int position) {
        if(position == 0){
            viewPager.setCurrentItem(0);
        }else if(position == 1){
            viewPager.setCurrentItem(1);
        }
    }

    /** Keeps the manager activity's renting tabs in step with the page. */
    static class RentSpeedDatingPageListener implements ViewPager.OnPageChangeListener {
        private final RentSpeedDatingHouseFragment fragment;

        RentSpeedDatingPageListener(RentSpeedDatingHouseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            ((HouseSourceManagerActivity) fragment.getActivity()).rentingHouseSourceFragment.updateSellingTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
