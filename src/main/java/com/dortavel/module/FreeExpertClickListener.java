/*
 * Forwards a click on one expert row to the adapter's listener. It passes that row's entity and
 * the adapter's selectMode as read at click time. With no listener set, the click does nothing.
 */
package com.dortavel.module;

import android.view.View;

import com.dortavel.entity.FreeExpertTFGListEntity;

class FreeExpertClickListener implements View.OnClickListener {
    final FreeExpertAdapter adapter;
    final FreeExpertTFGListEntity entity;

    FreeExpertClickListener(FreeExpertAdapter adapter, FreeExpertTFGListEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onItemSelect(entity, adapter.selectMode);
        }
    }
}
