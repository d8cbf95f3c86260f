package com.dortavel.module;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortavel.widget.wheelview.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;

/**
 * Wheel text adapter that shows the item at currentIndex in the larger text size and keeps the
 * text views it made, so the caller can restyle them while the wheel turns.
 */
public abstract class BaseWheelAdapter extends AbstractWheelTextAdapter {

    private final int maxsize;
    private final int minsize;
    private final int currentIndex;
    private final ArrayList<View> textViews = new ArrayList<View>();

    protected BaseWheelAdapter(Context context, int itemResource, int itemTextResource, int currentIndex, int maxsize, int minsize) {
        super(context, itemResource, itemTextResource);
        this.currentIndex = currentIndex;
        this.maxsize = maxsize;
        this.minsize = minsize;
    }

    public ArrayList<View> getTestViews() {
        return textViews;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        View view = super.getItem(index, convertView, parent);
        if (view != null) {
            TextView textView = itemTextResourceId == NO_RESOURCE ? (TextView) view : (TextView) view.findViewById(itemTextResourceId);
            if (textView != null) {
                if (!textViews.contains(textView)) {
                    textViews.add(textView);
                }
                textView.setTextSize(index == currentIndex ? maxsize : minsize);
            }
        }
        return view;
    }
}
