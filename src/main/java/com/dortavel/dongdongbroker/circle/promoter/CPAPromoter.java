package com.dortavel.dongdongbroker.circle.promoter;

import android.content.Context;
import android.content.Intent;

/**
 * For callers holding only a Context, such as a service or the application.
 */
public class CPAPromoter implements IActivityPromoter {
	protected Context mContext;

	public CPAPromoter(Context context) {
		mContext = context;
	}

	@Override
	public void start(Intent intent) {
		// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; addFlags
		// keeps any flags already set on the intent.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	@Override
	public Context getContext() {
		return mContext.getApplicationContext();
	}
}
