/*
 * Selects the first page by calling onPageSelected(0) and only afterwards sets isAllVisible, so
 * that call still sees the flag's previous value.
 */
package com.dortavel.fragment.circle;

class CommunityInitRunnable implements Runnable {
    final CommunityContainerFragment fragment;

    CommunityInitRunnable(CommunityContainerFragment communityContainerFragment) {
        fragment = communityContainerFragment;
    }

    public void run() {
        fragment.onPageSelected(0);
        fragment.isAllVisible = true;
    }
}
