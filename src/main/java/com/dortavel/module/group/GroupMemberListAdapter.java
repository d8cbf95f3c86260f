/*
 * Lists group members with name, role badges, labels, follower count, description and avatar, and
 * can show a selection marker on management screens. setMembers stores the list by reference,
 * sorts it in place by the entity's own ordering and redraws; isManagerView and selectableRole
 * together decide which rows show the selection icon. Selection state lives on each entity's
 * isSelected flag, which this adapter reads but never writes.
 */
package com.dortavel.module.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.group.JsonGroupMemberEntity;
import com.dortavel.nimim.common.util.ImageViewUtil;
import com.dortavel.widget.FilletImageView;
import com.dortavel.widget.UserLableView;

import java.util.ArrayList;
import java.util.Collections;

public class GroupMemberListAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Starts empty so getCount and getMember work before setMembers is called.
	 */
	private ArrayList<JsonGroupMemberEntity> members = new ArrayList<>();
	private ViewHolder holder;
	private boolean isManagerView;
	/**
	 * With the default -1 a member is selectable only if its RoleType is below -1; with 2,
	 * RoleType 0 and 1 rows qualify but 2 does not.
	 */
	private int selectableRole = -1; //成员等级低于此值时才可被选择

	@Override
	public Object getItem(int position)
	{
		return getMember(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public int getViewTypeCount()
	{
		return 2;
	}

	public GroupMemberListAdapter(Context context)
	{
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public void setSelectableRole(int selectableRole)
	{
		this.selectableRole = selectableRole;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup)
	{
		getItemViewType(position);
		if (convertView == null)
		{
			this.holder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.listitem_group_members, null);
			this.holder.nameText = ((TextView) convertView.findViewById(R.id.tv_name));
			this.holder.headerImage = ((FilletImageView) convertView.findViewById(com.dortavel.nimim.R.id.imgv_header));
			this.holder.selectIcon = (ImageView) convertView.findViewById(R.id.imgV_sel);
			this.holder.ownerIcon = (ImageView) convertView.findViewById(R.id.iv_owner);
			this.holder.managerIcon = (ImageView) convertView.findViewById(R.id.iv_manager);
			this.holder.userLabel = (UserLableView) convertView.findViewById(R.id.view_userlable);
			this.holder.followerCount = (TextView) convertView.findViewById(R.id.tv_follower_count);
			this.holder.descText = (TextView) convertView.findViewById(R.id.tv_des);
			convertView.setTag(this.holder);
		} else
		{
			this.holder = ((ViewHolder) convertView.getTag());
		}

		JsonGroupMemberEntity member = getMember(position);
		// When the nickname equals the user name only it is shown; otherwise nickname N and user
		// name U render as "N(U)".
		if (member.NickName.equals(member.UserName))
		{
			this.holder.nameText.setText(member.NickName);
		} else
		{
			this.holder.nameText.setText(member.NickName + "(" + member.UserName + ")");
		}

		// RoleType 2 shows ownerIcon and RoleType 1 shows managerIcon; any other value hides both.
		this.holder.ownerIcon.setVisibility(member.RoleType == 2 ? View.VISIBLE : View.GONE);
		this.holder.managerIcon.setVisibility(member.RoleType == 1 ? View.VISIBLE : View.GONE);

		//显示选择icon
		if(isManagerView)
		{
			if(selectableRole > member.RoleType)
			{
				this.holder.selectIcon.setVisibility(View.VISIBLE);
			}
			else this.holder.selectIcon.setVisibility(View.GONE);
		}
		else this.holder.selectIcon.setVisibility(View.GONE);

		// The selected or unselected image is set whether or not the icon is visible, so a
		// recycled row never keeps the previous member's image.
		if(member.isSelected)
		{
			ImageViewUtil.setImageRes(this.holder.selectIcon, R.drawable.ic_item_select);
		}
		else
		{
			ImageViewUtil.setImageRes(this.holder.selectIcon, R.drawable.ic_item_no_select);
		}
		// UserType 2 sets the broker flag, while IsTalent feeds isDongka and IsVip feeds isVip
		// unchanged.
		UserLableView.UserLabelState state = this.holder.userLabel.newState();
		state.isBroker = member.UserType == 2;
		state.isDongka = member.IsTalent;
		state.isVip = member.IsVip;
		this.holder.followerCount.setText(member.FansCount + " 粉丝");
		this.holder.descText.setText(member.UserDesc);
		this.holder.userLabel.bindState(state);

		com.bumptech.glide.Glide.with(context).load(member.UserFace)
				.error(R.drawable.ic_user_default_head)
				.placeholder(R.drawable.ic_user_default_head)
				.into(this.holder.headerImage);
		return convertView;
	}

	public JsonGroupMemberEntity getMember(int position)
	{
		return this.members.get(position);
	}

	@Override
	public int getCount()
	{
		return this.members.size();
	}

	private static class ViewHolder
	{
		public TextView nameText;
		public FilletImageView headerImage;
		public ImageView selectIcon;
		public ImageView ownerIcon;
		public ImageView managerIcon;
		public UserLableView userLabel;
		public TextView followerCount;
		public TextView descText;
	}

	public void setMembers(ArrayList<JsonGroupMemberEntity> members, boolean isManagerView)
	{
		this.isManagerView = isManagerView;
		this.members = members;
		// Sorting needs JsonGroupMemberEntity to be Comparable; the caller's list is reordered as
		// well, since it is the same object.
		Collections.sort(this.members);
		notifyDataSetChanged();
	}

}
