package com.dortavel.im.chatitem;

import android.view.View;

import com.dortavel.nimim.login.ImSession;
import com.dortavel.util.ActivityNavigator;

class BookingHouseClickListener implements View.OnClickListener {
    /**
     * The house type of the booking this bubble showed when it was bound.
     */
    private final int houseType;

    BookingHouseClickListener(int houseType) {
        this.houseType = houseType;
    }

    @Override
    public void onClick(View v) {
        int index = 0;
        // Passes 0 for house types 1 and 2 and 10 otherwise, using this bubble's own booking.
        if (houseType == 1 || houseType == 2) {
            index = 0;
        } else {
            index = 10;
        }
        ActivityNavigator.startMyLookHouse(
                ImSession.getInstance().getContext(), index);
    }
}
