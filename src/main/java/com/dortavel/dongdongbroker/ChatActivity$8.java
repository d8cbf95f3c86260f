package com.dortavel.dongdongbroker;

import android.os.Handler;
import android.widget.Toast;

import com.dortavel.db.ChatHistoryDao;
import com.dortavel.widget.PullToRefreshListView;

class ChatActivity$8 implements PullToRefreshListView.RefreshListener {

    final ChatActivity chatActivity;

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
        // Loads the next older page of chat history after a short delay
        (new Handler()).postDelayed(new Runnable() {

            @Override
            public void run() {
                ChatHistoryDao chathistorydao = new ChatHistoryDao(chatActivity);
                int i = chathistorydao.getMessageCount(chatActivity.user.getUserId(), chatActivity.UserYou);
                // PageIndex advances even when no page is left, so it keeps growing on repeated
                // pulls; allPage is recomputed from a fresh count each time.
                chatActivity.PageIndex++;
                // Ceiling division: 45 messages at PageSize 20 gives 3 pages, 40 gives 2, and 0
                // gives 0. PageSize must be nonzero.
                if (i % chatActivity.PageSize > 0) {
                    chatActivity.allPage = i / chatActivity.PageSize + 1;
                } else {
                    chatActivity.allPage = i / chatActivity.PageSize;
                }
                if (chatActivity.PageIndex > chatActivity.allPage) {
                    Toast.makeText(chatActivity, "\u65E0\u66F4\u591A\u52A0\u8F7D", 0).show();
                } else {
                    chatActivity.temp_chat.clear();
                    chatActivity.temp_chat = chathistorydao.getMessagePage(chatActivity.user.getUserId(),
                            chatActivity.UserYou, chatActivity.PageIndex, chatActivity.PageSize, i,
                            chatActivity.newMessageSize);
                    chatActivity.adapter.addChatItems(chatActivity.temp_chat);
                    chatActivity.adapter.notifyDataSetChanged();
                    chatActivity.lv_chat.setSelection(chatActivity.temp_chat.size());
                }
                // Runs on both branches so the refresh header always resets.
                chatActivity.lv_chat.onRefreshComplete();
            }
        }, 500L);
    }

    ChatActivity$8(ChatActivity chatactivity) {
        chatActivity = chatactivity;
    }
}
