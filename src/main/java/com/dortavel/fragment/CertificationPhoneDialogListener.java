/*
 * Dialog button listener. On click it reads the certification phone number from the fragment's
 * string resources and passes it to PhoneHelper.callPhone with the fragment's activity.
 */
package com.dortavel.fragment;

import android.content.DialogInterface;

import com.dortavel.dongdongbroker.R;
import com.dortavel.util.PhoneHelper;

class CertificationPhoneDialogListener implements DialogInterface.OnClickListener {
    final HomeFragment2 fragment;

    CertificationPhoneDialogListener(HomeFragment2 fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        String phone = fragment.getResources().getString(R.string.certification_phone);
        PhoneHelper.callPhone(fragment.getActivity(), phone);
    }
}
