/*
 * Pull-to-refresh and load-more handler for the community chat list, which pages by offset.
 */
package com.dortavel.fragment.circle;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;

class CommunityChatRefreshListener implements XRecyclerView.LoadingListener {

        private final CommunityChatFragment chatFragment;

        CommunityChatRefreshListener(CommunityChatFragment fragment) {
            this.chatFragment = fragment;
        }

        @Override
        public void onRefresh() {
            // Refresh starts again from offset 0.
            chatFragment.offset = 0;
            chatFragment.loadPosts(false, chatFragment.offset, chatFragment.lastId);
        }

        @Override
        public void onLoadMore() {
            // Each load-more advances offset by pageSize, for example 0, 20, 40 with a page size
            // of 20, while lastId is passed unchanged.
            chatFragment.offset += chatFragment.pageSize;
            chatFragment.loadPosts(false, chatFragment.offset, chatFragment.lastId);
        }
    }
