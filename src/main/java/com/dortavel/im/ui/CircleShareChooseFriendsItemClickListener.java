/*
 * Toggles a friend's selection in the circle-share friend chooser and refreshes the selection view
 * and the list.
 */
package com.dortavel.im.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dortavel.entity.ChatFriendEntity;

class CircleShareChooseFriendsItemClickListener implements AdapterView.OnItemClickListener {
    final CircleShareChooseFriendsActivity activity;

    CircleShareChooseFriendsItemClickListener(CircleShareChooseFriendsActivity circleShareChooseFriendsActivity) {
        this.activity = circleShareChooseFriendsActivity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        int headerViewsCount = this.activity.lvShareContacts.getHeaderViewsCount();
        // Header rows are skipped. With 1 header, position 2 maps to friend index 1.
        if (position >= headerViewsCount) {
            ChatFriendEntity chatFriendEntity = this.activity.shareFriendAdapter.getFriends().get(position - headerViewsCount);
            // The flag is flipped on the entity itself, and the adapter's selection is updated
            // from that flag.
            chatFriendEntity.isSelect = !chatFriendEntity.isSelect;
            this.activity.shareFriendAdapter.updateSelection(chatFriendEntity);
            this.activity.updateSelectView();
            this.activity.shareFriendAdapter.notifyDataSetChanged();
        }
    }
}
