/*
 * Renders group members as avatar rows, giving one member an owner badge and RoleType 1 members a
 * manager badge. setMembers replaces the list together with the id used for the owner comparison
 * and requests a redraw; until it is called that id stays 0. Avatars load through Glide only for
 * non-empty URLs containing "http".
 */
package com.dortavel.module.group;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dortavel.common.util.LogUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.group.JsonGroupMemberInfoEntity;
import com.dortavel.widget.FilletImageView;

import java.util.ArrayList;

public class GroupMemberInfoAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private ArrayList<JsonGroupMemberInfoEntity> members;
	private ViewHolder holder;
	/**
	 * Compared with each member's UserId to decide ownerIcon visibility; set only by setMembers.
	 */
	private int currentUserId;

	@SuppressLint("UseSparseArrays")
	public GroupMemberInfoAdapter(Context context, ArrayList<JsonGroupMemberInfoEntity> members)
	{
		inflater = LayoutInflater.from(context);
		this.members = members;
	}

	@Override
	public int getCount()
	{
		if (this.members == null)
			return 0;
		return this.members.size();
	}

	@Override
	public Object getItem(int position)
	{
		return members.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup)
	{
		if (convertView == null && !(convertView instanceof View))
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listitem_group_member, null);
			holder.avatar = ((FilletImageView) convertView.findViewById(R.id.imgv_item_thumb));
			holder.ownerIcon = (ImageView) convertView.findViewById(R.id.iv_owner);
			holder.managerIcon = (ImageView) convertView.findViewById(R.id.iv_manager);
			convertView.setTag(holder);
		}
		else
		{
			holder = ((ViewHolder) convertView.getTag());
		}
		JsonGroupMemberInfoEntity member = members.get(position);
		// A null entry leaves the row exactly as it was last bound.
		if (member == null)
			return convertView;
		String faceUrl = member.UserFace;
		holder.ownerIcon.setVisibility(currentUserId == member.UserId ? View.VISIBLE : View.GONE);
		holder.managerIcon.setVisibility(member.RoleType == 1 ? View.VISIBLE : View.GONE);

		// Clearing any pending Glide request and resetting to the default head keeps a recycled
		// row from showing the previous member's avatar, including when the new URL is empty or
		// lacks "http" and no load follows.
		com.bumptech.glide.Glide.clear(holder.avatar);
		holder.avatar.setImageResource(R.drawable.ic_user_man_head);
		if (!TextUtils.isEmpty(faceUrl))
		{
			LogUtils.logVerbose("url", faceUrl);
			// An https URL passes too, since it contains "http"; a relative path keeps only the
			// default head.
			if (faceUrl.contains("http"))
			{
				com.bumptech.glide.Glide.with(convertView.getContext()).load(faceUrl)
						.placeholder(R.drawable.ic_user_man_head)
						.into(holder.avatar);
			}
		}
		return convertView;
	}

	public void setMembers(ArrayList<JsonGroupMemberInfoEntity> members, int currentUserId)
	{
		this.currentUserId = currentUserId;
		this.members = members;
		notifyDataSetChanged();
	}

	static class ViewHolder
	{

		FilletImageView avatar;
		ImageView ownerIcon;
		ImageView managerIcon;
	}
}
