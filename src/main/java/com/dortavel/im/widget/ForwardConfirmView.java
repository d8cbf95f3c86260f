/*
 * Builds a centred TextView that fills its parent and serves as ForwardDialog's content, asking
 * whether to send the chosen friend to the current chat. setFriend stores the friend and redraws
 * the prompt at once; refresh, which ForwardDialog.show also calls, does nothing until a friend
 * has been set.
 */
package com.dortavel.im.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dortavel.entity.ChatFriendEntity;
import com.dortavel.nimim.R;

public class ForwardConfirmView implements ForwardDialog.ForwardContentProvider {

    private View view;
    private ChatFriendEntity friend;

    public ForwardConfirmView(Context context) {
        initView(context);
    }

    private void initView(Context context) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        TextView tv = new TextView(context);
        view = tv;
        tv.setTextSize(15);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(context.getResources().getColor(R.color.color_6));
        tv.setLayoutParams(lp);
    }


    @Override
    public View getContentView() {
        return view;
    }


    public void setFriend(ChatFriendEntity friend) {
        this.friend = friend;
        refresh();
    }

    @Override
    public void refresh() {
        // With no friend the text stays empty, so showing the dialog before setFriend displays a
        // blank prompt.
        if (friend == null) {
            return;
        }
        String content = "发送" + friend.UserName + "到当前聊天?";
        ((TextView) view).setText(content);
    }
}
