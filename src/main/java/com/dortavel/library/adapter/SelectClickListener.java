/*
 * Toggles one picture's selection when its grid cell is clicked, keeping the shared
 * SelectFileActivity.selectedFiles list as the record of selected files. Selecting adds a copy of
 * the entity, limited to five entries, and deselecting removes entries with the same path. After a
 * change it redraws the owning adapter, which rebuilds each cell's state from the list, and then
 * notifies the adapter's listener.
 */
package com.dortavel.library.adapter;

import android.view.View;

import com.dortavel.library.file.Navigator;
import com.dortavel.library.entity.SelFileFolderEntity;
import com.dortavel.library.ui.SelectFileActivity;

class SelectClickListener implements View.OnClickListener {
    final ChildPicAdapter parent;
    final SelFileFolderEntity entity;

    SelectClickListener(ChildPicAdapter parent, SelFileFolderEntity entity) {
        this.parent = parent;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        // Entries are matched by ImageUrl, since the list holds copies and not the entity objects
        // bound to cells.
        if (entity.isSelected) {
            entity.isSelected = false;
            if (SelectFileActivity.selectedFiles != null) {
                for (int i = 0; i < SelectFileActivity.selectedFiles.size(); i++) {
                    if (SelectFileActivity.selectedFiles.get(i).ImageUrl.equals(entity.ImageUrl)) {
                        SelectFileActivity.selectedFiles.remove(i);
                    }
                }
            }
        } else {
            // At five selected files a toast is shown and nothing changes, so neither the redraw
            // nor the listener runs.
            if (SelectFileActivity.selectedFiles.size() >= 5) {
                Navigator.showToast(parent.context, "每次只能选择5个文件");
                return;
            }
            entity.isSelected = true;
            // The copy carries the path, name, size and file metadata, but not thumbPath or
            // bucketId.
            SelFileFolderEntity img = new SelFileFolderEntity();
            img.ImageUrl = entity.ImageUrl;
            img.size = entity.size;
            img.FolderName = entity.FolderName;
            img.fileSize = entity.fileSize;
            img.fileEditDate = entity.fileEditDate;
            SelectFileActivity.selectedFiles.add(img);
        }
        parent.notifyDataSetChanged();
        parent.listener.onSelectionChanged();
    }
}
