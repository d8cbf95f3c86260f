/*
 * Runnable that, when run, asks SpeedDatingHouseListFragment to request its list in mode 1.
 */
package com.dortavel.fragment;

class SpeedDatingDelayedLoad implements Runnable {
    final SpeedDatingHouseListFragment fragment;

    SpeedDatingDelayedLoad(SpeedDatingHouseListFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.requestList(1);
    }
}
