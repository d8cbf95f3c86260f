/*
 * Feeds a ListView of friends grouped under letter headings, with the same header and row logic as
 * the chat friend list but without selection. Entries with isCurrentLetterFirst become headers
 * showing UserName. The rest become rows with avatar, name, follower count, description and user
 * labels. setFriends replaces the data and redraws.
 */
package com.dortavel.im.module;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.ChatFriendEntity;
import com.dortavel.widget.UserLableView;

import java.util.List;

public class FriendListAdapter extends BaseAdapter {
	private Context context;
	private List<ChatFriendEntity> friends;
	/**
	 * Both holder fields are overwritten on each getView call and only point at the row bound most
	 * recently.
	 */
	private FriendListItemHolder holder;
	private FriendListHeaderHolder headerHolder;

	private final int viewTypeHeader = 0;
	private final int viewTypeItem = 1;

	public FriendListAdapter(Context activity) {
		context = activity;
	}

	public List<ChatFriendEntity> getFriends() {
		return friends;
	}

	public void setFriends(List<ChatFriendEntity> friends) {
		this.friends = friends;
		notifyDataSetChanged();
	}

	public int getCount() {
		// Zero for null or empty lists, so the position-based methods that read friends directly
		// are only called once data is set.
		return friends != null && !friends.isEmpty() ? friends.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getFriend(position);
	}

	public ChatFriendEntity getFriend(int position) {	
		return friends.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ChatFriendEntity friend = friends.get(position);
		switch (type) {
			case viewTypeHeader:
				// With the default single view type, a recycled view may come from the other row
				// kind, so the holder class stored in the tag decides whether the view is reused
				// or a new one is inflated.
				if (convertView == null || !(convertView.getTag() != null && convertView.getTag() instanceof FriendListHeaderHolder)) {
					convertView = LayoutInflater.from(context).inflate(R.layout.listitem_project_type, null);
					headerHolder = new FriendListHeaderHolder(convertView);
					convertView.setTag(headerHolder);
				} else {
					headerHolder = (FriendListHeaderHolder) convertView.getTag();
				}
				headerHolder.typeText.setText(friend.UserName);
				break;
			case viewTypeItem:
				if (convertView == null || !(convertView.getTag() != null && convertView.getTag() instanceof FriendListItemHolder)) {
					convertView = LayoutInflater.from(context).inflate(R.layout.listitem_chatfriend_list, null);
					holder = new FriendListItemHolder(convertView);
					convertView.setTag(holder);
				} else {
					holder = (FriendListItemHolder) convertView.getTag();
				}
				holder.nameText.setText(friend.UserName);
				// JumpType -1 forces the local default avatar; otherwise UserFace is loaded, with
				// the same drawable as the fallback when loading fails.
				Object avatar = friend.JumpType == -1 ? Integer.valueOf(R.drawable.ic_chat_friend_tfg) : friend.UserFace;
				Glide.with(context).load(avatar).error(R.drawable.ic_chat_friend_tfg).into(holder.avatar);

				boolean isLastListItem = false;
				// A row just before a header hides its divider: with headers at 0 and 4, row 3
				// turns INVISIBLE, while the final row has no successor and stays VISIBLE.
				if (position < getCount() - 1 && getItemViewType(position + 1) == viewTypeHeader) {
					isLastListItem = true;
				}
				holder.bottomLine.setVisibility(isLastListItem ? View.INVISIBLE : View.VISIBLE);

        // Shows the count followed by the 粉丝 suffix, for example 12 粉丝.
        holder.followerText.setText(friend.FansCount + " 粉丝");
				holder.descText.setText(friend.UserDesc);

        // Rows flagged isDong hide both the follower count and the description.
        holder.followerText.setVisibility(friend.isDong ? View.GONE : View.VISIBLE);
        holder.descText.setVisibility(friend.isDong ? View.GONE : View.VISIBLE);

        UserLableView.UserLabelState labelState = holder.labelView.newState();
        // UserType 2 turns on the broker label.
        labelState.isBroker = friend.UserType==2;
        labelState.isVip = friend.IsVip;
        labelState.isDongka = friend.IsTalent;
        holder.labelView.bindState(labelState);
				break;
			default:
				break;
		}
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		return friends.get(position).isCurrentLetterFirst ? viewTypeHeader : viewTypeItem;
	}

	public class FriendListItemHolder extends RecyclerView.ViewHolder {
		public ImageView avatar;
    /** 底部分割线 */
    public ImageView bottomLine;

    public TextView nameText;
    public UserLableView labelView;
		public TextView descText;
        public TextView followerText;

		public FriendListItemHolder(View view) {
			super(view);
			avatar = (ImageView) view.findViewById(R.id.iv_header);
			bottomLine = (ImageView) view.findViewById(R.id.iv_bootomline);
			nameText = (TextView) view.findViewById(R.id.tv_name);
			descText = (TextView) view.findViewById(R.id.tv_des);
      followerText = (TextView) view.findViewById(R.id.tv_follower_count);
      labelView = (UserLableView)view.findViewById(R.id.view_userlable);
		}
	}

	public class FriendListHeaderHolder extends RecyclerView.ViewHolder {
		public TextView typeText;
		public LinearLayout letterLayout;
		public FriendListHeaderHolder(View view) {
			super(view);
			typeText = (TextView) view.findViewById(R.id.tv_type);
			letterLayout = (LinearLayout) view.findViewById(R.id.llyt_letter);
		}
	}
}
