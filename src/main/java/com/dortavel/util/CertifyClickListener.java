package com.dortavel.util;

import android.content.Context;
import android.content.DialogInterface;

final class CertifyClickListener
  implements DialogInterface.OnClickListener
{
  final Context context;

  CertifyClickListener(Context paramContext)
  {
    this.context = paramContext;
  }

  /**
   * Opens the verification screen; AlertDialog closes the dialog on its own.
   */
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    ActivityNavigator.startVerify(this.context);
  }
}
