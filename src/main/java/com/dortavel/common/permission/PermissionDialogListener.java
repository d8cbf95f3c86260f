/*
 * Handles the positive button of PermissionActivity's rationale dialog, with action choosing the
 * outcome; any other action value only closes the dialog.
 */
package com.dortavel.common.permission;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.dortavel.common.app.ActivityStack;

/**
 * Description: 权限请求对话框listener
 */
class PermissionDialogListener implements DialogInterface.OnClickListener
{
    final PermissionActivity activity;
    final int                action;
    final String[]           permissions;

    PermissionDialogListener(PermissionActivity activity, int action, String[] permissions)
    {
        this.activity = activity;
        this.action = action;
        this.permissions = permissions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        switch(action)
        {
            // Retries only the denied must-have names passed in, sending them back through
            // checkAndRequest's sorting.
            case 1:
                activity.checkAndRequest(permissions);
                break;
            // Opens this app's system details page, where the user can grant permissions by hand,
            // then ends the activity without a result, so the caller gets RESULT_CANCELED.
            case 2:
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivity(intent);

                activity.finish();
                ActivityStack.getInstance().removeActivity(activity);
                break;
        }
    }
}
