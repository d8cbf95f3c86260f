/*
 * Answers a pull-to-refresh on the chat list by running RefreshRunnable 500 ms later, through a
 * Handler on the calling thread's looper; load-more does nothing.
 */
package com.dortavel.dongdongbroker;

import android.os.Handler;

import com.dortavel.widget.PullToRefreshListView;

class RefreshLoadListener
    implements PullToRefreshListView.RefreshListener
{

    RefreshLoadListener(ChatActivity2 activity)
    {
        super();
        chat = activity;
    }

    public void onRefresh()
    {
        (new Handler()).postDelayed(new RefreshRunnable(this), 500L);
    }

    public void onLoadMore()
    {
    }

    final ChatActivity2 chat;
}
