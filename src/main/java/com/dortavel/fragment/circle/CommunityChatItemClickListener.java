/*
 * Opens a tapped group from the community chat list, either in its chat or on its detail page.
 */
package com.dortavel.fragment.circle;

import android.view.View;

import com.dortavel.entity.group.GroupEntity;
import com.dortavel.module.circle.GroupChatAdapter;
import com.dortavel.util.ActivityNavigator;

class CommunityChatItemClickListener implements GroupChatAdapter.GroupChatItemListener {

        private final CommunityChatFragment chatFragment;

        CommunityChatItemClickListener(CommunityChatFragment fragment) {
            this.chatFragment = fragment;
        }

        @Override
        public void onItemClick(View view, int pos) {
            // Sets needsReload on the fragment before navigating away to the group screen.
            chatFragment.needsReload = true;
            GroupEntity entity = chatFragment.postAdapter.getGroups().get(pos);
            // A GroupStatus of 1 opens the chat with the tribe id, group name and group id; any
            // other value opens the group detail instead.
            if (entity.GroupStatus == 1) {
                ActivityNavigator.startGroupChat(chatFragment.getActivity(), entity.TribeId, entity.GroupName, entity.GroupId);
            } else {
                ActivityNavigator.startGroupDetail(chatFragment.getActivity(), entity.GroupId);
            }
        }
    }
