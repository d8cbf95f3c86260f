/*
 * Binds knock-source entities into listitem_broker_source rows, showing the project, a district,
 * layout and area line, and the price as given with an empty unit. The action label depends on
 * mode. In mode 0 it states the knock status and has no click handler. In any other mode it reads
 * "敲门" and opens a dialog with a text field, whose confirm button passes the row position and the
 * typed text to the activity's refresh with code 997. demandType only picks the dialog title, and
 * row ids are each entity's Id.
 */
package com.dortavel.module;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.dortavel.base.BaseActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.KnockSourceList;
import com.dortavel.widget.FontTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * House sources for a customer's demand. Mode 0 lists the sources already knocked with their knock
 * state; mode 1 lists the broker's own sources, each with a knock button that asks for a message and
 * hands it to the screen's refresh(997, position, text).
 */
public class HouseSourceAdapter extends BaseAdapter {

    private final BaseActivity activity;
    private final LayoutInflater inflater;
    /**
     * 0 shows the knock status, and any other value shows the knock button.
     */
    private final int mode;
    /**
     * 0 is a demand to buy, any other value one to rent.
     */
    private final int demandType;
    private List<KnockSourceList> sources;

    public HouseSourceAdapter(BaseActivity activity, List<KnockSourceList> sources, int mode, int demandType) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.sources = sources != null ? sources : new ArrayList<KnockSourceList>();
        this.mode = mode;
        this.demandType = demandType;
    }

    public void setData(List<KnockSourceList> sources) {
        // Only swaps the list; the rows change when notifyDataSetChanged is next called.
        this.sources = sources != null ? sources : new ArrayList<KnockSourceList>();
    }

    @Override
    public int getCount() {
        return sources.size();
    }

    @Override
    public Object getItem(int position) {
        return sources.get(position);
    }

    @Override
    public long getItemId(int position) {
        return sources.get(position).Id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_broker_source, parent, false);
        }
        KnockSourceList source = sources.get(position);
        ((FontTextView) convertView.findViewById(R.id.tv_title)).setText(source.ProjectName);
        ((FontTextView) convertView.findViewById(R.id.tv_description)).setText(source.Distrct + " "
                + source.SubDistrict + "/" + source.UnitType + " " + source.BuildingArea);
        ((FontTextView) convertView.findViewById(R.id.tv_price)).setText(source.Price);
        ((FontTextView) convertView.findViewById(R.id.tv_unit)).setText("");
        TextView actionText = (TextView) convertView.findViewById(R.id.tv_action);
        if (mode == 0) {
            // 0 未抢单 1 抢单 2 拥抱
            actionText.setText(source.KnockStatus == 2 ? "拥抱" : source.KnockStatus == 1 ? "抢单" : "未抢单");
            // Removes the click handler, so the status label does nothing when tapped.
            actionText.setOnClickListener(null);
        } else {
            actionText.setText("敲门");
            actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new field is made for each tap, so each dialog starts empty.
                    final EditText input = new EditText(activity);
                    new AlertDialog.Builder(activity)
                            .setTitle(demandType == 0 ? "向买房客户敲门" : "向租房客户敲门")
                            .setView(input)
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The position is the one this row was bound with. The text is
                                    // passed as typed, even when empty, and "取消" just closes the
                                    // dialog.
                                    activity.refresh(997, position, input.getText().toString());
                                }
                            })
                            .show();
                }
            });
        }
        return convertView;
    }
}
