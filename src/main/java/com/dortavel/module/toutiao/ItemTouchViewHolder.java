/*
 * Lets a holder restyle itself when a drag picks it up and when the drag ends.
 */
package com.dortavel.module.toutiao;

public interface ItemTouchViewHolder {
    void onItemSelected();
    void onItemClear();
}
