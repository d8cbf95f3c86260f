/*
 * Dialog button listener that reads the certification phone number from the
 * R.string.certification_phone resource and dials it through PhoneHelper, using the owning
 * BaseActivity as context, whichever button was pressed.
 */
package com.dortavel.base;

import android.content.DialogInterface;

import com.dortavel.dongdongbroker.R;
import com.dortavel.util.PhoneHelper;

class CertificationPhoneClickListener implements android.content.DialogInterface.OnClickListener {
    final BaseActivity activity;

    CertificationPhoneClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.content.DialogInterface dialogInterface, int i) {
        final String phoneNumber = activity.getResources().getString(
                R.string.certification_phone);
        PhoneHelper.callPhone(activity, phoneNumber);
    }
}
