/*
 * Implemented by adapters that reorder their rows when CategoryItemTouchCallback reports a move.
 */
package com.dortavel.module.toutiao;

public interface ItemMoveListener {
    void onItemMove(int fromPosition, int toPosition);
}
