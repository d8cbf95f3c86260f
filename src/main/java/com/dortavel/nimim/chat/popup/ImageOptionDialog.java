package com.dortavel.nimim.chat.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dortavel.nimim.R;

import java.util.ArrayList;

public class ImageOptionDialog extends Dialog {
    private View contentView;
    private ListView listView;
    private Context context;
    private ArrayList<String> items;
    private ArrayAdapter<String> adapter;
    OptionSelectListener listener;

    public ImageOptionDialog(Context context, ArrayList<String> items, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.items = items;

        initView();
    }

    void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.view_img_option, null);
        listView = (ListView) contentView.findViewById(R.id.lv_img_opt);
        adapter = new ArrayAdapter<String>(context, R.layout.listitem_img_opt, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ImageOptionItemClickListener(this));
    }

    public void setOptionSelectListener(OptionSelectListener listener) {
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

    public void refreshAdapter() {
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    public interface OptionSelectListener {
        void selectItem(int position);
    }
}
