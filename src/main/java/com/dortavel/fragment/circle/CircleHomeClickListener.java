/*
 * Routes taps on the circle home header icons to the personal center, community classification or
 * search screens, and ignores all taps when no token is saved.
 */
package com.dortavel.fragment.circle;

import android.text.TextUtils;
import android.view.View;

import com.dortavel.dongdongbroker.R;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;

class CircleHomeClickListener implements View.OnClickListener {
		private final CircleHomePageFragment circleFragment;

		CircleHomeClickListener(CircleHomePageFragment fragment) {
			this.circleFragment = fragment;
		}

		@Override
		public void onClick(View view) {
			// Without a saved token every tap is dropped silently, before the view id is checked.
			if (!BrokerHelper.hasSavedToken(view.getContext())) {
				return;
			}
			switch (view.getId()) {
				case R.id.imgv_personal_center:
					// A user id of 0 counts as signed out and sends the user to login instead.
					if (circleFragment.cityStore.getUserId() == 0) {
						ActivityNavigator.startLogin(circleFragment.getActivity());
					} else {
						ActivityNavigator.startPersonalCenter(circleFragment.getActivity());
					}
					break;
				case R.id.imgv_all_community:
					ActivityNavigator.startCommunityClassification(circleFragment.getActivity());
					break;
				case R.id.imgv_search_dongcircle:
					ActivityNavigator.startSearch(circleFragment.getActivity());
					break;
			}
		}
	}
