/*
 * Shows text options in a dialog list and passes the tapped row's position to an
 * OnItemSelectListener through SelectDialogItemClickListener. The constructors build the content
 * view and list right away, and onCreate only installs that view. The entity constructor swaps in
 * an adapter that shows rows flagged isRed in red.
 */
package com.dortavel.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dortavel.entity.SelectDialogEntity;

import java.util.ArrayList;

import com.dortavel.nimim.R;

public class SelectDialog extends Dialog {
    private Context context;
    private ListView listView;
    private View contentView;
    private ArrayAdapter<String> adapter;
    private String[] items;
    OnItemSelectListener listener;

    /**
     * 刷新
     */
    public void refresh() {
        // Redraws the list from the adapter's current data without rebuilding the dialog.
        adapter.notifyDataSetChanged();
    }

    public SelectDialog(Context context, String[] items, int defStyleRes) {
        super(context, defStyleRes);
        this.context = context;
        this.items = items;
        // Building the view here means the list exists before the dialog is shown and before
        // onCreate runs.
        initView();
    }

    /**
     * Entries flagged isRed (a delete entry) are shown in red.
     */
    public SelectDialog(Context context, final ArrayList<SelectDialogEntity> entities, int defStyleRes) {
        super(context, defStyleRes);
        this.context = context;
        this.items = new String[entities.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = entities.get(i).txtName;
        }
        initView();
        // Replaces the plain adapter created in initView, so later refresh calls notify this
        // colouring adapter.
        adapter = new ArrayAdapter<String>(context, R.layout.listitem_select_dialog, items) {
            private ColorStateList normalColors;

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView text = (TextView) super.getView(position, convertView, parent);
                if (normalColors == null) {
                    // Captured from the first view before any recolouring. Recycled views that
                    // once showed red return to the layout's own colours.
                    normalColors = text.getTextColors();
                }
                if (entities.get(position).isRed) {
                    text.setTextColor(Color.RED);
                } else {
                    text.setTextColor(normalColors);
                }
                return text;
            }
        };
        listView.setAdapter(adapter);
    }

    void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.view_select_dialog, null);
        listView = (ListView) contentView.findViewById(R.id.lv_select_more);
        adapter = new ArrayAdapter<String>(context, R.layout.listitem_select_dialog, items);
        listView.setAdapter(adapter);
        // Selection does not dismiss the dialog; the caller's listener decides what happens next.
        listView.setOnItemClickListener(new SelectDialogItemClickListener(this));
    }

    public interface OnItemSelectListener {
        void selectItem(int position);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }
}
