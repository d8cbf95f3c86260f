/*
 * Toggles the selection of a tapped recent chat and refreshes both the selected-items view and the
 * list.
 */
package com.dortavel.im.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dortavel.entity.ChatFriendEntity;
import com.dortavel.util.ActivityNavigator;

class ChooseRecentChatItemClickListener implements AdapterView.OnItemClickListener {
    final ChooseRecentChatActivity activity;

    ChooseRecentChatItemClickListener(ChooseRecentChatActivity chooseRecentChatActivity) {
        this.activity = chooseRecentChatActivity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        int headerViewsCount = this.activity.listView.getHeaderViewsCount();
        // Taps on header rows are ignored. Adapter indexes start after the headers, so with 1
        // header, position 3 maps to friend index 2.
        if (position >= headerViewsCount) {
            ChatFriendEntity chatFriendEntity = this.activity.adapter.getFriends().get(position - headerViewsCount);
            if (chatFriendEntity != null) {
                // Individual friends are always toggled. Groups are toggled only when
                // checkVipWithTip returns true.
                if (!chatFriendEntity.isGroup || ActivityNavigator.checkVipWithTip(this.activity.activity)) {
                    chatFriendEntity.isSelect = !chatFriendEntity.isSelect;
                    this.activity.adapter.updateSelection(chatFriendEntity);
                    this.activity.refreshSelectedView();
                    // notifyDataSetChanged redraws the rows so the new check state is shown.
                    this.activity.adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
