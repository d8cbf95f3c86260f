/*
 * Lists communities to pick a position from and marks the selected one. getView reuses a holder
 * stored in the view tag. It colours the name with highlightColor when it equals one fixed literal
 * label and with normalColor otherwise, and shows the select icon only on the row matching
 * selectedCommunity. setCommunities swaps the list and redraws. setSelectedCommunity only stores
 * the choice, so the icon moves only after the next redraw.
 */
package com.dortavel.module.circle;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavel.util.BrokerHelper;
import com.dortavel.entity.circle.SelectCommunityEntity;
import com.dortavel.nimim.R;

import java.util.List;

public class SelectCommunityAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Kept by reference and not null-checked; getCount requires it to be non-null.
     */
    private List<SelectCommunityEntity> communities;

    private SelectCommunityEntity selectedCommunity;

    /**
     * A scratch holder that each getView call overwrites before binding.
     */
    private SelectCommunityViewHolder holder;

    private final int highlightColor;
    private final int normalColor;

    public SelectCommunityAdapter(Context context, List<SelectCommunityEntity> communities) {
        inflater = LayoutInflater.from(context);
        this.communities = communities;

        BrokerHelper.getBrokerInfo(context);

        Resources resources = context.getResources();
        // Both colours are resolved once here instead of on every getView call.
        highlightColor = resources.getColor(R.color.color_5);
        normalColor = resources.getColor(R.color.color_6);
    }

    @Override
    public int getCount() {
        return communities.size();
    }

    @Override
    public Object getItem(int i) {
        return getEntity(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public SelectCommunityEntity getEntity(int pos) {
        return communities.get(pos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new SelectCommunityViewHolder();

            convertView = inflater
                    .inflate(com.dortavel.dongdongbroker.R.layout.listitem_yewen_search_position, parent, false);

            holder.nameText = (TextView) convertView.findViewById(com.dortavel.dongdongbroker.R.id.tv_address_name);
            holder.selectIcon = (ImageView) convertView.findViewById(com.dortavel.dongdongbroker.R.id.iv_select);
            convertView.setTag(holder);
        } else {
            holder = (SelectCommunityViewHolder) convertView.getTag();
        }

        SelectCommunityEntity entity = communities.get(position);
        holder.nameText.setText(entity.ProjectName);
        holder.nameText.setTextColor(
                TextUtils.equals("不显示位置", entity.ProjectName) ? highlightColor : normalColor);
        if (selectedCommunity != null) {
            String selectedName = selectedCommunity.ProjectName;
            // A row matches only when both ProjectId (compared with ==) and ProjectName agree, so
            // two rows that share both values would both show the icon.
            if (selectedCommunity.ProjectId == entity.ProjectId && TextUtils
                    .equals(selectedName, entity.ProjectName)) {
                holder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectIcon.setVisibility(View.GONE);
            }
        } else {
            // The icon is hidden explicitly because a recycled row may still show it from its
            // previous item.
            holder.selectIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void setCommunities(List<SelectCommunityEntity> searchCommunities) {
        communities = searchCommunities;
        notifyDataSetChanged();
    }

    public void setSelectedCommunity(SelectCommunityEntity entity) {
        selectedCommunity = entity;
    }

    static class SelectCommunityViewHolder {
        TextView nameText;

        ImageView selectIcon;
    }

}
