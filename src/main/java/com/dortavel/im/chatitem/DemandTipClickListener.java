/*
 * Click handler for a demand tip row; it opens a customer-service chat with the seller named in
 * the owning DemandTipItem's demand, read when the tap happens.
 */
package com.dortavel.im.chatitem;

import android.text.TextUtils;
import android.view.View;

import com.dortavel.util.ActivityNavigator;

class DemandTipClickListener implements View.OnClickListener {
    final DemandTipItem owner;

    DemandTipClickListener(DemandTipItem itemm) {
        owner = itemm;
    }

    @Override
    public void onClick(View v) {
        // A tap does nothing unless a demand is bound and both its color and its seller id are
        // non-empty.
        if (owner.demand != null) {
            if (!TextUtils.isEmpty(owner.demand.getColor())) {
                String sellerAccid = owner.demand.getNeteaseId();
                if (!TextUtils.isEmpty(sellerAccid)) {
                    ActivityNavigator.startCustomerServiceChat(owner.context, sellerAccid, owner.demand.getAccount(), owner.demand.getCustomType());
                }
            }
        }
    }
}
