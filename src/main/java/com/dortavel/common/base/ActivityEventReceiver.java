package com.dortavel.common.base;

import com.dortavel.support.listener.EventReceiver;

/**
 * Receives the events of a CommonFragmentActivity on its behalf; like CommonActivity.onEvent it
 * does nothing with them.
 */
class ActivityEventReceiver implements EventReceiver {
    final CommonFragmentActivity activity;

    ActivityEventReceiver(CommonFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(Object... message) {
        // do nothing
    }
}
