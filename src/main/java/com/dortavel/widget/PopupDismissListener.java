/*
 * Forwards the inner popup window's dismissal to the DongCirclePopup's external dismiss listener,
 * and does nothing when none is set.
 */
package com.dortavel.widget;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final DongCirclePopup popup;

    PopupDismissListener(DongCirclePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
        if (popup.dismissListener != null) {
            popup.dismissListener.onDismiss();
        }
    }
}
