/*
 * Scroll listener that hides the home send view while the user drags the list. It schedules the
 * view to reappear a second after scrolling stops, through message 1 on the fragment's uiHandler.
 */
package com.dortavel.fragment;

import android.support.v7.widget.RecyclerView;

class HomeScrollListener extends RecyclerView.OnScrollListener {
            final HomeFragment homeFragment;

    HomeScrollListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A detached fragment skips all work, so no message is queued for it.
                if (!homeFragment.isAdded()) {
                    return;
                }
                // 刷新空闲
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Each idle state queues another delayed show. A later drag removes any
                    // still-pending show before hiding the view, and settling states change
                    // nothing.
                    homeFragment.uiHandler.sendEmptyMessageDelayed(1, 1000);
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // 手指拖动刷新, 做ui处理
                    homeFragment.uiHandler.removeMessages(1);
                    homeFragment.animateSendView(false);
                }
            }
        }
