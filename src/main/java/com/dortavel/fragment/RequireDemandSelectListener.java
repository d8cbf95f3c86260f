package com.dortavel.fragment;

import java.util.HashMap;

import com.dortavel.api.DemandApi;
import com.dortavel.widget.SelectDialog;

class RequireDemandSelectListener implements SelectDialog.OnItemSelectListener {
    final HouseRequireFragment fragment;

    RequireDemandSelectListener(HouseRequireFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Handles the choice made in the long-press dialog. Option 0 sends an ignore request for the
     * pressed demand, and any choice closes the dialog if it is still showing.
     */
    public void selectItem(int which) {
        if(which == 0) {
            HashMap params = new HashMap();
            params.put("IgnoreType", Integer.valueOf(1));
            // pressedDemandId holds the long-pressed item's DemandId, not a list index.
            params.put("DemandIdStr", String.valueOf(this.fragment.pressedDemandId));
            // Example: requireType 2 sends an Rstatus of 1.
            params.put("Rstatus", Integer.valueOf(this.fragment.requireType - 1));
            // The observer gets this listener so it can reach the fragment's adapter and
            // pressedPosition.
            DemandApi.ignoreDemands(params, new RequireDeleteObserver(this));
        }

        if(this.fragment.choiceDialog.isShowing()) {
            this.fragment.choiceDialog.dismiss();
        }

    }
}
