/*
 * When its view is clicked, opens the stored entity's SourceLink in a browser using the history
 * adapter's context.
 */
package com.dortavel.module;

import android.content.Context;
import android.view.View;

import com.dortavel.entity.MatchHouseList4BatchItemEntity;
import com.dortavel.util.ActivityNavigator;

class SourceLinkClickListener implements View.OnClickListener {
    final HouseQiangHistoryAdapter adapter;
    final MatchHouseList4BatchItemEntity entity;

    SourceLinkClickListener(HouseQiangHistoryAdapter adapter, MatchHouseList4BatchItemEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        // The link is read at click time.
        ActivityNavigator.startBrowser(adapter.context, entity.SourceLink);
    }
}
