/*
 * Lists recent NIM conversations in a pull-to-refresh list and routes a tapped contact to a team
 * or one-to-one chat. While resumed it observes recent contacts and online status and listens for
 * action_jump_to_unread, and onPause removes all three. Each resume queries recent contacts, which
 * refreshList sorts before handing to the adapter. For a broker id other than "0" it also asks for
 * the message list when a refresh is flagged or the stored fetch time is over thirty minutes old.
 * A tap reads the contact's extension numbers, then fetches user info, opens a group chat
 * directly, or checks chat permission first.
 */
package com.dortavel.im.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.dortavel.api.ApiClient;
import com.dortavel.base.BaseFragment;
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.im.adapter.ContactListAdapter;
import com.dortavel.im.helper.ChatPermissionChecker;
import com.dortavel.nimim.login.AppContextHolder;
import com.dortavel.service.AppContext;
import com.dortavel.util.SharedPrefs;
import com.dortavel.util.ToastUtil;
import com.dortavel.widget.SelectDialog;
import com.dortavel.widget.LoadingDialog;
import com.dortavel.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class MessageFragmentV2 extends BaseFragment {

	private View fragmentView;
	private View cachedRootView;

	PullToRefreshListView messageListView;
	TextView noDataView;
	ContactListAdapter messageAdapter;
	SelectDialog deleteDialog;
	int targetId;
	int targetType;
	boolean isLoading;
	String contactId;
	String contactName;
	LoadingDialog loadingDialog;
	RecentContact selectedContact;
	List<RecentContact> recentContacts;

	private Observer<StatusCode> onlineStatusObserver = new UploadRequestListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.debug("MessageFragmentV2", "--->> MessageFragment onCreateView");
		// The root view is reused across onCreateView calls, so initViews runs only once. A view
		// can have only one parent, so it is detached from the old parent first. Siblings in
		// that parent are left in place.
		if (cachedRootView != null) {
			ViewGroup parent = (ViewGroup) cachedRootView.getParent();
			if (parent != null) {
				parent.removeView(cachedRootView);
			}
			return cachedRootView;
		} else {
			// Inflated without a parent, so the root gets no layout params from the container.
			fragmentView = inflater.inflate(R.layout.fragment_message, null);
			initViews();
			initExtras();
			cachedRootView = fragmentView;
			return fragmentView;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered here and unregistered in onPause with the same observer objects, so
		// registrations do not pile up across resumes.
		NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, true);

		NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatusObserver, true);
		if (getActivity() != null) {
			// Paired with unregisterReceiver in onPause; both sit under the same getActivity
			// check.
			getActivity().registerReceiver(jumpReceiver, new IntentFilter("action_jump_to_unread"));

			queryRecentContacts2();// 查询最近联系人列表

			// 需要时或距上次拉取超过30分钟时重新拉取消息列表
			if (getUser() != null) {
				// A user whose broker id is "0" never fetches the message list here.
				if (!getUser().getBrokerId().equals("0")) {

					if(AppContext.needRefreshMessage){
						// Cleared before fetching, so setting the flag once gives exactly one
						// fetch.
						AppContext.needRefreshMessage = false;
						fetchMessageList();
					}else{								
						// A missing timestamp reads as 0, far more than 30 minutes (1,800,000 ms)
						// in the past, so a fetch follows.
						long mLastDkMessageTime = new SharedPrefs(getActivity(), "dk_Message_Time").getLong("dk_Message_Time", 0L);
						if (System.currentTimeMillis() - mLastDkMessageTime > 30 * 60 * 1000l) {
							fetchMessageList();
						}
					}				
				}
			}
		}
	}
	
	final void fetchMessageList() {
		// The response is handled by refreshListener.
		ApiClient.request(getActivity(), 614, null, refreshListener, false);
	}

	@Override
	public void onPause() {
		super.onPause();
		NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, false);
		NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatusObserver, false);
		if (getActivity() != null){
			getActivity().unregisterReceiver(jumpReceiver);
		}
	}

	private void initViews() {
		initDialogs();
		messageListView = (PullToRefreshListView) fragmentView.findViewById(R.id.lv_message);
		noDataView = (TextView) fragmentView.findViewById(R.id.tv_no_msg_data);

		messageAdapter = new ContactListAdapter(getActivity());
		messageListView.setAdapter(messageAdapter);
		messageListView.setOnItemClickListener(itemClickListener);
		// Load-more is off; only pull-to-refresh stays active, through PullRefreshListener.
		messageListView.setPullLoadEnable(false);
		messageListView.setmListViewListener(new PullRefreshListener(this));
		messageListView.setOnItemLongClickListener(longClickListener);
		messageListView.setOnScrollListener(scrollListener);
	}

	private void initDialogs() {
		String[] options = getResources().getStringArray(R.array.delete_msg);
		deleteDialog = new SelectDialog(getActivity(), options, com.dortavel.common.R.style.notitle_dialog);
		deleteDialog.setCancelable(true);
		deleteDialog.setOnItemClickListener(new DeleteDialogListener(this));
		loadingDialog = new LoadingDialog(getActivity(), com.dortavel.common.R.style.notitle_dialog, "加载中...");
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setIndeterminateIcon(R.drawable.bg_message_pro_loading);
		loadingDialog.setOnCancelListener(new LoadingCancelListener(this));
		loadingDialog.setOnDismissListener(new LoadingDismissListener(this));

	}

	private void initExtras() {
	}

	/** 根据联系人的用户扩展信息决定打开方式 */
	private void onContactClicked(RecentContact contact) {
		// Without cached NIM user info for the contact, no chat opens and no loading dialog
		// appears.
		NimUserInfo info = NIMClient.getService(UserService.class).getUserInfo(contact.getContactId());
		if (info == null) {
			ToastUtil.showToast(getActivity(), "暂时不能与该用户聊天");
		} else {
			// Shown before branching; the exception path dismisses it, and the other paths leave
			// that to the code they call.
			loadingDialog.show();

			contactId = contact.getContactId();
			try {
				String extention = info.getExtension();
				List<Integer> list = AppContextHolder.parseExtension(extention);
				// With fewer than three numbers, or a third number of 0, the user info is fetched
				// instead. Otherwise the second number is ml and the third is at; for example [x,
				// 9, 2] gives ml 9 and at 2, which opens the group chat directly.
				if (list.size() < 3) {
					AppContextHolder.fetchUserInfo(contactId, userInfoCallback);
				} else {
					int ml = list.get(1);
					int at = list.get(2);
					if (at == 0) {
						AppContextHolder.fetchUserInfo(contactId, userInfoCallback);
					} else {
						contactName = info.getName();
						openTeamChat(ml, at);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				loadingDialog.dismiss();
			}
		}
	}

	/** 打开群聊天 */
	private void openTeamChat(int ml, int at) {
		try {
			// Only at 2 or 3 together with ml 9 opens the group chat at once; every other pair
			// goes through the permission check in loadTeamDetail.
			switch (at) {
			case 0:
			case 1:
			case 4:
				// The id is the contact id after its first two characters. A remainder that is not
				// a number throws NumberFormatException, and the catch below dismisses the loading
				// dialog.
				targetId = Integer.parseInt(contactId.substring(2));
				targetType = at;
				loadTeamDetail(targetId, targetType);
				break;
			case 2:
			case 3:
				if (ml == 9) {
					loadingDialog.dismiss();
					// Dismissed here because no permission check follows on this path.
					ToastUtil.openGroupChat(getActivity(), contactId, Integer.parseInt(contactId.substring(2)));
				} else {
					targetId = Integer.parseInt(contactId.substring(2));
					targetType = at;
					loadTeamDetail(targetId, targetType);
				}
				break;
			default:
				targetId = Integer.parseInt(contactId.substring(2));
				targetType = at;
				loadTeamDetail(targetId, targetType);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			loadingDialog.dismiss();
		}
	}

	/** 获取群详细信息 -> 进入聊天 */
	private void loadTeamDetail(int targetId, int type) {
		// The flag is cleared before the check starts, so further taps do nothing until it is set
		// true again.
		if (clickEnabled) {
			clickEnabled = false;
			ChatPermissionChecker checker = new ChatPermissionChecker(getActivity(), chatStatusListener);
			checker.check(targetId, type);
		}
	}

	final void openChat(RecentContact contact) {
		NimUserInfo info = NIMClient.getService(UserService.class).getUserInfo(contact.getContactId());
		if (info == null) {
			ToastUtil.showToast(getActivity(), "暂时不能与该用户聊天");
		} else {
			// Opens a one-to-one chat with no extension lookup or permission check.
			ToastUtil.openP2PChat(getActivity(), contact.getContactId(), info.getName());
		}
	}

	public void showNoDataIfEmpty() {
		try {
			if (noDataView != null && messageAdapter != null) {
				// Null and empty adapter data count alike, and this method only ever shows the
				// view, never hides it.
				if (messageAdapter.getData() == null || messageAdapter.getData().isEmpty()) {
					Logger.e("MessageFragmentV2", "showNoData");
					noDataView.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void queryRecentContacts2() {
		// The result arrives through RecentContactsCallback.
		NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RecentContactsCallback(this));
	}

	/** 排序后刷新列表 */
	final void refreshList() {
		// Sorts recentContacts in place, then gives that same list to the adapter.
		sortContacts(recentContacts);
		messageAdapter.setData(recentContacts);
		messageAdapter.notifyDataSetChanged();
	}

	private static Comparator<RecentContact> contactComparator = new ContactComparator();

	private void sortContacts(List<RecentContact> recentContacts2){
		if(recentContacts2.size() == 0){
			return;
		}
		Collections.sort(recentContacts2, contactComparator);
	}
	
	/** 从服务器查询群信息 */
	private void searchTeam2(String teamId) {
		NIMClient.getService(TeamService.class).searchTeam(teamId).setCallback(new TeamSearchCallback(this));
	}

	private void openTeamFromServer(Team team) {
		// isAdded guards getActivity, which returns null once the fragment is detached.
		if (isAdded()) {
			String extra = team.getExtServer();
			if (!StringUtils.isEmpty(extra)) {
				try {
					JSONObject extraobj = new JSONObject(extra);
					// GroupStatus 1 or above opens the team chat with the parsed group id, and 0
					// or below opens nothing. A missing key or bad JSON lands in the catch, which
					// opens the chat with group id 0; an empty extension opens nothing.
					int GroupIdId = extraobj.getInt("GroupId");
					int GroupStatus = extraobj.getInt("GroupStatus");
					if (GroupStatus >= 1) {
						ToastUtil.openTeamChat(getActivity(), team.getId(), team.getName(), GroupIdId);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.openTeamChat(getActivity(), team.getId(), team.getName(), 0);
				}
			}
		}
	}
	

	// ------------------------ LISTENERS ---------------------------------
	private Observer<List<RecentContact>> recentContactObserver = new RecentContactsObserver(this);

	RecentContact currentContact = null;
	List<RecentContact> pendingContacts = new ArrayList<RecentContact>();
	int selectedIndex = -1;

	private BroadcastReceiver jumpReceiver = new JumpToUnreadReceiver(this);

	private AbsListView.OnScrollListener scrollListener = new ScrollListener(this);

	private AdapterView.OnItemLongClickListener longClickListener = new LongClickListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

	private RequestCallback<NimUserInfo> userInfoCallback = new UserInfoCallback(this);
	
	private ChatPermissionChecker.Callback chatStatusListener = new ChatStatusListener(this);

	private RequestListener refreshListener = new RefreshRequestListener(this);

	final void scheduleRefresh() {
		// new Handler() binds to the calling thread's looper, so the runnable runs later on that
		// thread, after the current message, not at once.
		new Handler().post(new RefreshRunnable(this));
	}
}
