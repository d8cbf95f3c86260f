/*
 * Specialises MultiItemTypeAdapter for lists that use one row layout. It registers a wrapper
 * delegate that claims every item, so unless more delegates are added later, every row uses the
 * given layout and is bound by the subclass's convert.
 */
package com.dortavel.module.recycler;

import android.content.Context;
import android.view.LayoutInflater;

import com.dortavel.module.recycler.delegate.ViewHolder;

import java.util.List;

public abstract class SingleItemTypeAdapter<T> extends MultiItemTypeAdapter<T> {
    protected Context context2;
    protected LayoutInflater inflater;
    protected int layoutId;

    public SingleItemTypeAdapter(Context context, final int layoutId, List<T> datas) {

        super(context, datas);
        context2 = context;
        inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.datas = datas;
        // As the first delegate in a fresh manager, the wrapper gets key 0.
        this.addItemViewDelegate(new ItemViewDelegateWrapper(this, layoutId));
    }

    protected abstract void convert(ViewHolder viewHolder, T item, int position);
}
