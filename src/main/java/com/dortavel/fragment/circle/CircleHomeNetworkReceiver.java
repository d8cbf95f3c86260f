/*
 * Broadcast receiver that hides the fragment's loading view and triggers a list refresh when a
 * saved token exists; without a saved token the broadcast is ignored.
 */
package com.dortavel.fragment.circle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dortavel.util.BrokerHelper;

class CircleHomeNetworkReceiver extends BroadcastReceiver {
    final CircleHomePageFragment fragment;

    CircleHomeNetworkReceiver(CircleHomePageFragment communityHomePageFragment) {
        fragment = communityHomePageFragment;
    }

    public void onReceive(Context context, Intent intent) {
        if (BrokerHelper.hasSavedToken(context)) {
            fragment.loadView.setVisibility(View.GONE);
            fragment.recyclerView.refresh();
        }
    }
}
