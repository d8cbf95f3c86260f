/*
 * Opens the screen for a tapped reply row by its ActionType, using the adapter's context and the
 * entity's CommentId as the target id. Types 101 and 104 open an answer at ReplyFloor, 2 and 6
 * open comment details, and 201 and 202 open an article detail with ReplyFloor, ReplyId and
 * PageIndex. Any other type opens LinkUrl in a browser when it is non-empty.
 */
package com.dortavel.module.adapter;

import android.text.TextUtils;
import android.view.View;

import com.dortavel.util.ActivityNavigator;
import com.dortavel.entity.messagenotify.ReplyEntity;

class ReplyClickListener implements View.OnClickListener {
    final ReplyEntity reply;
    final ReplyAdapter adapter;

    ReplyClickListener(ReplyAdapter adapter, ReplyEntity reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    @Override
    public void onClick(View view) {
        if (reply.ActionType == 101) {
            ActivityNavigator.startYewenAnswerFloor(adapter.context, reply.CommentId, 0, reply.ReplyFloor);
        } else if (reply.ActionType == 2 || reply.ActionType == 6) {
            // The praise and @ listeners pass a fixed 1 in this position; here the page index
            // comes from the entity.
            ActivityNavigator.startCommentDetailMvp(adapter.context, 0, 0, reply.CommentId, reply.ReplyFloor, reply.ReplyId, reply.PageIndex);
        } else if (reply.ActionType == 104) {
            ActivityNavigator.startYewenAnswerFloor(adapter.context, reply.CommentId, 0, reply.ReplyFloor);
        } else if (reply.ActionType == 201 || reply.ActionType == 202) {
            ActivityNavigator.startArticleDetail(adapter.context, reply.CommentId, 0, reply.ReplyFloor,reply.ReplyId, reply.PageIndex);
        } else {
            // With no LinkUrl the tap has no effect.
            if (!TextUtils.isEmpty(reply.LinkUrl)) {
                ActivityNavigator.startBrowser(adapter.context, reply.LinkUrl);
            }
        }
    }

}
