/*
 * Scrolls nsHouseResource back to 0,0 when run; being a Runnable, it can be posted to run after
 * the next layout.
 */
package com.dortavel.fragment.circle;

class HouseResourceScrollTopRunnable implements Runnable{

    final CommunityHouseResourceFragment fragment;

    HouseResourceScrollTopRunnable(CommunityHouseResourceFragment communityHouseResourceFragment)
    {
        fragment = communityHouseResourceFragment;
    }

    @Override
    public void run() {
        fragment.nsHouseResource.scrollTo(0,0);
    }
}
