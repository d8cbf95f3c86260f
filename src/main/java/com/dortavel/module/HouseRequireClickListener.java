/*
 * Sends a grab request for a house requirement when tapped, but only if the VIP check passes and
 * the entity's ServerStatus is 0.
 */
package com.dortavel.module;

import android.view.View;

import com.dortavel.entity.HouseRequireItemEntity;
import com.dortavel.util.ActivityNavigator;

class HouseRequireClickListener implements View.OnClickListener {

    final HouseRequireAdapter adapter;
    final HouseRequireItemEntity entity;

    HouseRequireClickListener(HouseRequireAdapter houseRequireAdapter, HouseRequireItemEntity houseRequireItemEntity) {
        this.adapter = houseRequireAdapter;
        this.entity = houseRequireItemEntity;
    }

    @Override
    public void onClick(View view) {
        if (ActivityNavigator.checkVipWithTip(this.adapter.context) && this.entity.ServerStatus == 0) {
            // The adapter's enabled flag allows one request at a time: it is cleared before
            // requestQiang and set again by a dismiss listener or HouseRobSubscriber, so taps in
            // between are ignored.
            if (!this.adapter.enabled) {
                return;
            }
            this.adapter.enabled = false;
            this.adapter.requestQiang(this.entity);
        }
    }
}
