/*
 * Fragment that hosts a ViewPager holding one MyLookHouseBuyRentFragment child, built on the first
 * view creation. The child's argument is 10 when lookHouseType is 1 and 0 otherwise, so
 * setLookHouseType has effect only if called before the view is first created. The root view is
 * kept and reused across onCreateView calls.
 */
package com.dortavel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortavel.base.BaseFragment;
import com.dortavel.common.util.LogUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.module.FragmentAdapter;

import java.util.ArrayList;

/**
 * 我的带看
 */
public class MyLookHouseFragment extends BaseFragment {

    private ArrayList<Fragment> fragmentList;
    private ViewPager viewPager;
    private FragmentAdapter pagerAdapter;

    public int lookHouseType = 0;

    private View rootView;

    /**
     * True until the fragment is first shown to the user. Then a single warning log records the
     * visibility and the type, and it is never logged again.
     */
    private boolean firstShowPending = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // On re-creation the kept view is detached from its old parent before being returned.
        // Android throws IllegalStateException when adding a view that already has a parent.
        if (rootView != null) {// 避免重复加载view
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_my_lookhouse, container, false);
            initViews();
        }

        return rootView;
    }

    private void initViews() {
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_my_lookhouse);

        fragmentList = new ArrayList<>();
        MyLookHouseBuyRentFragment fragment1 = MyLookHouseBuyRentFragment.newInstance(lookHouseType == 1 ? 10 : 0);

        fragmentList.add(fragment1);

        // Uses the child fragment manager, so the pager's page is managed inside this fragment
        // rather than by the activity.
        pagerAdapter = new FragmentAdapter(getChildFragmentManager(), fragmentList);

        viewPager.setAdapter(pagerAdapter);
    }

    public void setLookHouseType(int type) {
        lookHouseType = type;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && firstShowPending) {
            firstShowPending = false;
            LogUtils.logWarning("MyLookHouseFragment", "setUserVisibleHint = " + isVisibleToUser + "   lookHouseType = " + lookHouseType);
        }
    }
}
