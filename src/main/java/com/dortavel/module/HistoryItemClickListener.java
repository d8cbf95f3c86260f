package com.dortavel.module;

import android.view.View;

/**
 * Reports row clicks from HouseQiangHistoryAdapter.
 */
class HistoryItemClickListener implements View.OnClickListener {
    final HouseQiangHistoryAdapter adapter;
    final HouseQiangHistoryAdapter.ViewHolder holder;

    HistoryItemClickListener(HouseQiangHistoryAdapter adapter, HouseQiangHistoryAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            // The reported index is one less than holder.getAdapterPosition(), e.g. 3 gives 2. The listener is
            // optional.
            adapter.listener.onItemClick(view, holder.getAdapterPosition() - 1);
        }
    }
}
