/*
 * Dialog button handler that dismisses its dialog and nothing else.
 */
package com.dortavel.util;

import android.content.DialogInterface;

final class CloseDialogListener
  implements DialogInterface.OnClickListener
{
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
