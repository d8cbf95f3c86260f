package com.dortavel.nimim.common.adapter;

/**
 * Tells MultiTypeAdapter the holder class and enabled state for each position, and the type count.
 */
public interface ItemTypeProvider {
    Class<? extends BaseViewHolder> getItemClass(int position);
    boolean isItemEnabled(int position);
    int getViewTypeCount();
}
