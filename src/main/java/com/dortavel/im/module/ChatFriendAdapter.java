/*
 * Feeds a ListView of chat friends grouped into letter sections, with optional multi-select. Each
 * entry in friends is either a section header, when isCurrentLetterFirst is set and its UserName
 * becomes the heading, or a friend row with avatar, name, labels, group badge and select box.
 * Callers set the data with setFriends and turn on selectionMode to show the boxes. After flipping
 * an entity's isSelect they call updateSelection so selectedFriends follows, and clearSelection
 * resets every flag.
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
import com.dortavel.nimim.login.ImSession;
import com.dortavel.widget.UserLableView;

import java.util.LinkedList;
import java.util.List;

public class ChatFriendAdapter extends BaseAdapter {
	private Context context;
	private List<ChatFriendEntity> friends;
	/**
	 * Both holder fields are overwritten on every getView call, so each one points only at the row
	 * of its kind bound most recently.
	 */
	private FriendItemHolder friendHolder;
	private ChatFriendHeaderHolder headerHolder;
	private ImSession nimManager;

	private final int viewTypeHeader = 0;
	private final int viewTypeItem = 1;
  	/**
  	 * Created lazily by updateSelection, so getSelectedFriends returns null until that method has
  	 * run once.
  	 */
  	private LinkedList<ChatFriendEntity> selectedFriends;   	

	public ChatFriendAdapter(Context activity) {
		context = activity;
		nimManager = new ImSession();
	}

	public List<ChatFriendEntity> getFriends() {
		return friends;
  }

  /**
   * Reads the entity's current isSelect flag, so the caller must set that flag first: true appends
   * the entity and false removes it if present.
   */
  public void updateSelection(ChatFriendEntity friendEntity) {
    //更新LinkList信息
    if(selectedFriends == null)
      selectedFriends = new LinkedList<ChatFriendEntity>();
    if(friendEntity.isSelect) {
      selectedFriends.add(friendEntity);
    }else {
      if(selectedFriends.contains(friendEntity))
        selectedFriends.remove(friendEntity);
    }
  }

  public LinkedList<ChatFriendEntity> getSelectedFriends() {
    return selectedFriends;
  }

  public void setSelectionMode(boolean selectionMode) {
    this.selectionMode = selectionMode;
  }

  private boolean selectionMode;

	public void setFriends(List<ChatFriendEntity> friends) {
		this.friends = friends;
		notifyDataSetChanged();
	}

	public int getCount() {
		// Null and empty lists both give zero, so getView and getItemViewType, which read friends
		// directly, are only reached once a non-empty list is set.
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
				// getViewTypeCount is not overridden, so the list may hand back a view built for
				// the other row kind. A fresh header layout is inflated unless the tag already
				// holds a header holder.
				if (convertView == null || !(convertView.getTag() != null && convertView.getTag() instanceof ChatFriendHeaderHolder)) {
					convertView = LayoutInflater.from(context).inflate(R.layout.listitem_project_type, null);
					headerHolder = new ChatFriendHeaderHolder(convertView);
					convertView.setTag(headerHolder);
				} else {
					headerHolder = (ChatFriendHeaderHolder) convertView.getTag();
				}
				headerHolder.typeText.setText(friend.UserName);
				break;
			case viewTypeItem:
				if (convertView == null || !(convertView.getTag() != null && convertView.getTag() instanceof FriendItemHolder)) {
					convertView = LayoutInflater.from(context).inflate(R.layout.listitem_chatfriend, null);
					friendHolder = new FriendItemHolder(convertView);
					convertView.setTag(friendHolder);
				} else {
					friendHolder = (FriendItemHolder) convertView.getTag();
				}

        // The box is hidden when selection mode is off, but its selected state is still set from
        // isSelect so a recycled row never keeps another friend's tick.
        friendHolder.selectBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        friendHolder.selectBox.setSelected(friend.isSelect);

				friendHolder.nameText.setText(friend.UserName);

				UserLableView.UserLabelState labelState = friendHolder.labelView.newState();
				labelState.isBroker = friend.UserType==2;
				labelState.isVip = friend.IsVip;
				labelState.isDongka = friend.IsTalent;
				friendHolder.labelView.bindState(labelState);

				// Groups reuse the badge slot to show the team icon, and any other row hides it.
				if (friend.isGroup) {
					friendHolder.vipBadge.setVisibility(View.VISIBLE);
					friendHolder.vipBadge.setImageResource(R.drawable.ic_share_team);
				} else {
					friendHolder.vipBadge.setVisibility(View.GONE);
				}

				// JumpType 为 -1 时显示本地默认头像
				Object avatar = friend.JumpType == -1 ? Integer.valueOf(R.drawable.ic_chat_friend_tfg) : friend.UserFace;
				// The same drawable serves as the error fallback, so a failed UserFace load also
				// ends with the default picture.
				Glide.with(context).load(avatar).error(R.drawable.ic_chat_friend_tfg).into(friendHolder.avatar);

				boolean isLastListItem = false;
				// Hides the divider on a row directly followed by a header. With a header at 3,
				// the item at 2 passes 2 < count-1 and type(3) is a header, so its line turns
				// INVISIBLE. The very last row fails the first test and keeps its line.
				if (position < getCount() - 1 && getItemViewType(position + 1) == viewTypeHeader) {
					isLastListItem = true;
				}
				friendHolder.bottomLine.setVisibility(isLastListItem ? View.INVISIBLE : View.VISIBLE);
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

  /**
   * Returns at once when no list is set; otherwise it clears isSelect on every entity and redraws,
   * so all boxes show unselected.
   */
  public void clearSelection() {
    if(friends == null)
      return;
    for(ChatFriendEntity friendEntity : friends) {
        friendEntity.isSelect = false;
    }

    notifyDataSetChanged();
  }

	public class FriendItemHolder extends RecyclerView.ViewHolder {
    public ImageView selectBox;
		public ImageView avatar;
    public ImageView vipBadge;
    /** 底部分割线 */
    public ImageView bottomLine;

    public TextView nameText;
    public UserLableView labelView;

    public FriendItemHolder(View view) {
      super(view);
      avatar = (ImageView) view.findViewById(R.id.iv_header);
      bottomLine = (ImageView) view.findViewById(R.id.iv_bootomline);
      vipBadge = (ImageView) view.findViewById(R.id.iv_vtype);
      selectBox = (ImageView) view.findViewById(R.id.iv_select);
      nameText = (TextView) view.findViewById(R.id.tv_name);
      labelView = (UserLableView) view.findViewById(R.id.view_userlable);
    }

	}

	public class ChatFriendHeaderHolder extends RecyclerView.ViewHolder {
		public TextView typeText;
		public LinearLayout letterLayout;
		public ChatFriendHeaderHolder(View view) {
			super(view);
			typeText = (TextView) view.findViewById(R.id.tv_type);
			letterLayout = (LinearLayout) view.findViewById(R.id.llyt_letter);
		}
	}
}
