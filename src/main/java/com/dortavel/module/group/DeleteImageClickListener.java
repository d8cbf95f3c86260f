/*
 * Handles a tap on one image's delete button in a SelectImageAdapter. It asks PostImageService to
 * remove the record matching the adapter's sourceId and the image's getContent value. Only when
 * that succeeds does it delete the files at any non-blank getDeadline and getCreatedTime paths,
 * drop the list entry and redraw.
 */
package com.dortavel.module.group;

import android.view.View;

import com.dortavel.common.util.StringUtils;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.dao.db.dao.PostImageService;

class DeleteImageClickListener implements View.OnClickListener {
    final SelectImageAdapter adapter;
    final int position;

    DeleteImageClickListener(SelectImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        PostImageService service = new PostImageService();

        if (service.removeByTypeAndPath(adapter.sourceId,
                adapter.images.get(position).getContent())) {
            if (!StringUtils.isBlank(adapter.images.get(position).getDeadline()))
                FileUtils.deleteFile(adapter.images.get(position).getDeadline());
            if (!StringUtils.isBlank(adapter.images.get(position).getCreatedTime()))
                FileUtils.deleteFile(adapter.images.get(position).getCreatedTime());

            adapter.images.remove(position);
            adapter.notifyDataSetChanged();
        }

        // Checked even when the removal failed, so an emptied list still calls refresh(999) on the
        // activity.
        if (adapter.getImageCount() == 0)
            adapter.activity.refresh(999);
    }
}
