/*
 * Deletes one feedback image when its cell's delete button is pressed. The database record goes
 * first, and only if that removal succeeds are the file deleted, the entry dropped from the
 * adapter's list and the grid redrawn.
 */
package com.dortavel.module.adapter2;

import android.view.View;

import com.dortavel.common.util.file.FileUtils;
import com.dortavel.dao.db.dao.PostImageService;
import com.dortavel.dao.image.CacheRecord;

class FeedbackImageClickListener implements View.OnClickListener {

    final int position;
    final FeedbackImageAdapter adapter;

    FeedbackImageClickListener(FeedbackImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        final int postId = 9;
        PostImageService postImageService = new PostImageService();
        // The position was fixed when the cell was built, so it indexes the adapter's list as it
        // stood at that time.
        boolean removed = postImageService.removeByTypeAndPath(postId, adapter.images.get(position).getContent());
        if (removed) {
            FileUtils.deleteFile(adapter.images.get(position).getCreatedTime());
            adapter.images.remove(position);
            adapter.refresh();
        }
    }
}
