/*
 * Handles the negative button of PermissionActivity's rationale dialog: it closes the dialog and
 * finishes the activity without calling setResult, so the caller gets RESULT_CANCELED, then drops
 * it from ActivityStack.
 */
package com.dortavel.common.permission;

import android.content.DialogInterface;

import com.dortavel.common.app.ActivityStack;

/**
 * Description: 取消
 */
class CancelClickListener implements DialogInterface.OnClickListener
{
    final PermissionActivity activity;

    CancelClickListener(PermissionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        activity.finish();
        ActivityStack.getInstance().removeActivity(activity);
    }
}
