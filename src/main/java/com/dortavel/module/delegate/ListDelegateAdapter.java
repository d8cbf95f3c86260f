/*
 * Turns the list-wide delegate contract into per-item calls. The final methods pull the item at
 * the position and route it to isForItemViewType and onBindItem.
 */
package com.dortavel.module.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public abstract class ListDelegateAdapter<I extends T, T, VH extends RecyclerView.ViewHolder>
  extends AdapterDelegate<List<T>>
{
  @Override
  protected final boolean isForViewType(List<T> items, int position)
  {
    return isForItemViewType(items.get(position), items, position);
  }
  
  @Override
  protected final void onBindViewHolder(List<T> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads)
  {
    // These casts are unchecked, so isForItemViewType must accept only items of type I, and
    // onCreateViewHolder must return a VH.
    onBindItem((I)items.get(position), (VH)holder, payloads);
  }
  
  protected abstract void onBindItem(I item, VH holder, List<Object> payloads);
  
  protected abstract boolean isForItemViewType(T item, List<T> items, int position);
  
  @Override
  protected abstract VH onCreateViewHolder(ViewGroup parent);
}
