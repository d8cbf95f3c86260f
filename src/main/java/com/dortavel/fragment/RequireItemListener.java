package com.dortavel.fragment;

import android.view.View;

import com.dortavel.entity.HouseRequireItemEntity;
import com.dortavel.module.HouseRequireAdapter;
import com.dortavel.util.LoadingDialogHelper;

class RequireItemListener implements HouseRequireAdapter.OnRequireItemClickListener {
    final HouseRequireFragment fragment;

    RequireItemListener(HouseRequireFragment var1) {
        this.fragment = var1;
    }

    @Override
    public void onItemClick(View var1, int var2) {
        // Negative positions are ignored; otherwise the item's DemandId and requireType load its
        // detail.
        if(var2 >= 0) {
            HouseRequireItemEntity var3 = this.fragment.adapter.getItems().get(var2);
            LoadingDialogHelper var4 = new LoadingDialogHelper(this.fragment.getActivity());
            var4.load(var3.DemandId, this.fragment.requireType);
        }
    }

    @Override
    public boolean onItemLongClick(View var1, int var2) {
        if(var2 < 0) {
            return false;
        } else {
            // Both the DemandId and the position are saved here, for the select dialog and the
            // delete observer.
            this.fragment.lastPosition = this.fragment.adapter.getItems().get(var2).DemandId;
            this.fragment.lastPageNo = var2;
            this.fragment.choiceDialog.show();
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }
}
