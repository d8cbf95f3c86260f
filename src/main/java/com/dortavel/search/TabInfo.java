/*
 * Each constant binds a string resource for the tab title to the Fragment subclass that the tab
 * shows. values() and ordinal() follow the declaration order: RECOMMEND, FANS, ATTENTION.
 */
package com.dortavel.search;

import android.support.v4.app.Fragment;

import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.search.fragment.SearchAttentionFragment;
import com.dortavel.dongdongbroker.search.fragment.SearchFansFragment;
import com.dortavel.dongdongbroker.search.fragment.SearchRcmdFragment;

/**
 * The tabs of the invite screen: each has a title and the fragment it shows.
 */
public enum TabInfo {
    RECOMMEND(R.string.search_invite_recommend, SearchRcmdFragment.class),
    FANS(R.string.search_invite_fans, SearchFansFragment.class),
    ATTENTION(R.string.search_invite_attention, SearchAttentionFragment.class);

    private final int titleResId;
    /**
     * Holds a Class, not an instance, so whoever builds the tabs has to create the fragment
     * itself.
     */
    private final Class<? extends Fragment> fragmentClass;

    TabInfo(int titleResId, Class<? extends Fragment> fragmentClass) {
        this.titleResId = titleResId;
        this.fragmentClass = fragmentClass;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }
}
