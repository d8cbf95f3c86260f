/*
 * Keeps row delegates keyed by the order in which they were added. For a given item it answers
 * which delegate's key applies and which delegate binds it, trying the newest delegate first.
 */
package com.dortavel.module.recycler.delegate;

import android.support.v4.util.SparseArrayCompat;

public class ItemViewDelegateManager<T> {
    SparseArrayCompat<ItemViewDelegate<T>> delegates = new SparseArrayCompat<>();

    public int getItemViewDelegateCount() {
        return delegates.size();
    }

    public ItemViewDelegateManager<T> addItemViewDelegate(ItemViewDelegate<T> itemViewDelegate) {
        // Keys run 0, 1, 2 in the order delegates are added. A null delegate is skipped and uses
        // no key.
        int viewType = delegates.size();
        if (itemViewDelegate != null) {
            delegates.put(viewType, itemViewDelegate);
        }
        return this;
    }

    public int getItemViewType(T t, int position) {
        int delegatesCount = delegates.size();
        // Example: if delegates keyed 0 and 1 both claim an item, the result is 1, because the
        // last one added is tried first.
        for (int i = delegatesCount - 1; i >= 0; i--) {
            ItemViewDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(t, position)) {
                return delegates.keyAt(i);
            }
        }
        // Reached when no delegate claims the item, including when none are registered.
        throw new IllegalArgumentException(
                "No ItemViewDelegate added that matches position=" + position + " in data source");
    }

    public void convert(ViewHolder holder, T t, int position) {
        int delegatesCount = delegates.size();
        // Searched from the last added backwards, as in getItemViewType, and only that match binds.
        for (int i = delegatesCount - 1; i >= 0; i--) {
            ItemViewDelegate<T> delegate = delegates.valueAt(i);

            if (delegate.isForViewType(t, position)) {
                delegate.convert(holder, t, position);
                return;
            }
        }
        throw new IllegalArgumentException(
                "No ItemViewDelegateManager added that matches position=" + position + " in data source");

    }

    public ItemViewDelegate getItemViewDelegate(int viewType) {
        // Returns null for a key that was never assigned.
        return delegates.get(viewType);
    }
}
