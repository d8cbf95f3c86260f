/*
 * Hosts a two-page ViewPager of HouseSourceManagerSmallFragment lists. Both pages use the house
 * source type from the arguments, with second arguments 1 and 3. Two tab labels with underline
 * indicators are kept in step with the current page. The type is read in onCreate, so instances
 * should come from newInstance. The root view is inflated once and reused whenever the view is
 * recreated. Tab clicks and page changes go to separate listener objects that hold this fragment.
 */
package com.dortavel.fragment.housesource;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortavel.base.BaseFragment;
import com.dortavel.dongdongbroker.R;
import com.dortavel.module.FragmentAdapter;

import java.util.ArrayList;

public class HouseSourceManagerBigFragment extends BaseFragment {
    public ViewPager viewPager;
    private View rootView;
    private TextView quickMatchTab, draftsTab;
    private View quickMatchIndicator, draftsIndicator;
    private FragmentAdapter pagerAdapter;
    private boolean userVisible;
    private int sourceType;

    private ViewPager.OnPageChangeListener pageChangeListener = new BigPageChangeListener(this);

    private View.OnClickListener tabClickListener = new BigTabClickListener(this);


    public static HouseSourceManagerBigFragment newInstance(int houseSourceType) {
        Bundle args = new Bundle();
        args.putInt("houseSourceType", houseSourceType);
        HouseSourceManagerBigFragment fragment = new HouseSourceManagerBigFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing arguments or a missing key leave sourceType at 0.
            sourceType = getArguments().getInt("houseSourceType", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing the cached view keeps the pager and its child fragments. A view can have only
        // one parent, so it is removed from its previous container before being returned; adding
        // it again would otherwise throw.
        if (rootView == null) {
            // Inflated with a null root, so no parent layout params are applied to the root.
            rootView = inflater.inflate(R.layout.fragmen_housesourcemanagerbig, null);
             this.initViews();

        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initViews() {
        quickMatchTab = (TextView) rootView.findViewById(R.id.tv_quick_match);
        draftsTab = (TextView) rootView.findViewById(R.id.tv_drafts);
        quickMatchIndicator = rootView.findViewById(R.id.view_quick_match);
        draftsIndicator = rootView.findViewById(R.id.view_drafts);
        this.viewPager = (ViewPager) rootView.findViewById(R.id.vp_list);
        // A limit of 2 keeps both pages alive off screen, so neither list is destroyed when
        // switching tabs.
        viewPager.setOffscreenPageLimit(2);
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(HouseSourceManagerSmallFragment.newInstance(sourceType, 1));
        fragments.add(HouseSourceManagerSmallFragment.newInstance(sourceType, 3));
        // The child fragment manager is used because the pages are nested inside this fragment.
        pagerAdapter = new FragmentAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        quickMatchTab.setOnClickListener(tabClickListener);
        draftsTab.setOnClickListener(tabClickListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
        updateTabs();
    }

    /**
     * Page 0 selects the quick-match tab and page 1 the drafts tab. Any other index leaves the
     * tabs as they were.
     */
    final void updateTabs() {
        switch (this.viewPager.getCurrentItem()) {
            case 0:
                quickMatchTab.setSelected(true);
                draftsTab.setSelected(false);
                quickMatchIndicator.setVisibility(View.VISIBLE);
                draftsIndicator.setVisibility(View.INVISIBLE);
                break;
            case 1:
                quickMatchTab.setSelected(false);
                draftsTab.setSelected(true);
                quickMatchIndicator.setVisibility(View.INVISIBLE);
                draftsIndicator.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
    }
}
