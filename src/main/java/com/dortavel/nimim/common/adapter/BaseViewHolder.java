/*
 * Base for list row holders used by MultiTypeAdapter. The adapter creates an instance, calls
 * createItemView to inflate and wire the row, then sets the position and calls bindData for each
 * item it shows.
 */
package com.dortavel.nimim.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseViewHolder implements Recyclable {

    public Context context;
    protected int position;
    protected MultiTypeAdapter adapter;
    public View itemView;

    protected void setContext(Context context) {
        this.context = context;
    }

    protected void setAdapter(MultiTypeAdapter adapter) {
        this.adapter = adapter;
    }

    protected void setPosition(int position) {
        this.position = position;
    }

    protected abstract int getLayoutResId();

    public View createItemView(LayoutInflater inflater) {
        // Inflating with a null parent means the layout root's layout parameters are not applied.
        itemView = inflater.inflate(getLayoutResId(), null);
        initViews();
        return itemView;
    }

    protected abstract void bindData(Object object);

    protected abstract void initViews();

    public void onRecycle() {
    }
}
