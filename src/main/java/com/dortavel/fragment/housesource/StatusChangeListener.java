/*
 * Handles results from the price keypad dialog. onSale scrolls the list to the top and reloads it;
 * onUpdate edits the tapped entity in place.
 */
package com.dortavel.fragment.housesource;

import com.dortavel.entity.BrokerSourceListEntity;
import com.dortavel.widget.dialog2.PriceKeypadDialog;

class StatusChangeListener implements PriceKeypadDialog.OnPriceActionListener {
    final HouseSourceManagerSmallFragment fragment;

    StatusChangeListener(HouseSourceManagerSmallFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onSale(BrokerSourceListEntity entity) {
        this.fragment.recyclerView.smoothScrollToPosition(0);
        this.fragment.recyclerView.refresh();
    }

    @Override
    public void onUpdate(BrokerSourceListEntity entity) {
        // The status code 7 and its text are set locally so the row shows the new status without a
        // reload. notifyDataSetChanged then redraws every row.
        entity.setRStatusCode(7);
        entity.setRStatus("调价待审核");
        this.fragment.adapter.notifyDataSetChanged();
    }
}
