/*
 * Forwards a long press on a requirement row to the adapter's item listener, using the holder's
 * position read at the moment of the press.
 */
package com.dortavel.module;

import android.view.View;

class HouseRequireLongClickListener implements View.OnLongClickListener {

    final HouseRequireAdapter adapter;
    final HouseRequireAdapter.ViewHolder holder;

    HouseRequireLongClickListener(HouseRequireAdapter houseRequireAdapter, HouseRequireAdapter.ViewHolder viewHolder) {
        this.adapter = houseRequireAdapter;
        this.holder = viewHolder;
    }

    @Override
    public boolean onLongClick(View view) {
        if (this.adapter.listener != null) {
            // position is shifted by one for the header row
            return this.adapter.listener.onItemLongClick(view, this.holder.getAdapterPosition() - 1);
        }
        // Without a listener the long press is reported as not consumed, so the view system treats
        // it as unhandled.
        return false;
    }
}
