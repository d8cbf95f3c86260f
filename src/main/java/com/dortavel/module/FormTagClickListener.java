/*
 * Handles taps on the area tag. It makes sure the delegate's popup exists, then drops it below the
 * tapped view unless it is already showing.
 */
package com.dortavel.module;

import android.view.View;

class FormTagClickListener implements View.OnClickListener {
    final FormItemDelegate owner;

    FormTagClickListener(FormItemDelegate owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showTagPopup(view);
        if (!owner.tagPopup.isShowing()) {
            owner.tagPopup.showAsDropDown(view);
        }
    }
}
