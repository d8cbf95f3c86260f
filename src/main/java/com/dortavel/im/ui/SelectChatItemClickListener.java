package com.dortavel.im.ui;

import android.view.View;
import android.widget.AdapterView;

class SelectChatItemClickListener implements AdapterView.OnItemClickListener{
    final SelectChatFriendActivity activity;

    SelectChatItemClickListener(SelectChatFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onFriendItemClick(position, id);
    }
}
