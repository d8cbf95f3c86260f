/*
 * Shows a loading dialog, not cancelable by an outside touch, while a DemandApi.getMatchHouseList
 * request runs, with loadSubscriber taking the reply. Cancelling the dialog, including through
 * dismissLoadingDialog, drops the reference and calls clear, which sends a DongSourceApi request
 * answered by clearSubscriber.
 */
package com.dortavel.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.dortavel.api.DemandApi;
import com.dortavel.api.DongSourceApi;
import com.dortavel.net.StringObserver;
import com.dortavel.widget.LoadingDialog;

import java.util.List;

public class LoadingDialogHelper {

    Activity activity;
    private int requestType;
    int requestCount;
    private LoadingDialog loadingDialog;
    List<String> pendingNames;

    public LoadingDialogHelper(Activity activity) {
        this.activity = activity;
    }

    public void showLoadingDialog(Activity activity) {
        // At most one dialog exists; a call while one is held does nothing.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity, "");
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    loadingDialog = null;
                    clear();
                }

            });
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // cancel is used rather than dismiss, so the cancel listener runs and clear is sent on
            // each dismissal.
            loadingDialog.cancel();
        }
    }

    public void load(int requestType, int requestCount) {
        this.requestType = requestType;
        this.requestCount = requestCount;
        showLoadingDialog(activity);
        DemandApi.getMatchHouseList(requestType, requestCount, loadSubscriber);
    }

    final void clear() {
        DongSourceApi.getDongSourceAmount(null, clearSubscriber);
    }

    /**
     * Both subscribers are built in field initializers with this, before the constructor body sets
     * activity.
     */
    public StringObserver loadSubscriber = new ChartResponseSubscriber(this);
    StringObserver clearSubscriber = new HouseStockCallback(this);
}
