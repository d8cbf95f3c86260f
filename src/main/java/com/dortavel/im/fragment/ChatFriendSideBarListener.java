package com.dortavel.im.fragment;

import com.dortavel.entity.ChatFriendEntity;
import com.dortavel.widget.SideBar;

/**
 * ChatFriendSideBarListener - 聊天好友列表快速索引
 */
class ChatFriendSideBarListener implements SideBar.LetterSelectListener {
    final ChatFriendListFragment fragment;

    ChatFriendSideBarListener(ChatFriendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void selectItem(String letter) {
        if (fragment.friendList == null) return;

        if (letter.equals("#")) {
            this.fragment.listView.setSelection(0);
        } else {
            // 定位到该字母的第一个条目,没有则不移动
            for (int i = 0; i < this.fragment.friendList.size(); i++) {
                ChatFriendEntity entity = this.fragment.friendList.get(i);
                if (entity.UserName.equalsIgnoreCase(letter) && entity.isCurrentLetterFirst) {
                    this.fragment.listView.setSelection(i);
                    break;
                }
            }
        }
    }
}
