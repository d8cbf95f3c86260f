/*
 * Base for one view type of a RecyclerView list. isForViewType decides whether this delegate owns
 * the item at a position, onCreateViewHolder builds its holder and onBindViewHolder fills it. The
 * hooks do nothing by default, and onFailedToRecycleView returns false.
 */
package com.dortavel.module.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public abstract class AdapterDelegate<T>
{
  protected abstract void onBindViewHolder(T items, int position, RecyclerView.ViewHolder holder, List<Object> payloads);
  
  protected abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);
  
  protected abstract boolean isForViewType(T items, int position);
  
  protected boolean onFailedToRecycleView(RecyclerView.ViewHolder holder)
  {
    return false;
  }
  
  protected void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {}
  
  protected void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {}
  
  protected void onViewRecycled(RecyclerView.ViewHolder holder) {}
}
