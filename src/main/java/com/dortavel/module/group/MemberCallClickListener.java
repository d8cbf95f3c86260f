/*
 * Relays a tap on a member's call button to the adapter's phoneClickListener with the captured
 * member's PhoneNumber, and does nothing while no listener is set.
 */
package com.dortavel.module.group;

import android.view.View;

import com.dortavel.entity.group.EncrollUser;

class MemberCallClickListener implements View.OnClickListener {
    final GroupMemberAdapter adapter;
    final EncrollUser user;

    MemberCallClickListener(GroupMemberAdapter adapter, EncrollUser user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        if (adapter.phoneClickListener != null) {
            adapter.phoneClickListener.onClick(user.PhoneNumber);
        }
    }
}
