/*
 * Starts the fragment's showAnimation on allowCountText; SmallAnimationListener posts it five
 * seconds after hideAnimation ends.
 */
package com.dortavel.fragment.housesource;

class SmallRefreshRunnable implements Runnable {

    final HouseSourceManagerSmallFragment fragment;

    SmallRefreshRunnable(HouseSourceManagerSmallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.allowCountText.startAnimation(fragment.showAnimation);
    }
}
