/*
 * Button listener for the home loading view. Any button id starts GetTokenService from the
 * fragment's activity, with the extra getCount set to 1.
 */
package com.dortavel.fragment;

import android.content.Intent;

import com.dortavel.service.GetTokenService;
import com.dortavel.widget.LoadingView;

class HomeLoadingClickListener implements LoadingView.OnButtonClickListener {
    final HomeFragment homeFragment;

    HomeLoadingClickListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void btnClick(int btnid) {
        // Needs the fragment attached, because getActivity() both builds and starts the intent.
        Intent intent = new Intent(homeFragment.getActivity(), GetTokenService.class);
        intent.putExtra("getCount", 1);
        homeFragment.getActivity().startService(intent);
    }
}
