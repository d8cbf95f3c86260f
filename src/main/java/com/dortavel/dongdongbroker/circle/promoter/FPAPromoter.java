/*
 * Fragment-backed promoter: start() launches through the Fragment, and getContext() returns the
 * Fragment's host Activity, which is null while the Fragment is detached.
 */
package com.dortavel.dongdongbroker.circle.promoter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

public class FPAPromoter implements IActivityPromoter {

	protected Fragment mFragment;

	public FPAPromoter(Fragment fragment) {
		mFragment = fragment;
	}

	@Override
	public void start(Intent intent) {
		mFragment.startActivity(intent);
	}

	@Override
	public Context getContext() {
		return mFragment.getActivity();
	}
}
