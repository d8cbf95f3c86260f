/*
 * Opens the look-house screen through ActivityNavigator.startMyLookHouse, passing the id that
 * BookingNotificationItem parsed from a booking notification and fixed at construction.
 */
package com.dortavel.im.chatitem;

import android.view.View;

import com.dortavel.nimim.login.ImSession;
import com.dortavel.util.ActivityNavigator;

class BookingNotificationClickListener implements View.OnClickListener {
    private final int position;

    BookingNotificationClickListener(int in_position) {
        position = in_position;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.startMyLookHouse(
                ImSession.getInstance().getContext(), position);
    }
}
