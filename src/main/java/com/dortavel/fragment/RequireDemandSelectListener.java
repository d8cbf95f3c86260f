package com.dortavel.fragment;

import java.util.HashMap;

import com.dortavel.api.DemandApi;
import com.dortavel.widget.SelectDialog;

class RequireDemandSelectListener implements SelectDialog.OnItemSelectListener {
    final HouseRequireFragment fragment;

    RequireDemandSelectListener(HouseRequireFragment var1) {
        this.fragment = var1;
    }

    public void selectItem(int var1) {
        // Only item 0 sends the ignore request; any choice closes the dialog.
        if(var1 == 0) {
            HashMap var2 = new HashMap();
            var2.put("IgnoreType", Integer.valueOf(1));
            // lastPosition holds the long-pressed item's DemandId, not a list index.
            var2.put("DemandIdStr", String.valueOf(this.fragment.lastPosition));
            // For example, requireType 1 sends Rstatus 0.
            var2.put("Rstatus", Integer.valueOf(this.fragment.requireType - 1));
            DemandApi.ignoreDemands(var2, new RequireDeleteObserver(this));
        }

        if(this.fragment.choiceDialog.isShowing()) {
            this.fragment.choiceDialog.dismiss();
        }

    }
}
