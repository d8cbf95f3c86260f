/*
 * Routes a tap on a like row by PraiseType through the adapter's context. Types 1 and 2 open
 * comment details, 5 opens the question, 6 and 7 open the answer at PraiseFloor, and 8 and 9 open
 * the article at PraiseFloor and ReplyId. Every other type falls to LinkUrl, which is opened in a
 * browser only when it is non-empty.
 */
package com.dortavel.module.adapter;

import android.text.TextUtils;
import android.view.View;

import com.dortavel.util.ActivityNavigator;
import com.dortavel.entity.messagenotify.PraiseEntity;

class PraiseClickListener implements View.OnClickListener {
    final PraiseEntity praise;
    final PraiseAdapter adapter;

    PraiseClickListener(PraiseAdapter adapter, PraiseEntity praise) {
        this.adapter = adapter;
        this.praise = praise;
    }

    @Override
    public void onClick(View view) {
        switch (praise.PraiseType) {
            case 1:
            case 2:
                ActivityNavigator.startCommentDetailMvp(adapter.context, 0, 0, praise.SubjectId, praise.PraiseFloor, praise.ReplyId, 1);
                break;
            case 5:
                ActivityNavigator.startYewenQuestionDetailsDefault(adapter.context, praise.SubjectId, 0);
                break;
            case 6:
            case 7:
                ActivityNavigator.startYewenAnswerFloor(adapter.context, praise.SubjectId, 0, praise.PraiseFloor);
                break;
            case 8:
            case 9:
                ActivityNavigator.startArticleDetail(adapter.context, praise.SubjectId, 0, praise.PraiseFloor, praise.ReplyId, 1);
                break;
            default:
                // A null or empty LinkUrl leaves the tap with no effect.
                if (!TextUtils.isEmpty(praise.LinkUrl)) {
                    ActivityNavigator.startBrowser(adapter.context, praise.LinkUrl);
                }
                break;
        }
    }

}
