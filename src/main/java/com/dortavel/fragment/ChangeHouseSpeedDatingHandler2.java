/*
 * Handles any message, whatever its what value, by clearing the fragment's firstLoad flag and then
 * calling loadData with mode 1.
 */
package com.dortavel.fragment;

import android.os.Handler;
import android.os.Message;

class ChangeHouseSpeedDatingHandler2 extends Handler {
    final ChangeHouseSpeedDatingListFragemnt fragment;

    ChangeHouseSpeedDatingHandler2(ChangeHouseSpeedDatingListFragemnt fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        fragment.firstLoad = false;
        fragment.loadData(1);
    }
}
