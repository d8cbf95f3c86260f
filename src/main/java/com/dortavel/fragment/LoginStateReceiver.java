/*
 * Listens for login, logout and token broadcasts and refreshes HomeFragment's list in response.
 * Once the fragment has no activity, every broadcast is ignored.
 */
package com.dortavel.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dortavel.util.BrokerHelper;

/**
 * 登录/退出的 BroadcastReceiver
 */
class LoginStateReceiver extends BroadcastReceiver {

    final HomeFragment fragment;

    LoginStateReceiver(HomeFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (fragment.getActivity() == null) {
            return;
        }

        String action = intent.getAction();
        // A String switch needs a non-null action. Login and logout both just refresh the list.
        switch (action) {
            case "action_logout":
            case "action_login":
                fragment.xrcvList.refresh();
                break;
            case "action_token":
                // On a token broadcast, the list is refreshed only if a token is saved. The
                // loading view is hidden first, and both views are null-checked before use.
                if (BrokerHelper.hasSavedToken(context)) {
                    if (fragment.loadView != null)
                        fragment.loadView.setVisibility(View.GONE);
                    if (fragment.xrcvList != null)
                        fragment.xrcvList.refresh();
                }
                break;
            default:
                break;
        }
    }
}
