/*
 * On any broadcast it receives, checks BrokerHelper for a saved token. If one exists, it hides the
 * fragment's loading view and reloads the categories; without a token it does nothing.
 */
package com.dortavel.fragment.toutiao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dortavel.util.BrokerHelper;

class ToutiaoNetworkReceiver extends BroadcastReceiver {
    final ToutiaoFragment fragment;

    ToutiaoNetworkReceiver(ToutiaoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BrokerHelper.hasSavedToken(fragment.getActivity())) {
            fragment.loadingView.setVisibility(View.GONE);
            fragment.loadCategories();
        }
    }
}
