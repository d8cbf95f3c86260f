/*
 * Hosts two list pages in a ViewPager under a pair of tab labels, each page a
 * HouseSourceManagerSmallFragment built from the same source type. newInstance puts the type into
 * the arguments and onCreate reads it back. onCreateView inflates the layout once and wires the
 * tabs, pages and listeners through initViews. Tapping a tab moves the pager, and every page
 * change, whether from a tap or a swipe, goes through onPageSelected, which redraws the tab state
 * with refreshTabs and hands a new ViewPagerChangeEvent to c_2.a().c.
 */
package com.dortavel.housesource.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortavel.base.BaseFragment;
import com.dortavel.dongdongbroker.R;
import com.dortavel.housesource.entity.ViewPagerChangeEvent;
import com.dortavel.module.FragmentAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.c_2;

public class HouseSourceManagerBigFragment extends BaseFragment {

    private View rootView;

    private TextView quickMatchTab;
    private TextView draftsTab;

    private View quickMatchIndicator;
    private View draftsIndicator;
    public ViewPager pager;

    private FragmentAdapter adapter;

    private int sourceType;

    private boolean userVisible;

    /**
     * The type travels in the argument bundle under "houseSourceType", so it survives the system
     * recreating the fragment, which uses the no-argument constructor.
     */
    public static HouseSourceManagerBigFragment newInstance(int sourceType) {
        Bundle args = new Bundle();
        args.putInt("houseSourceType", sourceType);
        HouseSourceManagerBigFragment fragment = new HouseSourceManagerBigFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Falls back to 0 when the key is absent; the value must be read before onCreateView,
            // since initViews passes it to both child pages.
            sourceType = getArguments().getInt("houseSourceType", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so the pager and its child pages are
        // built only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragmen_housesourcemanagerbig, null);
            initViews();
        } else {
            // A reused view may still be attached to the container of its previous pass; Android
            // lets a view have only one parent, so it is detached before being returned.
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

        pager = (ViewPager) rootView.findViewById(R.id.vp_list);
        // A limit of 2 covers both pages, so neither child fragment is torn down while the other
        // is shown.
        pager.setOffscreenPageLimit(2);
        ArrayList<Fragment> list = new ArrayList<>();
        // Page 0 belongs to the quick match tab and page 1 to the drafts tab; the second argument,
        // 1 or 3, is passed through unchanged.
        list.add(HouseSourceManagerSmallFragment.newInstance(sourceType, 1));
        list.add(HouseSourceManagerSmallFragment.newInstance(sourceType, 3));
        adapter = new FragmentAdapter(getChildFragmentManager(), list);
        pager.setAdapter(adapter);

        quickMatchTab.setOnClickListener(this.tabClickListener);
        draftsTab.setOnClickListener(this.tabClickListener);
        pager.addOnPageChangeListener(this.pageChangeListener);
        // Called once directly because adding the listener does not fire onPageSelected for the
        // initial page.
        refreshTabs();
    }

    private void refreshTabs() {
        // Only positions 0 and 1 exist; the selected flag on each label and which indicator is
        // visible follow the current page, and any other position changes nothing.
        switch (pager.getCurrentItem()) {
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

    private View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_quick_match:
                    pager.setCurrentItem(0);
                    break;
                case R.id.tv_drafts:
                    pager.setCurrentItem(1);
                    break;
            }
        }
    };


    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            refreshTabs();
            ViewPagerChangeEvent ev = new ViewPagerChangeEvent();
            c_2.a().c(ev);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
    }
}
