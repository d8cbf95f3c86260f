/*
 * Routes RecyclerView adapter callbacks to a set of AdapterDelegate objects. getItemViewType asks
 * each delegate in turn and returns the key of the first one that claims the position.
 * RecyclerView then stores that key as the holder's view type, and every later call (create, bind,
 * attach, detach, recycle) looks the delegate up again by that key. If no delegate matches a
 * position or a view type, the call throws.
 */
package com.dortavel.module.delegate;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.List;

/**
 * Keeps the delegates of one adapter under their view types (0, 1, 2 ... in the order they are
 * added) and hands each RecyclerView callback to the delegate that owns the item or holder.
 */
public class DelegateManager<T> {
    private final SparseArray<AdapterDelegate<T>> delegates = new SparseArray<>();

    public DelegateManager<T> addDelegate(AdapterDelegate<T> delegate) {
        // The key is the count before adding, so delegates get 0, 1, 2 in order; with three added,
        // the next one gets 3.
        delegates.put(delegates.size(), delegate);
        return this;
    }

    public int getItemViewType(T items, int position) {
        for (int i = 0; i < delegates.size(); i++) {
            // The first delegate that claims the position wins, so a broad delegate added early
            // hides any later ones that would also match.
            if (delegates.valueAt(i).isForViewType(items, position)) {
                return delegates.keyAt(i);
            }
        }
        // A position that no delegate claims is an error rather than a default type.
        throw new NullPointerException("No AdapterDelegate added that matches position=" + position + " in data source");
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getDelegate(viewType).onCreateViewHolder(parent);
    }

    public void onBindViewHolder(T items, int position, RecyclerView.ViewHolder holder, List payloads) {
        // The holder's own view type, which came from getItemViewType, picks the delegate that
        // created it.
        getDelegate(holder.getItemViewType()).onBindViewHolder(items, position, holder, payloads);
    }

    public void onBindViewHolder(T items, int position, RecyclerView.ViewHolder holder) {
        // Without payloads, the delegate receives null rather than an empty list.
        onBindViewHolder(items, position, holder, null);
    }

    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        return getDelegate(holder.getItemViewType()).onFailedToRecycleView(holder);
    }

    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        getDelegate(holder.getItemViewType()).onViewAttachedToWindow(holder);
    }

    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        getDelegate(holder.getItemViewType()).onViewDetachedFromWindow(holder);
    }

    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        getDelegate(holder.getItemViewType()).onViewRecycled(holder);
    }

    private AdapterDelegate<T> getDelegate(int viewType) {
        AdapterDelegate<T> delegate = delegates.get(viewType);
        // An unknown view type throws here instead of returning null to the caller.
        if (delegate == null) {
            throw new NullPointerException("No AdapterDelegate added for ViewType " + viewType);
        }
        return delegate;
    }
}
