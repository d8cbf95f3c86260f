/*
 * Opens the detail screen that matches a post's SubjectType when its row is tapped, passing the
 * owning delegate's sourceId as read at click time. Types 0 to 3 each go to a different navigator
 * entry. Any other type opens LinkUrl in a browser only when it is not blank, and does nothing
 * otherwise.
 */
package com.dortavel.module;

import android.content.Context;
import android.view.View;

import com.dortavel.common.util.StringUtils;
import com.dortavel.entity.HomeDataWenwen;
import com.dortavel.util.ActivityNavigator;

/**
 * bindClick creates a new listener on each bind, so a recycled row always carries the post it
 * currently shows.
 */
class WenwenClickListener implements View.OnClickListener {
    final HomeWenwenDelegate owner;
    final HomeDataWenwen wenwen;
    final Context context;

    WenwenClickListener(HomeWenwenDelegate owner, HomeDataWenwen wenwen, Context context) {
        this.owner = owner;
        this.wenwen = wenwen;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        if (wenwen.SubjectType == 1) {
            ActivityNavigator.startYewenQuestionDetails(context, wenwen.Id, wenwen.CommunityId, owner.sourceId);
        } else if (wenwen.SubjectType == 0) {
            ActivityNavigator.startCommentDetailMvpDefault(context, 0, owner.sourceId, wenwen.Id);
        } else if (wenwen.SubjectType == 2) {
            ActivityNavigator.startYewenAnswerDetails(context, wenwen.Id, wenwen.CommunityId);
        } else if (wenwen.SubjectType == 3) {
            ActivityNavigator.startCommentDetail(context, wenwen.Id, owner.sourceId);
        } else {
            if (!StringUtils.isBlank(wenwen.LinkUrl))
                ActivityNavigator.startBrowser(context, wenwen.LinkUrl);
        }
    }
}
