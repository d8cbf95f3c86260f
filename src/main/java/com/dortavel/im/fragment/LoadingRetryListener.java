/*
 * Sends the user to the login screen whenever a button on the fragment's LoadingView is clicked,
 * whatever its index.
 */
package com.dortavel.im.fragment;


import com.dortavel.util.ActivityNavigator;
import com.dortavel.widget.LoadingView;

class LoadingRetryListener implements LoadingView.OnButtonClickListener {
    final MessageFragmentV3 fragment;

    LoadingRetryListener(MessageFragmentV3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void btnClick(int index) {
        ActivityNavigator.startLogin(fragment.getActivity());
    }
}
