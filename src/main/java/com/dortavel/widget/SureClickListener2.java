/*
 * Forwards a sure click to the CommonDialog's listener; the dialog itself stays open.
 */
package com.dortavel.widget;

import android.view.View;

class SureClickListener2 implements View.OnClickListener {

    final CommonDialog dialog;

    SureClickListener2(CommonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.listener.clickSure();
    }
}
