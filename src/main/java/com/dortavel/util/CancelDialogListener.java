/*
 * Dialog button handler that only dismisses its dialog.
 */
package com.dortavel.util;

import android.content.DialogInterface;

final class CancelDialogListener
  implements DialogInterface.OnClickListener
{
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
