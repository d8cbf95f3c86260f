/*
 * Passes a group row click to the UserInfoGroupAdapter's GroupClickListener, with the position
 * captured when the row was bound; the listener must be set first.
 */
package com.dortavel.module.adapter2;

import android.view.View;

class UserInfoGroupClickListener implements View.OnClickListener {

    final int position;
    final UserInfoGroupAdapter adapter;

    UserInfoGroupClickListener(UserInfoGroupAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onGroupClick(view, position);
    }
}
