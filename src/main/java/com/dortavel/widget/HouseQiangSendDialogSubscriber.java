/*
 * Handles the string reply to a send request from the send dialog. It parses the reply and shows
 * its message as a toast. It then dismisses the dialog, and routes failures to the dialog's error
 * handler.
 */
package com.dortavel.widget;

import android.content.Context;

import com.google.gson.Gson;
import com.dortavel.entity.HouseRobEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;

class HouseQiangSendDialogSubscriber extends StringObserver {
    HouseQiangSendDialogSubscriber(HouseQiangSendDialog houseQiangSendDialog, int sendType) {
        this.dialog = houseQiangSendDialog;
        this.sendType = sendType;
    }

    final HouseQiangSendDialog dialog;
    final int sendType;

    public void onNext(String json) {
        handleResponse(json);
    }

    /**
     * Always ends by dismissing dialog.dialog, whatever the reply contains.
     */
    public void handleResponse(String json) {
        // The TypeToken subclass supplies the parameterized type, so Data is deserialized as a
        // HouseRobEntity.
        JsonResponse jsonResponse = (JsonResponse) new Gson().fromJson(json, new HouseQiangSendDialogResponseType(this).getType());
        if (jsonResponse.Data != null) {
            // With Data present, only ErrorStatus 0 or 1 shows the message; any other status shows
            // nothing before the dismissal.
            switch (((HouseRobEntity) jsonResponse.Data).ErrorStatus) {
                case 0:
                    ActivityNavigator.showToast(dialog.context, jsonResponse.Message);
                    break;
                case 1:
                    ActivityNavigator.showToast(dialog.context, jsonResponse.Message);
                    break;
                default:
                    break;
            }
        } else {
            // A reply without Data shows its message and counts as success for send type 2.
            // Example: sendType 2 with a listener set calls onSendSuccess, while sendType 1 only
            // toasts.
            ActivityNavigator.showToast(dialog.context, jsonResponse.Message);
            if ((dialog.listener != null) && (sendType == 2)) {
                dialog.listener.onSendSuccess();
            }
        }
        dialog.dialog.dismiss();
    }

    /**
     * Network or parse errors reach the dialog's handleError, and this path does not dismiss the
     * dialog.
     */
    public void onError(Throwable error) {
        dialog.handleError(error);
    }
}
