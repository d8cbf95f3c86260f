/*
 * Handles the server reply to a grab request for one requirement. The raw string is parsed with
 * Gson into JsonResponse<HouseRobEntity, String> through RobResponseTypeToken, and
 * Data.ErrorStatus picks the outcome: 1 opens a send dialog showing SurplusServerCount, and 0
 * opens a failure dialog with Message. Both dialogs use the adapter's dismissListener, so enabled
 * stays false until they close. Every other path, including errors, sets enabled back to true at
 * once.
 */
package com.dortavel.module;

import android.app.Dialog;
import android.content.Context;

import com.google.gson.Gson;
import com.dortavel.entity.HouseRequireItemEntity;
import com.dortavel.entity.HouseRobEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.widget.HouseQiangFailDialog;
import com.dortavel.widget.HouseQiangSendDialog;

class HouseRobSubscriber extends StringObserver {

    final HouseRequireAdapter adapter;
    final HouseRequireItemEntity entity;

    HouseRobSubscriber(HouseRequireAdapter houseRequireAdapter, HouseRequireItemEntity houseRequireItemEntity) {
        this.adapter = houseRequireAdapter;
        this.entity = houseRequireItemEntity;
    }

    @Override
    public void onNext(String rawResponse) {
        // The token subclass is needed because a generic response type cannot be passed to Gson as
        // a plain class.
        JsonResponse<HouseRobEntity, String> jsonResponse = (JsonResponse) new Gson().fromJson(rawResponse, new RobResponseTypeToken(this).getType());
        if (jsonResponse.Data != null) {
            switch (jsonResponse.Data.ErrorStatus) {
                case 1:
                    HouseQiangSendDialog houseQiangSendDialog = new HouseQiangSendDialog(this.adapter.context);
                    // Confirming the send dialog runs SendDialogConfirmListener, which marks this
                    // entity as served.
                    houseQiangSendDialog.setListener(new SendDialogConfirmListener(this));
                    Dialog createdDialog = houseQiangSendDialog.bindData(this.entity, jsonResponse.Data.Data.SurplusServerCount);
                    createdDialog.setOnDismissListener(this.adapter.dismissListener);
                    createdDialog.show();
                    return;
                default:
                    this.adapter.enabled = true;
                    return;
                case 0:
                    Dialog failDialog = new HouseQiangFailDialog(this.adapter.context).setIntro(jsonResponse.Message);
                    failDialog.setOnDismissListener(this.adapter.dismissListener);
                    failDialog.show();
                    return;
            }
        } else {
            // Without Data only the server Message is shown, as a toast.
            ActivityNavigator.showToast(this.adapter.context, jsonResponse.Message);
            this.adapter.enabled = true;
        }
    }

    @Override
    public void onError(Throwable throwable) {
        this.adapter.enabled = true;
        this.adapter.showQiangError(throwable);
    }
}
