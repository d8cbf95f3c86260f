/*
 * Runnable that calls GroupHotFragment.loadData(true) whenever it is posted.
 */
package com.dortavel.fragment.group;

class HotRefreshTask implements Runnable {
    final GroupHotFragment fragment;

    HotRefreshTask(GroupHotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadData(true);
    }
}
