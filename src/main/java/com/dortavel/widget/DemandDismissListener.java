/*
 * Relays the popup window's dismissal to the DemandScreenListener when one is set; with none set,
 * nothing else happens.
 */
package com.dortavel.widget;

import android.widget.PopupWindow;

class DemandDismissListener implements PopupWindow.OnDismissListener {

    final DemandScreenPopup popup;

    DemandDismissListener(DemandScreenPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
        if (popup.listener != null) {
            popup.listener.onDismiss();
        }
    }
}
