/*
 * Puts two UserInfoHouseFragment pages, sale (type 1) and lease (type 2), for one user into a
 * ViewPager controlled by two text tabs. A tab click moves the pager to its page. Each page change
 * recolors the tabs so the selected one uses color_1 and the other color_6. setRefreshEnabled
 * forwards its flag to both pages. The root view and the pages are built only once per fragment
 * instance.
 */
package com.dortavel.personalcenter.fragment;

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

/**
 * 用户个人中心 楼盘分页
 */
public class UserInfoHousePagerFragment extends BaseFragment {

    private View rootView;
    private ViewPager viewPager;
    private TextView saleTab;
    private TextView leaseTab;

    private UserInfoHouseFragment saleFragment;
    private UserInfoHouseFragment leaseFragment;

    private int userId;

    private FragmentAdapter pagerAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            userId = getArguments().getInt("UserId");
        }
    }

    public static UserInfoHousePagerFragment newInstance(int userId){
        UserInfoHousePagerFragment fragment = new UserInfoHousePagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("UserId",userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_userinfo_house_pager, container, false);
            initViews();
            initPages();
        } else {
            ViewPager p = (ViewPager) rootView.getParent();
            if (null != p) {
                p.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initViews() {
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_content);
        // The listener uses saleTab and leaseTab, which are assigned further down in this method,
        // so it depends on no page change firing before initViews returns.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                switch (position) {
                    // Page 0 is sale and page 1 is lease, matching the order in which initPages
                    // adds them.
                    case 0:
                        saleTab.setTextColor(getActivity().getResources().getColor(com.dortavel.nimim.R.color.color_1));
                        leaseTab.setTextColor(getActivity().getResources().getColor(com.dortavel.nimim.R.color.color_6));
                        break;
                    case 1:
                        saleTab.setTextColor(getActivity().getResources().getColor(com.dortavel.nimim.R.color.color_6));
                        leaseTab.setTextColor(getActivity().getResources().getColor(com.dortavel.nimim.R.color.color_1));
                        break;
                }
            }
        });
        saleTab = (TextView) rootView.findViewById(R.id.tv_sale);
        saleTab.setOnClickListener(tabClickListener);
        leaseTab = (TextView) rootView.findViewById(R.id.tv_lease);
        leaseTab.setOnClickListener(tabClickListener);
        // Assigns the same view that was looked up at the top of this method.
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_content);
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_sale:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.tv_lease:
                    viewPager.setCurrentItem(1);
                    break;
            }
        }
    };

    private void initPages() {
        // Clearing first keeps exactly two pages in the list, at positions 0 and 1, which the tab
        // click handler and the page listener rely on.
        fragments.clear();
        saleFragment = UserInfoHouseFragment.newInstance(userId,1);
        leaseFragment = UserInfoHouseFragment.newInstance(userId,2);
        fragments.add(saleFragment);
        fragments.add(leaseFragment);
        // The child fragment manager nests both pages inside this fragment.
        pagerAdapter = new FragmentAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
    }

    public void setRefreshEnabled(boolean refreshEnabled){
        // Does nothing until initPages has created both pages. Each page then applies the flag
        // only if its own list view already exists.
        if(saleFragment != null && leaseFragment != null){
            saleFragment.setRefreshEnabled(refreshEnabled);
            leaseFragment.setRefreshEnabled(refreshEnabled);
        }
    }
}
