/*
 * Builds a dialog that sits at the bottom of the screen around a plain ListView of the option
 * strings, using the platform one-line list item layout. A tap is passed straight to the listener
 * with the ListView's own arguments.
 */
package com.dortavel.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * A dialog at the bottom of the screen listing the given options; a tap on one goes to the
 * OnMenuItemClickListener, which decides whether to dismiss.
 */
public class BottomMenuDialog extends Dialog {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    private final ListView listView;

    public BottomMenuDialog(Context context, String[] items, int theme) {
        super(context, theme);
        listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
        setContentView(listView);
        Window window = getWindow();
        // Full width and content height keep the list along the bottom edge; this step is skipped
        // when there is no window.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setOnMenuItemClickListener(final OnMenuItemClickListener listener) {
        // Each call replaces the earlier item listener. position is the index into items, e.g. 0
        // for the first option.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onMenuItemClick(parent, view, position, id);
            }
        });
    }
}
