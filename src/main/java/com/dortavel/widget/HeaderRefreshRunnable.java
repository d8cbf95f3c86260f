/*
 * Runnable that calls the scroll helper's relayoutIfIdle each time it runs, so that call can be
 * posted for later execution.
 */
package com.dortavel.widget;

class HeaderRefreshRunnable implements Runnable {
    HeaderRefreshRunnable(RecyclerViewHeader.ScrollHelper scrollHelper) {
        this.owner = scrollHelper;
    }

    final RecyclerViewHeader.ScrollHelper owner;

    public void run() {
        owner.relayoutIfIdle();
    }
}
