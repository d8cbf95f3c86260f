/*
 * Click handler for a demand row that checks login and certification before announcing the demand.
 * Without a token it opens the login screen; a false certification check returns without posting;
 * otherwise it posts an event with the demand's id and type to the default EventBus for its
 * subscribers.
 */
package com.dortavel.module;

import android.view.View;

import com.dortavel.entity.HomeDataDeamndEvent;
import com.dortavel.entity.HomeDataDemand;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;

class DemandClickListener implements View.OnClickListener {
    final DemandItemDelegate adapter;
    final HomeDataDemand demand;

    DemandClickListener(DemandItemDelegate adapter, HomeDataDemand demand) {
        this.adapter = adapter;
        this.demand = demand;
    }

    @Override
    public void onClick(View v) {
        if (!BrokerHelper.hasToken(v.getContext())) {
            ActivityNavigator.startLogin(v.getContext());
            return;
        }
        if (!BrokerHelper.checkCertification(v.getContext()))
            return;
        org.greenrobot.eventbus.EventBus.getDefault().post(new HomeDataDeamndEvent(demand.DemandId, demand.DemandType));
    }
}
