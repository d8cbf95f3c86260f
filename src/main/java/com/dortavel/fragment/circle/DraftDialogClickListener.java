/*
 * Routes taps on the dialog's negative and positive views to the matching callback of
 * dialog.listener, passing the dialog from getDialog and the tapped view. Other ids are ignored,
 * and nothing happens while no listener is set.
 */
package com.dortavel.fragment.circle;

import android.view.View;

import com.dortavel.dongdongbroker.R;

class DraftDialogClickListener implements View.OnClickListener {
    final DraftDialog dialog;

    DraftDialogClickListener(DraftDialog dialog)
    {
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        if(dialog.listener != null)
        {
            switch(view.getId())
            {
                case R.id.tv_negative:
                    dialog.listener.onClickNegativeButton(dialog.getDialog(), view);
                    break;

                case R.id.tv_positive:
                    dialog.listener.onClickPositiveButton(dialog.getDialog(), view);
                    break;

                default:
                    break;
            }
        }
    }
}
