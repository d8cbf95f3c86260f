/*
 * Receives events from the room-type filter popup. Selecting an entry shows its Description,
 * stores its UnitType as roomType and reloads the list; dismissing calls updateRoomArrow(false).
 */
package com.dortavel.fragment;

import com.dortavel.entity.DemandScreenEntity;
import com.dortavel.widget.DemandScreenPopup;

class RequireScreenListener implements DemandScreenPopup.DemandScreenListener {
    final HouseRequireFragment fragment;

    RequireScreenListener(HouseRequireFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(DemandScreenEntity screen) {
        this.fragment.tvHuxing.setText(screen.Description);
        this.fragment.roomType = screen.UnitType;
        // roomType is assigned before refresh() so the new value is already in place when the list
        // reloads.
        this.fragment.rclv_content.refresh();
    }

    @Override
    public void onDismiss() {
        this.fragment.updateRoomArrow(false);
    }
}
