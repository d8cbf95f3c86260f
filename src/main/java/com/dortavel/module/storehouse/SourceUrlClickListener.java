/*
 * Opens an item's source URL when its row is tapped. It passes the row view's context and the
 * entity captured at bind time to ActivityNavigator.startBrowser.
 */
package com.dortavel.module.storehouse;

import android.view.View;

import com.dortavel.entity.StoreHouseItemEntity;
import com.dortavel.util.ActivityNavigator;

class SourceUrlClickListener implements View.OnClickListener {
    final StoreHouseItemDelegate delegate;
    final StoreHouseItemEntity entity;

    SourceUrlClickListener(StoreHouseItemDelegate delegate, StoreHouseItemEntity entity) {
        this.delegate = delegate;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        ActivityNavigator.startBrowser(view.getContext(), entity.SourceUrl);
    }
}
