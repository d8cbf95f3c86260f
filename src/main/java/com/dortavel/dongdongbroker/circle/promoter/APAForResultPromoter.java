/*
 * Launches intents from an Activity with startActivityForResult, so the result returns to that
 * Activity tagged with the request code given at construction.
 */
package com.dortavel.dongdongbroker.circle.promoter;

import android.app.Activity;
import android.content.Intent;

public class APAForResultPromoter extends APAPromoter {

    private final int mRequestCode;

    public APAForResultPromoter(Activity activity, int requestCode) {
        super(activity);
        mRequestCode = requestCode;
    }

    @Override
    public void start(Intent intent) {
        mActivity.startActivityForResult(intent, mRequestCode);
    }
}
