/*
 * Feeds a ViewPager with search ad pages, one SearchAdFragment for each (title, id) pair. setPages
 * replaces the list and refreshes the pager. getItem builds each fragment once and keeps it by
 * position for reuse. Each fragment gets the page id, the mode, and a cache flag that is true only
 * for the first page.
 */
package com.dortavel.module.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.Pair;
import android.util.SparseArray;

import com.dortavel.dongdongbroker.search.fragment.SearchAdFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索广告页面
 */
public class SearchAdPagerAdapter extends FragmentPagerAdapter {
    private final int mode;
    private List<Pair<String, Integer>> pages = new ArrayList<>();
    /**
     * Fragments already built, keyed by page position.
     */
    private SparseArray<SearchAdFragment> fragments = new SparseArray<>();

    public SearchAdPagerAdapter(FragmentManager fragmentManager, int adMode) {
        super(fragmentManager);
        mode = adMode;
    }

    @Override
    public Fragment getItem(int position) {
        SearchAdFragment fragment = fragments.get(position);
        if (fragment == null) {
            fragment = new SearchAdFragment();
            Bundle args = new Bundle();
            args.putBoolean("cache", position == 0);
            args.putInt("mode", mode);
            args.putInt("id", pages.get(position).second);
            fragment.setArguments(args);
            fragments.put(position, fragment);
        }
        return fragment;
    }

    /**
     * With three pages, mode 4 counts 1 and every other mode counts 3; with no pages, both count
     * 0.
     */
    @Override
    public int getCount() {
        // mode 4 shows at most a single page
        return mode == 4 ? Math.min(1, pages.size()) : pages.size();
    }

    public void setPages(List<Pair<String, Integer>> list) {
        // A null or empty list leaves the current pages as they are.
        if (list == null || list.isEmpty()) {
            return;
        }
        pages.clear();
        pages.addAll(list);
        notifyDataSetChanged();
    }

    public List<Pair<String, Integer>> getPages() {
        return pages;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).first;
    }
}
