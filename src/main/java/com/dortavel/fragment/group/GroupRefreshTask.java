/*
 * Runnable that asks GroupFragment to load its data, passing true, whenever it is posted.
 */
package com.dortavel.fragment.group;

class GroupRefreshTask implements Runnable {
    final GroupFragment fragment;

    GroupRefreshTask(GroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadData(true);
    }
}
