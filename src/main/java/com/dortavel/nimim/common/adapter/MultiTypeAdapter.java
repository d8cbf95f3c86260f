/*
 * ListView adapter that builds each row from a BaseViewHolder subclass chosen per position by an
 * ItemTypeProvider. getView creates a holder and row only when no reusable view is passed, keeps
 * the holder in the view's tag, and binds the item. getItemViewType numbers holder classes in
 * order of first appearance, so rows are reused only for the same class.
 */
package com.dortavel.nimim.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MultiTypeAdapter<T> extends BaseAdapter implements ViewRecycler {

    protected final Context context;
    private final List<T> items;
    private final ItemTypeProvider provider;
    private final LayoutInflater inflater;
    private final Map<Class<?>, Integer> viewTypeMap;
    private Set<Recyclable> recyclables;

    public MultiTypeAdapter(Context context, List<T> items, ItemTypeProvider provider) {
        this.context = context;
        this.items = items;
        this.provider = provider;
        inflater = LayoutInflater.from(context);
        viewTypeMap = new HashMap<Class<?>, Integer>(getViewTypeCount());
        recyclables = new HashSet<Recyclable>();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        // Positions at or past the end give null rather than throwing.
        if (position < getCount()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return provider.isItemEnabled(position);
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        return bindView(position, view, parent, true);
    }

    public View createViewHolder(int position) {
        BaseViewHolder vh = null;
        try {
            // The holder class is created reflectively, so it needs an accessible no-argument
            // constructor.
            vh = (BaseViewHolder) provider.getItemClass(position).newInstance();
            vh.setAdapter(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        View view = vh.createItemView(inflater);
        view.setTag(vh);
        vh.setContext(view.getContext());
        return view;
    }

    public View bindView(int position, View view, ViewGroup parent, boolean bindData) {
        if (view == null) {
            view = createViewHolder(position);
        }
        // A passed-in view must carry a BaseViewHolder tag, which views made by createViewHolder
        // do.
        BaseViewHolder vh = (BaseViewHolder) view.getTag();
        vh.setPosition(position);

        if (bindData) {
            // Runtime exceptions from bindData are caught and ignored, and the row is returned as
            // it was.
            try {
                vh.bindData(getItem(position));
            }catch (RuntimeException e) {

            }
        }
        // BaseViewHolder implements Recyclable, so every bound holder joins the set until recycle
        // removes it.
        if (vh instanceof Recyclable) {
            recyclables.add(vh);
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return provider.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        // With one view type every position is type 0, and the provider is not asked for a class.
        if (getViewTypeCount() == 1) {
            return 0;
        }
        Class<?> itemClass = provider.getItemClass(position);
        if (viewTypeMap.containsKey(itemClass)) {
            return viewTypeMap.get(itemClass);
        }
        // A new class gets the next number: with a count of 3, classes A, B and C seen in that
        // order get 0, 1 and 2, and a fourth distinct class shares 0.
        int size = viewTypeMap.size();
        if (size < getViewTypeCount()) {
            viewTypeMap.put(itemClass, size);
            return size;
        } else {
            return 0;
        }
    }

    @Override
    public void recycle(View view) {
        if (view == null) {
            return;
        }
        BaseViewHolder vh = (BaseViewHolder) view.getTag();
        if (vh != null) {
            vh.onRecycle();
            recyclables.remove(vh);
        }
    }

}
