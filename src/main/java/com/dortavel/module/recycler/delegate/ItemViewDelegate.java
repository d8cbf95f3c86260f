/*
 * Describes one row kind: its layout, the items it claims, and how to bind them.
 */
package com.dortavel.module.recycler.delegate;

public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T t, int position);

    void convert(ViewHolder viewHolder, T t, int position);
}
