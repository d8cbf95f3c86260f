/*
 * Mirrors NotSeeCheckListener for the temporary box: checking it sets selectedType to 1 and clears
 * not-see, and clearing it sets 0 and checks not-see.
 */
package com.dortavel.widget;

import android.widget.CompoundButton;

class TemporaryCheckListener implements CompoundButton.OnCheckedChangeListener {

    final CancelSeeHouseDialog dialog;

    TemporaryCheckListener(CancelSeeHouseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            dialog.selectedType = 1;
            // The mutual recursion ends because CompoundButton.setChecked fires no callback when
            // the state is already as requested.
            dialog.notSeeCheck.setChecked(false);
        } else {
            dialog.selectedType = 0;
            dialog.notSeeCheck.setChecked(true);
        }
    }
}
