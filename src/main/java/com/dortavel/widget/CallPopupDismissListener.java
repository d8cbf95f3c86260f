/*
 * Undoes the window dimming that CallPopupWindow.showCallPopup applies, restoring the host
 * activity window's alpha to 1.0 when the inner popup closes.
 */
package com.dortavel.widget;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.PopupWindow;

class CallPopupDismissListener implements PopupWindow.OnDismissListener {
    CallPopupDismissListener(CallPopupWindow callPopupWindow) {
        this.popup = callPopupWindow;
    }

    final CallPopupWindow popup;

    public void onDismiss() {
        // Mirrors the Activity check in showCallPopup, so a non-Activity context skips both the
        // dimming and the restore.
        if (popup.context instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) popup.context).getWindow().getAttributes();
            lp.alpha = 1.0F;
            ((Activity) popup.context).getWindow().setAttributes(lp);
        }
    }
}
