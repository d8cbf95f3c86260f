/*
 * Lists the community container's three tabs in declaration order: posts, chat and house
 * resources. Each tab pairs a title string resource with the Fragment class of its page, and both
 * are read through getters.
 */
package com.dortavel.circle.util;

import android.support.v4.app.Fragment;

import com.dortavel.dongdongbroker.R;
import com.dortavel.fragment.circle.CommunityChatFragment;
import com.dortavel.fragment.circle.CommunityHouseResourceFragment;
import com.dortavel.fragment.circle.CommunityPostFragment;

/**
 * The tabs of the community container: each names its title and the page fragment it shows.
 */
public enum ContainerTab {
    POST(R.string.community_tab_post, CommunityPostFragment.class),
    CHAT(R.string.community_tab_chat, CommunityChatFragment.class),
    HOUSE(R.string.community_tab_house, CommunityHouseResourceFragment.class);

    /**
     * A string resource id from R.
     */
    private final int titleRes;
    /**
     * A class, not an instance, so the enum constant holds no fragment.
     */
    private final Class<? extends Fragment> fragmentClass;

    ContainerTab(int titleRes, Class<? extends Fragment> fragmentClass) {
        this.titleRes = titleRes;
        this.fragmentClass = fragmentClass;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }
}
