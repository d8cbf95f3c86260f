/*
 * Lists new followers of the signed-in user in a pull-to-refresh list and opens a tapped
 * follower's home page. initData reads two ids from the intent, puts the adapter into new-fans
 * mode and starts the first load. Each load sends the current offset to AttentionApi.getFans. The
 * shared refreshing flag and startIndex, both set by the refresh listener, decide whether the
 * parsed page replaces attentionList or extends it. After an error or a handled response,
 * finishLoading stops both list spinners.
 */
package com.dortavel.circle.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.AttentionApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.net.ApiSubscriber;
import com.dortavel.circle.adapter.AttentionAdapter;
import com.dortavel.circle.entity.Attention;
import com.dortavel.circle.entity.AttentionEntityt;
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.StringUtils;
import com.dortavel.util.NetworkUtils;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserManager;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CircleFansActivity extends BaseActivity implements View.OnClickListener
{
	private ImageButton backButton;
	private FontTextView titleView;
	private PullToRefreshListView fansListView;
	private LoadingView emptyView;
	private TextView seeAllView;

	private String logTag = CircleFansActivity.class.getSimpleName();

	private CircleFansActivity self = this;
	private AttentionAdapter fansAdapter;
	private List<AttentionEntityt> attentionList = new ArrayList<AttentionEntityt>();
	private int maxId;
	private int minId;
	private int startIndex = 0;
	/**
	 * True for a full reload and false for a page appended at the end; it is read when the
	 * response arrives, so it reflects the request started last.
	 */
	private boolean refreshing = true;

	PullToRefreshListView.RefreshListener listener = new PullToRefreshListView.RefreshListener()
	{
		@Override
		public void onRefresh()
		{
			refreshing = true;
			// Offset 0 together with refreshing true means the response replaces the list.
			startIndex = 0;
			loadFans();
		}

		@Override
		public void onLoadMore()
		{
			refreshing = false;
			// Uses the current item count as the next offset; for example, 20 loaded items ask the
			// server to start at 20.
			startIndex = attentionList.size();
			loadFans();
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// A signed-out user is sent to login before any item is opened.
			if (StringUtils.isEmpty(getLoginUser().getToken()))
			{
				ToastUtil.goToLogin(self);
				return;
			}
			// Position 0 is skipped and the others are shifted by one, so list position 1 maps to
			// attentionList[0].
			if (position >= 1 && attentionList != null && !attentionList.isEmpty())
			{
				AttentionEntityt item = attentionList.get(position - 1);
				if (item != null)
				{
					ToastUtil.goToUserHome(self, item.UserId);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_fans);
		initViews();
		initData();
	}

	private void initViews()
	{
		backButton = (ImageButton) findViewById(R.id.imgbtn_back);
		titleView = (FontTextView) findViewById(R.id.tv_title);
		fansListView = (PullToRefreshListView) findViewById(R.id.lv_fans);
		emptyView = (LoadingView) findViewById(R.id.view_no_msg_data);
		seeAllView = (TextView) findViewById(R.id.tv_see_all_fans);

		fansListView.setEmptyView(emptyView);
		emptyView.setState(9);
		backButton.setOnClickListener(this);
		seeAllView.setOnClickListener(this);
		fansListView.setmListViewListener(listener);
		fansListView.setOnItemClickListener(itemClickListener);
	}

	private void initData()
	{
		titleView.setText("新增粉丝");
		minId = getIntent().getIntExtra("MINID", 0);
		maxId = getIntent().getIntExtra("MAXID", 0);
		fansAdapter = new AttentionAdapter(self);
		fansAdapter.setFansMode(true);
		fansAdapter.setNewFansMode(true);
		fansListView.setAdapter(fansAdapter);
		loadFans();
	}

	private void loadFans()
	{
		HashMap<String, Object> params = new HashMap<>();
		// Start is the offset chosen by the refresh listener; the first load uses 0.
		params.put("Start", startIndex);
		params.put("UserId", UserManager.getInstance(self).getUserId());
		params.put("FansType", 2);
		AttentionApi.getFans(new ApiSubscriber()
		{
			@Override
			public void onNext(String json)
			{
				handleResponse((String) json);
			}

			@Override
			public void onError(Throwable e)
			{
				// With a connection only the spinners stop; without one the user also sees a
				// network toast.
				if (NetworkUtils.isNetworkConnected(self))
				{
					finishLoading();
				}
				else
				{
					// While the activity is alive, pull-to-refresh stays available for a retry and
					// load-more is turned off.
					fansListView.setPullRefreshEnable(true);
					fansListView.setPullLoadEnable(false);
					ToastUtil.showToast(self, getResources().getString(com.dortavel.nimim.R.string.check_your_network_connection));
					finishLoading();
				}
			}

			public void handleResponse(String json)
			{
				if (!NetworkUtils.isNetworkConnected(self))
				{
					Logger.e(logTag, "json:" + json);
					fansListView.setPullRefreshEnable(true);
					Gson gson = new Gson();
					JsonResponse<Attention, String> result = gson.fromJson(json,
							new TypeToken<JsonResponse<Attention, String>>()
							{
							}.getType());
					if (result.StatsCode == 200 && result.Data != null)
					{
						if (refreshing)
						{
							// A refresh replaces the list with the response's own list object.
							attentionList = result.Data.List;
						}
						else
						{
							if (attentionList == null)
							{
								attentionList = new ArrayList<AttentionEntityt>();
							}
							attentionList.addAll(result.Data.List);
						}
						fansAdapter.setData(attentionList);

						// An empty page ends paging, and the empty view shows only if nothing has
						// been loaded at all.
						if (result.Data.List.size() == 0)
						{
							emptyView.setVisibility(attentionList.isEmpty() ? View.VISIBLE : View.GONE);
							fansListView.setPullLoadEnable(false);
						}
						else
						{
							emptyView.setVisibility(View.GONE);
							// Load-more stays on only while full pages come back: with PageSize
							// 20, 20 items keep it on and 12 items turn it off.
							fansListView.setPullLoadEnable(result.Data.List.size() >= result.Data.PageSize);
						}
					}
					else
					{
						// On a non-200 code or missing data, show the server message, stop paging
						// and show the empty view, while refresh stays possible.
						ToastUtil.showToast(self, result.Message);
						fansListView.setPullLoadEnable(false);
						fansListView.setPullRefreshEnable(true);
						emptyView.setVisibility(View.VISIBLE);
					}
					finishLoading();
				}
			}
		}, params);
	}

	private void finishLoading()
	{
		// Both are stopped because this one method ends either kind of request.
		fansListView.stopRefresh();
		fansListView.stopLoadMore();

	}

	@Override
	public void onClick(View v)
	{
		if (v == backButton)
		{
			finish();
		}
		else if (v == seeAllView)
		{
			// Opens the full fans list of the signed-in user and, like item taps, requires login
			// first.
			if (StringUtils.isEmpty(getLoginUser().getToken()))
			{
				ToastUtil.goToLogin(this);
				return;
			}
			ToastUtil.goToFansList(this, getLoginUser().getUserId(), getLoginUser().getUserName());
		}
	}
}
