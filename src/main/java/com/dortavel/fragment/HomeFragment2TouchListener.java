/*
 * Touch listener that turns off the fragment's refreshLayout while a finger moves, and turns it
 * back on when the gesture ends with up or cancel.
 */
package com.dortavel.fragment;

import android.view.MotionEvent;
import android.view.View;

class HomeFragment2TouchListener implements View.OnTouchListener {
    final HomeFragment2 fragment;

    HomeFragment2TouchListener(HomeFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                fragment.refreshLayout.setEnabled(false);
                break;
            case MotionEvent.ACTION_UP:
                fragment.refreshLayout.setEnabled(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                fragment.refreshLayout.setEnabled(true);
                break;
        }
        // Returning false leaves the event unconsumed, so the touched view still handles it
        // normally.
        return false;
    }
}
