/*
 * Forwards a long press on a row to the same listener field that the click path uses, and returns
 * that listener's answer as whether the event was consumed.
 */
package com.dortavel.module.recycler;

import android.view.View;

import com.dortavel.module.recycler.delegate.ViewHolder;

class ItemLongClickListener implements View.OnLongClickListener {
    final MultiItemTypeAdapter adapter;
    final ViewHolder holder;

    ItemLongClickListener(MultiItemTypeAdapter adapter, ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        // Stays false when no listener is set, which leaves the long press unconsumed.
        boolean consumed = false;
        if (adapter.onItemClickListener != null) {
            int position = holder.getAdapterPosition();
            consumed = adapter.onItemClickListener.onItemLongClick(view, holder, position);
        }
        return consumed;
    }
}
