/*
 * Handles a tap on a viewing row's finish button by passing the fixed code 998, the row's
 * BookingHouseId and its BookingDate to the adapter fragment's refresh.
 */
package com.dortavel.module;

import android.view.View;

import com.dortavel.entity.MyLookHouseEntity;

class FinishLookHouseListener implements View.OnClickListener {

    final MyLookHouseAdapter owner;
    final MyLookHouseEntity entity;

    FinishLookHouseListener(MyLookHouseAdapter myLookHouseAdapter, MyLookHouseEntity myLookHouseEntity) {
        owner = myLookHouseAdapter;
        entity = myLookHouseEntity;
    }

    @Override
    public void onClick(View view) {
        this.owner.fragment.refresh(998, this.entity.BookingHouseId, this.entity.BookingDate);
    }
}
