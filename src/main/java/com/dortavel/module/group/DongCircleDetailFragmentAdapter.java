/*
 * Serves a fixed list of HeaderViewPagerFragment pages to a ViewPager by position. The page count
 * comes from the list's size, and every page title is empty.
 */
package com.dortavel.module.group;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dortavel.fragment.HeaderViewPagerFragment;

import java.util.List;

public class DongCircleDetailFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference, not copied, so later changes to the caller's list show up in getItem and
     * getCount.
     */
    private List<HeaderViewPagerFragment> fragments;

    public DongCircleDetailFragmentAdapter(FragmentManager fm, List<HeaderViewPagerFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }
}
