/*
 * Deletes the image whose position is in the clicked button's tag: removes its record through
 * PostImageService, drops it from the adapter's list, then redraws without a reload since the list
 * already matches. Out-of-range positions are ignored.
 */
package com.dortavel.module.circle;

import android.view.View;

import com.dortavel.dao.db.dao.PostImageService;

class SelectImageDeleteListener implements View.OnClickListener {
    final SelectImageAdapter adapter;

    SelectImageDeleteListener(SelectImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        int pos = (Integer)view.getTag();
        if (pos >= 0 && pos < adapter.images.size()) {
            new PostImageService().delete(adapter.images.get(pos));
            adapter.images.remove(pos);
            adapter.notifyWithoutReload();
        }
    }
}
