/*
 * Forwards a tap on a row to the adapter's OnRecyclerItemClickListener, if one is set, along with
 * the holder and the holder's position.
 */
package com.dortavel.module.recycler;

import android.view.View;

import com.dortavel.module.recycler.delegate.ViewHolder;

class ItemClickListener implements View.OnClickListener {
    final MultiItemTypeAdapter adapter;
    final ViewHolder holder;

    ItemClickListener(MultiItemTypeAdapter adapter, ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (adapter.onItemClickListener != null) {
            // The position is read at click time, so a row that has moved reports its current
            // slot. It can be RecyclerView.NO_POSITION.
            int position = holder.getAdapterPosition();
            adapter.onItemClickListener.onItemClick(view, holder, position);
        }
    }
}
