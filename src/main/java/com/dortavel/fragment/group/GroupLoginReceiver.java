/*
 * Reloads the big group list through startLoadGroupList when an action_login broadcast arrives.
 * Other actions, and any broadcast that arrives while the fragment is detached, are ignored.
 */
package com.dortavel.fragment.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GroupLoginReceiver extends BroadcastReceiver {
    final BigGroupListFragment fragment;

    GroupLoginReceiver(BigGroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!fragment.isAdded())
            return;
        String action = intent.getAction();
        if ("action_login".equals(action)) {
            fragment.getPresenter().startLoadGroupList();
        }
    }
}
