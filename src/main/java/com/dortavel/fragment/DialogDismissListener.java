/*
 * Dialog button listener whose click dismisses its own dialog. It does nothing else with the
 * dialog or the fragment.
 */
package com.dortavel.fragment;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final HomeFragment2 fragment;

    DialogDismissListener(HomeFragment2 fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
