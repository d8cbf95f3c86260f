package com.dortavel.im.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dortavel.entity.ChatFriendEntity;
import com.dortavel.util.ActivityNavigator;

import java.util.List;

/**
 * ChatFriendItemClickListener - 聊天好友列表点击事件
 */
class ChatFriendItemClickListener implements AdapterView.OnItemClickListener {
    final ChatFriendListFragment fragment;

    ChatFriendItemClickListener(ChatFriendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 忽略列表头部
        int headerViewSize = fragment.friendListView.getHeaderViewsCount();
        if (position < headerViewSize) return;

        List<ChatFriendEntity> list = this.fragment.adapter.getFriends();
        if (list == null || list.isEmpty()) return;

        ChatFriendEntity item = list.get(position - headerViewSize);
        if (item == null) return;

        // 按跳转类型打开对应页面
        switch (item.JumpType) {
            case -1:
                ActivityNavigator.startFreeExpert(fragment.getActivity(), 1);
                break;
            case 1:
                ActivityNavigator.startP2PChat(fragment.getActivity(), item.NeteaseId, item.UserName);
                break;
            case 2:
                ActivityNavigator.launchWithHelper(fragment.getActivity(), item.UserId);
                break;
            case 3:
                ActivityNavigator.startCustomerServiceChat(fragment.getActivity(), item.NeteaseId, 0, 1);
                break;
            case 4:
                ActivityNavigator.startFreeExpert(fragment.getActivity(), 2);
                break;
            case 5:
                ActivityNavigator.startFreeExpert(fragment.getActivity(), 3);
                break;
        }
    }
}
