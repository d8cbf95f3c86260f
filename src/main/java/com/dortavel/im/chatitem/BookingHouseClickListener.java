package com.dortavel.im.chatitem;

import android.view.View;

import com.dortavel.nimim.login.ImSession;
import com.dortavel.util.ActivityNavigator;

class BookingHouseClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        int index = 0;
        // Passes 0 for house types 1 and 2 and 10 otherwise, using the shared static value from
        // the latest bind.
        if (BookingHouseItem.houseType == 1 || BookingHouseItem.houseType == 2) {
            index = 0;
        } else {
            index = 10;
        }
        ActivityNavigator.startMyLookHouse(
                ImSession.getInstance().getContext(), index);
    }
}
