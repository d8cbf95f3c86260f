/*
 * Lists group promotions with title, address, start time, organizer, enrollment count, image and
 * originating group. getView reuses rows through a ViewHolder tag and hands non-null entities to
 * bindPromotion, which reads the holder field just set by getView, so the two must run in that
 * order. ActivityStatus picks the status icon and name background, and tapping the group area
 * opens that group's detail screen.
 */
package com.dortavel.module.group;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.common.util.DateUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.group.GroupPromotionEntity;
import com.dortavel.nimim.common.util.ImageViewUtil;
import com.dortavel.util.ActivityNavigator;

import java.util.List;

public class PromotionAdapter extends BaseAdapter
{
	Activity activity;
	private List<GroupPromotionEntity> promotions;
	/**
	 * Set by getView before each bindPromotion call; bindPromotion reads it rather than taking it
	 * as a parameter.
	 */
	private ViewHolder holder;

	@Override
	public Object getItem(int position)
	{
		return getPromotion(position);
	}

	@Override
	public long getItemId(int i)
	{
		// Every row reports id 0.
		return 0;
	}

	public void setPromotions(List<GroupPromotionEntity> promotions)
	{
		this.promotions = promotions;
		notifyDataSetChanged();
	}

	public PromotionAdapter(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public int getCount()
	{
		if(promotions == null)
			return 0;
		else return promotions.size();
	}

	public GroupPromotionEntity getPromotion(int position)
	{
		// Null for a null or empty list, which lets getView skip binding.
		if(promotions == null || promotions.isEmpty())
			return null;
		return promotions.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup)
	{
		if (convertView == null)
		{
			convertView = LayoutInflater.from(activity).inflate(R.layout.listitem_group_promotion, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		GroupPromotionEntity promotionEntity = getPromotion(position);
		if (promotionEntity != null && holder != null)
		{
			bindPromotion(promotionEntity);
		}
		return convertView;
	}

	private void bindPromotion(final GroupPromotionEntity promotionEntity)
	{
		holder.titleText.setText(promotionEntity.Title);
		holder.addressText.setText(promotionEntity.Address);
		holder.timeText.setText(DateUtils.formatChineseMinuteMillis(promotionEntity.BeginTime));
		holder.organizerText.setText(promotionEntity.UserName);
		// Concatenating with an empty string passes text; if EnrollCount is an int, setText(int)
		// would instead read it as a string resource id.
		holder.countText.setText("" + promotionEntity.EnrollCount);

		com.bumptech.glide.Glide.with(activity).load(promotionEntity.ImageUrl)
				.placeholder(R.drawable.bg_default_img)
				.into(holder.imageView);
		holder.fromGroupText.setText(promotionEntity.GroupName);

		// Status 1 shows the enrolled icon only when IsEnrolled, on the normal name background; 3
		// always shows the finished icon on grey; any other value hides the icon on grey. Each
		// branch sets both visibility and background so recycled rows carry nothing over.
		if (promotionEntity.ActivityStatus == 1)
		{
			if (promotionEntity.IsEnrolled)
			{
				holder.signIcon.setVisibility(View.VISIBLE);
				ImageViewUtil.setImageRes(holder.signIcon, R.drawable.ic_promotion_has_sign);
			}
			else holder.signIcon.setVisibility(View.GONE);
			holder.nameLayout.setBackgroundResource(R.drawable.bg_promotion_name);
		}
		else if(promotionEntity.ActivityStatus == 3)
		{
			holder.signIcon.setVisibility(View.VISIBLE);
			ImageViewUtil.setImageRes(holder.signIcon, R.drawable.ic_promotion_has_finish);
			holder.nameLayout.setBackgroundResource(R.drawable.bg_promotionname_grey);
		}
		else
		{
			holder.signIcon.setVisibility(View.GONE);
			holder.nameLayout.setBackgroundResource(R.drawable.bg_promotionname_grey);
		}

		// A new listener per bind captures this row's GroupId, so a recycled row opens the group
		// it now shows.
		holder.fromLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				ActivityNavigator.startGroupDetail(activity, promotionEntity.GroupId);
			}
		});
	}

	private class ViewHolder
	{
		public TextView titleText;
		public TextView timeText;
		public TextView addressText;
		public TextView organizerText;
		public TextView fromGroupText;
		public TextView countText;
		public ImageView imageView;
		public ImageView signIcon;
		public LinearLayout contentLayout;
		public LinearLayout nameLayout;
		public LinearLayout fromLayout;

		/**
		 * Resolves every child view once per inflated row so later binds do no lookups.
		 */
		public ViewHolder(View itemView)
		{
			titleText = (TextView) itemView.findViewById(R.id.tv_promotionname);
			timeText = (TextView) itemView.findViewById(R.id.tv_promotiontime);
			addressText = (TextView) itemView.findViewById(R.id.tv_promotionaddr);
			organizerText = (TextView) itemView.findViewById(R.id.tv_promotion_menname);
			fromGroupText = (TextView) itemView.findViewById(R.id.tv_promotion_from);
			countText = (TextView) itemView.findViewById(R.id.tv_count);
			imageView = (ImageView) itemView.findViewById(R.id.iv_pic);
			signIcon = (ImageView) itemView.findViewById(R.id.iv_sign);
			contentLayout = (LinearLayout) itemView.findViewById(R.id.llyt_promotion_content);
			nameLayout = (LinearLayout) itemView.findViewById(R.id.llyt_promotion_name);
			fromLayout = (LinearLayout) itemView.findViewById(R.id.llyt_from);
		}
	}
}
