/*
 * Forwards a tap on a cell's delete button to HousePicAdapter's listener with that cell's entity.
 * The listener is looked up when tapped, so one set after binding still receives it, and a null
 * listener makes the tap do nothing.
 */
package com.dortavel.module.broker;

import android.view.View;

import com.dortavel.entity.housesource.SourceImageListEntity;

class DeletePicClickListener implements View.OnClickListener {
    final HousePicAdapter outer;
    final SourceImageListEntity entity;

    DeletePicClickListener(HousePicAdapter outer, SourceImageListEntity entity) {
        this.outer = outer;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        if (outer.listener != null)
            outer.listener.onDeletePicture(entity);
    }
}
