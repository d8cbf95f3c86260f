/*
 * Runs the nearby search with true and only then clears initialLoad, so the flag is still set
 * while searchNearby runs.
 */
package com.dortavel.fragment.group;

class PositionSearchTask implements Runnable {
    final SearchPositionFragment fragment;

    PositionSearchTask(SearchPositionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.searchNearby(true);
        fragment.initialLoad = false;
    }
}
