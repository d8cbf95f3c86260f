/*
 * Opens the screen for a search result by its TargetLinkType. Types 0 to 3 open comment, question
 * or answer detail screens with TargetId, and any other type opens TargetUrl in a browser.
 */
package com.dortavel.history;

import android.app.Activity;

import com.dortavel.entity.search.SearchWenZEntity;
import com.dortavel.util.ActivityNavigator;

public class SearchWenZRouter {

    public static void navigateToWenZ(Activity activity, SearchWenZEntity wenZ) {
        // A null wenZ throws a NullPointerException here.
        switch (wenZ.TargetLinkType) {
            case 0:
                ActivityNavigator.startCommentDetailMvpDefault(activity, 0, 0, wenZ.TargetId);
                break;
            case 1:
                ActivityNavigator.startYewenQuestionDetailsDefault(activity, wenZ.TargetId, 0);
                break;
            case 2:
                ActivityNavigator.startYewenAnswerDetails(activity, wenZ.TargetId, 0);
                break;
            case 3:
                ActivityNavigator.startCommentDetail(activity, wenZ.TargetId, 0);
                break;
            default:
                ActivityNavigator.startBrowser(activity, wenZ.TargetUrl);
                break;
        }
    }
}
