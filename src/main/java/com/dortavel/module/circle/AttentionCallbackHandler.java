/*
 * Receives follow results for an AttentionAdapter: success stores the returned status on the
 * adapter's selectedEntity and redraws all rows; failure shows the message as a toast.
 */
package com.dortavel.module.circle;

import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.AttentionHelper;

class AttentionCallbackHandler implements AttentionHelper.FollowCallback {
    final AttentionAdapter adapter;

    AttentionCallbackHandler(AttentionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(int attentionResult, String message) {
        adapter.selectedEntity.AttentionStatus = attentionResult;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailed(String msg) {
        ActivityNavigator.showToast(adapter.context, msg);
    }
}
