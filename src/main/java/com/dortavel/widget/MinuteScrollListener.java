/*
 * Once the minute wheel stops scrolling, restyles its visible rows around the current entry
 * without changing the stored minute.
 */
package com.dortavel.widget;

import com.dortavel.widget.wheelview.OnWheelScrollListener;
import com.dortavel.widget.wheelview.WheelView;

class MinuteScrollListener implements OnWheelScrollListener {
    final DateTimeSelectDialog dialog;

    MinuteScrollListener(DateTimeSelectDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Nothing is needed at scroll start, since the highlight is refreshed once scrolling finishes.
     */
    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        int index = wheel.getCurrentItem();
        String selectedText = (String) dialog.minuteAdapter.getItemText(index);
        dialog.highlightSelected(selectedText, dialog.minuteAdapter);
    }
}
