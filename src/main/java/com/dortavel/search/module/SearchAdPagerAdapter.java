/*
 * Feeds a ViewPager one SearchAdFragment per (title, id) pair in pageItems, creating each fragment
 * on first request and reusing it by position afterwards. setPageItems replaces the list and
 * refreshes the pager. Each pair's first value becomes the tab title and its second the fragment's
 * id argument, while the constructor's mode goes to every fragment.
 */
package com.dortavel.search.module;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.Pair;
import android.util.SparseArray;

import com.dortavel.search.ui.fragment.SearchAdFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchAdPagerAdapter extends FragmentPagerAdapter {

    private List<Pair<String, Integer>> pageItems = new ArrayList<>();
    private SparseArray<SearchAdFragment> fragmentCache;
    private final int mode;

    public SearchAdPagerAdapter(FragmentManager fm, int mode) {
        super(fm);
        fragmentCache = new SparseArray<>();
        this.mode = mode;
    }

    @Override
    public Fragment getItem(int position) {
        // Cached by position, so an existing fragment keeps its first arguments even after
        // setPageItems changes the pair at that position.
        SearchAdFragment fragment = fragmentCache.get(position);
        if (fragment == null) {
            fragment = new SearchAdFragment();
            Bundle bundle = new Bundle();
            // Only position 0 gets cache set to true.
            bundle.putBoolean("cache", position == 0);
            bundle.putInt("mode", mode);
            bundle.putInt("id", pageItems.get(position).second);
            fragment.setArguments(bundle);
            fragmentCache.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // In mode 4 at most one page is shown, whatever the list size.
        return mode == 4 ? Math.min(1, pageItems.size()) : pageItems.size();
    }

    public void setPageItems(List<Pair<String, Integer>> pageItems) {
        // A null or empty list is ignored and the old pages stay.
        if (pageItems != null && !pageItems.isEmpty()) {
            this.pageItems.clear();
            this.pageItems.addAll(pageItems);
            notifyDataSetChanged();
        }
    }

    public List<Pair<String, Integer>> getPageItems () {
        return pageItems;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageItems.get(position).first;
    }
}
