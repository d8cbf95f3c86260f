/*
 * Dialog button listener that only dismisses the dialog that raised the click, whichever button
 * was pressed.
 */
package com.dortavel.base;

import android.content.DialogInterface;

class DismissDialogClickListener implements  android.content.DialogInterface.OnClickListener{
    final BaseActivity activity;

    DismissDialogClickListener(BaseActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(android.content.DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
