/*
 * Forwards a long press on a history row to the adapter's listener. It shifts the holder position
 * down by one, so 3 becomes 2, and returns the listener's answer. Without a listener it returns
 * false, so the long press is not consumed.
 */
package com.dortavel.module;

import android.view.View;

class HistoryItemLongClickListener implements View.OnLongClickListener {
    final HouseQiangHistoryAdapter adapter;
    final HouseQiangHistoryAdapter.ViewHolder holder;

    HistoryItemLongClickListener(HouseQiangHistoryAdapter adapter, HouseQiangHistoryAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.listener != null) {
            return adapter.listener.onItemLongClick(v, holder.getAdapterPosition() - 1);
        }
        return false;
    }
}
