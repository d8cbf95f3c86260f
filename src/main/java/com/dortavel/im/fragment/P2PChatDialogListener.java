package com.dortavel.im.fragment;

import com.dortavel.widget.CommonDialog;

class P2PChatDialogListener implements CommonDialog.DialogListener {

    final P2PChatFragment fragment;

    P2PChatDialogListener(P2PChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void clickSure() {
        if (fragment.receiveDialog != null)
            fragment.receiveDialog.dismiss();

        if (fragment.chatStatus == 3 || fragment.chatStatus == 5)
            fragment.observeMessages(false);
        else
            fragment.observeMessages(true);
    }

    @Override
    public void clickCancel() {
        if (fragment.receiveDialog != null)
            fragment.receiveDialog.dismiss();
        if (fragment.listener != null)
            fragment.listener.setLoading(true);
    }
}
