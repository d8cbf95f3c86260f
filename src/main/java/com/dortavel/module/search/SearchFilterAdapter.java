/*
 * Shows a filter panel as a list of rows, each either a plain heading or a group of option labels
 * laid out in a FlowLayout. Each option is a (label, value) pair, and the one whose value equals
 * selectedValue is drawn selected. A tap, through SearchFilterClickListener, updates
 * selectedValue, rebinds every row and calls the OnItemClickListener. Option TextViews freed from
 * a rebinding group go into one pool shared by all group rows and are reused before new ones are
 * made.
 */
package com.dortavel.module.search;

import android.content.Context;
import android.support.v4.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortavel.nimim.R;
import com.dortavel.widget.circle.tagflow.FlowLayout;

import java.util.LinkedList;
import java.util.List;

public class SearchFilterAdapter extends BaseAdapter {
    private final float horizontalSpacing;
    private final float verticalSpacing;
    private final int horizontalPadding;
    private final int verticalPadding;
    /**
     * Mixed rows: each List element is a group of Pair<String, Integer> options; any other element
     * is a heading and must be a String for the cast in getView.
     */
    public List<Object> items;
    OnItemClickListener listener;
    /**
     * Value of the selected option; it is Integer.MIN_VALUE until set, so no option shows selected
     * at first.
     */
    int selectedValue = Integer.MIN_VALUE;
    private final Context context;
    /**
     * Option labels freed from a group during rebinding; any group row may take them. Their click
     * listener keeps working because it refers only to this adapter.
     */
    private LinkedList<TextView> recycledViews = new LinkedList<>();

    public SearchFilterAdapter(Context context) {
        this.context = context;
        // Converts dp to pixels: at density 2.0 the spacings are 44 and 24, and the paddings are
        // (int) 28.5 = 28 and (int) 20.5 = 20.
        float densityScale = context.getResources().getDisplayMetrics().density;
        horizontalSpacing = densityScale * 22.0f;
        verticalSpacing = densityScale * 12.0f;
        horizontalPadding = (int) (densityScale * 14.0f + 0.5f);
        verticalPadding = (int) (densityScale * 10.0f + 0.5f);
    }

    public void setItems(List<Object> list) {
        items = list;
        // Preselects the first option of the first non-empty group: with items ["Area", [("Any",
        // 0), ("East", 3)]], selectedValue becomes 0. A null list, or one with no such group,
        // keeps the previous value.
        if (items != null && !items.isEmpty()) {
            for (Object o : items) {
                if (o instanceof List) {
                    List group = (List) o;
                    if (!group.isEmpty()) {
                        selectedValue = ((Pair<String, Integer>) group.get(0)).second;
                        break;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemListener) {
        listener = itemListener;
    }

    public void setSelectedValue(int value) {
        selectedValue = value;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Group rows are type 0; headings and any other object are type 1, matching the two types
        // declared in getViewTypeCount.
        Object item = items.get(position);
        if (item instanceof List) {
            return 0;
        } else if (item instanceof String) {
            return 1;
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            TextView textView;
            if (convertView == null) {
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT);
                textView = new TextView(context);
                textView.setTextColor(context.getResources().getColor(R.color.color_6));
                textView.setTextSize(13);
                textView.setLayoutParams(params);
                // Headings get twice the vertical padding on top, leaving extra space above each
                // heading.
                textView.setPadding(horizontalPadding, verticalPadding * 2, 0, verticalPadding);
                convertView = textView;
            } else {
                textView = (TextView) convertView;
            }
            textView.setText((String)getItem(position));
        } else if (viewType == 0) {
            FlowLayout group;
            TextView label;
            int childCount;
            if (convertView == null) {
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT);
                group = new FlowLayout(context);
                group.setLayoutParams(params);
                group.setVerticalSpacing((int) verticalSpacing);
                group.setHorizontalSpacing((int) horizontalSpacing);
                convertView = group;
            } else {
                group = (FlowLayout)convertView;
                // keep the old option views for reuse
                childCount = group.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    label = (TextView) group.getChildAt(i);
                    recycledViews.addFirst(label);
                }
                // Every child must be detached before reuse, because addView below throws if a
                // label still has a parent.
                group.removeAllViews();
            }
            List<Pair<String, Integer>> opt = (List<Pair<String, Integer>>)getItem(position);
            for (Pair<String, Integer> entry : opt) {
                // A new label is made only when the pool is empty. Its click listener is set once
                // here, so a reused label keeps the one it was built with.
                if (recycledViews.isEmpty()) {
                    label = new TextView(context);
                    label.setClickable(true);
                    label.setTextSize(13);
                    label.setPadding(horizontalPadding,0,horizontalPadding,0);
                    label.setIncludeFontPadding(false);
                    label.setGravity(Gravity.CENTER);
                    label.setTextColor(context.getResources()
                            .getColorStateList(com.dortavel.dongdongbroker.R.color.color_item_sel));
                    label.setBackgroundResource(com.dortavel.dongdongbroker.R.drawable.rbt_find_house);
                    label.setOnClickListener(new SearchFilterClickListener(this));
                } else {
                    label = recycledViews.removeFirst();
                }
                // The tag carries the option value that SearchFilterClickListener reads back on a
                // tap; entry.second must be non-null to unbox.
                int value = entry.second;
                label.setSelected(selectedValue == value);
                label.setText(entry.first);
                label.setTag(value);
                group.addView(label);
            }
        }
        return convertView;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int value);
    }

}
