/*
 * Retry handler for MsgHomeFragment's loading view. It ignores the button state and starts
 * GetTokenService with a getCount extra of 1 from the fragment's activity.
 */
package com.dortavel.fragment;

import android.content.Intent;

import com.dortavel.service.GetTokenService;
import com.dortavel.widget.LoadingView;

class MsgHomeTokenRetryListener implements LoadingView.OnButtonClickListener {
    final MsgHomeFragment fragment;

    MsgHomeTokenRetryListener(MsgHomeFragment fragment) {
        this.fragment = fragment;
    }

    public void btnClick(int state) {
        Intent intent = new Intent(this.fragment.getActivity(), GetTokenService.class);
        intent.putExtra("getCount", 1);
        this.fragment.getActivity().startService(intent);
    }
}
