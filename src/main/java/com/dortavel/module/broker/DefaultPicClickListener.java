/*
 * Forwards a tap on a cell's default-picture button to HousePicAdapter's listener with the
 * position captured at bind time. The listener is read at tap time, and a null listener makes the
 * tap do nothing.
 */
package com.dortavel.module.broker;

import android.view.View;

class DefaultPicClickListener implements View.OnClickListener {
    final HousePicAdapter outer;
    final int position;

    DefaultPicClickListener(HousePicAdapter outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (outer.listener != null)
            outer.listener.onSelDefaultPicture(position);
    }
}
