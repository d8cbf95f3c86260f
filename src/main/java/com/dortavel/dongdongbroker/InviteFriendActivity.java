/*
 * Shows a paged list of invited friends fetched with request 1701, ten per page. Pull-to-refresh
 * reloads page 0, and load-more asks for the next page. A parsed response replaces the list on
 * refresh or appends to it on load-more, then posts message 1 for success or 2 for failure to
 * mHandler. The handler decides whether more pages may be loaded and stops both spinners.
 */
package com.dortavel.dongdongbroker;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.base.BaseActivity;
import com.dortavel.api.ApiClient;
import com.dortavel.common.util.NetworkErrorHandler;
import com.dortavel.entity.FriendListResponse;
import com.dortavel.entity.InviteFriendEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.module.InviteFriendAdapter;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 邀请好友
 */
public class InviteFriendActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView imgbtn_back;
	private FontTextView tv_title;
	PullToRefreshListView lv_message;
	InviteFriendAdapter mInviteFriendAdapter;
	List<InviteFriendEntity> mInviteFriendList;
	/**
	 * Static, so the current page is shared by every instance and outlives the activity; each
	 * getInviteList call overwrites it.
	 */
	static int pageIndex = 0;
	private final static int PAGE_SIZE = 10;
	View llyt_empty;
	/**
	 * Chooses replace (true) or append (false) for the next response; each listener sets it before
	 * its request.
	 */
	boolean isRefresh = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_friend);
		initView();
		initData();
	}

	private void initView() {

		imgbtn_back = (ImageView) findViewById(R.id.imgbtn_back);
		tv_title = (FontTextView) findViewById(R.id.tv_title);
		lv_message = (PullToRefreshListView) findViewById(R.id.lv_friend);
		llyt_empty = (LinearLayout) findViewById(R.id.llyt_empty);

		imgbtn_back.setOnClickListener(this);
		lv_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mInviteFriendList.size() > 0
						&& mInviteFriendList.size() > position) {
					InviteFriendEntity entity = mInviteFriendList.get(position);
				}
			}
		});

		lv_message
				.setmListViewListener(new PullToRefreshListView.RefreshListener() {

					@Override
					public void onRefresh() {
						isRefresh = true;
						getInviteList(0);
					}

					@Override
					public void onLoadMore() {
						isRefresh = false;
						// The += runs before the call, so the field already holds the requested
						// page, and the failure path rolls it back.
						getInviteList(pageIndex += 1);
					}
				});
	}

	private void initData() {
		mInviteFriendList = new ArrayList<InviteFriendEntity>();
		mInviteFriendAdapter = new InviteFriendAdapter(this);
		lv_message.setAdapter(mInviteFriendAdapter);
		tv_title.setText(getString(R.string.chat_invitation));

		getInviteList(0);

	}

	final void getInviteList(int pageIndex) {
		// The parameter shadows the static field, so this assignment stores the requested page
		// there.
		this.pageIndex = pageIndex;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("PageIndex", pageIndex);
		params.put("PageSize", PAGE_SIZE);
		ApiClient.request(getApplicationContext(), 1701, params,
				new RequestListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onComplete(String data, int mothed) {
						try {
							JsonResponse<FriendListResponse<List<InviteFriendEntity>>, String> response = new Gson()
									.fromJson(data,
											new TypeToken<JsonResponse<FriendListResponse<List<InviteFriendEntity>>, String>>() {
											}.getType());
							if (response.StatsCode == 200) {
								// A null FriendList leaves the list untouched but still counts as
								// success.
								if (response.Data.FriendList != null) {
									// Refresh swaps in the response's own list object, and
									// load-more appends to whatever list is current.
									if (isRefresh)
										mInviteFriendList = response.Data.FriendList;
									else
										mInviteFriendList
												.addAll(response.Data.FriendList);
									mInviteFriendAdapter
											.setData(mInviteFriendList);
								}

								mHandler.sendEmptyMessage(1);
							} else {
								NetworkErrorHandler
										.showNetworkError(InviteFriendActivity.this);
								mHandler.sendEmptyMessage(2);
							}

							// Any exception while parsing or reading the response, including a
							// null Data, is caught and reported as message 2.
							lv_message.setEmptyView(llyt_empty);
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(2);
						}
					}

					@Override
					public void onException(BaseException e, int mothed) {
						NetworkErrorHandler.showNetworkError(InviteFriendActivity.this);
						mHandler.sendEmptyMessage(2);
					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onCache(String data, int method) {
					}
				}, false);

	}

	@Override
	public void onClick(View v) {
		if (v == imgbtn_back) {
			finish();
		}
	}

	/**
	 * Created on the main thread, so its messages run there and can touch the list view.
	 */
	Handler mHandler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			super.dispatchMessage(msg);
		};

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:

				// Load-more stays enabled only if a full set of pages arrived. For example, on
				// page 1 with 10 per page it expects 20 items: 17 disables load-more, while 20
				// keeps it on.
				if (mInviteFriendList.size() < (pageIndex + 1) * PAGE_SIZE)
					lv_message.setPullLoadEnable(false);
				else
					lv_message.setPullLoadEnable(true);

				lv_message.stopRefresh();
				lv_message.stopLoadMore();
				break;

			case 2:
				// A failed load-more steps the page back. If page 1 became 2 and the request
				// fails, pageIndex returns to 1, so the next attempt asks for page 2 again.
				if (!isRefresh && pageIndex > 0)
					pageIndex--;
				lv_message.stopRefresh();
				lv_message.stopLoadMore();
				break;
			}
			super.handleMessage(msg);
		};
	};
}
