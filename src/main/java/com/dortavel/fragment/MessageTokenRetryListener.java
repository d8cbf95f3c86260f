package com.dortavel.fragment;

import android.content.Intent;

import com.dortavel.service.GetTokenService;
import com.dortavel.widget.LoadingView;

class MessageTokenRetryListener implements LoadingView.OnButtonClickListener {
    final MessageFragment fragment;

    MessageTokenRetryListener(MessageFragment var1) {
        this.fragment = var1;
    }

    public void btnClick(int var1) {
        // Retry starts GetTokenService with getCount set to 1; the token arrives later, not in
        // this call.
        Intent var2 = new Intent(this.fragment.getActivity(), GetTokenService.class);
        var2.putExtra("getCount", 1);
        this.fragment.getActivity().startService(var2);
    }
}
