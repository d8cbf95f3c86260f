/*
 * Sets up its layout and close button in the constructor. updateBooking fills both text fields and
 * returns the dialog so show() can be chained.
 */
package com.dortavel.widget.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dortavel.common.util.DateUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.housesource.GetYuYueShuaXinDetailEntity;

import java.util.Date;

/**
 * Shows a house source's booked refresh: the date range (StartDate to EndDate, in milliseconds)
 * and the booked time points. The button closes it.
 */
public class BookingRefreshDialog extends Dialog {
    private TextView dateText;
    private TextView timeText;

    public BookingRefreshDialog(Context context) {
        // The style comes from the common module's resources, not this app's R.
        super(context, com.dortavel.common.R.style.notitle_dialog);
        setContentView(R.layout.dialog_booking_refresh_detail);
        dateText = (TextView) findViewById(R.id.tv_booking_date);
        timeText = (TextView) findViewById(R.id.tv_booking_time);
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public BookingRefreshDialog updateBooking(GetYuYueShuaXinDetailEntity data) {
        // A null entity leaves the previous text in place.
        if (data != null) {
            // Both timestamps are formatted to day precision and joined by the separator literal;
            // TimePoint is shown as sent.
            dateText.setText(DateUtils.formatDate("yyyy-MM-dd", new Date(data.StartDate)) + " 至 "
                    + DateUtils.formatDate("yyyy-MM-dd", new Date(data.EndDate)));
            timeText.setText(data.TimePoint);
        }
        return this;
    }
}
