/*
 * Reacts to each change of the date wheel. It reads the text at the wheel's current item, stores
 * it as the dialog's selected date, and restyles the visible rows so that this entry stands out.
 */
package com.dortavel.widget;

import com.dortavel.widget.wheelview.OnWheelChangedListener;
import com.dortavel.widget.wheelview.WheelView;

class DateChangedListener implements OnWheelChangedListener {
    final DateTimeSelectDialog dialog;

    DateChangedListener(DateTimeSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        int index = wheel.getCurrentItem();
        String selectedText = (String) dialog.dateAdapter.getItemText(index);
        // onClick builds the confirmed date from this text.
        dialog.selectedDate = selectedText;
        dialog.highlightSelected(selectedText, dialog.dateAdapter);
    }
}
