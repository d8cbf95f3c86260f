/*
 * Retry button handler on the circle home page that starts GetTokenService with a getCount extra
 * of 1.
 */
package com.dortavel.fragment.circle;

import android.content.Intent;

import com.dortavel.service.GetTokenService;
import com.dortavel.widget.LoadingView;

/**
 * Listener that starts GetTokenService on button click
 */
class RetryTokenListener implements LoadingView.OnButtonClickListener {
	private final CircleHomePageFragment circleFragment;

	RetryTokenListener(CircleHomePageFragment fragment) {
		this.circleFragment = fragment;
	}

	@Override
	public void btnClick(int what) {
		Intent intent = new Intent(circleFragment.getActivity(), GetTokenService.class);
		intent.putExtra("getCount", 1);
		// Requires the fragment to be attached, because its activity starts the service.
		circleFragment.getActivity().startService(intent);
	}
}
