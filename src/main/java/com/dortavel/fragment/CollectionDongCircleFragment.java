/*
 * Shows the user's collected circle entries in a pull-to-refresh list, loading 20 per page with
 * API request 87 and appending pages on load more. Replies go through requestListener into
 * handleResponse, which replaces or extends circleItems according to loadMode, asks
 * UserPhotoLoader for photos and posts handler messages that stop the refresh and show the
 * collected count. Removal has two entry points that share selectedCircleId: refresh code 990 with
 * a confirm dialog, and a broadcast receiver registered in onCreate and removed in onDestroy.
 * After a removal the list is cut back to whole pages and the last page is fetched again.
 */
package com.dortavel.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dortavel.base.BaseFragment;
import com.dortavel.api.ApiClient;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.DongDongCircleEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.UserPhotoEntity;
import com.dortavel.util.UserPhotoLoader;
import com.dortavel.common.util.NetworkErrorHandler;
import com.dortavel.util.ToastUtil;
import com.dortavel.module.DongCircleAdapter3;
import com.dortavel.widget.CustomDialog;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CollectionDongCircleFragment extends BaseFragment {
	//数据
	List<DongDongCircleEntity> circleItems;
	DongCircleAdapter3 circleAdapter;
	public UserPhotoLoader circleDataManager;
	/**
	 * Zero-based page to request; onRefresh resets it to 0 and onLoadMore increments it before
	 * calling loadData.
	 */
	int pageIndex = 0;//当前页
	/**
	 * Set only by loadData and read when a reply or failure arrives, so it reflects the most
	 * recently sent request.
	 */
	private int loadMode;//1刷新 2加载更多

	//布局
	PullToRefreshListView listView;
	FontTextView collectionNumText;//收藏个数
	private LinearLayout emptyLayout;//空布局

	//取消收藏
	public CustomDialog confirmDialog;
	/**
	 * Entry to remove; written both by refresh code 990 and by DetailsReceiver just before
	 * removeCollectedCircle reads it.
	 */
	int selectedCircleId;
	/**
	 * Only the value 0 opens the cancel dialog in refresh.
	 */
	int cancelState;
	private int userFlag;

	private View rootView;
	private DetailsReceiver receiver;

	/**
	 * Message 1 stops the pull refresh; message 2 shows arg1 as the collected count.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
				case 1:
					listView.stopRefresh();
					break;
				case 2:
					collectionNumText.setText(String.valueOf(message.arg1));
					break;
			}
		}
	};

	RequestListener requestListener = new RequestListener() {

		@Override
		public void onException(BaseException exception, int taskId) {
			// A failed load more undoes the increment from onLoadMore, so the next attempt asks
			// for the same page; the pageIndex > 0 check keeps it from going negative.
			if (loadMode == 2 && pageIndex > 0) {
				pageIndex--;
			}
			listView.stopRefresh();
		}

		@Override
		public void onCancel() {
			listView.stopRefresh();
		}

		@Override
		public void onComplete(String jsonData, int taskId) {
			// Parse or view errors thrown by handleResponse end here, so the list still stops
			// refreshing and a toast is shown.
			try {
				handleResponse(jsonData);
			} catch (Exception e) {
				e.printStackTrace();
				listView.stopRefresh();
				ToastUtil.show(getActivity(), "无法为您连接到服务器，请稍候再试");
			}
		}
	};

	private UserPhotoLoader.UserPhotoListener dataListener = new UserPhotoLoader.UserPhotoListener() {

		@Override
		public void OnGetUserPhoto(int requestId) {
			// The adapter is simply given circleItems again once photos arrive.
			circleAdapter.setData(circleItems);
		}

		public Object getAdapter() {
			return circleAdapter;
		}
	};

	private DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialogInterface, int which) {
			// Both dialog buttons share this listener; only the positive button removes the entry.
			if (which == DialogInterface.BUTTON_POSITIVE) {
				removeCollectedCircle();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered here and unregistered in onDestroy, so broadcasts are handled for the
		// fragment's whole life, not just while its view exists.
		receiver = new DetailsReceiver();
		IntentFilter intentFilter = new IntentFilter("action_dong_circle_details");
		getActivity().registerReceiver(receiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_collection_list, container, false);
		initViews();
		return rootView;
	}

	private void initViews() {
		collectionNumText = (FontTextView) rootView.findViewById(R.id.tv_collection_num);
		emptyLayout = (LinearLayout) rootView.findViewById(R.id.llyt_empty);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_collection_list);

		// The adapter and photo loader start with this list; handleResponse may replace
		// circleItems with another list, which is why it always hands the current list back
		// through setData.
		circleItems = new ArrayList<DongDongCircleEntity>();
		circleDataManager = new UserPhotoLoader(getActivity(), dataListener);
		circleAdapter = new DongCircleAdapter3(this, circleItems, circleDataManager);
		listView.setAdapter(circleAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return true;
			}
		});

		listView.setmListViewListener(new PullToRefreshListView.RefreshListener() {

			@Override
			public void onRefresh() {
				pageIndex = 0;
				loadData(1);
			}

			@Override
			public void onLoadMore() {
				pageIndex++;
				loadData(2);
			}
		});

		// Without a network, load more is turned off up front; the first page is still requested
		// below.
		if (!NetworkErrorHandler.isNetworkAvailable(getActivity())) {
			listView.setPullLoadEnable(false);
		}

		loadData(1);
	}

	/**
	 * Sends the current pageIndex with a page size of 20 and stores pageFlag as loadMode for the
	 * reply.
	 */
	private void loadData(int pageFlag) {
		loadMode = pageFlag;
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("PageIndex", pageIndex);
		hashMap.put("PageSize", 20);
		ApiClient.request(getActivity(), 87, hashMap, requestListener, false);
	}

	private void handleResponse(String jsonData) {
		Log.v("DEV", "个人咚咚圈数据 jsonData : " + jsonData);
		JsonResponse<List<DongDongCircleEntity>, Object> jsonResponse = (JsonResponse<List<DongDongCircleEntity>, Object>) new com.google.gson.Gson().fromJson(jsonData, new TypeToken<JsonResponse<List<DongDongCircleEntity>, Object>>() {
		}.getType());

		// On 200 with data, a refresh replaces the list and toggles the empty layout, while a load
		// more appends to the existing list.
		if (jsonResponse.StatsCode == 200) {
			if (jsonResponse.Data != null) {
				if (loadMode == 1) {
					if (jsonResponse.Data.size() == 0) {
						emptyLayout.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					} else {
						emptyLayout.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					}
					circleItems = jsonResponse.Data;
				} else if (loadMode == 2) {
					circleItems.addAll(jsonResponse.Data);
				}

				// Photos are requested only for this reply's entries, not for the whole list.
				circleDataManager.loadUserPhotos(jsonResponse.Data);
				circleAdapter.setData(circleItems);
				handler.sendEmptyMessage(1);

				// The collected count comes from the first entry's MyCollectCount, and only on
				// page 0; an empty page shows 0.
				if (pageIndex == 0) {
					Message message = new Message();
					message.what = 2;
					if (jsonResponse.Data.size() > 0) {
						message.arg1 = jsonResponse.Data.get(0).MyCollectCount;
					} else {
						message.arg1 = 0;
					}
					handler.sendMessage(message);
				}
			} else {
				// Null data is taken as no more pages, so load more is turned off.
				listView.stopRefresh();
				listView.setPullLoadEnable(false);
			}
		} else {
			// Non-200 replies show the server's Message text.
			ToastUtil.show(getActivity(), jsonResponse.Message);
			listView.stopRefresh();
		}
	}

	@Override
	public void refresh(Object... params) {
		// params[0] picks the action; for 990, params 1 to 3 hold circle ID, cancel state and user
		// flag, each parsed with parseInt, which throws on non-numeric text.
		switch (Integer.parseInt(params[0].toString())) {
			case 990:
				selectedCircleId = Integer.parseInt(params[1].toString());
				cancelState = Integer.parseInt(params[2].toString());
				userFlag = Integer.parseInt(params[3].toString());
				if (cancelState == 0) {
					showCancelDialog("确定要取消该条收藏？");
					confirmDialog.show();
				}
				break;
		}
	}

	private void showCancelDialog(String message) {
		CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(getActivity());
		dialogBuilder.setMessage(message)
				.setPositiveButton(getString(R.string.sure), dialogClickListener)
				.setNegativeButton(getString(R.string.cancel), dialogClickListener);
		confirmDialog = dialogBuilder.create();

		TextView messageText = (TextView) confirmDialog.findViewById(R.id.message);
		messageText.setVisibility(View.GONE);
	}

	/**
	 * Removes only the first entry whose CircleId equals selectedCircleId; when none matches,
	 * nothing is reloaded.
	 */
	public void removeCollectedCircle() {
		boolean found = false;

		for (Iterator<DongDongCircleEntity> iterator = circleItems.iterator(); iterator.hasNext(); ) {
			DongDongCircleEntity dongDongCircleEntity = iterator.next();

			if (dongDongCircleEntity.CircleId == selectedCircleId) {
				iterator.remove();
				found = true;
				break;
			}
		}

		if (found) {
			// Java division truncates, so 0 to 20 remaining items give 0, and 21 to 40 give 1. For
			// example, 41 items minus one leaves 40, so the first 20 are kept and page 1 is loaded
			// and appended.
			int maxPageIndex = (circleItems.size() - 1) / 20;
			pageIndex = maxPageIndex;
			if (maxPageIndex == 0) {
				// pageIndex is 0 here, so loadData(1) requests the first page again.
				circleItems.clear();
				loadData(1);
			} else {
				// subList returns a view backed by the old list, and loadData(2) then appends the
				// reloaded page onto it.
				circleItems = circleItems.subList(0, maxPageIndex * 20);
				loadData(2);
			}
		}
	}

	class DetailsReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A deletion and an uncollect both remove the entry; otherwise every matching entry
			// takes the new counts and collect flag.
			if (intent.getAction().equals("action_dong_circle_details")) {
				Log.i("CollectionDongCircleFragment(咚咚圈收藏)", "刷新我的咚咚圈");
				boolean isDelete = intent.getBooleanExtra("IsDelete", false);
				int commentCount = intent.getIntExtra("CommentCount", 0);
				int collectCount = intent.getIntExtra("CollectCount", 0);
				// Overwrites the shared selectedCircleId so removeCollectedCircle below acts on
				// this broadcast's entry; a missing extra gives 0.
				selectedCircleId = intent.getIntExtra("CircleId", 0);
				boolean isLiked = intent.getBooleanExtra("IsCollect", false);

				if (isDelete) {
					removeCollectedCircle();
				} else if (!isLiked) {
					removeCollectedCircle();
				} else {
					for (int i = 0; i < circleItems.size(); i++) {
						if (circleItems.get(i).CircleId == selectedCircleId) {
							circleItems.get(i).CollectCount = collectCount;
							circleItems.get(i).CommentCount = commentCount;
							circleItems.get(i).IsCollect = isLiked;
							circleAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		}
	}
}
