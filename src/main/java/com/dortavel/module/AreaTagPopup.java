/*
 * Drop-down popup tied to one anchor view. Showing it marks the anchor selected, blocks the
 * anchor's clicks and dims the host Activity window to 0.6 alpha. Dismissing it undoes the
 * selection and the dimming, then makes the anchor clickable again 300 ms later through
 * ReenableClickRunnable. Dimming is skipped when the anchor's context is not an Activity.
 */
package com.dortavel.module;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

class AreaTagPopup extends PopupWindow {
    final FormItemDelegate owner;
    final View anchor;

    AreaTagPopup(FormItemDelegate owner, View contentView, int width, int height, boolean focusable, View anchor) {
        super(contentView, width, height, focusable);
        this.owner = owner;
        this.anchor = anchor;
    }

    @Override
    public void showAsDropDown(View anchor) {
        // The anchor passed in only positions the popup; the stored anchor gets the state changes.
        // FormTagClickListener passes the same view for both.
        super.showAsDropDown(anchor);
        this.anchor.setSelected(true);
        this.anchor.setClickable(false);
        if (this.anchor.getContext() instanceof Activity) {
            WindowManager.LayoutParams params = ((Activity) this.anchor.getContext()).getWindow().getAttributes();
            params.alpha = 0.6f;
            ((Activity) this.anchor.getContext()).getWindow().setAttributes(params);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        this.anchor.setSelected(false);
        if (this.anchor.getContext() instanceof Activity) {
            WindowManager.LayoutParams params = ((Activity) this.anchor.getContext()).getWindow().getAttributes();
            params.alpha = 1f;
            ((Activity) this.anchor.getContext()).getWindow().setAttributes(params);
        }
        // Clicks come back only after the delay, so a tap on the anchor that closes the popup does
        // not reopen it in the same gesture.
        this.anchor.postDelayed(new ReenableClickRunnable(this), 300L);
    }
}
