/*
 * Passes a tap on a notification summary row to the host's OnMessageClickListener, along with that
 * row's entity.
 */
package com.dortavel.module.adapter;

import android.view.View;

import com.dortavel.entity.messagenotify.MessageNotifyEntity;

class MessageClickListener implements View.OnClickListener {
    final MessageNotifyEntity entity;
    final MessageNotifyAdapter adapter;

    MessageClickListener(MessageNotifyAdapter adapter, MessageNotifyEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        // Read at click time, so a listener set after binding still gets taps; while it is null,
        // taps do nothing.
        if (adapter.listener != null) {
            adapter.listener.onMessageClick(entity);
        }
    }
}
