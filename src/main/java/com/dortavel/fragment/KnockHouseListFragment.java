/*
 * Shows a paged, pull-to-refresh list of house sources, either sale or rental according to the
 * FindHouseType argument, and loads the first page the first time the fragment becomes visible.
 * requestHouseList records loadMode and sends a request whose code and Status depend on
 * findHouseType. The shared listener routes replies to handleHouseListResponse, which replaces or
 * extends houseList, notifies the adapter and stores the raw reply as a per-user cache entry of
 * type 15. pageIndex moves forward on load-more and back when a load-more fails.
 */
package com.dortavel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.ApiClient;
import com.dortavel.base.BaseFragment;
import com.dortavel.bean.CacheEntry;
import com.dortavel.common.util.DateUtil;
import com.dortavel.common.util.NetworkErrorHandler;
import com.dortavel.dao.CacheManager;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.BrokerSourceListEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.module.HouseListAdapter;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LogUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserSession;
import com.dortavel.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 房源共享列表
 */
public class KnockHouseListFragment extends BaseFragment {

	PullToRefreshListView listView;
	HouseListAdapter houseAdapter;
	ArrayList<BrokerSourceListEntity> houseList = new ArrayList<>();
	private View rootView;

	int pageIndex = 0;
	/**
	 * 1 clears houseList before adding a page, 2 appends. It is read when the reply arrives.
	 */
	int loadMode = 1;
	private int findHouseType; //出售0、出租1
	
	Handler refreshHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle=getArguments();
		// Arguments must be present; a missing key falls back to 0, the sale list.
		findHouseType=bundle.getInt("FindHouseType", 0);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_myknockhouse, container, false);
		// The views are built inside onCreateView, so listView and refreshHandler exist only after
		// the view is created.
		initViews();

		return rootView;
	}

	private void initViews() {
		listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_myknockhouse);
		refreshHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					listView.stopRefresh();
					listView.stopLoadMore();
				}
			}
		};

		listView.setmListViewListener(new PullToRefreshListView.RefreshListener() {

			@Override
			public void onRefresh() {
				pageIndex = 0;
				requestHouseList(1);
				
				// The stop message is sent as soon as the request is issued, not when its reply
				// arrives.
				refreshHandler.sendEmptyMessage(1);
			}

			@Override
			public void onLoadMore() {
				pageIndex++;
				requestHouseList(2);
				
				refreshHandler.sendEmptyMessage(1);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position < 1)
					return;
				// Position 0 is not a data row, so rows map to houseList at position - 1. For
				// example, tapping position 3 opens index 2.
				BrokerSourceListEntity entity = houseList.get(position-1);
				// Status 0 only shows the offline toast. Otherwise the details screen is opened
				// with 1 as the last argument when SourceType is above 2, and 0 otherwise.
				if(entity.getStatus()!=0){
					ActivityNavigator.startHouseDetails(getActivity(), entity.getSourceUrl(), entity.getId(), entity.getProjectName(), 0, entity.getSourceType()>2?1:0);
				}else{
					ToastUtil.showToast(getActivity(), getActivity().getApplicationContext().getString(R.string.source_offline));
				}
				
			}
		});

		if (!NetworkErrorHandler.isNetworkAvailable(getActivity())) {
			listView.setPullLoadEnable(false);
		}

		// The adapter is given houseList itself, so later changes to it show up after
		// notifyDataSetChanged.
		houseAdapter = new HouseListAdapter(this, houseList,findHouseType);
		listView.setAdapter(houseAdapter);
	}

	/**
	 * 二手房列表 loadMode 1刷新 2加载更多
	 */
	void requestHouseList(int loadMode) {
		this.loadMode=loadMode;
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("PageIndex", pageIndex);
		params.put("PageSize", 20);
		params.put("Status", 3);

		// The Status put above is overwritten per branch: 3 for sale with code 9006, and 4 for
		// rental with code 1804.
		if (findHouseType==0) {		//二手房
			params.put("Status", 3);
			ApiClient.request(getActivity(), 9006, params, requestListener, true);
		} else {	//出租房
			params.put("Status", 4);
			ApiClient.request(getActivity(), 1804, params, requestListener, true);
		}

		
	}

	private RequestListener requestListener = new RequestListener() {

		@Override
		public void onException(BaseException exception, int requestCode) {
			cancleLoadingDialog();
			// The page is rolled back only for a failed load-more and never below 0.
			if (loadMode == 2 && pageIndex > 0) {
				pageIndex--;
			}
			ToastUtil.showToast(getActivity(), "网络请求失败");
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onComplete(String response, int requestCode) {
			cancleLoadingDialog();
			if (TextUtils.isEmpty(response)) {
				ToastUtil.showToast(getActivity(), "返回空数据");
				return;
			}

			switch (requestCode) {
				case 9006:
				case 1804:
					handleHouseListResponse(response);
					break;
			}
		}
	};

	private void handleHouseListResponse(String response) {
		LogUtil.e("HouseListCacheOption", response);
		JsonResponse<List<BrokerSourceListEntity>, Object> jsonResponse = new Gson().fromJson(response, new TypeToken<JsonResponse<List<BrokerSourceListEntity>, Object>>() {
		}.getType());

		if (jsonResponse.StatsCode == 200) {
			if (jsonResponse.Data != null) {
				if(loadMode==1){
					// Clearing and refilling the same list object keeps the adapter's reference
					// valid.
					houseList.clear();
					houseList.addAll(jsonResponse.Data);
				}else if(loadMode==2){
					houseList.addAll(jsonResponse.Data);
				}
				houseAdapter.setEntities(houseList);
				houseAdapter.notifyDataSetChanged();
				
				CacheEntry cache = new CacheEntry();
				CacheManager cacheManager = new CacheManager(getActivity());
				// instanceof is false when the query returns null, and then a new entry is
				// inserted. Otherwise the existing entry is updated, so one cached reply per user
				// is kept for type 15.
				cache = cacheManager.query(15, UserSession.getUserId());
				if(cache instanceof CacheEntry){
					cache.setType(15);
					cache.setUserId(UserSession.getUserId());
					cache.setContent(response);
					cache.setKey("HouseListActivity");
					cache.setUpdateTime(DateUtil.getCurrentTime());
					
					cacheManager.update(cache);
					
				}else{
					cache = new CacheEntry();
					cache.setType(15);
					cache.setUserId(UserSession.getUserId());
					cache.setContent(response);
					cache.setKey("HouseListActivity");
					cache.setUpdateTime(DateUtil.getCurrentTime());
					cacheManager.insert(cache);
				}
				cacheManager.close();
				
				//发消息通知刷新
				refreshHandler.sendEmptyMessage(1);
			} else {
				// A null Data stops the refresh and disables load-more.
				listView.stopRefresh();
				listView.setPullLoadEnable(false);
			}
		}
	}

	/**
	 * Makes the first visible moment trigger exactly one replace-mode load. Later loads come from
	 * pull gestures.
	 */
	private boolean firstLoad=true;
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			if(firstLoad){
				firstLoad=false;
				requestHouseList(1);
			}
		}
	}
}
