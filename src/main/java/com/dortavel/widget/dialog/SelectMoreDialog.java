/*
 * Inflates the menu list in the constructor but sets it as content only in onCreate, which runs
 * the first time the dialog is shown. Rows come from a SimpleAdapter over the given maps, and taps
 * are passed by position to the listener.
 */
package com.dortavel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dortavel.dongdongbroker.R;

import java.util.List;
import java.util.Map;

/**
 * A menu dialog: one row per entry of the list, each a map with "name" (the text) and "icon" (a
 * drawable resource id, or null for none). The listener gets the index of the tapped row.
 */
public class SelectMoreDialog extends Dialog {
    private Context context;
    private View contentView;
    private List<? extends Map<String, ?>> items;
    OnSelectListener listener;

    public SelectMoreDialog(Context context, List<? extends Map<String, ?>> items, int defStyleRes) {
        super(context, defStyleRes);
        this.context = context;
        this.items = items;
        initView();
    }

    void initView() {
        // Inflated with no parent, so the root's layout params from XML are not applied.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_select_dialog, null);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_select_more);
        // SimpleAdapter binds each map's "name" value to tv_name and its "icon" value to iv_icon
        // in listitem_select_more.
        listView.setAdapter(new SimpleAdapter(context, items, R.layout.listitem_select_more,
                new String[]{"name", "icon"}, new int[]{R.id.tv_name, R.id.iv_icon}));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps made before a listener is set are ignored; the dialog stays open after a
                // tap unless the listener dismisses it.
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        });
    }

    public interface OnSelectListener {
        void onItemSelected(int index);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
    }
}
