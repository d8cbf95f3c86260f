/*
 * Handles the adapter's unfollow confirmation dialog: both buttons dismiss it, and only the sure
 * button then sends the request through followUser, using the row already stored in
 * selectedEntity.
 */
package com.dortavel.module.circle;

import com.dortavel.widget.CommonDialog;

class AttentionCancelListener implements CommonDialog.DialogListener {
    final AttentionAdapter adapter;

    AttentionCancelListener(AttentionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void clickSure() {
        if (adapter.confirmDialog != null)
            adapter.confirmDialog.dismiss();
        adapter.followUser();
    }

    @Override
    public void clickCancel() {
        if (adapter.confirmDialog != null)
            adapter.confirmDialog.dismiss();
    }
}
