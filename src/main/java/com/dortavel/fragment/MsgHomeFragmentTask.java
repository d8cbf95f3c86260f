/*
 * Runnable that checks whether MsgHomeFragment is attached and whether its shouldRefresh flag is
 * set, and returns in either case.
 */
package com.dortavel.fragment;

class MsgHomeFragmentTask implements Runnable {
    final MsgHomeFragment fragment;

    MsgHomeFragmentTask(MsgHomeFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (!fragment.isAdded())
            return;

        if (fragment.shouldRefresh) {
            return;
        }
    }
}
