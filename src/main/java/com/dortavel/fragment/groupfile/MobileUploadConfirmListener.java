/*
 * Confirming the mobile-network prompt turns on mobile uploads, then applies the stored status and
 * file id through changeUploadState. Cancelling only dismisses the dialog.
 */
package com.dortavel.fragment.groupfile;

import com.dortavel.service.AppContext;
import com.dortavel.widget.CommonDialog;

class MobileUploadConfirmListener implements CommonDialog.DialogListener {
    final GroupFileUploadFragment fragment;
    final int status;
    final int fileId;

    MobileUploadConfirmListener(GroupFileUploadFragment fragment, int status, int fileId) {
        this.fragment = fragment;
        this.status = status;
        this.fileId = fileId;
    }

    @Override
    public void clickSure() {
        if (fragment.confirmDialog != null) {
            fragment.confirmDialog.dismiss();
        }
        // The flag lives on shared AppContext state, so its effect reaches beyond this one file.
        AppContext.isAllowMobileNetworkUpload = true;
        fragment.changeUploadState(status, fileId);
    }

    @Override
    public void clickCancel() {
        if (fragment.confirmDialog != null) {
            fragment.confirmDialog.dismiss();
        }
    }
}
