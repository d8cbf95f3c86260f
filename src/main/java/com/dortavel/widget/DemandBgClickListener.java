/*
 * Dismisses the demand popup when its background view is tapped, which also fires the window's
 * dismiss listener.
 */
package com.dortavel.widget;

import android.view.View;

class DemandBgClickListener implements View.OnClickListener {

    final DemandScreenPopup popup;

    DemandBgClickListener(DemandScreenPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.popupWindow.dismiss();
    }
}
