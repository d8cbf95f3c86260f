/*
 * Single-choice click handler that keeps at most one house row checked. It unchecks the previously
 * clicked row, records the clicked row in AppContext.lastSelectedView, and toggles that row's
 * checkbox. Checking a row stores its house in AppContext.toSendBrokerSourceListEntity, and
 * unchecking it clears that field.
 */
package com.dortavel.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.BrokerSourceListEntity;
import com.dortavel.service.AppContext;

class SpeedDatingItemClickListener implements AdapterView.OnItemClickListener {
    final SpeedDatingHouseListFragment fragment;

    SpeedDatingItemClickListener(SpeedDatingHouseListFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions are offset by one, so position 3 selects houseList.get(2). Position 0, an
        // empty list, a null house or a null view all leave the selection unchanged.
        if (position > 0 && fragment.houseList.size() != 0 && fragment.houseList.get(position - 1) != null && view != null) {
            // The previous row is unchecked only when it is a different view; clicking the same
            // row again toggles it below instead.
            if (AppContext.lastSelectedView != null && AppContext.lastSelectedView != view) {
                CheckBox last_cb = (CheckBox) AppContext.lastSelectedView.findViewById(R.id.cb_select);
                last_cb.setChecked(false);
            }
            AppContext.lastSelectedView = view;
            CheckBox cb = (CheckBox) view.findViewById(R.id.cb_select);
            if (cb.isChecked()) {
                cb.setChecked(false);
                AppContext.toSendBrokerSourceListEntity = null;
            } else {
                cb.setChecked(true);
                AppContext.toSendBrokerSourceListEntity = fragment.houseList.get(position - 1);
            }
        }
    }
}
