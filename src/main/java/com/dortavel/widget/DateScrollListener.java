/*
 * When the date wheel settles after scrolling, this restyles the visible rows around its current
 * entry. Unlike the change listener, it does not record a selection.
 */
package com.dortavel.widget;

import com.dortavel.widget.wheelview.OnWheelScrollListener;
import com.dortavel.widget.wheelview.WheelView;

class DateScrollListener implements OnWheelScrollListener {
    final DateTimeSelectDialog dialog;

    DateScrollListener(DateTimeSelectDialog dialog) {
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
        String selectedText = (String) dialog.dateAdapter.getItemText(index);
        dialog.highlightSelected(selectedText, dialog.dateAdapter);
    }
}
