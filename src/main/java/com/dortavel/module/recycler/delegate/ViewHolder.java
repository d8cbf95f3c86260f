/*
 * Wraps an inflated row view and caches its child lookups by id, so repeated binds of a reused
 * holder skip findViewById.
 */
package com.dortavel.module.recycler.delegate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    private View itemView;
    private SparseArray<View> views;
    public ViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.itemView = itemView;
        this.views = new SparseArray<>();
    }
    public static ViewHolder create(Context context, ViewGroup parent, int layoutId) {
        // The view is inflated against the parent so it gets the parent's layout params, but it is
        // not attached, because RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(context, itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // A null lookup is cached as null too, so a missing id is searched for again on every
        // call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so a caller that assigns the result to the wrong view type fails
        // there with a ClassCastException.
        return (T) view;
    }

    public View getConvertView() {
        return itemView;
    }

    public ViewHolder setText2(int viewId, String value) {
        TextView textView = getView(viewId);
        textView.setText(value);
        return this;
    }
}
