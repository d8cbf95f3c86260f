/*
 * Loads the next page of stored chat history between the user and UserYou when the list is pulled,
 * then ends the refresh.
 */
package com.dortavel.dongdongbroker;

import android.widget.Toast;

import com.dortavel.db.ChatHistoryDao;

class RefreshRunnable
    implements Runnable
{

    RefreshRunnable(RefreshLoadListener loadListener)
    {
        listener = loadListener;
    }

    public void run()
    {
        ChatHistoryDao dao = new ChatHistoryDao(listener.chat);
        int count = dao.getCount(listener.chat.user.getUserId(), listener.chat.UserYou);
        ChatActivity2 activity;
        int j;
        // allPage is count divided by PageSize, rounded up: 25 rows at PageSize 10 give 2 + 1 = 3
        // pages, and 20 rows give 2. PageSize must not be 0.
        if(count % listener.chat.PageSize > 0)
            j = count / listener.chat.PageSize + 1;
        else
            j = count / listener.chat.PageSize;
        listener.chat.allPage = j;
        activity = listener.chat;
        // PageIndex is advanced only when a further page exists.
        if(activity.PageIndex + 1 > listener.chat.allPage)
        {
            Toast.makeText(listener.chat, "\u65e0\u66f4\u591a\u52a0\u8f7d", 0).show();
        } else
        {
            activity.PageIndex = activity.PageIndex + 1;
            listener.chat.temp_chat.clear();
            listener.chat.temp_chat = dao.getPage(listener.chat.user.getUserId(), listener.chat.UserYou, listener.chat.PageIndex, listener.chat.PageSize, count, listener.chat.newMessageSize);
            listener.chat.adapter.addHistory(listener.chat.temp_chat);
            listener.chat.adapter.notifyDataSetChanged();
            listener.chat.lv_chat.setSelection(listener.chat.temp_chat.size());
        }
        // This runs on both branches, so the pull header closes whether or not a page loaded.
        listener.chat.lv_chat.onRefreshComplete();
    }

    final RefreshLoadListener listener;
}
