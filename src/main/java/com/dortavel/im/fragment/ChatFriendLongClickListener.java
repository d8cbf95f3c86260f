package com.dortavel.im.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dortavel.entity.ChatFriendEntity;

/**
 * ChatFriendLongClickListener - 聊天好友列表长按事件
 */
class ChatFriendLongClickListener implements AdapterView.OnItemLongClickListener {
    final ChatFriendListFragment fragment;

    ChatFriendLongClickListener(ChatFriendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // 忽略列表头部
        int headerViewSize = fragment.friendListView.getHeaderViewsCount();
        if (position < headerViewSize) return true;

        ChatFriendEntity entity = this.fragment.items.get(position - headerViewSize);
        if (entity == null || TextUtils.isEmpty(entity.Pyszm)) return true;

        // 跳转类型为0的条目不显示菜单
        if (entity.JumpType == 0) return true;

        // 显示操作菜单
        if (fragment.selectDialog == null) fragment.showDeleteDialog();
        fragment.selectedFriend = entity;
        fragment.selectDialog.show();
        return true;
    }
}
