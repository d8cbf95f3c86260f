/*
 * Opens the see-houses screen for the row's BookingHouseId from the fragment's activity, passing
 * the adapter's mode as read at click time, so a mode change made after binding still reaches this
 * click.
 */
package com.dortavel.module;

import android.view.View;

import com.dortavel.entity.MyLookHouseEntity;
import com.dortavel.util.ActivityNavigator;

class TakeLookHouseListener implements View.OnClickListener {

    final MyLookHouseAdapter owner;
    final MyLookHouseEntity entity;

    TakeLookHouseListener(MyLookHouseAdapter myLookHouseAdapter, MyLookHouseEntity myLookHouseEntity) {
        owner = myLookHouseAdapter;
        entity = myLookHouseEntity;
    }

    @Override
    public void onClick(View view) {
        ActivityNavigator.startSeeHouses(owner.fragment.getActivity(), entity.BookingHouseId, owner.mode);
    }
}
