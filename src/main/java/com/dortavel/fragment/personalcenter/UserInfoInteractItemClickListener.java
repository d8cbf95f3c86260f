/*
 * Routes a tap on a reply in the interaction list to a screen picked by the reply's ActionType,
 * falling back to its LinkUrl.
 */
package com.dortavel.fragment.personalcenter;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.dortavel.module.adapter2.InteractAdapter;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.entity.messagenotify.ReplyEntity;

class UserInfoInteractItemClickListener implements InteractAdapter.ReplyClickListener {
    final UserInfoInteractFragment owner;

    UserInfoInteractItemClickListener(UserInfoInteractFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onReplyClick(View view, int position) {
        // replies.get throws if the position is outside the list; a null entry at a valid position
        // is skipped.
        ReplyEntity reply = owner.replies.get(position);
        if (reply != null) {
            FragmentActivity activity = owner.getActivity();
            // ActionType 101 and 104 both open the answer floor view with CommentId and
            // ReplyFloor.
            if (reply.ActionType == 101) {
                ActivityNavigator.startYewenAnswerFloor(activity, reply.CommentId, 0, reply.ReplyFloor);
            } else if (reply.ActionType == 2 || reply.ActionType == 6) {
                ActivityNavigator.startCommentDetailMvp(activity, 0, 0, reply.CommentId, reply.ReplyFloor, reply.ReplyId, reply.PageIndex);
            } else if (reply.ActionType == 104) {
                ActivityNavigator.startYewenAnswerFloor(activity, reply.CommentId, 0, reply.ReplyFloor);
            } else if (reply.ActionType == 201 || reply.ActionType == 202) {
                ActivityNavigator.startArticleDetail(activity, reply.CommentId, 0, reply.ReplyFloor, reply.ReplyId, reply.PageIndex);
            } else if (!TextUtils.isEmpty(reply.LinkUrl)) {
                ActivityNavigator.startBrowser(activity, reply.LinkUrl);
            }
        }
    }
}
