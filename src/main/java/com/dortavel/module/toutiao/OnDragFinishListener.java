/*
 * Notified by CategoryAdapter once a drag has ended and its rows have been refreshed.
 */
package com.dortavel.module.toutiao;

public interface OnDragFinishListener {
    void onDragFinished();
}
