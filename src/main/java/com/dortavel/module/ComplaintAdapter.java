/*
 * Adapter that shows complaint rows in a list. It keeps its own list, which setItems refills. Each
 * row comes from one layout, and its child views are cached in a ViewHolder stored in the view
 * tag. getItemViewType maps each complaint's ComStatusCode to one of three styles. getView applies
 * that style's background, dot and state colour, then bind fills in the text, decoding the Type
 * bit mask into reason labels.
 */
package com.dortavel.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.ComplainEntity;
import com.dortavel.widget.FontTextView;

import java.util.ArrayList;

public class ComplaintAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ComplainEntity> items;
    /**
     * Holds the holder of the row most recently handled by getView; it is reassigned on every call
     * and means nothing outside it.
     */
    private ViewHolder holder;
    private LayoutInflater inflater;
    private int type;
    /**
     * Style codes returned by getItemViewType; 0 means a status with no style.
     */
    private static final int ITEM_VIEW_TYPE_VERIFICATION = 1;
    private static final int ITEM_VIEW_TYPE_SUBSTANTIATED = 2;
    private static final int ITEM_VIEW_TYPE_NOT_VALID = 3;
    public ComplaintAdapter(Context context, int managementType) {
        this.context = context;
        this.type = managementType;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<ComplainEntity>();
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not reach the adapter. The list view only redraws after notifyDataSetChanged.
     */
    public void setItems(ArrayList<ComplainEntity> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public int getCount() {
        if (items!=null) {
            return items.size();
        }
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    public ComplainEntity getEntity(int position) {
        if (items!=null){
            return items.get(position);
        }else
            return null;
    }

    @Override
    public long getItemId(int position) {
        if (items!=null) {
            // The row id is the complaint's ComplainId, so it follows the complaint and not its
            // position.
            return items.get(position).ComplainId;
        }
        else
            return 0;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // Status 1 maps to verification, 2 to substantiated, and 3 or 0 to not valid. Any other
        // code stays 0, and getView's default case leaves that row unstyled.
        if (items.get(position).ComStatusCode == 1) {
            type = ITEM_VIEW_TYPE_VERIFICATION;
        } else if (items.get(position).ComStatusCode == 2) {
            type = ITEM_VIEW_TYPE_SUBSTANTIATED;
        } else if (items.get(position).ComStatusCode == 3 ||
                    items.get(position).ComStatusCode == 0) {
            type = ITEM_VIEW_TYPE_NOT_VALID;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Type codes run from 0 to 3, and ListView needs every getItemViewType result to be below
        // this count, so it is 4.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (convertView == null) {
            // Inflated without a parent. The cast in ViewHolder.create needs the layout's root to
            // be a LinearLayout.
            convertView = inflater.inflate(R.layout.listitem_complaint_management, null);
            holder = ViewHolder.create((LinearLayout) convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // ListView hands back recycled views of the same type, so each styled type sets all three
        // properties again.
        switch (type){
            case ITEM_VIEW_TYPE_VERIFICATION:
                holder.container.setBackgroundResource(R.drawable.bg_complaint_verification);
                holder.dotView.setImageResource(R.drawable.ic_dot_complaint_verification);
                holder.stateText.setTextColor(context.getResources().getColor(R.color.complaint_verification));
                break;
            case ITEM_VIEW_TYPE_SUBSTANTIATED:
                holder.container.setBackgroundResource(R.drawable.bg_complaint_substantiated);
                holder.dotView.setImageResource(R.drawable.ic_dot_complaint_substantiated);
                holder.stateText.setTextColor(context.getResources().getColor(R.color.complaint_substantiated));
                break;
            case ITEM_VIEW_TYPE_NOT_VALID:
                holder.container.setBackgroundResource(R.drawable.bg_complaint_not_valid);
                holder.dotView.setImageResource(R.drawable.ic_dot_complaint_not_valid);
                holder.stateText.setTextColor(context.getResources().getColor(R.color.complaint_not_valid));
                break;
            default:
                break;
        }
        // Text is bound on every call, because a recycled row still holds the previous complaint's
        // text.
        holder.bind(getEntity(position));
        return convertView;
    }

    /**
     * Looks up the row's child views once, when the row is inflated, so later getView calls skip
     * findViewById.
     */
    private static class ViewHolder {
        public final LinearLayout root;
        public final RelativeLayout container;
        public final ImageView dotView;
        public final FontTextView housingText;
        public final FontTextView priceText;
        public final FontTextView contentText;
        public final FontTextView stateText;
        public final FontTextView timeText;
        public final FontTextView notesText;
        public final FontTextView priceUnitText;

        public ViewHolder(LinearLayout root, RelativeLayout container, ImageView dotView, FontTextView housingText, FontTextView priceText, FontTextView contentText,
                          FontTextView stateText, FontTextView timeText, FontTextView notesText, FontTextView priceUnitText){
            this.root = root;
            this.container = container;
            this.dotView = dotView;
            this.housingText = housingText;
            this.priceText = priceText;
            this.contentText = contentText;
            this.stateText = stateText;
            this.timeText = timeText;
            this.notesText = notesText;
            this.priceUnitText = priceUnitText;
        }

        /**
         * Each lookup is cast to the expected widget class, so a layout whose ids point to other
         * widget types fails here with ClassCastException.
         */
        public static ViewHolder create(LinearLayout root){
            RelativeLayout container = (RelativeLayout) root.findViewById(R.id.rlyt_complaint);
            ImageView dotView = (ImageView) root.findViewById(R.id.imgv_dot);
            FontTextView housingText = (FontTextView) root.findViewById(R.id.tv_housing_introduction);
            FontTextView priceText = (FontTextView) root.findViewById(R.id.tv_price);
            FontTextView contentText = (FontTextView) root.findViewById(R.id.tv_complaint_content);
            FontTextView stateText = (FontTextView) root.findViewById(R.id.tv_state);
            FontTextView timeText = (FontTextView) root.findViewById(R.id.tv_time);
            FontTextView notesText = (FontTextView) root.findViewById(R.id.tv_text_notes);
            FontTextView priceUnitText = (FontTextView) root.findViewById(R.id.price_unit);

            return new ViewHolder(root, container, dotView, housingText, priceText, contentText, stateText, timeText, notesText, priceUnitText);
        }

        public void bind(ComplainEntity entity){
            // Joins three fields with slashes, as ProjectName/BuildingArea/UnitType.
            housingText.setText(entity.ProjectName + "/" + entity.BuildingArea + "/" + entity.UnitType);
            priceText.setText(entity.Price);
            priceUnitText.setText(entity.PriceUnit);
            String content="";
            // Type is a bit mask of complaint reasons
            if ((entity.Type & 1) != 0)
                content += "● 信息虚假 ";
            if ((entity.Type & 2) != 0)
                content += "● 信息有误";
            if ((entity.Type & 4) != 0)
                content += "● 信息重复";
            if ((entity.Type & 8) != 0)
                content += "● 服务态度不好";
            // The last label is added for bit 0x10, or when no earlier bit matched, so Type 0
            // still shows one reason. For example, Type 5 (1 | 4) shows the first and third
            // labels.
            if((entity.Type & 0x10) != 0 || TextUtils.isEmpty(content))
                content += "● 其他";
            contentText.setText(content);
            stateText.setText(entity.ComStatus);
            timeText.setText(entity.ComDateTime);
            // The notes line is hidden when Details is empty, so a recycled row does not keep an
            // earlier complaint's notes.
            if (!TextUtils.isEmpty(entity.Details)) {
                notesText.setVisibility(View.VISIBLE);
                notesText.setText("补充:" + entity.Details);
            } else
                notesText.setVisibility(View.GONE);
        }
    }
}
