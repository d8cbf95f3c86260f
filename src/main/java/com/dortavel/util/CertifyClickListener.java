/*
 * Dialog button handler that opens the verification screen through ActivityNavigator with the
 * context it was built with.
 */
package com.dortavel.util;

import android.content.Context;
import android.content.DialogInterface;

final class CertifyClickListener
  implements DialogInterface.OnClickListener
{
  final Context context;

  CertifyClickListener(Context context)
  {
    this.context = context;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    ActivityNavigator.startVerify(this.context);
  }
}
