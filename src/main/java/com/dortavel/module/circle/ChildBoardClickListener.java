/*
 * Forwards a click on a child board's collect button to the adapter's select listener with the
 * position captured at bind time; nothing happens while no listener is set.
 */
package com.dortavel.module.circle;

import android.view.View;

class ChildBoardClickListener implements View.OnClickListener {
    final ChildBoardAdapter adapter;
    final int position;

    ChildBoardClickListener(ChildBoardAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.selectListener == null)
            return;
        adapter.selectListener.onChildSelected(position);
    }
}
