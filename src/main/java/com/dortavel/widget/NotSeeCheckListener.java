/*
 * Keeps the not-see box opposite the temporary box and sets selectedType: 0 when not-see is
 * checked, 1 when it is cleared.
 */
package com.dortavel.widget;

import android.widget.CompoundButton;

class NotSeeCheckListener implements CompoundButton.OnCheckedChangeListener {

    final CancelSeeHouseDialog dialog;

    NotSeeCheckListener(CancelSeeHouseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            dialog.selectedType = 0;
            // Flipping the other box fires TemporaryCheckListener, which sets the same type. Its
            // attempt to re-set this box changes nothing, so the chain stops there.
            dialog.temporaryCheck.setChecked(false);
        } else {
            dialog.selectedType = 1;
            dialog.temporaryCheck.setChecked(true);
        }
    }
}
