package com.dortavel.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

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
        adapter.notifyDataSetChanged();
    }

    /**
     * The view is built here rather than in onCreate, so the list and refresh work before the
     * first show.
     */
    public SelectDialog(Context context, String[] items, int defStyleRes) {
        super(context, defStyleRes);
        this.context = context;
        this.items = items;
        initView();
    }

    void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.view_select_dialog, null);
        listView = (ListView) contentView.findViewById(R.id.lv_select_more);
        adapter = new ArrayAdapter<String>(context, R.layout.listitem_select_dialog, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SelectDialogItemClickListener(this));
    }

    public interface OnItemSelectListener {
        void selectItem(int position);
    }

    /**
     * Must be set before any row is tapped. The click handler calls it without a null check.
     */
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
