/*
 * Shared click handler for group rows: reads the position the adapter stored in the clicked view's
 * tag and passes it to the item listener, doing nothing while no listener is set.
 */
package com.dortavel.module.circle;

import android.view.View;

class GroupChatClickListener implements View.OnClickListener {
    final GroupChatAdapter adapter;

    GroupChatClickListener(GroupChatAdapter adapter) {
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
