package com.dortavel.im.ui;

import android.view.View;

class SelectChatClickListener implements View.OnClickListener {
    final SelectChatFriendActivity activity;

    SelectChatClickListener(SelectChatFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == activity.cancelTv) {
            activity.exit();
        }else if(v == activity.searchClickView){
            activity.searchClickView.setVisibility(View.GONE);
            activity.keywordEdit.setVisibility(View.VISIBLE);
            activity.keywordEdit.setFocusable(true);
            activity.keywordEdit.setFocusableInTouchMode(true);
            activity.keywordEdit.requestFocus();
            activity.toggleKeyboard(activity);
        }
    }
}
