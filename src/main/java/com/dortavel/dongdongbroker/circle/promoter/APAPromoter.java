/*
 * Activity-backed promoter: start() launches the intent straight from the wrapped Activity, and
 * getContext() returns that same Activity.
 */
package com.dortavel.dongdongbroker.circle.promoter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class APAPromoter implements IActivityPromoter {

	protected Activity mActivity;

	public APAPromoter(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void start(Intent intent) {
		mActivity.startActivity(intent);
	}

	@Override
	public Context getContext() {
		return mActivity;
	}
}
