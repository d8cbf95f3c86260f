/*
 * Describes one row kind: its layout, which items it claims by item and position, and how it fills
 * a holder.
 */
package com.dortavel.module.multitype.delegate;

public interface ItemViewDelegate<T> {
    int getItemLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
