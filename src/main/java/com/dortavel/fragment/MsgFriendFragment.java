/*
 * Shows the signed-in user's contact screen: a header with group, new-friend and free-expert
 * entries and a short second list, above a friend list sorted by initial with a side index bar. On
 * each resume with a session token, tasks 1703 and 1705 are requested through ApiClient.
 * handleDongResponse turns a JSON answer into both lists: it sorts the friends, inserts group rows
 * and starts photo loading for friends not yet known, and it can cache the raw JSON per user.
 * searchFriends filters the shared friendList into the adapter and hides the header, the index bar
 * and pull refresh; refreshList brings them back. The friend lists are static, so every instance
 * of the fragment shares them.
 */
package com.dortavel.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.dortavel.base.BaseFragment;
import com.dortavel.common.util.DateUtil;
import com.dortavel.common.util.NetworkErrorHandler;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dao.CacheManager;
import com.dortavel.bean.CacheEntry;
import com.dortavel.api.ApiClient;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.FriendDongEntity;
import com.dortavel.entity.FriendDongListResponse;
import com.dortavel.entity.FriendEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.util.FriendLoader;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserPhotoLoader;
import com.dortavel.module.DongListAdapter;
import com.dortavel.module.FriendListAdapter;
import com.dortavel.service.AppContext;
import com.dortavel.widget.SelectDialog;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.MeasureListView;
import com.dortavel.widget.PullToRefreshListView;
import com.dortavel.widget.SideBar;
import com.garnevex.http.async.RequestListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handles clicks on the three header entries itself. List clicks, long clicks, refresh, the side
 * bar and the delete dialog go to listener objects built with this fragment.
 */
public class MsgFriendFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Pull-to-refresh list that carries headView as its header; load more is switched off in
	 * initListViews.
	 */
	PullToRefreshListView friendListView;
	private View contentView;

	SideBar sideBar;

	/**好友列表顶部*/
	private View headView;
	private RelativeLayout groupLayout; 											//群界面
	private RelativeLayout newFriendLayout;											//新的朋友
	FontTextView unreadText;														//显示未读新的朋友信息的个数
	private RelativeLayout freeExpertsLayout;
	private ImageView publicLine;
	/**
	 * Second list inside the header, filled from DongList through dongAdapter. Its divider
	 * publicLine is visible only while that list has entries.
	 */
	private MeasureListView publicFriendList;

	FriendListAdapter friendAdapter;
	private DongListAdapter dongAdapter;
	
	/**好友列表项目,分组项的ID=-1,用来显示分组*/
	static List<FriendEntity> friendList = new LinkedList<FriendEntity>();
	private LinkedList<FriendEntity> searchResults = new LinkedList<FriendEntity>();	// 搜索结果
	/**
	 * Static like friendList; it is replaced only when a successful response carries a non-null
	 * DongList.
	 */
	static List<FriendDongEntity> friendDongList = new LinkedList<FriendDongEntity>();
	FriendLoader friendLoader;

	SelectDialog deleteDialog;
	private String[] deleteOptions;
	static int lastPosition = -1;
	
	/**
	 * Keeps friends under the key FriendUserType|FriendId and loads photos for the ones it does
	 * not hold yet; it is built with friendDataCallback as its listener.
	 */
	public UserPhotoLoader friendDataManager;
	/**
	 * Set from outside through setFriendDataListener; it stays null if that is never called.
	 */
	FriendDataListener friendChangeListener;
	protected boolean refreshing = false;

	/**
	 * Listener a host can register through setFriendDataListener to hear of changed or empty
	 * friend data.
	 */
	public interface FriendDataListener {
		void onDataChanged();
		void onDataEmpty();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**缓存的rootView,需要判断是否已被加载过*/
    private View cachedView;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.v("ZZP","--->> MsgFriendFragment onCreateView");
        // The root view is built once and reused. A view that still has a parent cannot be
        // returned again, so it is detached first. Siblings in that parent are left in place.
        if(cachedView!=null){
            // 缓存的rootView需要判断是否已被加载过
            ViewGroup parent = (ViewGroup) cachedView.getParent();
            if(parent!=null){
                parent.removeView(cachedView);
            }
        }else{
    		// Inflated without a parent because it is added as a list header, not placed in the
    		// layout tree.
    		headView = inflater.inflate(R.layout.view_message_friend_head, null);
    		contentView = inflater.inflate(R.layout.fragment_msg_friend,	null);
    		// initListViews must run before initAdapters. The header is added before the adapter
    		// is set, which ListView required on older Android versions, and setSideBar needs the
    		// sideBar found there.
    		initListViews();
    		initAdapters();
            
            // Later calls return this same contentView, so views and adapters are created only
            // once per instance.
            cachedView = contentView;
        }
		return contentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.v("ZZP","--->> MsgFriendFragment onResume");
		AppContext.A = false;
		try {
			// Without a token, the entries that need a session and the index bar are hidden and
			// nothing is loaded. Any exception here is printed and swallowed.
			if(StringUtils.isEmpty(getUserSession().getToken())) {
			    newFriendLayout.setVisibility(View.GONE);
			    freeExpertsLayout.setVisibility(View.GONE);
				sideBar.setVisibility(View.GONE);
			} else {
			    newFriendLayout.setVisibility(View.VISIBLE);
			    freeExpertsLayout.setVisibility(View.VISIBLE);
				sideBar.setVisibility(View.VISIBLE);
                // Both requests go out on every resume with a token; the friend list request is
                // not forced here.
                loadDongList();
                loadFriendList(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initListViews() {
		initHeaderViews();

		friendListView = (PullToRefreshListView) contentView.findViewById(R.id.lv_friend);
		friendListView.addHeaderView(headView);
		friendListView.setPullLoadEnable(false);
		friendListView.setOnItemClickListener(friendItemClickListener);
		friendListView.setOnItemLongClickListener(friendItemLongClickListener);
		friendListView.setmListViewListener(new FriendListRefreshListener(this));

		sideBar = (SideBar) contentView.findViewById(R.id.sb_list);
		sideBar.setOnSelectListener(new SideBarSelectListener(this));
		
		deleteOptions = getResources().getStringArray(
				R.array.delete_friend);
		deleteDialog = new SelectDialog(
				getActivity(), deleteOptions,
				com.dortavel.common.R.style.notitle_dialog);
		deleteDialog.setListener(new DeleteDialogListener(this));
	}
	
	
	private void initHeaderViews() {
		groupLayout = (RelativeLayout) headView.findViewById(R.id.rlly_group);
		newFriendLayout = (RelativeLayout) headView.findViewById(R.id.rlly_newfriend);
		unreadText = (FontTextView) headView.findViewById(R.id.tv_newfriend_unread);
		freeExpertsLayout = (RelativeLayout) headView.findViewById(R.id.rlly_free_experts);
		publicFriendList = (MeasureListView) headView.findViewById(R.id.lv_publicfriend);
		publicLine = (ImageView) headView.findViewById(R.id.iv_publicfriend_line);
		
		groupLayout.setOnClickListener(this);
		newFriendLayout.setOnClickListener(this);
		freeExpertsLayout.setOnClickListener(this);
		publicFriendList.setOnItemClickListener(publicFriendClickListener);
	}

	private void initAdapters() {
		// friendDataCallback is an instance field set at construction, so it already exists when
		// this runs.
		friendDataManager = new UserPhotoLoader(getActivity(), friendDataCallback);

		friendAdapter = new FriendListAdapter(getActivity(), friendDataManager);
		dongAdapter = new DongListAdapter(getActivity());

		friendListView.setAdapter(friendAdapter);
		publicFriendList.setAdapter(dongAdapter);
		
		friendLoader = new FriendLoader(getActivity(), getUserSession().getUserKey());
		friendAdapter.setSideBar(sideBar);
	}

	final void loadDongList() {
		// Task 1703 with no parameters. The last argument is the same one loadFriendList passes as
		// force, false here.
		ApiClient.request(getActivity(), 1703, null, new LoadDongCallback(this), false);
	}

	public void setFriendDataListener(FriendDataListener listener) {
		friendChangeListener = listener;
	}
	
    private void loadFriendList(final boolean force) {
        ApiClient.request(getActivity(), 1705, null, new LoadFriendCallback(this), force);
    }

	/**
	 * Parses a JsonResponse<FriendDongListResponse, Object>. On StatsCode 200 it refreshes
	 * whichever of DongList and FriendList is non-null; any other code goes to
	 * NetworkErrorHandler. With isFullList set, the raw JSON is also stored as cache type 35 for
	 * the current user.
	 */
	private void handleDongResponse(String json, boolean isFullList) {
    	
		JsonResponse<FriendDongListResponse, Object> friendDongResponse = new com.google.gson.Gson().fromJson(
				json, new FriendDongTypeToken(this).getType());

		if (friendDongResponse.StatsCode == 200) {
			// A null DongList keeps the previous list. An empty one hides the divider line
			// and empties the adapter.
			if (friendDongResponse.Data.DongList != null) {
				
				// Assigns the static field through this; the adapter is then given the same list
				// object.
				this.friendDongList = friendDongResponse.Data.DongList;
				if (friendDongResponse.Data.DongList.size() > 0) {
					publicLine.setVisibility(View.VISIBLE);
					dongAdapter.setItems(friendDongResponse.Data.DongList);
				} else {
					publicLine.setVisibility(View.GONE);
					dongAdapter.setItems(friendDongResponse.Data.DongList);
				}
			}
			
			if (friendDongResponse.Data.FriendList != null) {
				// The response list itself becomes friendList, so the sorting and grouping below
				// change Data.FriendList in place.
				friendList = friendDongResponse.Data.FriendList;
				// 排序
				Collections.sort(friendList);
				groupFriendsByPinyin();
				friendAdapter.setItems(friendList);
				
				showNewFriends(friendDongResponse.Data.FriendList);
				
				if (isFullList) {
					// 缓存全部好友列表
                    CacheEntry c = new CacheEntry();
                    CacheManager cManager = new CacheManager(getActivity());
                    // 查找该用户的缓存记录
                    c = cManager.query(35, getUserSession().getUserId());
                    if (c instanceof CacheEntry) {
                        // 查到了，修改
                        c.setType(35);
                        c.setUserId(getUserSession().getUserId());
                        c.setContent(json);
                        c.setSource("MsgFriendFragment");
                        c.setUpdateTime(DateUtil.now());
                        cManager.update(c);
                    } else {
                        //查无该用户的缓存记录
                        c = new CacheEntry();
                        c.setType(35);
                        c.setUserId(getUserSession().getUserId());
                        c.setContent(json);
                        c.setSource("MsgFriendFragment");
                        c.setUpdateTime(DateUtil.now());
                        cManager.insert(c);
                    }
                    cManager.close();
				}
			}
		} else {
			NetworkErrorHandler.handleError(getActivity());
		}
	}

	/**
	 * Collects the friends whose key is not yet held by friendDataManager and loads photos for
	 * those only. The key is FriendUserType and FriendId joined by a bar, so type 2 and id 15 give
	 * 2|15.
	 */
	private void showNewFriends(List<FriendEntity> friendList) {
		List<FriendEntity> friends = new ArrayList<FriendEntity>();
		for (int i=0; i<friendList.size(); i++) {
			FriendEntity friend = friendList.get(i);
			String key = friend.FriendUserType + "|" + friend.FriendId;
			if(!friendDataManager.contains(key)) {
				friends.add(friend);
			}
		}
		friendDataManager.loadUserPhotos(friends);
	}
	
	
	/**
	 * Sends task 1710 with the friend's id and user type; AddFriendCallback receives the answer.
	 */
	private void addFriend(int friendId, int type) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("FriendUserId", friendId);
		params.put("FriendUserType", type);
		ApiClient.request(getActivity(), 1710, params, new AddFriendCallback(this), false);
	}

	private UserPhotoLoader.UserPhotoListener friendDataCallback = new FriendChangeCallback(this);

	@Override
	public void onClick(View v) {
        // Compared by reference with the header views looked up in initHeaderViews.
        if(v==groupLayout) {
            ToastUtil.openGroupList(getActivity(),1,0,0,"");
        }else if(v==newFriendLayout) {
            StatService.onEvent(getActivity(),"1015","pass",1);
            ToastUtil.openNewFriends(getActivity());
        } else if (v==freeExpertsLayout) {
            // Reports operation type 41 through task 1201, then opens the experts screen. The
            // screen opens without waiting for that request.
            sendOperate(41);
        	ToastUtil.openFreeExperts(getActivity());
        }
	}

    /**
     * 发送操作类型
     */
    private void sendOperate(int operateType){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("OperateType", operateType);
        ApiClient.request(getActivity(), 1201, params, operateCallback, false); 
    }
    
    private RequestListener operateCallback = new OperateCallback(this);
    
	/** 好友列表点击事件 */
	AdapterView.OnItemClickListener friendItemClickListener = new FriendItemClickListener(this);

	AdapterView.OnItemLongClickListener friendItemLongClickListener = new FriendItemLongClickListener(this);
	
	/** 公共好友列表点击事件 */
	private AdapterView.OnItemClickListener publicFriendClickListener = new PublicFriendClickListener(this);

	
	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new MessageHandler(this);


	/** 非法字符检查 */
	private String illegalCharRegex = "[^a-zA-Z0-9\u4E00-\u9FA5]";

	/** 模糊搜索好友 */
	public void searchFriends(String keyword) {
	    // Before onCreateView the adapter is null, and after detach the fragment is no longer
	    // added; both cases return at once.
	    if(!this.isAdded() || friendAdapter==null){
	        return;
	    }
		// The pattern matches any character outside ASCII letters, digits and the CJK range U+4E00
		// to U+9FA5. One hit, such as the # in ab#, rejects the keyword and restores the full
		// list.
		Pattern legalCharPattn = Pattern.compile(illegalCharRegex);
		Matcher legalCharMatcher = legalCharPattn.matcher(keyword);
		boolean isLegal = legalCharMatcher.find();
		if(isLegal) {
			ToastUtil.showToast(getActivity(), "关键字不能有特殊字符");
			cancelSearch();
			return;
		}
		
		searchResults.clear();
		friendAdapter.clear();
		// 模糊搜索，扫描名称
		if (friendList != null && friendList.size() > 0) {
			// The keyword is compiled as a regular expression. The check above leaves only
			// letters, digits and CJK characters, none of them regex metacharacters, so the
			// keyword matches as a literal case-insensitive substring.
			Pattern pattn = Pattern.compile(keyword, Pattern.CASE_INSENSITIVE);
			for (int i = 0; i < friendList.size(); i++) {
				String name = friendList.get(i).FriendName;
				Matcher matcher = pattn.matcher(name);
				boolean isFind = matcher.find();
				if (isFind) {
					searchResults.add(friendList.get(i));
				}
			}
			
			// 搜索后刷新结果
			friendAdapter.addItems(searchResults);
			if(searchResults.size()>0){
                // messageHandler decides what happens next: it gets 0 when at least one friend
                // matched and 1 when none did.
                messageHandler.sendEmptyMessage(0);
            }else{
                messageHandler.sendEmptyMessage(1);
            }
			
			// In search mode there is no index bar, no header and no pull refresh until
			// refreshList runs. With an empty friendList only the adapter is cleared, and these
			// stay as they were.
			sideBar.setVisibility(View.GONE);
			friendListView.removeHeaderView(headView);
			friendListView.setPullRefreshEnable(false);
		}
	}

	/** 退出搜索 */
	public void refreshList() {
	    if(!this.isAdded()  || friendAdapter==null){
            return;
        }
	    try {
	        // With fewer than two headers, headView is treated as missing and is added again.
	        // Removing it first keeps it from being added twice.
	        if(friendListView.getHeaderViewsCount()<2){
                friendListView.removeHeaderView(headView);
                friendListView.addHeaderView(headView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		searchResults.clear();
		friendAdapter.clear();
		// 恢复全部记录
		friendAdapter.addItems(friendList);
        if(friendList.size()>0){
            messageHandler.sendEmptyMessage(0);
        }else{
            messageHandler.sendEmptyMessage(1);
        }
		
		sideBar.setVisibility(View.VISIBLE);
		friendListView.setPullRefreshEnable(true);
	}
	
	/** 将好友分组（分组项的FriendId=-1） */
	private void groupFriendsByPinyin() {
		// Builds a new list with a group row before the first friend and before each friend whose
		// Pyszm differs from the previous one. Initials A, A, B give [A row, a1, a2, B row, b1].
		// The result is copied back into friendList, so the same list object is kept.
		List<FriendEntity> entityList = new ArrayList<FriendEntity>();
		// 对首个元素也添加分组项
		if (friendList.size() != 0) {
			FriendEntity entity = new FriendEntity();
			entity.FriendId = -1;
			entity.FriendName = "";
			entity.Pyszm = friendList.get(0).Pyszm;
			entityList.add(entity);
			entityList.add(friendList.get(0));
		}
		// 循环判断两两相邻项的首字母，不同就插入分组项
		for (int i = 0; i < friendList.size() - 1; i++) {
			if (friendList.get(i).Pyszm.equals(friendList.get(i + 1).Pyszm)) {
				entityList.add(friendList.get(i + 1));
			} else {
				FriendEntity entity = new FriendEntity();
				entity.Pyszm = friendList.get(i + 1).Pyszm;
				entity.FriendId = -1;
				entity.FriendName = "";
				entityList.add(entity);
				entityList.add(friendList.get(i + 1));
			}
		}
		friendList.clear();
		friendList.addAll(entityList);
	}
}
