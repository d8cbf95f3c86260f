/*
 * Consumes every long click by returning true, with no further action.
 */
package com.dortavel.im.chatitem;

import android.view.View;

class TextLongClickListener implements View.OnLongClickListener {
    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
