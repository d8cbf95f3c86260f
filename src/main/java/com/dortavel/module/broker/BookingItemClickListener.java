/*
 * Reports a booking-time row click to the adapter's listener, recovering the row position from the
 * integer tag stored on the clicked view.
 */
package com.dortavel.module.broker;

import android.view.View;

class BookingItemClickListener implements View.OnClickListener {

    final BookingTimeAdapter owner;

    BookingItemClickListener(BookingTimeAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onRecyclerViewItemClick(v, Integer.parseInt(v.getTag().toString()));
    }
}
