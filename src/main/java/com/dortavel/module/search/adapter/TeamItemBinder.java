/*
 * Binds a team row in search results from a TeamList.Item: name, summary, member count, action
 * count and group count as text, and the team image loaded by Glide into the FilletImageView.
 */
package com.dortavel.module.search.adapter;

import android.content.Context;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.search.TeamList;
import com.dortavel.module.multitype.delegate.ItemViewDelegate;
import com.dortavel.module.multitype.delegate.ViewHolder;
import com.dortavel.widget.FilletImageView;

import java.util.Locale;

public class TeamItemBinder implements ItemViewDelegate<Object> {
    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof TeamList.Item;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_big_group;
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        TeamList.Item model = (TeamList.Item) item;
        FilletImageView imgvGroupImg = (FilletImageView)holder.getView(R.id.imgv_group_img);
        TextView tvGroupName = (TextView)holder.getView(R.id.tv_group_name);
        TextView tvGroupIntro = (TextView)holder.getView(R.id.tv_group_intro);
        TextView tvGroupMemberNum = (TextView)holder.getView(R.id.tv_group_member_num);
        TextView tvGroupDynamicCount = (TextView)holder.getView(R.id.tv_group_dynamic_count);
        TextView tvGroupGroupCount = (TextView)holder.getView(R.id.tv_group_group_count);
        tvGroupName.setText(model.TeamName);
        tvGroupIntro.setText(model.Summary);
        // Counts are formatted with the device's default locale, so digits follow its conventions;
        // e.g. an action count of 8 renders as 动态8 and a group count of 3 as 小群3.
        tvGroupMemberNum.setText(String.format(Locale.getDefault(), "%d", model.MemberCount));
        tvGroupDynamicCount.setText(String.format(Locale.getDefault(), "动态%d", model.ActionCount));
        tvGroupGroupCount.setText(String.format(Locale.getDefault(), "小群%d", model.GroupCount));
        Context context = holder.getContext();
        // Only a placeholder is given, so it shows while loading; no error drawable is set for a
        // failed load.
        Glide.with(context)
                .load(model.ImageUrl)
                .placeholder(R.drawable.ic_big_group_default)
                .into(imgvGroupImg);
    }
}
