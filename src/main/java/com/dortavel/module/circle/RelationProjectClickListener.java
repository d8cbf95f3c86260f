/*
 * Shared click handler for project rows: takes the position stored in the clicked view's tag and
 * hands it to the adapter's item listener, if one is set.
 */
package com.dortavel.module.circle;

import android.view.View;

class RelationProjectClickListener implements View.OnClickListener {
    final RelationProjectAdapter adapter;

    RelationProjectClickListener(RelationProjectAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            int position = (Integer) v.getTag();
            adapter.listener.onItemClick(v, position);
        }
    }
}
