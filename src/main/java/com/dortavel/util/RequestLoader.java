/*
 * Looks up a user's type: requestData stores the activity and user id, shows a loading dialog and
 * starts UserApi.getUserType with a callback made once per loader. Cancelling the dialog cancels
 * that callback.
 */
package com.dortavel.util;

import android.app.Activity;
import android.content.Context;

import com.dortavel.api.UserApi;
import com.dortavel.net.StringObserver;
import com.dortavel.widget.LoadingDialog;

public class RequestLoader {

    Activity activity;
    StringObserver callback = new UserRedirectSubscriber(this);
    int userId;
    private LoadingDialog progressDialog;

    private void showProgress(Activity activity) {
        // A new dialog is created and shown unless one is already showing.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new LoadingDialog(activity, "");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new CancelRequestListener(this));
            progressDialog.show();
        }
    }

    final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // Using cancel() rather than dismiss() also fires CancelRequestListener, so the
            // callback is cancelled here too.
            progressDialog.cancel();
        }
    }

    public void requestData(Context ctx, int userId) {
        // ctx must be an Activity; any other Context throws ClassCastException.
        activity = (Activity) ctx;
        this.userId = userId;
        showProgress(activity);
        UserApi.getUserType(userId, callback);
    }

}
