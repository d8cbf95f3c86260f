/*
 * Sends a tap on an @-mention row to a screen chosen by the entity's SubjectType, using the
 * adapter's context. Types 0 and 3 open comment or article details at the entity's ReplyFloor and
 * ReplyId, and types 1 and 2 open question or answer details by SubjectId. Any other type opens
 * LinkUrl in a browser, or does nothing when LinkUrl is null or empty.
 */
package com.dortavel.module.adapter;

import android.text.TextUtils;
import android.view.View;

import com.dortavel.util.ActivityNavigator;
import com.dortavel.entity.messagenotify.AtEntity;

class AtClickListener implements View.OnClickListener {

    /**
     * Fixed at bind time; a rebind creates a new listener rather than updating this one.
     */
    final AtEntity entity;
    final AtAdapter adapter;

    AtClickListener(AtAdapter adapter, AtEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        switch (entity.SubjectType) {
            case 0:
                ActivityNavigator.startCommentDetailMvp(adapter.context, 0, 0, entity.SubjectId, entity.ReplyFloor, entity.ReplyId, 1);
                break;
            case 1:
                ActivityNavigator.startYewenQuestionDetailsDefault(adapter.context, entity.SubjectId, 0);
                break;
            case 2:
                ActivityNavigator.startYewenAnswerDetails(adapter.context, entity.SubjectId, 0);
                break;
            case 3:
                ActivityNavigator.startArticleDetail(adapter.context, entity.SubjectId, 0, entity.ReplyFloor,  entity.ReplyId, 1);
                break;
            default:
                if (!TextUtils.isEmpty(entity.LinkUrl)) {
                    ActivityNavigator.startBrowser(adapter.context, entity.LinkUrl);
                }
                break;
        }
    }

}
