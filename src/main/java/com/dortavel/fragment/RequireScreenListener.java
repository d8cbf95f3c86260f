package com.dortavel.fragment;

import com.dortavel.entity.DemandScreenEntity;
import com.dortavel.widget.DemandScreenPopup;

class RequireScreenListener implements DemandScreenPopup.DemandScreenListener {
    final HouseRequireFragment fragment;

    RequireScreenListener(HouseRequireFragment var1) {
        this.fragment = var1;
    }

    @Override
    public void onItemSelected(DemandScreenEntity var1) {
        // The label and roomType are set before refresh, so the reload uses the new room type.
        this.fragment.tvHuxing.setText(var1.Description);
        this.fragment.roomType = var1.UnitType;
        this.fragment.rclv_content.refresh();
    }

    @Override
    public void onDismiss() {
        // Dismissing only resets the arrow; roomType keeps the last selection.
        this.fragment.updateRoomArrow(false);
    }
}
