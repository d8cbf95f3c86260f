package com.dortavel.module;

import android.view.View;

/**
 * Reports row clicks from HouseRequireAdapter.
 */
class RequireItemClickListener implements View.OnClickListener {
    final HouseRequireAdapter adapter;
    final HouseRequireAdapter.ViewHolder holder;

    RequireItemClickListener(HouseRequireAdapter adapter, HouseRequireAdapter.ViewHolder holder) {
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
