/*
 * Handles a tap on a viewing row's cancel button by passing the fixed code 997 and that row's
 * BookingHouseId to the adapter fragment's refresh.
 */
package com.dortavel.module;

import android.view.View;

import com.dortavel.entity.MyLookHouseEntity;

class CancelLookHouseListener implements View.OnClickListener {

    final MyLookHouseAdapter owner;
    final MyLookHouseEntity entity;

    CancelLookHouseListener(MyLookHouseAdapter myLookHouseAdapter, MyLookHouseEntity myLookHouseEntity) {
        owner = myLookHouseAdapter;
        entity = myLookHouseEntity;
    }

    @Override
    public void onClick(View view) {
        this.owner.fragment.refresh(997, this.entity.BookingHouseId);
    }
}
