/*
 * Forwards a click on a house row to the adapter's HouseClickListener, passing the
 * ProjectSourceItem that binding stored in the view tag; clicks do nothing while no listener is
 * set.
 */
package com.dortavel.module.adapter2;

import android.view.View;

import com.dortavel.entity.personalcenter.ProjectSourceItem;

class HouseItemClickListener implements View.OnClickListener {

    final HouseListAdapter adapter;

    HouseItemClickListener(HouseListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            ProjectSourceItem item = (ProjectSourceItem) view.getTag();
            adapter.listener.onHouseClick(view, item);
        }
    }
}
