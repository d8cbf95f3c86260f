package com.dortavel.dongdongbroker.housesource;

import com.dortavel.widget.dialog2.DaySelectDialog;

/**
 * Day-dialog listener. It tells the presenter first, then stores the index and shows the day text.
 */
class BookingRefreshActivity$1 implements DaySelectDialog.DaySelectListener
{
    final BookingRefreshActivity activity;

    BookingRefreshActivity$1(final BookingRefreshActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void selectDayItemClick(final int position, final String day) {
        this.activity.getPresenter().selectTime(position);
        this.activity.mCurrentSelectDayItemId = position;
        this.activity.mTextViewDay.setText(day);
    }
}
