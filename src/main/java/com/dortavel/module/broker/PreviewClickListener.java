/*
 * Forwards a tap on a cell's preview area to HousePicAdapter's listener with the position captured
 * at bind time. The listener is read at tap time, and a null listener makes the tap do nothing.
 */
package com.dortavel.module.broker;

import android.view.View;

class PreviewClickListener implements View.OnClickListener {
    final HousePicAdapter outer;
    final int position;

    PreviewClickListener(HousePicAdapter outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (outer.listener != null)
            outer.listener.onPreView(position);
    }
}
