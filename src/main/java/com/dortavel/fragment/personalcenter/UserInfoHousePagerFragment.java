/*
 * Hosts two UserInfoHouseFragment pages for one user in a ViewPager, source type 1 at position 0
 * and 2 at position 1, with two tab TextViews. Tab clicks and page changes go to listeners built
 * with this fragment. The view is built once and reused, and setRefreshEnabled passes the
 * pull-to-refresh switch to both pages.
 */
package com.dortavel.fragment.personalcenter;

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
 * 个人中心房源
 */
public class UserInfoHousePagerFragment extends BaseFragment {

    private View rootView;
    ViewPager viewPager;

    TextView saleTab;
    TextView leaseTab;

    private FragmentAdapter adapter;

    private UserInfoHouseFragment saleFragment;
    private UserInfoHouseFragment leaseFragment;

    private int userId;
    /**
     * Page list for FragmentAdapter; the add order fixes each page's position.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            userId = getArguments().getInt("UserId");
        }
    }

    public static UserInfoHousePagerFragment newInstance(int userId) {
        UserInfoHousePagerFragment fragment = new UserInfoHousePagerFragment();
        Bundle args = new Bundle();
        args.putInt("UserId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_userinfo_house_pager, container, false);

            initViews();
            initPages();
        } else {
            // A reused view is removed from its old ViewPager, since a view can have only one
            // parent.
            ViewPager parent = (ViewPager) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initViews() {
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_content);
        viewPager.addOnPageChangeListener(new UserInfoHousePageChangeListener(this));

        saleTab = (TextView) rootView.findViewById(R.id.tv_sale);
        saleTab.setOnClickListener(tabClickListener);
        leaseTab = (TextView) rootView.findViewById(R.id.tv_lease);
        leaseTab.setOnClickListener(tabClickListener);

        viewPager = (ViewPager) rootView.findViewById(R.id.vp_content);
    }

    /**
     * Field initializers run at construction, so this listener already exists when initViews
     * attaches it to both tabs.
     */
    private View.OnClickListener tabClickListener = new UserInfoHouseTabClickListener(this);

    private void initPages() {
        // Cleared so the list holds exactly the two pages added below.
        fragments.clear();

        saleFragment = UserInfoHouseFragment.newInstance(userId, 1);
        leaseFragment = UserInfoHouseFragment.newInstance(userId, 2);

        fragments.add(saleFragment);
        fragments.add(leaseFragment);

        // The child fragment manager is used because the pages are nested inside this fragment.
        adapter = new FragmentAdapter(getChildFragmentManager(),fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    public void setRefreshEnabled(boolean enabled) {
        // Both pages exist only after initPages; earlier calls do nothing.
        if(saleFragment == null || leaseFragment == null) return;
        saleFragment.setRefreshEnabled(enabled);
        leaseFragment.setRefreshEnabled(enabled);
    }
}
