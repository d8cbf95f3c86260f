/*
 * After a successful send, sets the requirement's ServerStatus to 2 and refreshes the adapter;
 * HouseRequireClickListener acts only on status 0, so further taps on that row do nothing.
 */
package com.dortavel.module;

import com.dortavel.widget.HouseQiangSendDialog;

class SendDialogConfirmListener implements HouseQiangSendDialog.GiveUpListener {

    final HouseRobSubscriber owner;

    SendDialogConfirmListener(HouseRobSubscriber houseRobSubscriber) {
        owner = houseRobSubscriber;
    }

    @Override
    public void onSendSuccess() {
        this.owner.entity.ServerStatus = 2;
        this.owner.adapter.notifyDataSetChanged();
    }
}
