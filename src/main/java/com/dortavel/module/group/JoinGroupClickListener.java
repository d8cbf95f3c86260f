package com.dortavel.module.group;

import android.view.View;

/**
 * Passes a click on an item to the adapter's listener together with the item's position.
 */
class JoinGroupClickListener implements View.OnClickListener {

    final UserJoinGroupAdapter adapter;

    JoinGroupClickListener(UserJoinGroupAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void onClick(View v) {
        // The tag holds the Integer set in bindJoinGroup, parsed back from its text form. This
        // listener is only attached when listener was non-null.
        adapter.listener.onItemClick(v, Integer.parseInt(v.getTag().toString()));
    }

}
