package com.dortavel.im.module;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.dortavel.common.util.DateUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.im.manager.RecentContactFormatter;
import com.dortavel.nimim.manager.TeamManager;
import com.dortavel.nimim.common.widget.emoji.EmojiHelper;
import com.dortavel.nimim.login.ImSession;
import com.dortavel.util.PreferenceStore;
import com.dortavel.util.PushPrefs;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.FilletImageView;
import com.dortavel.widget.FontTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * List adapter for recent conversations. System, one-to-one and team sessions are drawn
 * differently. The holder field always points at the holder of the row bound most recently, and
 * setUnreadBadge and showEmojiText write through it.
 */
public class RecentContactAdapter extends BaseAdapter {
	Context context;
	private final RecentContactFormatter helper;
	private List<RecentContact> contacts;
	/**
	 * Extension key for pinned conversations. A true value under it gives the row the pinned
	 * background.
	 */
	public final String topKey = "isTop";
	RecentContactViewHolder holder;

	@Override
	public Object getItem(int position) {
		return getContact(position);
	}
	public RecentContactAdapter(Context context) {
		this.context = context;
		helper = new RecentContactFormatter();
	}

	public void setContacts(List<RecentContact> contacts) {
		this.contacts = contacts;
		notifyDataSetChanged();
	}

	public List<RecentContact> getContacts() {
		return contacts;
	}
	
	@Override
	public int getCount() {
		if (contacts == null) {
			return 0;
		}
		return contacts.size();
	}

	/**
	 * Returns null only when the list is null or empty. Otherwise the position must be in range,
	 * or get throws IndexOutOfBoundsException.
	 */
	public RecentContact getContact(int position) {
		if (contacts == null || contacts.isEmpty()) {
			return null;
		}
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listitem_recent, null);
			holder = new RecentContactViewHolder(convertView);
			convertView.setTag(holder);
		}

		// Views are recycled, so the optional markers are reset to GONE here. Each branch below
		// then turns on only what its row needs.
		holder = (RecentContactViewHolder) convertView.getTag();
		holder.draftView.setVisibility(View.GONE);
		holder.haveAtView.setVisibility(View.GONE);
		holder.teamIcon.setVisibility(View.GONE);
		holder.disturbView.setVisibility(View.GONE);

		RecentContact item = getContact(position);
		SessionTypeEnum sessionType = item.getSessionType();
		// May return null when the contact's info is not cached. The custom-message branch below
		// checks for that.
		Object userInfo = ImSession.getInstance().getUserInfoProvider().getUserInfo(item.getContactId());
		NimUserInfo userInfos = (NimUserInfo)userInfo;

		switch (sessionType) {
			case System :
				holder.unreadTip.setVisibility(View.GONE);
				holder.tipView.setVisibility(item.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
				setUnreadBadge(item.getUnreadCount());
				holder.descView.setText(item.getContent());
				// A time of 0 means there is no time to show, so the label is hidden.
				holder.timeView.setVisibility(item.getTime() == 0 ? View.GONE : View.VISIBLE);
				String time = DateUtils.formatRelativeTimeMillis(item.getTime());
				holder.timeView.setText(time);
				bindHeader(item, holder.header);
				break;
			case P2P :
				MsgTypeEnum msgType = item.getMsgType();
				String msg = item.getContent();
				holder.timeView.setVisibility(item.getTime() == 0 ? View.GONE : View.VISIBLE);
				String timeStr = DateUtils.formatRelativeTimeMillis(item.getTime());
				holder.timeView.setText(timeStr);
				// Drafts are kept per contact id in the "chatDraft" store. A non-blank draft takes
				// the summary's place and shows the draft marker.
				PreferenceStore store = new PreferenceStore(context, "chatDraft");
				String draft = store.getString(item.getContactId(), "");
				// Non-custom messages show the count badge. Custom messages are described by
				// RecentContactFormatter, which may give its own icon and title.
				if(msgType != MsgTypeEnum.custom){
					holder.unreadTip.setVisibility(View.GONE);
					holder.tipView.setVisibility(item.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
					setUnreadBadge(item.getUnreadCount());
					if (!StringUtils.isBlank(draft)) {
						holder.draftView.setVisibility(View.VISIBLE);
						showEmojiText(context, holder.descView, draft);
					} else {
						showEmojiText(context, holder.descView, msg);
					}
					bindHeader(item, holder.header);
				}else{
					holder.unreadTip.setVisibility(item.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
					holder.tipView.setVisibility(View.GONE);

					final RecentContactFormatter.RecentItem itemInfo = helper.buildRecentItem(context,item);
					// A positive iconRes means the formatter supplies the icon, title and summary.
					// These replace the contact's avatar and name.
					if(itemInfo.iconRes > 0){
						holder.header.setImageResource(itemInfo.iconRes);
						if(item.getUnreadCount() > 0){
							holder.unreadTip.setVisibility(View.GONE);
							holder.tipView.setVisibility(View.VISIBLE);
							setUnreadBadge(item.getUnreadCount());
						}else{
							holder.unreadTip.setVisibility(View.GONE);
							// With no unread count on the session, the count kept in PushPrefs for
							// this contact is shown instead. It appears only when the formatter
							// allows a badge and the count is nonzero.
							int unreadNum = (Integer) PushPrefs.getUnreadCount(context,item.getContactId());
							if (itemInfo.showBadge && unreadNum != 0) {
								holder.tipView.setVisibility(View.VISIBLE);
								setUnreadBadge(unreadNum);
							}else{
								holder.tipView.setVisibility(View.GONE);
							}
						}
						holder.nameView.setText(itemInfo.title);
						showEmojiText(context, holder.descView, itemInfo.summary);
					}else{
						holder.unreadTip.setVisibility(View.GONE);
						holder.tipView.setVisibility(item.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
						setUnreadBadge(item.getUnreadCount());
						if(userInfos != null){
							Glide.with(context).load(userInfos.getAvatar()).placeholder(R.drawable.ic_user_man_head).into(holder.header);
						}else{
							Glide.with(context).load(Integer.valueOf(R.drawable.ic_group_notic)).placeholder(R.drawable.ic_user_man_head).into(holder.header);
						}
						bindHeader(item, holder.header);
					}
					// This runs after both branches, so a non-blank draft still overrides the
					// formatter summary set above.
					if (!StringUtils.isBlank(draft)) {
						holder.draftView.setVisibility(View.VISIBLE);
						showEmojiText(context, holder.descView, draft);
					} else {
						showEmojiText(context, holder.descView, itemInfo.summary);
					}
				}
				break;
			case Team :
				holder.teamIcon.setVisibility(View.VISIBLE);
				Map<String, Object> rcExt = item.getExtension();
				boolean isAtMsg = false;
				// The "isAt" flag marks a mention in the team. The marker shows only while unread
				// messages remain.
				if (rcExt != null && rcExt.containsKey("isAt")) {
					// The value must be a non-null Boolean. A null value throws
					// NullPointerException on unboxing.
					isAtMsg = (boolean) rcExt.get("isAt");
				}
				if (isAtMsg && item.getUnreadCount() > 0) {
					holder.haveAtView.setVisibility(View.VISIBLE);
					holder.haveAtView.setText("[有人@我]");
				} else {
					holder.haveAtView.setVisibility(View.GONE);
				}
				holder.timeView.setVisibility(item.getTime() == 0 ? View.GONE : View.VISIBLE);
				String date = DateUtils.formatRelativeTimeMillis(item.getTime());
				holder.timeView.setText(date);

				String summary = RecentContactFormatter.getRecentSummary(context, item);
				String teamMemberNick = TeamManager.getInstance().getTeamMemberNick(item.getContactId(),item.getFromAccount());
				// With a cached team nickname the text reads "nick:summary", for example
				// "Tom:hello". Otherwise descView is not set here, and the text is written when
				// the fetch succeeds.
				if(!StringUtils.isBlank(teamMemberNick)){
					summary = teamMemberNick + ":" + summary;
					showEmojiText(context, holder.descView, summary);
				}else{
					// The sender's name is not cached yet, so it is fetched first
					List<String> accounts = new ArrayList<String>();
					accounts.add(item.getFromAccount());
					final String finalSummary = summary;
					NIMClient.getService(UserService.class).fetchUserInfo(accounts)
							.setCallback(new UserInfoCallback(this,finalSummary));
				}

				bindTeamItem(holder.nameView,holder.header,holder.unreadTip,holder.disturbView,holder.tipView, item);
				break;
			default :
				break;
		}

		//根据置顶状态来改变背景
		Map<String, Object> extension = item.getExtension();
		// The row counts as pinned only when the key is present and maps to true.
		if(extension != null && extension.containsKey(topKey) && (boolean) extension.get(topKey)){
			convertView.setBackgroundResource(R.drawable.bg_msg_top_layout_selector);
		}else{
			convertView.setBackgroundResource(R.drawable.bg_msg_item_selector);
		}

		return convertView;
	}

	/**
	 * Counts above 99 show the overflow image with empty text. Otherwise the number is shown: 5
	 * shows "5", 120 shows the image.
	 */
	private void setUnreadBadge(int unreadCount) {
		if(unreadCount > 99){
			holder.tipView.setBackgroundResource(R.drawable.ic_chat_more_tip);
			holder.tipView.setText("");
		}else{
			holder.tipView.setBackgroundResource(R.drawable.ic_message_unread_tip);
			holder.tipView.setText(String.valueOf(unreadCount));
		}
	}

	private String getContactId(RecentContact item){
		return item.getContactId();
	}

	/**
	 * Sets name and avatar from the cached user info. With no info, the contact id is the name and
	 * the default head is shown.
	 */
	private void bindHeader(RecentContact item, ImageView iv_header) {
		Object userInfo = ImSession.getInstance().getUserInfoProvider().getUserInfo(item.getContactId());
		NimUserInfo userInfos = (NimUserInfo)userInfo;
		int headImg = R.drawable.ic_user_man_head;
		if (userInfos == null) {
			holder.nameView.setText(getContactId(item));
			Glide.with(context).load(Integer.valueOf(R.drawable.ic_user_man_head)).placeholder(R.drawable.ic_user_man_head).error(R.drawable.ic_user_man_head).into(iv_header);
		} else {
			List<Integer> userStatus = ImSession.parseUserJson(userInfos.getExtension());
			// The second parsed value is the user type. It defaults to 1 when fewer than two
			// values come back.
			int userType = userStatus.size() >= 2 ? userStatus.get(1) : 1;

			// user type 2 is shown with the broker avatar
			if (userType == 2) {
				headImg = R.drawable.ic_broker_man_head;
			}
			holder.nameView.setText(StringUtils.isBlank(userInfos.getName()) ? getContactId(item) : userInfos.getName());
			Glide.with(context).load(userInfos.getAvatar()).placeholder(headImg).error(headImg).into(iv_header);
		}
	}

	/**
	 * The tv argument is not used. The text always goes into the current holder's descView.
	 */
	final void showEmojiText(Context context, TextView tv, String text) {
		EmojiHelper.showEmojiScaled(context, holder.descView, text, 0, 0.5f);
	}

	/**
	 * A team not found in TeamManager shows its id, the default head and a plain count badge. A
	 * known team shows its name and an image from extServer, and its mute state picks between a
	 * dot and the count.
	 */
	public void bindTeamItem(TextView tv_name, ImageView iv_head, ImageView iv_unread_tip, ImageView iv_disturb, FontTextView tv_unread_tip, RecentContact item) {

		String teamId = getContactId(item);
		Team team = TeamManager.getInstance().getTeamById(teamId);
		int unreadCount = item.getUnreadCount();
		if (team == null) {
			tv_name.setText(item.getContactId());
			Glide.with(context).load(Integer.valueOf(R.drawable.ic_user_man_head)).placeholder(R.drawable.ic_user_man_head).error(R.drawable.ic_user_man_head).into(iv_head);
			iv_unread_tip.setVisibility(View.GONE);
			iv_disturb.setVisibility(View.GONE);
			if (unreadCount > 0) {
				tv_unread_tip.setVisibility(View.VISIBLE);
				if(unreadCount > 99){
					holder.tipView.setBackgroundResource(R.drawable.ic_chat_more_tip);
					holder.tipView.setText("");
				}else{
					holder.tipView.setBackgroundResource(R.drawable.ic_message_unread_tip);
					holder.tipView.setText(String.valueOf(unreadCount));
				}
			} else {
				tv_unread_tip.setVisibility(View.GONE);
			}
			return;
		}

		tv_name.setText(team.getName());

		String extServer = team.getExtServer();
		String GroupImage = "";
		// extServer is read as JSON and its "GroupImage" value is loaded as the avatar. If the key
		// is missing or the JSON is invalid, the exception is swallowed and the header is not set
		// here.
		if(!StringUtils.isBlank(extServer)){
			try{
				JSONObject jsonObject = new JSONObject(extServer);
				GroupImage = jsonObject.getString("GroupImage");
				Glide.with(context).load(GroupImage).placeholder(R.drawable.ic_user_man_head).error(R.drawable.ic_user_man_head).into(iv_head);
			}catch (Exception ex){

			}
		}

		// Muted teams show only a dot for unread messages plus the do-not-disturb icon. Unmuted
		// teams show the count badge instead.
		if (team.mute()) {
			if (unreadCount > 0) {
				iv_unread_tip.setVisibility(View.VISIBLE);
			} else {
				iv_unread_tip.setVisibility(View.GONE);
			}
			tv_unread_tip.setVisibility(View.GONE);
			iv_disturb.setVisibility(View.VISIBLE);
		} else {
			iv_unread_tip.setVisibility(View.GONE);
			iv_disturb.setVisibility(View.GONE);
			if (unreadCount > 0) {
				tv_unread_tip.setVisibility(View.VISIBLE);
				setUnreadBadge(unreadCount);
			} else {
				tv_unread_tip.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Views of one row, looked up once per inflated view and stored in its tag. The header id
	 * comes from com.dortavel.nimim.R and the rest from the app's R.
	 */
	static class RecentContactViewHolder {
		FilletImageView header;
		ImageView unreadTip;
		ImageView teamIcon;
		FontTextView nameView;
		FontTextView timeView;
		FontTextView draftView;
		FontTextView descView;
		FontTextView tipView;
		FontTextView haveAtView;
		ImageView disturbView;


		public RecentContactViewHolder(View convertView) {
			header = (FilletImageView) convertView.findViewById(com.dortavel.nimim.R.id.imgv_header);
			unreadTip = (ImageView) convertView.findViewById(R.id.iv_unread_tip);
			teamIcon = (ImageView) convertView.findViewById(R.id.iv_team);
			nameView = (FontTextView) convertView.findViewById(R.id.tv_name);
			timeView = (FontTextView) convertView.findViewById(R.id.tv_time);
			draftView = (FontTextView) convertView.findViewById(R.id.tv_drafts);
			descView = (FontTextView) convertView.findViewById(R.id.tv_desc);
			haveAtView = (FontTextView) convertView.findViewById(R.id.tv_have_at);
			tipView = (FontTextView) convertView.findViewById(R.id.tv_tip);
			disturbView = (ImageView) convertView.findViewById(R.id.imgv_disturb);

		}
	}

}
