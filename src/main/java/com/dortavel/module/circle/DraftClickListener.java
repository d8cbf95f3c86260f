/*
 * Passes a click on a draft row to the adapter's item listener with the holder and its adapter
 * position, read at click time rather than bind time so it follows rows that have moved.
 */
package com.dortavel.module.circle;

import android.view.View;

class DraftClickListener implements View.OnClickListener {
    final DraftAdapter adapter;
    final DraftAdapter.ViewHolder holder;

    DraftClickListener(DraftAdapter adapter, DraftAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(view, holder, holder.getAdapterPosition());
        }
    }
}
