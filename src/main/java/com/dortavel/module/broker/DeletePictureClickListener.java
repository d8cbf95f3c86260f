/*
 * Handles a tap on a picture cell's delete button by passing the entity captured when the cell was
 * built to the adapter's listener, and does nothing while none is set.
 */
package com.dortavel.module.broker;

import android.view.View;

import com.dortavel.entity.housesource.SourceImageListEntity;

class DeletePictureClickListener implements View.OnClickListener {

    final HousePictureAdapter owner;
    final SourceImageListEntity entry;

    DeletePictureClickListener(HousePictureAdapter owner, SourceImageListEntity entry) {
        this.owner = owner;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onDeletePicture(entry);
        }
    }
}
