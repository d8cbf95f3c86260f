/*
 * Forwards a long press on a draft row to the adapter's itemClickListener. It passes the view, the
 * holder and the holder's adapter position as read at the moment of the press.
 */
package com.dortavel.module.circle;

import android.view.View;

class DraftLongClickListener implements View.OnLongClickListener {
    final DraftAdapter adapter;
    final DraftAdapter.ViewHolder holder;

    DraftLongClickListener(DraftAdapter adapter, DraftAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns false when no listener is set, so the press is not consumed; otherwise the
        // listener's own result decides.
        return adapter.itemClickListener != null &&
                adapter.itemClickListener.onItemLongClick(v, holder, holder.getAdapterPosition());
    }
}
