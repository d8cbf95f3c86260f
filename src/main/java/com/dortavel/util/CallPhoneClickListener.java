/*
 * Dialog button handler that dials the certification phone number from resources; the stored
 * context serves both the resource lookup and PhoneHelper.dial.
 */
package com.dortavel.util;

import android.content.Context;
import android.content.DialogInterface;

import com.dortavel.dongdongbroker.R;

final class CallPhoneClickListener
  implements DialogInterface.OnClickListener
{
  final Context context;

  CallPhoneClickListener(Context context)
  {
    this.context = context;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    PhoneHelper.dial(this.context, this.context.getResources().getString(R.string.certification_phone));
  }
}
