/*
 * Reacts to each change of the minute wheel by restyling its visible rows and then storing the
 * current item's text, such as "35分", as the dialog's minute.
 */
package com.dortavel.widget;

import com.dortavel.widget.wheelview.OnWheelChangedListener;
import com.dortavel.widget.wheelview.WheelView;

class MinuteChangedListener implements OnWheelChangedListener {
    final DateTimeSelectDialog dialog;

    MinuteChangedListener(DateTimeSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        int index = wheel.getCurrentItem();
        String selectedText = (String) dialog.minuteAdapter.getItemText(index);
        dialog.highlightSelected(selectedText, dialog.minuteAdapter);
        // onClick strips the "分" suffix when it builds the timestamp.
        dialog.minute = selectedText;
    }
}
