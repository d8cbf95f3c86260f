/*
 * Receives the group member list response as a string and passes it to the activity for parsing.
 * Both success and error paths first check LifecycleUtils, so no view is touched once the activity
 * is no longer valid.
 */
package com.dortavel.im.ui;

import com.dortavel.net.StringObserver;
import com.dortavel.util.LifecycleUtils;

class ChatAtListSubscriber extends StringObserver {
    final ChatAtListActivity activity;

    ChatAtListSubscriber(ChatAtListActivity chatAtListActivity) {
        this.activity = chatAtListActivity;
    }

    public void onNext(String response) {
        handleResult(response);
    }

    public void onError(Throwable th) {
        if (!LifecycleUtils.isActivityInvalid(this.activity)) {
            // After a failed request, load-more is switched off, so the list stops asking for
            // further pages.
            this.activity.memberListView.setLoadMoreEnabled(false);
        }
    }

    public void handleResult(String response) {
        if (!LifecycleUtils.isActivityInvalid(this.activity)) {
            this.activity.parseMembers(response);
        }
    }
}
