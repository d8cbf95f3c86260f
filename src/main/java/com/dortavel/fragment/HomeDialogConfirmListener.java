/*
 * Dialog button listener that starts the verification flow through ActivityNavigator.startVerify
 * with the fragment's activity. It does not dismiss the dialog itself.
 */
package com.dortavel.fragment;

import android.content.DialogInterface;

import com.dortavel.util.ActivityNavigator;

class HomeDialogConfirmListener implements DialogInterface.OnClickListener {
    final HomeFragment2 fragment;

    HomeDialogConfirmListener(HomeFragment2 fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityNavigator.startVerify(fragment.getActivity());
    }
}
