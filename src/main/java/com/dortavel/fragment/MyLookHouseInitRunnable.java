/*
 * Runs either the one-time setup or a pending refresh for the look-house fragment. The setup
 * branch requests the list for the current state with the flag true and registers a
 * LookHouseReceiver for the take, cancel and finish refresh actions. A later run with
 * pendingRefresh set clears that flag and reloads from page 0.
 */
package com.dortavel.fragment;

import android.content.IntentFilter;

class MyLookHouseInitRunnable implements Runnable {
    final MyLookHouseBuyRentFragment fragment;

    MyLookHouseInitRunnable(MyLookHouseBuyRentFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (fragment.receiverRegistered) {
            // The flag is cleared before the work, so this setup branch runs at most once until
            // something sets the flag again.
            fragment.receiverRegistered = false;
            fragment.requestList(fragment.state, true);
            fragment.receiver = fragment.new LookHouseReceiver();
            IntentFilter intentFilter = new IntentFilter("action_lookhouse_take_refresh");
            intentFilter.addAction("action_lookhouse_cancel_refresh");
            intentFilter.addAction("action_lookhouse_finish_refresh");
            // With no activity the receiver is created but not registered.
            if (fragment.getActivity() != null) {
                fragment.getActivity().registerReceiver(fragment.receiver, intentFilter);
            }
        } else if (fragment.pendingRefresh) {
            fragment.pendingRefresh = false;
            fragment.page = 0;
            fragment.requestList(fragment.state, false);
        }
    }
}
