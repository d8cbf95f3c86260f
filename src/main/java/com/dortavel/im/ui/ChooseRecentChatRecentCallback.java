/*
 * Receives the recent contact list from the NIM SDK and passes at most the first 50 entries to the
 * activity. Failures and exceptions are ignored, so the activity gets nothing in those cases.
 */
package com.dortavel.im.ui;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

class ChooseRecentChatRecentCallback implements RequestCallback<List<RecentContact>> {
    final ChooseRecentChatActivity activity;

    ChooseRecentChatRecentCallback(ChooseRecentChatActivity chooseRecentChatActivity) {
        this.activity = chooseRecentChatActivity;
    }

    public void onFailed(int code) {
    }

    public void onSuccess(List<RecentContact> list) {
        onRecentContactsLoaded(list);
    }

    public void onException(Throwable th) {
    }

    public void onRecentContactsLoaded(List<RecentContact> list) {
        // Only the first 50 recent contacts are used
        if (list != null && list.size() > 50) {
            // subList is a view of the first 50 entries, indexes 0 to 49. A list of 120 therefore
            // reaches the activity as 50 entries. A null list, or one of 50 or fewer, passes
            // through unchanged.
            list = list.subList(0, 50);
        }
        this.activity.loadRecentContacts(list);
    }
}
