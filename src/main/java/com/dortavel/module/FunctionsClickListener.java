/*
 * Routes taps on the four home shortcut buttons by view id, but only after a login token check
 * passes. Adding, managing and viewing houses also require certification. Viewing houses also
 * needs a VIP check, and the VIP button opens the broker's VIP page in a browser.
 */
package com.dortavel.module;

import android.view.View;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.HomeClickEvent;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;

class FunctionsClickListener implements View.OnClickListener {

    final FunctionsItemDelegate delegate;

    FunctionsClickListener(FunctionsItemDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View view) {
        // The context is the one the delegate captured at its last wiring bind. Without a token,
        // no case runs.
        if (!BrokerHelper.requireToken(delegate.context)) return;

        switch (view.getId()) {
            case R.id.llyt_add_house:
                if (!BrokerHelper.checkCertification(delegate.context))
                    return;
                // Adding a house is not opened here. It is posted as a HomeClickEvent with code 1
                // on the default EventBus for whatever subscriber handles it.
                org.greenrobot.eventbus.EventBus.getDefault().post(new HomeClickEvent(1));
                break;
            case R.id.llyt_house_manager:
                if (!BrokerHelper.checkCertification(delegate.context))
                    return;
                ActivityNavigator.startHouseSourceManager(delegate.context);
                break;
            case R.id.llyt_look_house:
                if (!BrokerHelper.checkCertification(delegate.context))
                    return;
                if (ActivityNavigator.checkVipWithTip(delegate.context)) {
                    ActivityNavigator.startMyLookHouseDefault(delegate.context);
                }
                break;
            case R.id.llyt_house_vip:
                ActivityNavigator.startBrowser(delegate.context, BrokerHelper.getBrokerInfo(delegate.context).getVipOpenUrl());
                break;
            default:
                break;
        }

    }
}
