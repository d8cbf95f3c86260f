/*
 * Reacts to each change of the hour wheel by storing the text at its current item, such as "09时",
 * as the dialog's hour. It then restyles the visible rows to highlight that entry.
 */
package com.dortavel.widget;

import com.dortavel.widget.wheelview.OnWheelChangedListener;
import com.dortavel.widget.wheelview.WheelView;

class HourChangedListener implements OnWheelChangedListener {
    final DateTimeSelectDialog dialog;

    HourChangedListener(DateTimeSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        int index = wheel.getCurrentItem();
        String selectedText = (String) dialog.hourAdapter.getItemText(index);
        // onClick strips the "时" suffix before building the timestamp.
        dialog.hour = selectedText;
        dialog.highlightSelected(selectedText, dialog.hourAdapter);
    }
}
