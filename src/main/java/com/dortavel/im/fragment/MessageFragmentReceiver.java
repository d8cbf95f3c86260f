package com.dortavel.im.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.dortavel.util.BrokerHelper;

/**
 * Broadcast receiver for jumping to unread contacts and token updates.
 */
class MessageFragmentReceiver extends BroadcastReceiver {

    final MessageFragmentV3 fragment;

    MessageFragmentReceiver(MessageFragmentV3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "action_jump_to_unread":
                if (fragment.isAdded() && fragment.recentContacts != null && !fragment.recentContacts.isEmpty() && !fragment.unreadContacts.isEmpty()) {
                    int firstVisibleIndex = fragment.listView.getFirstVisiblePosition();
                    if (fragment.loadingFlag) {
                        for (; ; ) {
                            if (firstVisibleIndex >= fragment.recentContacts.size())
                                firstVisibleIndex = 0;

                            RecentContact contact = fragment.recentContacts.get(firstVisibleIndex++);
                            if (contact.getUnreadCount() > 0) {
                                fragment.listView.setSelection(fragment.recentContacts.indexOf(contact) + 1); // + 1 for listview header
                                fragment.unreadTotal = fragment.unreadContacts.indexOf(contact);
                                fragment.loadingFlag = false;
                                break;
                            }
                        }
                    } else {
                        fragment.unreadTotal++;
                        if (fragment.unreadTotal >= fragment.unreadContacts.size())
                            fragment.unreadTotal = 0;

                        fragment.listView.setSelection(fragment.recentContacts.indexOf(fragment.unreadContacts.get(fragment.unreadTotal)) + 1);
                    }
                }
                break;
            case "action_token":
                if (BrokerHelper.hasToken(fragment.getActivity())) {
                    fragment.loadRecentContacts();
                    fragment.queryRecentContacts2();
                }
                break;
        }
    }
}
