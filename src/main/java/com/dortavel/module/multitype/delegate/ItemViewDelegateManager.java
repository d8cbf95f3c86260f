/*
 * Numbers registered delegates by the order they were added and uses that number as the view type.
 * The type, layout and binding lookups all scan from the newest delegate to the oldest and use the
 * first one that claims the item. If none claims it, each lookup throws.
 */
package com.dortavel.module.multitype.delegate;

import android.support.v4.util.SparseArrayCompat;

public class ItemViewDelegateManager<T> {
  SparseArrayCompat<ItemViewDelegate<T>> delegates = new SparseArrayCompat();

  public int getViewTypeCount() {
    return this.delegates.size();
  }

  public ItemViewDelegateManager<T> addDelegate(ItemViewDelegate<T> delegate) {
    // The new type is the current count, so the first delegate gets 0 and the second gets 1; a
    // null delegate is skipped and uses up no number.
    int viewType = this.delegates.size();
    if(delegate != null) {
      this.delegates.put(viewType, delegate);
    }

    return this;
  }


  public int getItemViewType(T item, int position) {
    int delegatesCount = this.delegates.size();

    // For example, if delegates A (type 0) and B (type 1) both claim an item, B is tested first
    // and type 1 is returned.
    for(int i = delegatesCount - 1; i >= 0; --i) {
      ItemViewDelegate delegate = (ItemViewDelegate)this.delegates.valueAt(i);
      if(delegate.isForViewType(item, position)) {
        return this.delegates.keyAt(i);
      }
    }

    throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position + " in data source");
  }

  public void convert(ViewHolder holder, T item, int position) {
    int delegatesCount = this.delegates.size();

    // This scan starts at the last registered delegate, like the type and layout lookups. When two
    // delegates claim one item, the binder and the layout therefore both come from the latest.
    for(int i = delegatesCount - 1; i >= 0; --i) {
      ItemViewDelegate delegate = (ItemViewDelegate)this.delegates.valueAt(i);
      if(delegate.isForViewType(item, position)) {
        delegate.convert(holder, item, position);
        return;
      }
    }

    throw new IllegalArgumentException("No ItemViewDelegateManager added that matches position=" + position + " in data source");
  }

  /**
   * Uses the same newest-first order as getItemViewType, so the layout always matches the type
   * chosen for the item.
   */
  public int getItemLayoutId(T item, int position) {
    for(int i = delegates.size() - 1; i >= 0; --i) {
      ItemViewDelegate delegate = this.delegates.valueAt(i);
      if(delegate.isForViewType(item, position)) {
        return delegate.getItemLayoutId();
      }
    }

    throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position + " in data source");
  }
}
