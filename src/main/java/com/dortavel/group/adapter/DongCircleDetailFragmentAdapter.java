/*
 * Supplies a view pager with pages taken from a list of header-aware fragments. Each page is the
 * fragment at the same index, the page count is the list size, and every page title is empty.
 */
package com.dortavel.group.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dortavel.fragment.HeaderViewPagerFragment;

import java.util.List;

public class DongCircleDetailFragmentAdapter extends FragmentPagerAdapter {
    /**
     * Keeps the caller's list reference without copying it. Later changes to that list change what
     * the pager sees, so the pager needs a data-set-changed notification after any edit.
     */
    public DongCircleDetailFragmentAdapter(FragmentManager fm, List<HeaderViewPagerFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    private List<HeaderViewPagerFragment> fragments;

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns an empty title for every position, so any attached tab strip shows no text.
        return "";
    }

    @Override
    public Fragment getItem(int i) {
        // List.get throws IndexOutOfBoundsException if the pager asks for an index at or past the
        // list size.
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
