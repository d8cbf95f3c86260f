/*
 * Wraps a list of strings for BaseWheelAdapter, using the listitem_booking_refresh_select_date
 * layout. The wheel takes each item's text from getItemText, which appends the current suffix to
 * the stored string.
 */
package com.dortavel.module.broker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dortavel.dongdongbroker.R;
import com.dortavel.module.BaseWheelAdapter;

import java.util.ArrayList;

public class TextWheelAdapter extends BaseWheelAdapter {
    private ArrayList<String> items;

    private String suffix = "";

    @Override
    public CharSequence getItemText(int index) {
        return getTextAt(index);
    }

    public TextWheelAdapter(Context context, ArrayList<String> items, int autoPos, int horizEdge, int focusCellBack, int focusText,
                            int normalCellBack) {
        super(context, R.layout.listitem_booking_refresh_select_date, 0, autoPos, focusText, normalCellBack);
        this.items = items;
        setItemTextResource(R.id.tempValue);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        return super.getItem(index, convertView, parent);
    }

    @Override
    public int getItemsCount() {
        // A null list counts as empty, but getTextAt still expects a non-null list and an in-range
        // index.
        return items == null ? 0 : items.size();
    }

    public String getTextAt(int index) {
        // The suffix defaults to an empty string, so the item appears unchanged. With suffix "x",
        // the item "3" becomes "3x".
        return items.get(index) + suffix;
    }

    /**
     * No refresh is triggered here; the new suffix appears the next time item text is requested.
     */
    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
