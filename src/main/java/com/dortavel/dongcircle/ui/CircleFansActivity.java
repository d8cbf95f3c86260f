/*
 * Lists new fans in a pull-to-refresh list. onCreate wires the views and then the data, because
 * initData fills titleText and sets the adapter on the list found in initViews. initData reads the
 * MINID and MAXID bounds from the intent and sends the first request with task 851, page index 0
 * and page size 20. The listeners kept in fields receive replies, pulls, photo loads and item
 * taps, and finishRefresh ends the pull state.
 */
package com.dortavel.dongcircle.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongcircle.entity.ConcernedEntity;
import com.dortavel.dongcircle.module.FansListAdapter2;
import com.dortavel.dongdongbroker.R;
import com.dortavel.api.ApiClient;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserPhotoLoader;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CircleFansActivity extends BaseActivity implements View.OnClickListener {

	String TAG = "CircleFansActivity";
	CircleFansActivity activity =  this;

	private ImageButton backButton;
	private FontTextView titleText;
	PullToRefreshListView fansListView;
	LoadingView loadingView;
	private TextView seeAllFansText;

	FansListAdapter2 adapter;
	UserPhotoLoader photoLoader;

	List<ConcernedEntity> fansList = new ArrayList<ConcernedEntity>();// list结果集

	int pageIndex = 0;
	boolean loadSuccess = true;
	private int maxId;
	private int minId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_fans);
		initViews();
		initData();
	}
	/**
	 * 确定视图
	 */
	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.imgbtn_back);
		titleText = (FontTextView) findViewById(R.id.tv_title);
		fansListView = (PullToRefreshListView) findViewById(R.id.lv_fans);
		loadingView = (LoadingView) findViewById(R.id.view_no_msg_data);
		seeAllFansText = (TextView) findViewById(R.id.tv_see_all_fans);
		fansListView.setEmptyView(loadingView);
		loadingView.setState(9);

		backButton.setOnClickListener(this);
		seeAllFansText.setOnClickListener(this);
		fansListView.setmListViewListener(refreshListener);
		fansListView.setOnItemClickListener(itemClickListener);
	}
	/**
	 * 确定数据
	 */
	private void initData() {
		titleText.setText("新增粉丝");

		// Both default to 0 when absent and are sent unchanged, as MiniId and MaxId, with each
		// request.
		minId = getIntent().getIntExtra("MINID", 0);
		maxId = getIntent().getIntExtra("MAXID", 0);

		photoLoader = new UserPhotoLoader(activity, photoListener);
		adapter = new FansListAdapter2(activity, photoLoader);
		adapter.setNewFans(true);
		adapter.setShowFollow(true);
		fansListView.setAdapter(adapter);

		requestFans();
	}

	/**
	 * Uses the current pageIndex, so a caller changes it before calling.
	 */
	final void requestFans() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("PageIndex", pageIndex);
		map.put("PageSize", 20);
		map.put("CategoryType", 1);
		map.put("MiniId", minId);
		map.put("MaxId", maxId);
		ApiClient.request(activity, 851, map, requestListener, false);
	}
	/**
	 * These initializers run at construction, when activity already refers to this object, so
	 * initViews and initData find them ready.
	 */
	private RequestListener requestListener = new FansRequestListener(activity);
	private UserPhotoLoader.UserPhotoListener photoListener = new FansPhotoListener(activity);
	PullToRefreshListView.RefreshListener refreshListener = new FansRefreshListener(activity);
	private AdapterView.OnItemClickListener itemClickListener = new FansItemListener(activity);

	final void finishRefresh() {
		/**
		 * 结束刷新，使当前刷新状态结束
		 */
		fansListView.stopRefresh();
		/**
		 * 更新最后刷新时间
		 */
		fansListView.updateRefreshTime();
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) finish();

		else if(v == seeAllFansText) {
			// With no account the all-fans toast is shown without credentials; otherwise the user
			// id and token are passed along.
			if(StringUtils.isEmpty(user.getAccount())) {
				ToastUtil.showAllFans(this);
			}else {
				ToastUtil.showAllFans(this, user.getUserId(), user.getToken());//查看所有粉丝
			}
		}
	}
}
