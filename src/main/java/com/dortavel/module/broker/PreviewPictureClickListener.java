/*
 * Reports a picture cell's position, fixed when the cell was built, to the adapter's preview
 * callback when a listener is set.
 */
package com.dortavel.module.broker;

import android.view.View;

class PreviewPictureClickListener implements View.OnClickListener {
    final HousePictureAdapter owner;
    final int position;

    PreviewPictureClickListener(HousePictureAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null)
            owner.listener.onPreView(position);
    }
}
