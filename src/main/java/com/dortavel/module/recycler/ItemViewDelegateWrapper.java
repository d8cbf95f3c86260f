/*
 * Adapts a SingleItemTypeAdapter into a delegate that claims every item, reports one fixed layout
 * id, and hands binding back to the adapter's abstract convert.
 */
package com.dortavel.module.recycler;

import com.dortavel.module.recycler.delegate.ItemViewDelegate;
import com.dortavel.module.recycler.delegate.ViewHolder;

class ItemViewDelegateWrapper implements ItemViewDelegate {
    final SingleItemTypeAdapter adapter;
    final int layoutId;

    ItemViewDelegateWrapper(SingleItemTypeAdapter adapter, int layoutId) {
        this.adapter = adapter;
        this.layoutId = layoutId;
    }

    @Override
    public int getItemViewLayoutId() {
        return layoutId;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // Matches every item and position, so it is the fallback for any item that delegates added
        // after it decline.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, Object t, int position) {
        adapter.convert(holder, t, position);
    }
}
