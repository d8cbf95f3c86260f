/*
 * Handles the two tab buttons on the message page, but only once a login token is saved; without
 * one every click is ignored. The find-group button opens the ad search with that title and type
 * 7. The contacts button also requires a token through BrokerHelper, logs stat event "1012" and
 * then opens the friends list.
 */
package com.dortavel.im.fragment;

import android.view.View;

import com.baidu.mobstat.StatService;
import com.dortavel.dongdongbroker.R;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;

class MessageTabClickListener implements View.OnClickListener {
    final MessageFragmentV3 fragment;

    MessageTabClickListener(MessageFragmentV3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!BrokerHelper.hasSavedToken(v.getContext())) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_find_group:
                //查找群
                ActivityNavigator.startSearchAd(fragment.getActivity(), "发现群", 7);
                break;
            case R.id.tv_contacts:
                // requireToken runs a second check here, so the contacts tab can still stop even
                // after the saved-token check above has passed.
                if (!BrokerHelper.requireToken(fragment.getActivity())) {
                    return;
                }
                StatService.onEvent(fragment.getActivity(), "1012", "pass", 1);
                ActivityNavigator.startMyFriends(fragment.getActivity());
                break;
        }
    }
}
