package com.dortavel.im.fragment;

import com.dortavel.entity.ChatFriendEntity;
import com.dortavel.widget.SideBar;

/**
 * ChatFriendSideBarListener - 聊天好友列表快速索引
 */
class ChatFriendSideBarListener implements SideBar.OnSelectListener {
    final ChatFriendListFragment fragment;

    ChatFriendSideBarListener(ChatFriendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void selectItem(String letter) {
        if (fragment.items == null) return;

        if (letter.equals("#")) {
            this.fragment.friendListView.setSelection(0);
        } else {
            // 定位到该字母的第一个条目,没有则不移动
            for (int i = 0; i < this.fragment.items.size(); i++) {
                ChatFriendEntity entity = this.fragment.items.get(i);
                if (entity.UserName.regionMatches(true, 0, letter, 0, 1) && entity.isCurrentLetterFirst) {
                    this.fragment.friendListView.setSelection(i);
                    break;
                }
            }
        }
    }
}
