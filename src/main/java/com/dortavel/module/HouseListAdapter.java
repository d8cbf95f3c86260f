/*
 * Lists broker house sources. Each row shows a title, a district and layout line, a price with its
 * unit stripped, a unit label and a checkbox. Built from a Context, it is a multi-select list:
 * each checkbox reads and writes its entity's isSelected, and getSelected gathers the checked
 * ones. Built from a fragment, only the row whose id matches
 * AppContext.toSendBrokerSourceListEntity is ticked, and the unit label follows the type argument.
 */
package com.dortavel.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.dortavel.base.BaseFragment;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.BrokerSourceListEntity;
import com.dortavel.service.AppContext;
import com.dortavel.widget.FontTextView;

import java.util.ArrayList;
import java.util.List;

public class HouseListAdapter extends BaseAdapter {

    /**
     * Both constructors replace a null argument with an empty list; setEntities stores its
     * argument as given.
     */
    private List<BrokerSourceListEntity> entities;
    private LayoutInflater inflater;
    private BaseFragment fragment;
    private int type = 0;//type 0:万 / 1:元/月
    /**
     * Set by the Context constructor: each row's checkbox keeps its own entity's isSelected, so
     * several rows can be chosen and read back through getSelected.
     */
    private boolean multiSelect = false;

    /**
     * type stays 0, so this list always shows the 万 unit, and fragment stays null.
     */
    public HouseListAdapter(Context context, ArrayList<BrokerSourceListEntity> entities) {
        inflater = LayoutInflater.from(context);
        multiSelect = true;
        this.entities = entities == null ? new ArrayList<BrokerSourceListEntity>() : entities;
    }

    /**
     * multiSelect stays false here, so the checkboxes mirror the shared entity to send rather than
     * each row's own flag.
     */
    public HouseListAdapter(BaseFragment fragment, ArrayList<BrokerSourceListEntity> entities,int type) {
        this.fragment = fragment;
        inflater = LayoutInflater.from(fragment.getActivity());
        this.type = type;

        if (entities == null) {
            this.entities = new ArrayList<>();
        } else {
            this.entities = entities;
        }
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HouseViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_house, parent, false);
            // The holder keeps the row's views so that recycled rows skip findViewById.
            holder = HouseViewHolder.fromLayout((RelativeLayout) convertView);
            convertView.setTag(holder);
        } else {
            holder = (HouseViewHolder) convertView.getTag();
        }
        final BrokerSourceListEntity entity = (BrokerSourceListEntity) getItem(position);
        holder.titleText.setText(entity.getProjectName());
        // Joins district, a space, sub-district, "/", unit type, a space and building area into
        // one line.
        holder.descriptionText.setText(entity.getDistrct() + " " + entity.getSubDistrict() + "/" +
                entity.getUnitType() + " " + entity.getBuildingArea());
        // 万元 is removed before 万, otherwise a lone 元 would remain; for example "320万元" becomes
        // "320". The unit label is set separately from type.
        String price = entity.getPrice().replace("万元", "").replace("万", "").replace("元/月", "");
        holder.priceText.setText(String.valueOf(price));
        if(type == 0){
            holder.unitText.setText("万");
        }
        else{
            holder.unitText.setText("元/月");
        }
        holder.selectBox.setVisibility(View.VISIBLE);
        if (multiSelect) {
            // The old listener is detached before setChecked. Otherwise restoring a recycled row's
            // state would write into the entity that row showed before.
            holder.selectBox.setOnCheckedChangeListener(null);
            holder.selectBox.setChecked(entity.isSelected);
            // The listener captures this row's entity, so ticking the box updates only that
            // entity.
            holder.selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    entity.isSelected = isChecked;
                }
            });
        } else if (AppContext.toSendBrokerSourceListEntity == null) {
            // With no entity chosen to send, every row shows unchecked.
            holder.selectBox.setChecked(false);
        } else {
            // Ticks only the row whose id matches the entity to send. No listener is attached in
            // this mode, so isSelected is not written here.
            holder.selectBox.setChecked(entity.getId() == AppContext.toSendBrokerSourceListEntity.getId());
        }
        // root is the row view that was inflated or recycled above.
        return holder.root;
    }

    public void setEntities(List<BrokerSourceListEntity> entities) {
        this.entities = entities;
        notifyDataSetChanged();
    }

    /**
     * Walks every entity in order and returns a new list of those whose isSelected is set. The
     * list is empty when none are.
     */
    public ArrayList<BrokerSourceListEntity> getSelected() {
        ArrayList<BrokerSourceListEntity> selected = new ArrayList<>();
        for (BrokerSourceListEntity entity : entities) {
            if (entity.isSelected) selected.add(entity);
        }
        return selected;
    }

    private static class HouseViewHolder {

        public final RelativeLayout root;
        public final FontTextView titleText;
        public final FontTextView descriptionText;
        public final FontTextView priceText;
        public final CheckBox selectBox;
        public final FontTextView unitText;

        public HouseViewHolder(RelativeLayout parentView, FontTextView title, FontTextView description, FontTextView price, CheckBox checkbox, FontTextView unittext) {
            root = parentView;
            titleText = title;
            descriptionText = description;
            priceText = price;
            selectBox = checkbox;
            unitText = unittext;
        }

        public static HouseViewHolder fromLayout(RelativeLayout root) {
            FontTextView title = (FontTextView) root.findViewById(R.id.tv_title);
            FontTextView description = (FontTextView) root.findViewById(R.id.tv_description);
            FontTextView price = (FontTextView) root.findViewById(R.id.tv_price);
            CheckBox checkBox = (CheckBox) root.findViewById(R.id.cb_select);
            FontTextView unitText = (FontTextView) root.findViewById(R.id.tv_unit);
            return new HouseViewHolder(root, title, description, price, checkBox, unitText);
        }

    }
}
