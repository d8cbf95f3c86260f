/*
 * Listener for the exchange confirmation dialog built by PayWebViewClient.isExchangeDialog.
 * Confirming dismisses the dialog and compares the user's cached DongMoney with the required
 * points. It then either starts the purchase through BuyGoods or shows the not-enough dialog.
 * Cancelling only dismisses the dialog.
 */
package com.dortavel.module;

import com.dortavel.util.PreferenceStore;
import com.dortavel.widget.CommonDialog;

class DialogClickHandler implements CommonDialog.DialogListener {

    final PayWebViewClient owner;

    final int requiredPoints;
    final int goodsId;

    DialogClickHandler(PayWebViewClient owner, int requiredPoints, int goodsId) {
        this.owner = owner;
        this.requiredPoints = requiredPoints;
        this.goodsId = goodsId;
    }

    @Override
    public void clickSure() {
        if (owner.commonDialog != null)
            owner.commonDialog.dismiss();
        PreferenceStore userInfo = new PreferenceStore(owner.mContext, "dk_user_info" + owner.user.getUserId());
        int dongMoney = userInfo.getInt("DongMoney", 0);
        // Equal counts buy. For example, 30 cached against 30 required buys, while 29 shows the
        // not-enough dialog.
        if (dongMoney >= requiredPoints) {
            owner.BuyGoods(goodsId);
        } else {
            owner.dongPointNotEnoughDialog();
        }
    }

    @Override
    public void clickCancel() {
        if (owner.commonDialog != null)
            owner.commonDialog.dismiss();
    }
}
