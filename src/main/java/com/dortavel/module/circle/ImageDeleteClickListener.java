/*
 * Removes one image from a draft. It looks up the stored records for the draft id and the image's
 * value and deletes them. It then drops the image from the adapter and redraws the grid. Once the
 * adapter is empty, it also refreshes a Refreshable host activity and posts a RefreshPhotoEvent.
 */
package com.dortavel.module.circle;

import android.view.View;

import com.dortavel.base.Refreshable;
import com.dortavel.dao.db.dao.PostImageService;
import com.dortavel.dao.entity.SettingRecord;
import com.dortavel.entity.circle.RefreshPhotoEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

class ImageDeleteClickListener implements View.OnClickListener{
    final ImageSelectAdapter owner;
    final int position;
    ImageDeleteClickListener(ImageSelectAdapter owner, int position){
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PostImageService imageService = new PostImageService();

        List<SettingRecord> recoders = imageService.findByPostAndTag(owner.draftId, owner.images.get(position).getValue());
        if (recoders != null) {
            if (imageService.deleteAll(recoders)) {
                owner.images.remove(position);
                owner.refresh();
            }
        }
        // This runs even when nothing was deleted, so an adapter that is already empty still
        // triggers both refreshes.
        if (owner.size() == 0) {
            if (owner.activity instanceof Refreshable) {
                Refreshable refreshable = (Refreshable) owner.activity;
                refreshable.refresh(999);
            }
            EventBus.getDefault().post(new RefreshPhotoEvent());
        }
    }
}
