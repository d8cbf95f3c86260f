/*
 * Shows group rows with name, LV grade, intro, member count against the limit, a joined marker and
 * the group image. The count switches colour and icon once the group is full, and JoinStatus 1
 * swaps the arrow for the joined marker. setGroups only replaces the data, while setData also
 * turns on keyword highlighting for name and intro; once on, highlighting stays on for this
 * adapter, since nothing resets it.
 */
package com.dortavel.module.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.group.JsonGroupsEntity;
import com.dortavel.nimim.common.util.ImageViewUtil;
import com.dortavel.util.LinkSpanUtil;
import com.dortavel.widget.FilletImageView;
import com.dortavel.widget.FontTextView;

import java.util.ArrayList;

public class HotGroupAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<JsonGroupsEntity> groups;
	private ViewHolder holder;

	/**
	 * Becomes true only through setData and never returns to false.
	 */
	private boolean highlight;
	private String keyword;

	@Override
	public Object getItem(int position)
	{
		// Returns null for a null or empty list, which is also when getCount reports zero rows.
		if(groups == null || groups.isEmpty())
			return null;
		return groups.get(position);
	}

	@Override
	public long getItemId(int i)
	{
		return i;
	}

	public HotGroupAdapter(Context context, ArrayList<JsonGroupsEntity> groups)
	{
		this.context = context;
		this.groups = groups;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		if(this.groups == null)
			return 0;
		return this.groups.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup)
	{
		if(convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listitem_group_hot, null);
			holder.groupName = (FontTextView) convertView.findViewById(R.id.tv_group_name);
			holder.groupGrade = (FontTextView) convertView.findViewById(R.id.tv_group_grade);
			holder.groupIntro = (FontTextView) convertView.findViewById(R.id.tv_group_intro);
			holder.memberCount = (FontTextView) convertView.findViewById(R.id.tv_group_num);
			holder.joinedIcon = (ImageView) convertView.findViewById(R.id.iv_has_join_in);
			holder.groupImage = (FilletImageView) convertView.findViewById(R.id.imgv_group_img);
			holder.numIcon = (ImageView) convertView.findViewById(R.id.imgv_group_num);
			holder.arrowIcon = (ImageView) convertView.findViewById(R.id.ic_right_arrow);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		JsonGroupsEntity groupMeEntity = (JsonGroupsEntity) getItem(position);
		holder.groupName.setText(groupMeEntity.GroupName);
		holder.groupGrade.setText("LV" + groupMeEntity.Grade);
		holder.groupIntro.setText("简介 : " + groupMeEntity.GroupIntro);
		// For example MemberCount 38 and MemberLimit 50 shows "38/50人".
		holder.memberCount.setText(groupMeEntity.MemberCount + "/" + groupMeEntity.MemberLimit + "人");

		// A count below the limit gets the ordinary colour and icon; a full group the full ones.
		if (groupMeEntity.MemberCount < groupMeEntity.MemberLimit)
		{
			holder.memberCount.setTextColor(context.getResources().getColor(R.color.text_listview_content));
			ImageViewUtil.setBackgroundRes(holder.numIcon, R.drawable.ic_groups_num);
		}
		else
		{
			// A count equal to or above the limit, e.g. 50/50, takes this branch.
			holder.memberCount.setTextColor(context.getResources().getColor(com.dortavel.nimim.R.color.color_2));
			ImageViewUtil.setBackgroundRes(holder.numIcon, R.drawable.ic_groups_full_num);
		}

		// Both icons are set in each branch so a recycled row never keeps the previous group's
		// marker.
		if (groupMeEntity.JoinStatus == 1)
		{
			holder.joinedIcon.setVisibility(View.VISIBLE);
			holder.arrowIcon.setVisibility(View.GONE);
		}
		else
		{
			holder.joinedIcon.setVisibility(View.GONE);
			holder.arrowIcon.setVisibility(View.VISIBLE);
		}
		com.bumptech.glide.Glide.with(context).load(groupMeEntity.GroupImage)
				.placeholder(R.drawable.ic_header_group)
				.into(holder.groupImage);
		// Highlighting runs after setText so it applies to the text just bound; on rows without
		// it, the plain setText above already replaced any earlier highlight.
		if(highlight)
		{
			LinkSpanUtil.highlightKeyword(context, holder.groupName, keyword);
			LinkSpanUtil.highlightKeyword(context, holder.groupIntro, keyword);
		}
		return convertView;
	}

	public void setGroups(ArrayList<JsonGroupsEntity> groups)
	{
		this.groups = groups;
		notifyDataSetChanged();
	}

	/**
	 * Shows groups with keyword highlighted in their names and intros.
	 */
	public void setData(ArrayList<JsonGroupsEntity> groups, String keyword)
	{
		// The flag and keyword are set before setGroups, whose notifyDataSetChanged triggers the
		// redraw that reads them.
		this.highlight = true;
		this.keyword = keyword;
		setGroups(groups);
	}

	static class ViewHolder
	{
		private FontTextView groupName;
		private FontTextView groupGrade;
		private FontTextView groupIntro;
		private FontTextView memberCount;
		private ImageView joinedIcon;
		private FilletImageView groupImage;
		private ImageView numIcon;
		private ImageView arrowIcon;
	}

}
