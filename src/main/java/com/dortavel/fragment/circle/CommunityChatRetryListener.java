/*
 * Retry button handler for the community chat loading view. It reloads the first page with offset
 * 0 and the first argument true, and leaves the fragment's offset field unchanged.
 */
package com.dortavel.fragment.circle;

import com.dortavel.widget.LoadingView;

class CommunityChatRetryListener implements LoadingView.OnButtonClickListener {

        private final CommunityChatFragment chatFragment;

        CommunityChatRetryListener(CommunityChatFragment fragment) {
            this.chatFragment = fragment;
        }

        @Override
        public void btnClick(int what) {
            chatFragment.loadPosts(true, 0, chatFragment.lastId);
        }
    }
