/*
 * RecyclerView adapter that stores one data object and forwards every view-type, create, bind,
 * recycle and attach callback to a DelegateManager, passing data where the callback needs it. Item
 * count is left to subclasses such as ListDelegationAdapter.
 */
package com.dortavel.module.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public abstract class DelegationAdapter<T>
  extends RecyclerView.Adapter
{
  protected T data;
  protected DelegateManager<T> delegatesManager;
  
  public DelegationAdapter()
  {
    // The no-argument form builds a manager of its own.
    this(new DelegateManager<T>());
  }
  
  public DelegationAdapter(DelegateManager<T> delegatesManager)
  {
    // Rejecting null here lets every later forward call the manager without a check.
    if (delegatesManager == null) {
      throw new NullPointerException("AdapterDelegatesManager is null");
    }
    this.delegatesManager = delegatesManager;
  }
  
  public T getData()
  {
    return this.data;
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    // Binds without payloads pass null, so delegates must accept a null payload list.
    this.delegatesManager.onBindViewHolder(this.data, position, holder, null);
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads)
  {
    this.delegatesManager.onBindViewHolder(this.data, position, holder, payloads);
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    return this.delegatesManager.onCreateViewHolder(parent, viewType);
  }
  
  @Override
  public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder)
  {
    return this.delegatesManager.onFailedToRecycleView(holder);
  }
  
  @Override
  public int getItemViewType(int position)
  {
    // The manager picks the view type from data and position, and RecyclerView later hands that
    // type back to onCreateViewHolder.
    return this.delegatesManager.getItemViewType(this.data, position);
  }
  
  @Override
  public void onViewAttachedToWindow(RecyclerView.ViewHolder holder)
  {
    this.delegatesManager.onViewAttachedToWindow(holder);
  }
  
  @Override
  public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder)
  {
    this.delegatesManager.onViewDetachedFromWindow(holder);
  }
  
  @Override
  public void onViewRecycled(RecyclerView.ViewHolder holder)
  {
    this.delegatesManager.onViewRecycled(holder);
  }
  
  public void setData(T data)
  {
    // Only stores the reference and sends no change notification, so callers that need a refresh
    // must notify the adapter themselves.
    this.data = data;
  }
}
