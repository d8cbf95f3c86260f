/*
 * Handles both buttons of the delete-confirm dialog for one dynamic; dynamicId is fixed when the
 * listener is built.
 */
package com.dortavel.fragment.group;

import com.dortavel.widget.CommonDialog;

class DynamicDialogListener implements CommonDialog.DialogListener {
    final BigGroupDynamicFragment fragment;
    final int dynamicId;

    DynamicDialogListener(BigGroupDynamicFragment fragment, int dynamicId) {
        this.fragment = fragment;
        this.dynamicId = dynamicId;
    }

    @Override
    public void clickSure() {
        // dismiss runs only when messageDialog is set. Cancel does this and nothing else.
        if (fragment.messageDialog != null) {
            fragment.messageDialog.dismiss();
        }
        // Only Sure calls deleteDynamic for the stored dynamicId.
        fragment.getPresenter().deleteDynamic(dynamicId);
    }

    @Override
    public void clickCancel() {
        if (fragment.messageDialog != null) {
            fragment.messageDialog.dismiss();
        }
    }
}
