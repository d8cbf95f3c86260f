/*
 * Multi-type list adapter for StoreHouseItemEntity rows; the constructor registers a
 * StoreHouseItemDelegate as its only delegate.
 */
package com.dortavel.module.adapter2;

import com.dortavel.entity.StoreHouseItemEntity;
import com.dortavel.module.storehouse.StoreHouseItemDelegate;
import com.dortavel.module.recycler.MultiItemTypeAdapter;

public class StoreHouseListPage extends MultiItemTypeAdapter<StoreHouseItemEntity> {

    public StoreHouseListPage() {
        addItemViewDelegate(new StoreHouseItemDelegate());
    }
}
