/*
 * Feeds a list of AllAtentionEntity records to a list view as avatar-only rows, each showing the
 * entity's UserFace image loaded by Glide. The list is held by reference and swapped through
 * setEntities, which triggers a redraw; getCount, getItem and getView all read that one field, and
 * a null list yields zero rows.
 */
package com.dortavel.module.group;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.group.AllAtentionEntity;
import com.dortavel.widget.FilletImageView;

import java.util.ArrayList;

public class GroupAvatarAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<AllAtentionEntity> entities;
	private LayoutInflater inflater;
	/**
	 * Holder of the row most recently bound; getView reassigns it on every call, so it is only
	 * meaningful inside that call.
	 */
	private ViewHolder holder;

	@Override
	public Object getItem(int position)
	{
		return getEntity(position);
	}

	@SuppressLint("UseSparseArrays")
	public GroupAvatarAdapter(Context context, ArrayList<AllAtentionEntity> entities)
	{
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.entities = entities;

	}

	@Override
	public int getCount()
	{
		if (this.entities == null) return 0;
		return this.entities.size();
	}

	/**
	 * Returns null for a null or empty list; otherwise it delegates to the list, so an index past
	 * the end still throws.
	 */
	public AllAtentionEntity getEntity(int position)
	{
		if(entities == null || entities.isEmpty())
			return null;
		return entities.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup)
	{
		// A fresh row is inflated only when no recycled view is offered; the holder is stored as
		// the view's tag so reuse can skip the findViewById lookup.
		if (convertView == null && !(convertView instanceof View))
		{
			this.holder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.listitem_group_member, null);
			this.holder.avatar = ((FilletImageView) convertView.findViewById(R.id.imgv_item_thumb));
			convertView.setTag(this.holder);
		} else
		{
			this.holder = ((ViewHolder) convertView.getTag());
		}
		AllAtentionEntity entity = getEntity(position);
		// The default head drawable shows while loading and also replaces a failed load.
		com.bumptech.glide.Glide.with(context).load(entity.UserFace)
				.placeholder(R.drawable.ic_user_man_head)
				.error(R.drawable.ic_user_man_head)
				.into(holder.avatar);
		return convertView;
	}

	public void setEntities(ArrayList<AllAtentionEntity> entities)
	{
		this.entities = entities;
		notifyDataSetChanged();
	}

	static class ViewHolder
	{

		FilletImageView avatar;

	}
}
