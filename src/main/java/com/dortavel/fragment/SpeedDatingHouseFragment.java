/*
 * Hosts a two-page ViewPager with OnSellFragment at index 0 and NonSellFragment at 1, created once
 * in initViews and handed to the pager adapter. The starting page and every later page change are
 * reported to the manager activity's sellHouseSourceFragment so its selling tabs match. refreshTab
 * and selectTab let callers reload a page's list or switch pages. Operate log 50 is sent through
 * task 1201 when the page becomes visible, and firstLoad clears only when that request completes,
 * so a failed log is sent again on the next visibility.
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
import com.dortavel.util.LogUtil;
import com.dortavel.api.ApiClient;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;
import com.dortavel.module.FragmentAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class SpeedDatingHouseFragment extends BaseFragment {
    private FragmentAdapter pagerAdapter;
    public ViewPager viewPager;
    private View rootView;
    private boolean firstLoad = true;
    private OnSellFragment onSellFragment;
    private NonSellFragment nonSellFragment;
    private ArrayList<Fragment> fragments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The inflated view is reused across view re-creation. It is detached from its old parent,
        // and initViews runs only once, so the child fragments are created a single time.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_onsale, container, false);
            initViews();
        }
        return rootView;
    }

    /**
     * Index 0 reloads the on-sell list with loadData(1). Any other index reloads the non-sell list
     * with loadList(1).
     */
    public void refreshTab(int position) {
        if (position == 0) {
            onSellFragment.loadData(1);
        } else {
            nonSellFragment.loadList(1);
        }
    }

    private void initViews() {
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_sale);
        fragments = new ArrayList<Fragment>();
        nonSellFragment = new NonSellFragment();
        onSellFragment = new OnSellFragment();
        fragments.add(onSellFragment);
        fragments.add(nonSellFragment);
        // The child fragment manager ties both pages to this fragment's lifecycle.
        pagerAdapter = new FragmentAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Page 0 is chosen before the change listener exists, so this choice is not reported
        // through it. The current item is sent to the activity once, just below.
        selectTab(0);
        viewPager.setOnPageChangeListener(new SpeedDatingPageChangeListener(this));
        // A host other than HouseSourceManagerActivity, or a null sellHouseSourceFragment, throws
        // here. The exception is printed and setup goes on.
        try {
            ((HouseSourceManagerActivity) getActivity()).sellHouseSourceFragment.updateSellingTabs(viewPager.getCurrentItem());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only pages 0 and 1 exist; other positions are ignored.
     */
    public void selectTab(int position) {
        if (position == 0) {
            viewPager.setCurrentItem(0);
        } else if (position == 1) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // firstLoad stays true until a log succeeds, so each visibility before then sends one more
        // log.
        if (isVisibleToUser&&firstLoad){
            logOperate(50);
        }
    }
    private void logOperate(int type) {
        if (isAdded()) {
            LogUtil.e("nonsaleFragmentinsertOperatelog",type+"添加操作日志");
            HashMap<String, Object> parameters = new HashMap<>();
            parameters.put("OperateType", type);
            ApiClient.request(getActivity(), 1201, parameters, new SpeedDatingOperateLogListener(this), false);
        }
    }

    /** Keeps the manager activity's selling tabs in step with the page. */
    static class SpeedDatingPageChangeListener implements ViewPager.OnPageChangeListener {
        private final SpeedDatingHouseFragment fragment;

        SpeedDatingPageChangeListener(SpeedDatingHouseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Same guard as in initViews: a wrong host or a missing sell fragment is printed, not
            // thrown.
            try {
                ((HouseSourceManagerActivity) fragment.getActivity()).sellHouseSourceFragment.updateSellingTabs(position);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /** The operate log is written once: a logged visit clears firstLoad. */
    static class SpeedDatingOperateLogListener implements RequestListener {
        private final SpeedDatingHouseFragment fragment;

        SpeedDatingOperateLogListener(SpeedDatingHouseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onComplete(String requestResult, int taskId) {
            fragment.firstLoad = false;
        }

        @Override
        public void onException(BaseException e, int taskId) {
        }

        @Override
        public void onCancel() {
        }
    }
}
