package com.dortavel.im.fragment;

import com.dortavel.widget.SelectDialog;

/**
 * ChatFriendMenuItemListener - 菜单项选择事件
 */
class ChatFriendMenuItemListener implements SelectDialog.OnItemSelectListener {
    final ChatFriendListFragment fragment;

    ChatFriendMenuItemListener(ChatFriendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void selectItem(int index) {
        switch (index) {
            case 0:
                this.fragment.deleteSelectedFriend();
                break;
        }

        this.fragment.selectDialog.dismiss();
    }
}
