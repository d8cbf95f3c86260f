/*
 * Handles every message, whatever its what code, by clearing the knock fragment's firstLoad flag
 * and calling loadData in mode 1.
 */
package com.dortavel.fragment;

import android.os.Handler;
import android.os.Message;

class ChangeKnockReloadHandler extends Handler {
    final ChangeKnockHouseListFragment fragment;

    ChangeKnockReloadHandler(ChangeKnockHouseListFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        fragment.firstLoad = false;
        fragment.loadData(1);
    }
}
