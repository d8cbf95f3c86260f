/*
 * Cancelling the progress dialog that RequestLoader shows stops that loader's pending request by
 * calling cancel on its callback.
 */
package com.dortavel.util;

import android.content.DialogInterface;

class CancelRequestListener implements DialogInterface.OnCancelListener {

    final RequestLoader owner;

    CancelRequestListener(RequestLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.callback.cancel();
    }

}
