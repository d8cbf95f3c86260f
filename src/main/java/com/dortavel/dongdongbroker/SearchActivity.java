/*
 * Runs a search screen with four modes held in searchType: 0 for everything, 1 for users, 2 for
 * topics and 3 for keyword posts. updateContentView shows the panel for the current mode and hides
 * the others. A search starts from Enter in et_search_key or from a pull action on a list.
 * search() sends the trimmed keyword with that mode's page from pageIndexs, and the shared
 * RequestListener listener routes each reply by request id into the matching list and adapter.
 * Without a keyword, the user and topic modes fall back to cached recommended users and paged hot
 * topics.
 */
package com.dortavel.dongdongbroker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.base.BaseActivity;
import com.dortavel.api.ApiClient;
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.NetworkErrorHandler;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongcircle.listener.CircleActionListener;
import com.dortavel.dongcircle.entity.DongDongCircleEntity;
import com.dortavel.dongcircle.module.CircleAdapter;
import com.dortavel.dongcircle.widget.DongCircleLayoutManager;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.JsonToken;
import com.dortavel.entity.SearchCircleContentEntity;
import com.dortavel.entity.SearchUserEntity;
import com.dortavel.entity.TopicSearchEntity;
import com.dortavel.entity.UserEntity;
import com.dortavel.util.SearchHelper;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UIHelper;
import com.dortavel.util.UserPhotoLoader;
import com.dortavel.module.RecommendUserAdapter;
import com.dortavel.module.TopicListAdapter;
import com.dortavel.module.UserListAdapter;
import com.dortavel.widget.ListViewForScrollView;
import com.dortavel.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchActivity extends BaseActivity implements View.OnClickListener{
	
	private static final String TAG = "SearchActivity";
	/**
	 * Alias of the activity itself, used as the Context for adapters, dialogs and toasts and as
	 * the target of finish().
	 */
	SearchActivity mContext = this;	
    
    View view_dongs_head;
    View view_users_head;
    View view_topics_head;
    /**
     * Shown in the all-results panel only when the user, topic and post sections are all hidden by
     * the mode 0 reply.
     */
    View view_all_empty;
		
	ListViewForScrollView lvfs_users;
	/** 显示相关话题列表*/
	ListViewForScrollView lvfs_topics;
	/** 显示相关咚文*/
	RecyclerView lvfs_dong;
	/** 更多话题*/
	View view_more_topics;
	/** 更多咚文*/
	View view_more_dongs;
	/** 更多相关用户*/
	View view_more_users;
	
	/** 无关键字时显示的页面*/
	FrameLayout fragment_search_all_empty;
	/** 空状态背景*/
	View view_default_user_empty;
	
	FrameLayout fragment_search_user_empty;
	FrameLayout fragment_search_topic_empty;
	/** 关键字搜索无结果*/
	View view_key_empty;
	private FrameLayout fragment_search_topic;
	FrameLayout fragment_search_user;
	FrameLayout fragment_search_key;
	FrameLayout fragment_search_all;
	/** 推荐用户列表*/
	PullToRefreshListView plv_users;
	/** 搜索用户结果 */
	PullToRefreshListView plv_users_list;
	/** 用户搜索无结果*/
	View view_user_empty;
	/** 热门话题列表*/
	PullToRefreshListView lv_topic;
	/** 搜索话题*/
	PullToRefreshListView plv_topics;
	/** 关键字搜索结果*/
	XRecyclerView plv_key_list;
	
	private EditText et_search_key;
	/** 搜索类型*/
	TextView tv_search_type;
	/**
	 * These three buttons map to UserCategory 1, 2 and 3 in checkedChangeListener, and
	 * updateRadioBg colours whichever one is selected.
	 */
	RadioButton rbtn_official_num;
	RadioButton rbtn_taofanggor;
	RadioButton rbtn_consult;
	
	private InputMethodManager imm;
	private LinearLayout llyt_sear_tips;
	private RadioGroup rg_types;
	TopicListAdapter mAdapterHotTopic;
	/** 搜索出的所有话题*/
	TopicListAdapter mAdapterTopic;
	TopicListAdapter topicSearchAdapterForAll;
	List<TopicSearchEntity> topicSearchEntitiesForAll;
	/** 每页条数*/
	public static final int PAGESIZE=20;
	
	/**
	 * Loads author photos for the keyword post list and reports back through
	 * mGetUserPhotoListener; both post adapters receive it in their constructors.
	 */
	UserPhotoLoader mUserPhotoUtil;
	/**
	 * Assigned in initData, after initUI has built the views, so no refresh or load may run before
	 * initData.
	 */
	SearchHelper searchHelper;
	
	/** 搜索类型*/
	int searchType;
	/** 下标为0时代表搜索全部 
	 * 下标为1时代表搜索用户
	 *下标为2时代表搜索话题
	 *下标为3时代表关键字搜索 
	 **/
	public int [] pageIndexs = new int [4];
	/** 各搜索类型是否为刷新，true 代表刷新*/
	public boolean [] isRefresh={true,true,true,true};
	/** 话题搜索结果**/
	public List<TopicSearchEntity> topicInfoEntitys;
	public LinkedList<TopicSearchEntity> topicInfoWithNoKey;
	public LinkedList<TopicSearchEntity> topicInfoWithKey;

	/** 热门话题列表 页码 */
	public int pageIndexHotTopic;
	/** 热门话题是否是下拉刷新**/
	public boolean isRefreshHotTopic=true;
	/** 热门话题*/
	List<TopicSearchEntity> hotTopics;
	/** 用户列表*/
	List<SearchUserEntity> userCircleInfoEntities;
	/** 全部页中的相关用户*/
	List<SearchUserEntity> userEntitiesForAll;
	/** 显示相关用户列表适配器*/
	UserListAdapter userAdapterForAll;
	/** 用户适配器*/
	UserListAdapter userAdapter;
	
	/** 推荐用户适配器*/
	RecommendUserAdapter defaultUserAdapter;
	/**
	 * Cached recommended-user lists, one per UserCategory 1, 2 and 3; null means not yet loaded,
	 * which getUserList uses to choose between a request and the cache.
	 */
	List<UserEntity> officalUsers;
	List<UserEntity> taofangUsers;
	List<UserEntity> expertUsers;
	
	Handler mHandler = new Handler();
	/**
	 * Refreshes all three adapters of the all-results panel together; it is posted with a 200 ms
	 * delay after a mode 0 reply has changed section visibility.
	 */
	Runnable action = new Runnable() {
		
		@Override
		public void run() {
			userAdapterForAll.notifyDataSetChanged();
			topicSearchAdapterForAll.notifyDataSetChanged();
			dongCircleAdapterForAll.refreshView();
		}
	};
	/**
	 * Posts of the all-results panel; each mode 0 reply replaces this list wholesale and hands the
	 * new list to dongCircleAdapterForAll.
	 */
	List<DongDongCircleEntity> dongCircleEntitiesForAll = new ArrayList<DongDongCircleEntity>();
	CircleAdapter dongCircleAdapterForAll;
	/**
	 * Item callbacks for the all-results posts; a like toggle goes to OperaZan with isForAll true,
	 * so the local update lands in dongCircleEntitiesForAll.
	 */
	private CircleActionListener dongCircleItemListenerForAll = new CircleActionListener() {
		
		@Override
		public void notifyDataSetChanged() {
			dongCircleAdapterForAll.refreshView();
		}
		
		@Override
		public void DelectDongCircle(int circleID, int viewType) {
			
		}
		
		@Override
		public void AddZan(int circleID, int zanType,int posion) {
			OperaZan(circleID, zanType,posion,true);
		}
	};
	/** 关键字搜索出的咚文*/
	List<DongDongCircleEntity> dongCircleEntities ;
	/** 关键字搜索出的咚文适配器*/
	CircleAdapter dongCircleAdapter;
	
	/**
	 * Item callbacks for the keyword post list; a like toggle goes to OperaZan with isForAll
	 * false, so the local update lands in dongCircleEntities.
	 */
	private CircleActionListener dongCircleItemListener = new CircleActionListener() {
		
		@Override
		public void notifyDataSetChanged() {
			dongCircleAdapter.refreshView();
		}
		
		@Override
		public void DelectDongCircle(int circleID, int viewType) {
			
		}
		
		@Override
		public void AddZan(int circleID, int zanType,int posion) {
			OperaZan(circleID, zanType,posion,false);
		}
	};
	
	/**
	 * Wires the header controls and builds every panel; the photo loader is created before
	 * initContentView because both CircleAdapter constructors take it.
	 */
	private void initUI(){ 
		((TextView)findViewById(R.id.tv_cancel)).setOnClickListener(this);
		et_search_key = (EditText)findViewById(R.id.et_search_key);
		et_search_key.setOnKeyListener(keyListener);
		tv_search_type = (TextView)findViewById(R.id.tv_search_type);
		tv_search_type.setOnClickListener(this);
		mUserPhotoUtil = new UserPhotoLoader(mContext, mGetUserPhotoListener);
		initPopuWindow();
		initContentView();
	}
	
	private void initContentView(){
		fragment_search_all_empty = (FrameLayout)findViewById(R.id.fragment_search_all_empty);
		fragment_search_user_empty = (FrameLayout)findViewById(R.id.fragment_search_user_empty);
		fragment_search_topic_empty = (FrameLayout)findViewById(R.id.fragment_search_topic_empty);
		// fragment_search_topic must be assigned before initTopicView runs, because that method
		// looks lv_topic up inside this frame.
		fragment_search_topic = (FrameLayout)findViewById(R.id.fragment_search_topic);
		fragment_search_user = (FrameLayout)findViewById(R.id.fragment_search_user);
		initUserView();
		initTopicView();
		initUserList();
		initAllView();
		initKeyWordView();
	}
	
	/**
	 * Builds the all-results panel: a titled header and a footer for each of the users, topics and
	 * posts sections, where each footer jumps to the matching single mode through onClick.
	 */
	private void initAllView(){
		view_users_head = findViewById(R.id.view_users_head);
		((TextView) view_users_head.findViewById(R.id.tv_toptitle)).setText("相关用户");
		view_more_users = findViewById(R.id.view_more_users);
		((TextView)view_more_users.findViewById(R.id.tv_search_footer)).setText("更多");
		view_more_users.setOnClickListener(this);
		
		view_topics_head = findViewById(R.id.view_topics_head);
		((TextView) view_topics_head.findViewById(R.id.tv_toptitle)).setText("相关话题");
		view_more_topics = findViewById(R.id.view_more_topics);
		((TextView)view_more_topics.findViewById(R.id.tv_search_footer)).setText("更多话题");
		view_more_topics.setOnClickListener(this);
		
		view_more_dongs = findViewById(R.id.view_more_dongs);
		((TextView)view_more_dongs.findViewById(R.id.tv_search_footer)).setText("更多咚文");
		view_dongs_head = findViewById(R.id.view_dongs_head);
		((TextView) view_dongs_head.findViewById(R.id.tv_toptitle)).setText("相关咚文");
		view_more_dongs.setOnClickListener(this);
		
		
		// These links share onClick cases with the popup entries, so tapping them switches to the
		// user, topic or keyword mode.
		TextView tv_user = (TextView)findViewById(R.id.tv_user);
		TextView tv_topic = (TextView)findViewById(R.id.tv_topic);
		TextView tv_dong = (TextView)findViewById(R.id.tv_dong);
		tv_user.setOnClickListener(this);
		tv_topic.setOnClickListener(this);
		tv_dong.setOnClickListener(this);
		
		llyt_sear_tips = (LinearLayout)findViewById(R.id.llyt_sear_tips);
		fragment_search_all = (FrameLayout)findViewById(R.id.fragment_search_all);
		lvfs_users = (ListViewForScrollView)findViewById(R.id.lvfs_users);
		lvfs_topics = (ListViewForScrollView)findViewById(R.id.lvfs_topics);
		lvfs_dong = (RecyclerView)findViewById(R.id.lvfs_dong);
		lvfs_dong.setLayoutManager(new DongCircleLayoutManager(mContext));
		
		view_all_empty = findViewById(R.id.view_all_empty);
		userAdapterForAll = new UserListAdapter(mContext);
		lvfs_users.setAdapter(userAdapterForAll);
		topicSearchAdapterForAll = new TopicListAdapter(mContext);
		lvfs_topics.setAdapter(topicSearchAdapterForAll);
		// The cast holds because dongCircleEntitiesForAll starts as an ArrayList; the mode 0 reply
		// later replaces it with the response's CircleList and casts it the same way.
		dongCircleAdapterForAll = new CircleAdapter(mContext, (ArrayList<DongDongCircleEntity>) dongCircleEntitiesForAll, dongCircleItemListenerForAll, mUserPhotoUtil);
		lvfs_dong.setAdapter(dongCircleAdapterForAll);
		
		// Both lists share onItemClickListener, which tells the lists apart by comparing the
		// parent with each field.
		lvfs_users.setOnItemClickListener(onItemClickListener);
		lvfs_topics.setOnItemClickListener(onItemClickListener);
		
	}
	
	private void showListInAllPage(){
		if(lvfs_users.getVisibility() == View.VISIBLE){
			addExtraView(lvfs_users);
		}
		if(lvfs_topics.getVisibility() == View.VISIBLE){
			addExtraView(lvfs_topics);
		}
		if(lvfs_dong.getVisibility()== View.VISIBLE){
			mHandler.postDelayed(action, 200);
		}
		
	}
	@SuppressLint("InflateParams")
	private void addExtraView(ListView listview){
		String headTitle="";
		String footerTitle="";
		// A list id outside the three cases leaves both titles empty.
		switch (listview.getId()) {
		case com.dortavel.dongdongbroker.R.id.lvfs_users:
			headTitle="相关用户";
			footerTitle="更多";
			break;
		case com.dortavel.dongdongbroker.R.id.lvfs_topics:
			headTitle="相关话题";
			footerTitle="更多热门话题";
			break;
		case com.dortavel.dongdongbroker.R.id.lvfs_dong:
			headTitle="相关咚文";
			footerTitle="更多咚文";
			break;
		default:
			break;
		}
		
		View headView = LayoutInflater.from(mContext).inflate(com.dortavel.dongdongbroker.R.layout.view_searchlist_head, null);
		// The same AbsListView.LayoutParams serve the header and the footer, so both span the list
		// width and wrap their own height.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		headView.setLayoutParams(params);
		((TextView)headView.findViewById(R.id.tv_toptitle)).setText(headTitle);
		
		View footerView = LayoutInflater.from(mContext).inflate(R.layout.view_search_footer, null);
		footerView.setLayoutParams(params);
		((TextView)footerView.findViewById(R.id.tv_search_footer)).setText(footerTitle);
		// The R.id.tag_head and R.id.tag_footer tags mark a list that already received a header or
		// footer, so a repeated call does not add a second one.
		if(listview.getTag(R.id.tag_head) == null)
			listview.addHeaderView(headView);
		if(listview.getTag(R.id.tag_footer) == null)
			listview.addFooterView(footerView);
		listview.setTag(R.id.tag_head,headView);
		listview.setTag(R.id.tag_footer,footerView);
	}
	
	/**
	 * Sends a like or unlike for one post, then mirrors the change locally. On status 200, the
	 * entry at positon in the list chosen by isForAll has its IsZan flipped and its ZanCount moved
	 * by one in the matching direction. For example, IsZan true with ZanCount 5 becomes false and
	 * 4, and the list is then handed back to its adapter. Because the update happens later,
	 * positon must still index the same entry when the reply arrives.
	 */
	final void OperaZan(int DynamicId,final int type,final int positon,final boolean isForAll){
		// Any earlier dialog is closed first, so a single loading dialog is open while the request
		// runs.
		cancleLoadingDialog();
		createLoadingDialog(mContext, "加载中...");
		HashMap<String, Object> params = new HashMap<String, Object>();
		int apiId;
		// Types 1 and 2 use request 930 with CircleId and AddType. Any other type uses 3107, where
		// OperateType becomes 1 for type 3 and 2 otherwise; for example, type 4 gives OperateType
		// 2.
		if((type == 1) ||(type == 2)){
			params.put("CircleId", DynamicId);
			params.put("AddType", type);
			apiId = 930;
		}else{
			params.put("OperateType", (type == 1 || type == 3) ? 1 : 2);
			params.put("PraiseType", 1);
			params.put("ArticleId", DynamicId);
			apiId = 3107;
		}
		
		ApiClient.request(mContext.getApplicationContext(), apiId, params, new RequestListener() {
			
			@Override
			public void onException(BaseException arg0, int arg1) {
				cancleLoadingDialog();
				NetworkErrorHandler.handleError(mContext);
			}
			
			@Override
			public void onComplete(String jsonData, int request) {
				cancleLoadingDialog();
				Gson gson = new Gson();
				JsonToken jsonToken = gson.fromJson(jsonData, new TypeToken<JsonToken>(){}.getType());	
				// Any status other than 200 shows the server message and leaves the post
				// unchanged.
				if(jsonToken.StatsCode != 200){
					ToastUtil.show(mContext, jsonToken.Message);
					return;
				}
				// Types 1 and 3 report a new like, and every other type reports a removal. The
				// local toggle that follows depends only on the current IsZan value, not on the
				// type.
				if((type == 1) || (type == 3)){
					ToastUtil.show(mContext, "点赞成功");
				}else {
					ToastUtil.show(mContext, "已取消点赞");
				} 
				
				if(isForAll){
					if(dongCircleEntitiesForAll.get(positon).IsZan){
						dongCircleEntitiesForAll.get(positon).IsZan=false;
						dongCircleEntitiesForAll.get(positon).ZanCount -=1;
						dongCircleAdapterForAll.setData((ArrayList<DongDongCircleEntity>) dongCircleEntitiesForAll);
					}else {
						dongCircleEntitiesForAll.get(positon).IsZan=true;
						dongCircleEntitiesForAll.get(positon).ZanCount +=1;
						dongCircleAdapterForAll.setData((ArrayList<DongDongCircleEntity>) dongCircleEntitiesForAll);
					}
				}else {
					if(dongCircleEntities.get(positon).IsZan){
						dongCircleEntities.get(positon).IsZan=false;
						dongCircleEntities.get(positon).ZanCount -=1;
						dongCircleAdapter.setData((ArrayList<DongDongCircleEntity>) dongCircleEntities);
					}else {
						dongCircleEntities.get(positon).IsZan=true ;
						dongCircleEntities.get(positon).ZanCount +=1 ;
						dongCircleAdapter.setData((ArrayList<DongDongCircleEntity>) dongCircleEntities);
					}
				}
				
			}
			
			@Override
			public void onCancel() {
				cancleLoadingDialog();
				
			}
			@Override
			public void onCache(String arg0, int arg1) {
				
			}
		},false);
		
	}
	
	/**
	 * Keyword results use an XRecyclerView: pull-to-refresh restarts at page 0 through
	 * refreshKeyWord, and load-more asks for the next page of mode 3.
	 */
	private void initKeyWordView(){
		fragment_search_key = (FrameLayout)findViewById(R.id.fragment_search_key);
		view_key_empty = findViewById(R.id.view_key_empty);
		plv_key_list = (XRecyclerView)findViewById(R.id.plv_key_list);
		plv_key_list.setLayoutManager(new LinearLayoutManager(mContext));
		dongCircleAdapter = new CircleAdapter(mContext,(ArrayList<DongDongCircleEntity>) dongCircleEntities, dongCircleItemListener, mUserPhotoUtil);
		plv_key_list.setAdapter(dongCircleAdapter);
		plv_key_list.setLoadingListener(new XRecyclerView.LoadingListener() {

			@Override
			public void onRefresh() {
				refreshKeyWord();
			}

			@Override
			public void onLoadMore() {
				// Load-more is recorded as a non-refresh, so the reply appends instead of
				// replacing. search() reads pageIndexs[searchType], which equals index 3 while
				// this list is on screen.
				isRefresh[3]=false;
				pageIndexs[3]++;
				search();
			}
		});
	}
	
	/**
	 * Keyed user results: refresh restarts at page 0 through refreshUser, and load-more requests
	 * page pageIndexs[1]+1 and appends it.
	 */
	private void initUserList(){
		plv_users_list = (PullToRefreshListView)findViewById(R.id.plv_users_list);
		plv_users_list.setFooterDividersEnabled(false);
		view_user_empty = findViewById(R.id.view_user_empty);
		userAdapter = new UserListAdapter(mContext);
		plv_users_list.setAdapter(userAdapter);
		plv_users_list.setmListViewListener(new PullToRefreshListView.RefreshListener() {
			
			@Override
			public void onRefresh() {
				refreshUser();
			}
			
			@Override
			public void onLoadMore() {
				isRefresh[1]=false;
				pageIndexs[1]++;
				search();
			}
		});
		plv_users_list.setOnItemClickListener(onItemClickListener);
	}
	
	/** 话题空状态 背景*/
	View llyt_empty_topic;
	
	/**
	 * Sets up two topic lists. plv_topics holds keyword topic results paged through
	 * pageIndexs[searchType], and lv_topic holds hot topics paged through pageIndexHotTopic. A
	 * pull to refresh on either goes to refreshTopic, which picks one of the two by hasKey.
	 */
	private void initTopicView(){
		plv_topics = (PullToRefreshListView)findViewById(R.id.plv_topics);
		plv_topics.setFooterDividersEnabled(false);
		llyt_empty_topic = findViewById(R.id.llyt_empty);
		mAdapterTopic = new TopicListAdapter(mContext);
		plv_topics.setAdapter(mAdapterTopic);
		plv_topics.setmListViewListener(new PullToRefreshListView.RefreshListener() {
			
			@Override
			public void onRefresh() {
				refreshTopic();
			}
			
			@Override
			public void onLoadMore() {
				// Indexed by searchType rather than by 2, so this relies on mode 2 being active
				// while the list is pulled.
				pageIndexs[searchType]++;
				isRefresh[searchType]=false;
				search();
			}
		});
		plv_topics.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long id) {
				// Position 0 is skipped and later positions are shifted down by one, so the first
				// data row maps to adapter item 0.
				if (position >= 1) {
					TopicSearchEntity item = mAdapterTopic.getItem(position - 1);
					if (item != null) {
						ToastUtil.openTopic(mContext, item.TopicName, item.TopicId);
					}
				}
			}
		});
		
		lv_topic =  (PullToRefreshListView)fragment_search_topic.findViewById(R.id.lv_topic);
		mAdapterHotTopic = new TopicListAdapter(mContext);
		lv_topic.setAdapter(mAdapterHotTopic);
		lv_topic.setmListViewListener(new PullToRefreshListView.RefreshListener() {
			
			@Override
			public void onRefresh() {
				refreshTopic();
			}
			
			@Override
			public void onLoadMore() {
				// Hot topics keep their own page counter and refresh flag, apart from pageIndexs,
				// so paging them leaves the keyword topic paging untouched.
				pageIndexHotTopic++;
				isRefreshHotTopic = false;
				getHotTopic();
			}
		});
		lv_topic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
									int position, long id) {
				if (position >= 1) {
					TopicSearchEntity item = mAdapterHotTopic.getItem(position - 1);
					if (item != null) {
						ToastUtil.openTopic(mContext, item.TopicName, item.TopicId);
					}
				}
			}
		});
	}
	
	/**
	 * Requests page pageIndexHotTopic of hot topics as request 1002. The reply is handled in
	 * listener, which replaces or appends according to isRefreshHotTopic.
	 */
	final void getHotTopic(){
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("PageIndex", pageIndexHotTopic);
		params.put("PageSize", PAGESIZE);
		ApiClient.request(mContext, 1002, params, listener,false);
	}
	
    /**
     * Whitespace-only input counts as no key; for example, three spaces trim to nothing and return
     * false. Every mode uses this check to choose between a keyed search and its default content.
     */
    final boolean hasKey(){
    	String key = et_search_key.getText().toString().trim();
		if(!TextUtils.isEmpty(key))
			return true;
		else return false;
    }
    
	/**
	 * Recommended-user panel: the radio group picks UserCategory, and plv_users starts with both
	 * pull actions off. getUserList turns loading on while a request is pending, and the first 929
	 * reply turns pull-to-refresh on.
	 */
	private void initUserView(){
		view_default_user_empty = findViewById(R.id.view_default_user_empty);
		rbtn_official_num = (RadioButton)findViewById(R.id.rbtn_official_num);
		rbtn_taofanggor = (RadioButton)findViewById(R.id.rbtn_taofanggor);
		rbtn_consult = (RadioButton)findViewById(R.id.rbtn_consult);
		rg_types = (RadioGroup)findViewById(R.id.rg_types);
		rg_types.setOnCheckedChangeListener(checkedChangeListener);
		defaultUserAdapter = new RecommendUserAdapter(mContext);
		plv_users = (PullToRefreshListView)findViewById(R.id.plv_users);
		plv_users.setmListViewListener(new PullToRefreshListView.RefreshListener() {
			
			@Override
			public void onRefresh() {
				Logger.error(TAG, "推荐用户下拉刷新");
				// Pull-to-refresh always refetches the current category, bypassing the cache that
				// getUserList checks.
				searchHelper.loadRecommendUsers(mContext, UserCategory, userListListener(UserCategory));
			}
			
			@Override
			public void onLoadMore() {
				
			}
		});
		plv_users.setFooterDividersEnabled(false);
		plv_users.setAdapter(defaultUserAdapter);
		plv_users.setPullLoadEnable(false);
		plv_users.setPullRefreshEnable(false);
		plv_users.setOnItemClickListener(onItemClickListener);
		// Paints the first button as selected, to match the default UserCategory of 1.
		updateRadioBg(rbtn_official_num);
	}
	
	/**
	 * Each radio choice sets UserCategory to 1, 2 or 3, repaints the buttons, then shows that
	 * category from its cache or loads it.
	 */
	private android.widget.RadioGroup.OnCheckedChangeListener checkedChangeListener=new android.widget.RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.rbtn_official_num:
				UserCategory = 1;
				updateRadioBg(rbtn_official_num);
				getUserList();
				break;
			case R.id.rbtn_taofanggor:
				UserCategory = 2;
				updateRadioBg(rbtn_taofanggor);
				getUserList();
				break;
			case R.id.rbtn_consult:
				UserCategory = 3;
				updateRadioBg(rbtn_consult);
				getUserList();
				break;
			default:
				break;
			}
		}
	};
	/** 推荐用户类别，与 rg_types 中的选项对应，默认为 1
	 * */
	int UserCategory=1;
	/** 正在处理的推荐用户响应所属类别*/
	int responseUserCategory=1;
	
	/**
	 * Wraps listener so that a reply first stores the category it was requested for in
	 * responseUserCategory, then delegates. The 929 handler reads that field to cache the list
	 * under the right category, even if the user switched tabs while the request ran.
	 */
	private RequestListener userListListener(final int category){
		return new RequestListener() {
			@Override
			public void onException(BaseException exception, int request) {
				listener.onException(exception, request);
			}
			@Override
			public void onComplete(String responseBody, int request) {
				responseUserCategory = category;
				listener.onComplete(responseBody, request);
			}
			@Override
			public void onCancel() {
				listener.onCancel();
			}
			@Override
			public void onCache(String arg0, int arg1) {
				listener.onCache(arg0, arg1);
			}
		};
	}
	/** 设置RadioButton 选中状态和未选中状态 背景颜色*/
	final void updateRadioBg(RadioButton radioButton){
		// Only RadioButton children are recoloured; any other child of rg_types keeps its
		// background.
		int childCount = rg_types.getChildCount();
		for(int i=0;i < childCount;i++){
			View view_l = rg_types.getChildAt(i);
			if(view_l instanceof RadioButton ){
				if(view_l == radioButton)
					view_l.setBackgroundColor(getResources().getColor(R.color.search_type_user_checked));
				else 
					view_l.setBackgroundColor(getResources().getColor(R.color.search_type_user_nor));
			}
		}
	}
	
	/**
	 * Reads the starting mode from the searchType extra, defaulting to 0. It then labels the type
	 * selector with the matching string and shows the matching panel.
	 */
	private void initData(){
		searchHelper = new SearchHelper();
		searchType = getIntent().getIntExtra("searchType", 0);
		tv_search_type.setText(searchType == 1?getResources().getString(R.string.search_user):
							   searchType == 2?getResources().getString(R.string.search_topicc):
							   searchType == 3?getResources().getString(R.string.search_key_word):
								   getResources().getString(R.string.search_all));
		updateContentView();
		// With isDongka in user mode, checking rbtn_consult fires checkedChangeListener, which
		// sets UserCategory to 3 and loads that list. updateContentView may already have requested
		// category 1, and userListListener keeps the two replies apart.
		boolean isDongka = getIntent().getBooleanExtra("isDongka", false);
		if(searchType == 1 && isDongka){
			rbtn_consult.setChecked(true);
		}
	}
	
	/**
	 * Shows the panel for searchType, hides the rest, then starts that mode's refresh. With no
	 * key, modes 0 and 3 show the shared fragment_search_all_empty page, mode 1 shows its own
	 * empty frame and loads recommended users, and mode 2 shows hot topics.
	 */
	private void updateContentView(){
		switch (searchType) {
		case 0://全部
			if(hasKey()){
				fragment_search_all_empty.setVisibility(View.GONE);
				fragment_search_all.setVisibility(View.VISIBLE);
			}else {
				fragment_search_all_empty.setVisibility(View.VISIBLE);
				fragment_search_all.setVisibility(View.GONE);
				// Only mode 0 shows the tips block; modes 2 and 3 hide it when there is no key.
				llyt_sear_tips.setVisibility(View.VISIBLE);
			}
			fragment_search_topic_empty.setVisibility(View.GONE);
			fragment_search_topic.setVisibility(View.GONE);
			fragment_search_user_empty.setVisibility(View.GONE);
			fragment_search_user.setVisibility(View.GONE);
			fragment_search_key.setVisibility(View.GONE);
			refreshAll();
			break;
		case 1://用户 
			fragment_search_all_empty.setVisibility(View.GONE);
			fragment_search_topic_empty.setVisibility(View.GONE);
			fragment_search_topic.setVisibility(View.GONE);
			fragment_search_key.setVisibility(View.GONE);
			fragment_search_all.setVisibility(View.GONE);
			if(hasKey()){
				fragment_search_user_empty.setVisibility(View.GONE);
				fragment_search_user.setVisibility(View.VISIBLE);
			}else {
				fragment_search_user_empty.setVisibility(View.VISIBLE);
				fragment_search_user.setVisibility(View.GONE);
				
			}
			refreshUser();
			break;
		case 2://话题
			fragment_search_user_empty.setVisibility(View.GONE);
			fragment_search_user.setVisibility(View.GONE);
			fragment_search_key.setVisibility(View.GONE);
			fragment_search_all.setVisibility(View.GONE);
			if(hasKey()){
				fragment_search_all_empty.setVisibility(View.GONE);
				fragment_search_topic_empty.setVisibility(View.VISIBLE);
				fragment_search_topic.setVisibility(View.GONE);
			}else {
				fragment_search_all_empty.setVisibility(View.GONE);
				fragment_search_topic_empty.setVisibility(View.GONE);
				fragment_search_topic.setVisibility(View.VISIBLE);
				llyt_sear_tips.setVisibility(View.GONE);
			}
			refreshTopic();
			break;
		case 3://关键字
			fragment_search_topic_empty.setVisibility(View.GONE);
			fragment_search_topic.setVisibility(View.GONE);
			fragment_search_user_empty.setVisibility(View.GONE);
			fragment_search_user.setVisibility(View.GONE);
			fragment_search_all.setVisibility(View.GONE);
			if(hasKey()){
				fragment_search_all_empty.setVisibility(View.GONE);
				fragment_search_key.setVisibility(View.VISIBLE);
				refreshKeyWord();
			}else {
				fragment_search_all_empty.setVisibility(View.VISIBLE);
				fragment_search_key.setVisibility(View.GONE);
				llyt_sear_tips.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * A refresh restarts at page 0 with isRefresh set, so the reply replaces the list instead of
	 * appending. With no key nothing is sent.
	 */
	final void refreshKeyWord(){
		if(hasKey()){
			isRefresh[3]=true;
			pageIndexs[3]=0;
			search();
		}
	}
	
	/**
	 * Same reset for mode 0. Its page index is only ever set to 0, so each mode 0 search fetches
	 * the first page.
	 */
	final void refreshAll(){
		if(hasKey()){
			isRefresh[0]=true;
			pageIndexs[0]=0;
			search();
		}
	}
	
	/**
	 * Without a key, user mode falls back to the recommended list of the current category instead
	 * of searching.
	 */
	final void refreshUser(){
		if(hasKey()){
			isRefresh[1]=true;
			pageIndexs[1]=0;
			search();
		}else {
			getUserList();
		}
	}
	
	/**
	 * A request is sent only when the current category's cache is still null, and it opens a
	 * loading dialog and enables load. Otherwise the cached list is shown at once. In the ternary,
	 * any UserCategory other than 1 or 2 shows expertUsers.
	 */
	final void getUserList(){
		if((UserCategory == 1 && officalUsers == null)
		|| (UserCategory == 2 && taofangUsers == null) ||(UserCategory == 3 && expertUsers == null)){
			cancleLoadingDialog();
			createLoadingDialog(mContext, "正在加载...");
			plv_users.setPullLoadEnable(true);
			searchHelper.loadRecommendUsers(mContext, UserCategory, userListListener(UserCategory));
		}else {
			defaultUserAdapter.setData(UserCategory == 1? officalUsers: UserCategory == 2?taofangUsers: expertUsers);
		}
	}
	
	   /**
	    * With a key, this restarts keyword topic paging for searchType; without one, it restarts
	    * hot topics at page 0. The frame swap mirrors updateContentView, so a pull refresh keeps
	    * the right panel visible.
	    */
	   final void refreshTopic(){
		   Logger.debug(TAG, "hasKey():"+hasKey());
		   if(hasKey()){
			   fragment_search_topic_empty.setVisibility(View.VISIBLE);
			   fragment_search_topic.setVisibility(View.GONE);
			   pageIndexs[searchType]=0;
			   isRefresh[searchType]=true;
			   search();
		   }else {
			   fragment_search_topic_empty.setVisibility(View.GONE);
			   fragment_search_topic.setVisibility(View.VISIBLE);
			   isRefreshHotTopic = true;
			   pageIndexHotTopic = 0;
			   getHotTopic();
		   }
	   }
	   
	   /**
	    * Ends the pull animations of the current mode's list; mode 0 has no such list. In mode 1
	    * the keyed list is touched only when a key is present, because otherwise the recommended
	    * list is on screen.
	    */
	   final void stopLoad(){
		   switch (searchType) {
			case 1:
				if(hasKey()){
					plv_users_list.stopLoadMore();
					plv_users_list.stopRefresh();
				}
				break;
			case 2:
				plv_topics.stopLoadMore();
				plv_topics.stopRefresh();
				break;
			case 3:
				plv_key_list.refreshComplete();
				plv_key_list.loadMoreComplete();
				break;
			default:
				break;
			}
	   }
    /**
     * Sends one search request for the current mode and page. The keyword is taken trimmed from
     * et_search_key, and the reply goes to listener only if the mode is unchanged.
     */
    public void search(){
    	// Closes the soft keyboard that typing in et_search_key opened, so the results are not
    	// covered.
    	if(imm.isActive())
    		imm.hideSoftInputFromWindow(et_search_key.getWindowToken(), 0);
    	String keyWord = et_search_key.getText().toString().trim();
    	Matcher m = Pattern.compile(regEx).matcher(keyWord);
    	if(m.find()) {
    		ToastUtil.show(mContext, "关键字不能有特殊字符");
    		 cancleLoadingDialog();
    		 return;
		}
    	Logger.debug(TAG, "searchType:"+searchType+"..KeyWord:"+keyWord+"...pageIndexs:"+pageIndexs[searchType]);
    	// The mode is captured at send time. If searchType changes before the reply arrives,
    	// onComplete and onException only close the dialog, so a stale reply never fills the new
    	// mode's lists.
    	final int requestType = searchType;
    	searchHelper.search(mContext, keyWord, PAGESIZE, pageIndexs[requestType], requestType, new RequestListener() {
			@Override
			public void onException(BaseException exception, int request) {
				if(requestType == searchType)
					listener.onException(exception, request);
				else
					cancleLoadingDialog();
			}
			@Override
			public void onComplete(String responseBody, int request) {
				if(requestType == searchType)
					listener.onComplete(responseBody, request);
				else
					cancleLoadingDialog();
			}
			@Override
			public void onCancel() {
				listener.onCancel();
			}
			@Override
			public void onCache(String arg0, int arg1) {
				listener.onCache(arg0, arg1);
			}
		});
    }
	/**
	 * Dispatches clicks for the four user and topic lists by the identity of parent. The
	 * pull-to-refresh lists shift position by one and bound it by the adapter count, while the
	 * lvfs lists use position as given.
	 */
	private AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			if(parent == plv_users_list){
				if (position >= 1 && position <= userAdapter.getCount()) {
					// Reads from userCircleInfoEntities rather than from the adapter; the 928
					// handler passes that same list to userAdapter.setData on every reply.
					SearchUserEntity item = userCircleInfoEntities.get(position -1);
					UIHelper.startUserPage(mContext, item.UserId, item.UserType);
				}
			}else if (parent == plv_users) {
				if (position >= 1
						&& position <= defaultUserAdapter.getCount()) {
					UserEntity item = defaultUserAdapter.getItem(position - 1);
					UIHelper.startUserPage(mContext, item.UserId, item.UserType);
				}
			}else if(parent == lvfs_users){
				SearchUserEntity item = userAdapterForAll.getItem(position) ;
				UIHelper.startUserPage(mContext, item.UserId, item.UserType);
			}else if(parent == lvfs_topics){
				TopicSearchEntity item =topicSearchAdapterForAll.getItem(position);
				ToastUtil.openTopic(mContext, item.TopicName, item.TopicId);
			}
		}
	};
	
	private String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
	/**
	 * Counts Enter key events for keyListener; only even counts start a search.
	 */
	int single;
	  
	 /**
	  * When the loader reports a photo, the keyword post list is handed back to its adapter so the
	  * rows redraw with it.
	  */
	 private UserPhotoLoader.UserPhotoListener mGetUserPhotoListener = new UserPhotoLoader.UserPhotoListener() {
			  
			@Override
			public void OnGetUserPhotoNoResult() {
				
			} 
			@Override
			public void OnGetUserPhoto(int view) {				
				dongCircleAdapter.setData((ArrayList<DongDongCircleEntity>) dongCircleEntities);
				}
   	};
   	
	

	/**
	 * Each Enter key event raises single, and a search runs only on even counts, so the first of
	 * every two events is skipped. For example, counts 1 and 2 from one press lead to one search,
	 * on 2. Returning false lets the EditText still process the key.
	 */
	private View.OnKeyListener keyListener=new View.OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if(keyCode == KeyEvent.KEYCODE_ENTER){
				single++;
				/** 解决两次响应enter事件*/
				if(single % 2 == 0){
					// With a key, each mode reveals its results frame, then runs its refresh under
					// a loading dialog. Without a key, only a prompt is shown.
					if(hasKey()){
						cancleLoadingDialog();
				    	createLoadingDialog(mContext, "正在搜索...");
						switch (searchType) {
						case 0:
							fragment_search_all.setVisibility(View.VISIBLE);
							fragment_search_all_empty.setVisibility(View.GONE);
							refreshAll();
							break;
						case 1:
							fragment_search_user_empty.setVisibility(View.GONE);
							fragment_search_user.setVisibility(View.VISIBLE);
							refreshUser();
							break;
						case 2:
							// Mode 2 shows fragment_search_topic_empty here, which matches the
							// keyed branch of refreshTopic.
							fragment_search_all_empty.setVisibility(View.GONE);
							fragment_search_topic_empty.setVisibility(View.VISIBLE);
							refreshTopic();
							break;
						case 3:
							fragment_search_all_empty.setVisibility(View.GONE);
							fragment_search_key.setVisibility(View.VISIBLE);
							refreshKeyWord();
							break;
						default:
							break;
						}
					}else{
						ToastUtil.show(mContext, "请输入关键字");
					}
				}
			}
			return false;
		}
	};
	
	/**
	 * imm is fetched first because search() uses it. initUI runs before initData because initData
	 * reads tv_search_type and starts refreshes through the adapters that initUI built.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		initUI();
		initData();
		
	}
	
	/**
	 * The section footers always switch mode and reload. The popup entries and the tv_user,
	 * tv_topic and tv_dong links dismiss the popup, and they reload only when the mode actually
	 * changes.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.dortavel.dongdongbroker.R.id.tv_cancel:
			mContext.finish();
			break;
		case R.id.tv_search_type:
			showSelectSearchTypeView();
			break;
		case R.id.view_more_users:
			searchType = 1;
			tv_search_type.setText(getResources().getString(R.string.search_user));
			updateContentView();
		
			break;
		case R.id.view_more_topics:
			searchType = 2;
			tv_search_type.setText(getResources().getString(R.string.search_topicc));
			updateContentView();
		
			break;
		case R.id.view_more_dongs:
			searchType = 3;
			// This footer labels the selector with search_dong_text, while the popup path to mode
			// 3 uses search_key_word.
			tv_search_type.setText(getResources().getString(R.string.search_dong_text));
			updateContentView();
		
			break;
			case R.id.tv_user:
			case R.id.llyt_user:
			popupWindow.dismiss();
			if(searchType != 1){
				searchType = 1;
				updateContentView();
				tv_search_type.setText(getResources().getString(R.string.search_user));
			}
				break;
			case R.id.tv_topic:
			case R.id.llyt_topic:
			popupWindow.dismiss();;
			if(searchType != 2){
				searchType = 2;
				updateContentView();
				tv_search_type.setText(getResources().getString(R.string.search_topicc));
			}
				break;
			case R.id.tv_dong:
			case R.id.llyt_key_word:
			popupWindow.dismiss();
			if(searchType != 3){
				searchType = 3;
				updateContentView();
				tv_search_type.setText(getResources().getString(R.string.search_key_word));
			}
				break;
			case R.id.llyt_all:
			popupWindow.dismiss();
			if(searchType != 0){
				searchType = 0;
				updateContentView();
				tv_search_type.setText(getResources().getString(R.string.search_all));
			}
				break;
		default:
			break;
		}
	}
	
	/**
	 * Joins the post ids with commas and drops the last comma; for example, ids 12 and 15 give
	 * "12,15". It then asks request 932 for fresh data on those posts. A null or empty list sends
	 * nothing.
	 */
	final void getDongCircleInfo(List<DongDongCircleEntity> circleEntities){
		if(circleEntities != null && !circleEntities.isEmpty()){
			StringBuilder builder = new StringBuilder("");
			for (DongDongCircleEntity circle : circleEntities) {
				builder.append(circle.CircleId+",");
			}
			String circleIds = builder.toString();
			circleIds = circleIds.substring(0, circleIds.length()-1);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("CircleIdStr", circleIds);
			ApiClient.request(mContext, 932, params, listener, false);
		}
		
	}
	
	 /**
	  * Shared reply handler, keyed by request id: 928 carries search results, 929 recommended
	  * users, 1002 hot topics and 932 post details. Each completion closes the loading dialog
	  * before parsing.
	  */
	 RequestListener listener = new RequestListener() {
			
			@Override
			public void onException(BaseException exception, int request) {
				// Every failure shows a network toast. Requests 928, 929 and 1002 also reset their
				// list's pull state, so the spinners stop.
				cancleLoadingDialog();
				ToastUtil.show(mContext, getResources().getString(R.string.check_your_network_connection));
				switch (request) {
				case 928:
					stopLoad();
					break;
				case 929:
					plv_users.setPullLoadEnable(false);
		    		plv_users.stopRefresh();
		    		plv_users.setPullRefreshEnable(true);
					break;
				case 1002:
	                    lv_topic.stopLoadMore();
	                    lv_topic.stopRefresh();
					break;
				}
			}
			
			@Override
			public void onComplete(String responseBody, int request) {
				cancleLoadingDialog();
				Gson gson = new Gson();
				switch (request) {
				case 928:
					Logger.debug(TAG, "搜索jsonData:"+responseBody);
					JsonResponse<SearchCircleContentEntity, String> jsonResponse = gson.fromJson(responseBody, new TypeToken<JsonResponse<SearchCircleContentEntity, String>>(){}.getType());
					// A non-200 status or missing Data shows the server message, stops the pull
					// state and leaves the lists unchanged.
					if(jsonResponse.StatsCode != 200 ||jsonResponse.Data == null){
						if(jsonResponse != null)
						ToastUtil.show(mContext, jsonResponse.Message);
						stopLoad();
						return;
					}
					// Mode 0 replaces all three sections. Modes 1 to 3 replace their list on
					// refresh and append to it on load-more.
					switch (searchType) {
					case 0:
						userEntitiesForAll = jsonResponse.Data.UserList;
						userAdapterForAll.setData(userEntitiesForAll);
						topicSearchEntitiesForAll = jsonResponse.Data.TopicList;
						// The flag passed to setData is true only when no key is present.
						topicSearchAdapterForAll.setData(topicSearchEntitiesForAll,hasKey() == false? true:false);
						dongCircleEntitiesForAll = jsonResponse.Data.CircleList;
						dongCircleAdapterForAll.setData((ArrayList<DongDongCircleEntity>) dongCircleEntitiesForAll);
					
						// Each section, with its header and footer, is shown only when its list in
						// the reply is non-empty.
						if(jsonResponse.Data.UserList != null && !jsonResponse.Data.UserList.isEmpty()){
							lvfs_users.setVisibility(View.VISIBLE);
							view_users_head.setVisibility(View.VISIBLE);
							view_more_users.setVisibility(View.VISIBLE);
						}else {
							lvfs_users.setVisibility(View.GONE);
							view_users_head.setVisibility(View.GONE);
							view_more_users.setVisibility(View.GONE);
						}
						if(jsonResponse.Data.TopicList != null && !jsonResponse.Data.TopicList.isEmpty()){
							lvfs_topics.setVisibility(View.VISIBLE);
							view_topics_head.setVisibility(View.VISIBLE);
							view_more_topics.setVisibility(View.VISIBLE);
						}else {
							lvfs_topics.setVisibility(View.GONE);
							view_topics_head.setVisibility(View.GONE);
							view_more_topics.setVisibility(View.GONE);
						}
						if(jsonResponse.Data.CircleList != null && !jsonResponse.Data.CircleList.isEmpty()){
							lvfs_dong.setVisibility(View.VISIBLE);
							view_more_dongs.setVisibility(View.VISIBLE);
							view_dongs_head.setVisibility(View.VISIBLE);
						}else {
							lvfs_dong.setVisibility(View.GONE);
							view_more_dongs.setVisibility(View.GONE);
							view_dongs_head.setVisibility(View.GONE);
						}
						if(lvfs_users.getVisibility() == View.GONE && lvfs_topics.getVisibility() == View.GONE && lvfs_dong.getVisibility() == View.GONE){
							view_all_empty.setVisibility(View.VISIBLE);
						}else {
							view_all_empty.setVisibility(View.GONE);
						}
						
						// The delayed action refreshes all three adapters after the visibility
						// changes above have been applied.
						mHandler.postDelayed(action, 200);
						break;
					case 1:
						// isRefresh[1] decides between replacing and appending; the append path
						// creates the list if no earlier page filled it.
						if(isRefresh[1]){
						userCircleInfoEntities = jsonResponse.Data.UserList;
						}else {
							if(userCircleInfoEntities == null)
								userCircleInfoEntities = new ArrayList<SearchUserEntity>();
							userCircleInfoEntities.addAll(jsonResponse.Data.UserList);
						}
						userAdapter.setData(userCircleInfoEntities);
						plv_users_list.setEmptyView(view_user_empty);
						// Load-more stays on only while the total fills every requested page. With
						// PAGESIZE 20, page 0 returning 20 gives 20 < 20, which is false, so it
						// stays on. Page 1 then adding 15 gives 35 < 40, which turns it off.
						if(userCircleInfoEntities.size() < (pageIndexs[1]+1)*PAGESIZE){
							plv_users_list.setPullLoadEnable(false);
						}else {
							plv_users_list.setPullLoadEnable(true);
						}
						break;
					case 2:
						if(isRefresh[2]){
						topicInfoEntitys = jsonResponse.Data.TopicList;
						}else {
							if(topicInfoEntitys == null)
								topicInfoEntitys = new ArrayList<TopicSearchEntity>();
							topicInfoEntitys.addAll(jsonResponse.Data.TopicList);
						}
						mAdapterTopic.setData(topicInfoEntitys,false);
						plv_topics.setEmptyView(llyt_empty_topic);
						if(topicInfoEntitys.size() < (pageIndexs[2]+1)*PAGESIZE){
							plv_topics.setPullLoadEnable(false);
						}else {
							plv_topics.setPullLoadEnable(true);
						}
						break;
					case 3:
						if(isRefresh[3]){
							dongCircleEntities = jsonResponse.Data.CircleList;
						}else {
							if(dongCircleEntities == null)
								dongCircleEntities = new ArrayList<DongDongCircleEntity>();
							dongCircleEntities.addAll(jsonResponse.Data.CircleList);
						}
						
						// Only the new page's posts go out for detail refresh and photo loading,
						// while the adapter gets the whole accumulated list.
						getDongCircleInfo(jsonResponse.Data.CircleList);
						dongCircleAdapter.setData((ArrayList<DongDongCircleEntity>) dongCircleEntities);
						plv_key_list.setEmptyView(view_key_empty);
						mUserPhotoUtil.loadUserPhotos(jsonResponse.Data.CircleList);
						
						if(dongCircleEntities.size() < (pageIndexs[3]+1)*PAGESIZE){
							
							plv_key_list.setLoadingMoreEnabled(false);
						}else{
							plv_key_list.setLoadingMoreEnabled(true);
						}
						break;
					default:
						break;
					}
					// Reached after every mode, this ends the pull animations of the list now on
					// screen.
					stopLoad();
					break;
					
					case 929:
						Logger.error(TAG, "搜索默认用户:"+responseBody);
						JsonResponse<List<UserEntity>, String> jsonResponse1 = gson.fromJson(responseBody, new TypeToken<JsonResponse<List<UserEntity>, String>>(){}.getType());
						// The result is cached under the category it was requested for, and
						// shown in defaultUserAdapter only if that category is still selected.
						if(jsonResponse1.StatsCode == 200 && jsonResponse1.Data != null){
							switch (responseUserCategory) {
							case 1:officalUsers = jsonResponse1.Data;
							break;
							case 2:taofangUsers = jsonResponse1.Data;
							
							break;
							case 3:expertUsers = jsonResponse1.Data;
							
							break;
							default:
								break;
							}
							if(responseUserCategory == UserCategory)
								defaultUserAdapter.setData(jsonResponse1.Data);
							plv_users.setEmptyView(view_default_user_empty);
						}
						// Whatever the status, the recommended list leaves its loading state, and
						// pull-to-refresh is enabled from here on.
						plv_users.setPullLoadEnable(false);
			    		plv_users.stopRefresh();
			    		plv_users.setPullRefreshEnable(true);
					break;
				case 1002:
					Logger.error(TAG, "热门话题:"+responseBody);
					JsonResponse<List<TopicSearchEntity>, String> jsonResponse2 = gson.fromJson(responseBody, new TypeToken<JsonResponse<List<TopicSearchEntity>, String>>(){}.getType());
					// A failed or empty hot-topic reply only stops the spinners and keeps the
					// current list.
					if(jsonResponse2 == null || jsonResponse2.StatsCode != 200 || jsonResponse2.Data == null){
						lv_topic.stopRefresh();
						lv_topic.stopLoadMore();
						break;
					}
					// Same replace-or-append rule as the search modes, using isRefreshHotTopic.
					// Hot topics pass true to setData, while keyword topics pass false.
					if(isRefreshHotTopic){
						hotTopics = jsonResponse2.Data;
					}else {
						if(hotTopics == null)
							hotTopics = new ArrayList<TopicSearchEntity>();
						hotTopics.addAll(jsonResponse2.Data);
					}
					mAdapterHotTopic.setData(hotTopics,true);
					lv_topic.setEmptyView(llyt_empty_topic);
					// Same full-page check using pageIndexHotTopic; for example, page 0 with 12
					// topics gives 12 < 20 and disables load-more.
					if(hotTopics.size() < (pageIndexHotTopic+1)*PAGESIZE){
						lv_topic.setPullLoadEnable(false);
					}else {
						lv_topic.setPullLoadEnable(true);
					}
					lv_topic.stopRefresh();
					lv_topic.stopLoadMore();
					break;
				case 932:
					Logger.error(TAG, "异步更新:"+responseBody);
					JsonResponse<List<DongDongCircleEntity>, String> jsonResponse3 = gson.fromJson(responseBody, new TypeToken<JsonResponse<List<DongDongCircleEntity>, String>>(){}.getType());
					List<DongDongCircleEntity> circleEntityInfos = jsonResponse3.Data;
					
					// Each returned post is merged into the existing entry found with indexOf, so
					// matching follows DongDongCircleEntity's equals. Posts not found in
					// dongCircleEntities are skipped. Removing and re-adding at the same index
					// keeps the list order.
					for (DongDongCircleEntity item : circleEntityInfos) {
						int index = dongCircleEntities.indexOf(item);
						if(index < 0)
							continue;
						DongDongCircleEntity circleEntity = dongCircleEntities.remove(index);
						circleEntity.merge(item);
						dongCircleEntities.add(index, circleEntity);
					}
					dongCircleAdapter.setData((ArrayList<DongDongCircleEntity>) dongCircleEntities);
					break;
				}
			}
			
			@Override
			public void onCancel() {
				
			}

			@Override
			public void onCache(String arg0, int arg1) {
				
			}
		};
		
		/**
		 * Builds the type-selector popup, whose four entries route through onClick. The subclass
		 * swaps the arrow on tv_search_type to up while the popup is shown and back to down after
		 * it is dismissed.
		 */
		@SuppressLint("InflateParams")
		private void initPopuWindow() {
			View contentView = LayoutInflater.from(mContext).inflate(R.layout.view_search_type_popuwindow, null);
			LinearLayout llyt_all = (LinearLayout)contentView.findViewById(R.id.llyt_all);
			LinearLayout llyt_user = (LinearLayout) contentView.findViewById(R.id.llyt_user);
			LinearLayout llyt_topic = (LinearLayout) contentView.findViewById(R.id.llyt_topic);
			LinearLayout llyt_key_word = (LinearLayout) contentView.findViewById(R.id.llyt_key_word);
			llyt_all.setOnClickListener(this);
			llyt_user.setOnClickListener(this);
			llyt_topic.setOnClickListener(this);
			llyt_key_word.setOnClickListener(this);
			// The final true makes the popup focusable. Together with outside touch and a
			// background drawable, this lets a tap outside close it.
			popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true){

				@Override
				public void showAsDropDown(View anchor) {
					super.showAsDropDown(anchor);
					Drawable drawable = getResources().getDrawable(R.drawable.ic_searchtype_up);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					tv_search_type.setCompoundDrawables(null, null, drawable, null);;
				}

				@Override
				public void dismiss() {
					super.dismiss();
					Drawable drawable = getResources().getDrawable(R.drawable.ic_searchtype_down);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					tv_search_type.setCompoundDrawables(null, null, drawable, null);;
				}
				
			};
			
			popupWindow.setOutsideTouchable(true);
	    	popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		
		private PopupWindow popupWindow;
		
		/**
		 * Anchors the popup below tv_search_type; the overridden showAsDropDown also flips the
		 * selector's arrow to up.
		 */
		private void showSelectSearchTypeView(){
			popupWindow.showAsDropDown(tv_search_type);
		}

}
