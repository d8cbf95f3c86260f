/*
 * Toggles an expert's selection when its row is chosen, keeps the adapter's selected set in step
 * with the entity's flag, and then tells the activity.
 */
package com.dortavel.im.ui;

import com.dortavel.entity.FreeExpertTFGListEntity;
import com.dortavel.module.FreeExpertAdapter;

class ChooseFreeExpertItemListener implements FreeExpertAdapter.OnItemSelectListener {
    final ChooseFreeExpertActivity activity;

    ChooseFreeExpertItemListener(ChooseFreeExpertActivity chooseFreeExpertActivity) {
        this.activity = chooseFreeExpertActivity;
    }

    @Override
    public void onItemSelect(FreeExpertTFGListEntity freeExpertTFGListEntity, boolean checked) {
        // The new state comes from flipping the entity's own isSelected flag. For example, a
        // selected expert becomes unselected and is removed from the adapter.
        freeExpertTFGListEntity.isSelected = !freeExpertTFGListEntity.isSelected;
        if (freeExpertTFGListEntity.isSelected) {
            this.activity.expertAdapter.addSelected(freeExpertTFGListEntity);
        } else {
            this.activity.expertAdapter.removeSelected(freeExpertTFGListEntity);
        }
        this.activity.onItemClick(freeExpertTFGListEntity);
    }
}
