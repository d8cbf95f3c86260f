/*
 * A ListView adapter that renders items of several kinds through ItemViewDelegates held in an
 * ItemViewDelegateManager. For each position the manager finds the delegate that claims the item,
 * which supplies the view type and the layout. ViewHolder.getHolder then inflates or reuses the
 * row, and convert lets the same delegate fill it. Delegates should be added before the adapter is
 * attached, because the ListView reads getViewTypeCount when the adapter is set.
 */
package com.dortavel.module.multitype;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortavel.module.multitype.delegate.ItemViewDelegate;
import com.dortavel.module.multitype.delegate.ItemViewDelegateManager;
import com.dortavel.module.multitype.delegate.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MultiTypeAdapter<T> extends BaseAdapter {
    protected List<T> items = new ArrayList<>();
    private ItemViewDelegateManager<T> delegateManager;
    protected Context context;

    public MultiTypeAdapter(Context context) {
        this.context = context;
        delegateManager = new ItemViewDelegateManager<>();
    }

    /**
     * Registration order matters: when several delegates claim an item, the one added last wins.
     */
    public MultiTypeAdapter addDelegate(ItemViewDelegate<T> delegate){
        delegateManager.addDelegate( delegate);
        return this;
    }

    private boolean hasDelegates(){
        return delegateManager.getViewTypeCount()>0;
    }

    @Override
    public int getViewTypeCount() {
        // With no delegates this falls back to BaseAdapter's single view type.
        if(hasDelegates()){
            return delegateManager.getViewTypeCount();
        }else {
            return super.getViewTypeCount();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(hasDelegates()){
            return delegateManager.getItemViewType(items.get(position), position);
        }else{
            return super.getItemViewType(position);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getView has no fallback: if no delegate matches the item, the layout lookup throws
        // IllegalArgumentException.
        int itemLayoutId = delegateManager.getItemLayoutId(items.get(position), position);
        // The ListView hands back only convert views of the same view type, so a reused row
        // already has the layout this delegate expects.
        ViewHolder holder = ViewHolder.getHolder(context, convertView, parent, itemLayoutId, position);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    protected void convert(ViewHolder holder, T item, int position) {
        delegateManager.convert(holder, item, position);
    }

    /**
     * Copies the elements in; passing null just empties the adapter.
     */
    public void setItems(List<T> list) {
        items.clear();
        if ( null != list) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends to the end; null is ignored and causes no refresh.
     */
    public void addItems(List<T> list) {
        if (null == list) {
            return;
        }
        items.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Returns the live internal list, so any change made through it needs notifyDataSetChanged.
     */
    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes when items before it are inserted
        // or removed.
        return position;
    }
}
