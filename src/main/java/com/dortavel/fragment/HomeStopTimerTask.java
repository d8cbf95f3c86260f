/*
 * Timer task that stops the fragment's robAnimation when it fires; run executes on the Timer's own
 * thread.
 */
package com.dortavel.fragment;

import java.util.TimerTask;

class HomeStopTimerTask extends TimerTask {
    final HomeFragment2 fragment;

    HomeStopTimerTask(HomeFragment2 fragment) {
        this.fragment = fragment;
    }

    public void run() {
        this.fragment.robAnimation.stop();
    }
}
