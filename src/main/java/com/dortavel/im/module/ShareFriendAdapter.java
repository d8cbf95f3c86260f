/*
 * Feeds friends into a list row layout, with optional search-key highlighting of names, a team
 * icon and checkbox selection. Two lists are kept: friends holds the rows on screen, while
 * allFriends gathers every friend ever added and is what getCheckedFriends scans. Selection lives
 * in checkedStates, keyed by UID. The row listeners that getView attaches write it, and
 * getCheckedFriends and getCheckedCount read it back. setSearchKey only stores the key, so rows
 * show it at their next getView.
 */
package com.dortavel.im.module;

import com.bumptech.glide.Glide;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.FriendEntity;
import com.dortavel.widget.JobsTextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShareFriendAdapter extends BaseAdapter {
	private String TAG = "ShareFriendAdapter";
	BaseActivity activity;
	private List<FriendEntity> friends;
	private List<FriendEntity> allFriends;
	private String searchKey = "";
	/**
	 * Nothing in this adapter removes entries, so selections outlive clearFriends and persist when
	 * the same UIDs are added again.
	 */
	HashMap<String, Boolean> checkedStates = new HashMap<String,Boolean>();
	/**
	 * Scratch field that getView reassigns from each row's tag before use.
	 */
	private ShareFriendViewHolder holder;
	private boolean showCheckBox = false;
	private boolean showTeamFlag = false;

	@Override
	public Object getItem(int position) {
		return getFriend(position);
	}

	public ShareFriendAdapter(BaseActivity activity) {
		this.activity = activity;
		friends = new ArrayList<FriendEntity>();
		allFriends = new ArrayList<FriendEntity>();
	}

	/**
	 * Appends to both lists, so adding the same friend twice shows two rows, and getCheckedFriends
	 * later drops the repeated UID. A null list still triggers a redraw.
	 */
	public void addFriends(List<FriendEntity> friends){
		if(friends != null){
			this.friends.addAll(friends);
			this.allFriends.addAll(friends);
		}
		notifyDataSetChanged();
	}

	public void setSearchKey(String searchKey){
		this.searchKey = searchKey;
	}


	/**
	 * Empties only the displayed list: allFriends keeps everything added so far, so selections
	 * made before the clear still come back from getCheckedFriends.
	 */
	public void clearFriends(){
		if(this.friends != null){
			this.friends.clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return friends.size();
	}

	public FriendEntity getFriend(int position) {
		// Returns null when there are no rows, and getView then binds nothing.
		if (friends == null || friends.isEmpty()) {
			return null;
		}
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.listitem_dongcircle_concerned, null);
			holder = new ShareFriendViewHolder(convertView);
			convertView.setTag(holder);
		}

		// Reading the tag back for recycled views as well keeps holder matched to this
		// convertView.
		holder = (ShareFriendViewHolder) convertView.getTag();
		FriendEntity friend = getFriend(position);
		if (friend != null) {
			// Without a search key, the name falls back to NeteaseId when FriendName is empty.
			// With a key, the same fallback applies before the name is highlighted.
			if(StringUtils.isBlank(searchKey)){
				if(!TextUtils.isEmpty(friend.FriendName)){
					holder.nameView.setText(friend.FriendName);
				}else{
					holder.nameView.setText(friend.NeteaseId);
				}
			}else{
				String name = !TextUtils.isEmpty(friend.FriendName) ? friend.FriendName : friend.NeteaseId;
				holder.nameView.setText(Html.fromHtml(highlightKeyword(name,searchKey)));
			}

			bindAvatar(holder, friend);

			// INVISIBLE rather than GONE keeps the icon's layout space either way. The icon shows
			// only when showTeamFlag is set and the UID contains the letter T.
			if(showTeamFlag && friend.UID.contains("T")){
				holder.teamView.setVisibility(View.VISIBLE);
			}else{
				holder.teamView.setVisibility(View.INVISIBLE);
			}

			if(showCheckBox){
				// The new listener is attached before setChecked, so any change event fired by
				// setChecked is stored under this row's UID and not under the friend the recycled
				// view showed before.
				holder.checkBox.setOnCheckedChangeListener(new FriendCheckListener(this,friend));
				convertView.setOnClickListener(new FriendClickListener(this,friend));
				if(checkedStates.containsKey(friend.UID)){
					holder.checkBox.setChecked(checkedStates.get(friend.UID));
				}else{
					holder.checkBox.setChecked(false);
				}
			}
		}
		return convertView;
	}


	/**
	 * Picks the placeholder and error image from FriendUserType: 0, 1 and values above 1 each get
	 * their own head drawable, and a negative type starts no load.
	 */
	private void bindAvatar(ShareFriendViewHolder holder, FriendEntity item) {
		int userType = item.FriendUserType;
		String FriendFace = item.userFace;
		// Side effect on the shared entity: userTags is blanked every time the row binds.
		item.userTags = "";
		if (userType == 0) {
			Glide.with(activity).load(FriendFace).placeholder(R.drawable.ic_header_group).error(R.drawable.ic_header_group).into(holder.headView);
		} else if (userType == 1) {
			Glide.with(activity).load(FriendFace).placeholder(R.drawable.ic_user_man_head).error(R.drawable.ic_user_man_head).into(holder.headView);
		} else if (userType > 1) {
			Glide.with(activity).load(FriendFace).placeholder(R.drawable.ic_broker_man_head).error(R.drawable.ic_broker_man_head).into(holder.headView);
		}

		holder.vipView.setVisibility(View.GONE);
		holder.tipView.setJobs("");

	}

	/**
	 * Walks allFriends in insertion order and keeps the first entity for each UID whose state is
	 * true. For example, A(true), B(false) and A again give [A].
	 */
	public LinkedList<FriendEntity> getCheckedFriends(){
		LinkedList<FriendEntity> checkedFriends = new LinkedList<>();
		Set<String> friendIdSet = new HashSet<>();
		if(allFriends != null){
			for(int i = 0; i< allFriends.size(); i ++){
				String key = allFriends.get(i).UID;
				// containsKey is checked before get, so a missing key never unboxes null.
				if(checkedStates.containsKey(key) && checkedStates.get(key) && !friendIdSet.contains(key)){
					checkedFriends.add(allFriends.get(i));
					friendIdSet.add(key);
				}
			}
		}
		return checkedFriends;
	}

	/**
	 * Counts true entries in checkedStates rather than rows, so UIDs that are absent from
	 * allFriends still add to the total.
	 */
	public int getCheckedCount(){
		int selectedCount = 0;
		Collection<Boolean> stateCollections =  checkedStates.values();
		for(Boolean selected : stateCollections){
			if(selected){
				selectedCount ++;
			}
		}
		return selectedCount;
	}


	/**
	 * Matches targetWord literally and case-insensitively, then wraps each match in a red font tag
	 * holding the text of the first match, escaped for replacement. For example, "Banana" with key
	 * "AN" gives B<font color="red">an</font><font color="red">an</font>a for Html.fromHtml. With
	 * no match, the content returns unchanged.
	 */
	public String highlightKeyword(String content, String targetWord) {
		Pattern p = Pattern.compile(Pattern.quote(targetWord),Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(content);
		String keyword = "";
		if(m.find()){ //为了得到不是保存原样的关键字，而是原文中出现的
			keyword = m.group(0);
		}
		//把要高亮显示的关键字做替
		content = m.replaceAll("<font color=\"red\">" + Matcher.quoteReplacement(keyword) + "</font>");
		return content;
	}

	private class ShareFriendViewHolder {
		public ImageView headView;
		public TextView nameView;
		public ImageView vipView;
		public ImageView teamView;
		public JobsTextView tipView;
		public TextView descView;
		public TextView addAttentionView;
		public CheckBox checkBox;

		public ShareFriendViewHolder(View convertView){
			headView = (ImageView) convertView.findViewById(R.id.iv_head);
			vipView = (ImageView) convertView.findViewById(R.id.iv_v);
			teamView = (ImageView) convertView.findViewById(R.id.iv_team);
			nameView = (TextView) convertView.findViewById(R.id.tv_name);
			tipView = (JobsTextView) convertView.findViewById(R.id.llyt_tip);
			descView = (TextView) convertView.findViewById(R.id.tv_des);
			addAttentionView = (TextView) convertView.findViewById(R.id.tv_add_attention);
			checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);

			descView.setVisibility(View.GONE);
			addAttentionView.setVisibility(View.GONE);

			// Visibility is fixed from showCheckBox when the layout is inflated, so recycled rows
			// keep the value they were created with.
			checkBox.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
		}
	}
}
