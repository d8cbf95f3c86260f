/*
 * Handles a tap on a comment avatar by passing the adapter's Context and the captured comment's
 * GroupUserId to ActivityNavigator.launchWithHelper. A new instance is made on each bind, so it
 * refers to the comment that row showed when it was bound.
 */
package com.dortavel.module.group;

import android.content.Context;
import android.view.View;

import com.dortavel.entity.group.GroupDynamicCommentEntity;
import com.dortavel.util.ActivityNavigator;

class CommentUserClickListener implements View.OnClickListener {
    final GroupDynamicCommentAdapter adapter;
    final GroupDynamicCommentEntity commentEntity;

    CommentUserClickListener(GroupDynamicCommentAdapter adapter, GroupDynamicCommentEntity commentEntity) {
        this.adapter = adapter;
        this.commentEntity = commentEntity;
    }

    @Override
    public void onClick(View view) {
        ActivityNavigator.launchWithHelper(adapter.context, commentEntity.GroupUserId);
    }
}
