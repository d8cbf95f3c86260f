/*
 * Lists review replies a user has received (categoryType 1) or written (categoryType 0) in one
 * pull-to-refresh list, with a drop-down popup to switch category. Pages come from API action 849.
 * requestReviewList sends the page, category and read flag, plus a last-read time from per-user
 * preferences for unread received reviews, and handleResponse replaces or extends reviewList.
 * Refresh, load-more, view-more taps and popup picks adjust pageIndex or readState, then post
 * message 2 to uiHandler 500 ms later, which requests with pageIndex + 1 as loadType. Received
 * reviews start with unread items and switch to read ones when the unread first page is empty or
 * view-more is tapped.
 */
package com.dortavel.dongcircle.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.ApiClient;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongcircle.entity.MyCircleReplyEntity;
import com.dortavel.dongcircle.entity.ReplyListEntity;
import com.dortavel.dongcircle.module.ReviewListAdapter;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.util.SessionUtils;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UIHelper;
import com.dortavel.util.UserPhotoLoader;
import com.dortavel.widget.DongCirclePopup;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 日常／点赞／评论列表
 */
public class CircleReviewsActivity extends BaseActivity implements View.OnClickListener {
	List<MyCircleReplyEntity> reviewList;
	ReviewListAdapter reviewsAdapter;
	FontTextView titleText;// 日常／点赞／评论
	private FontTextView viewMoreText;// 查看更多
	ImageView invitationIcon;// 下拉小图标
	PullToRefreshListView reviewsListView;
	private View noDataView;
	/**
	 * Starts at 20 and is replaced by the server's Pagesize on each reply with data.
	 */
	int pageSize = 20;
	int pageIndex;
	int categoryType = 1;// 0:送出的评论 1:收到的评论
	/**
	 * 0 asks for unread received reviews, 1 for read ones; sent reviews always go out as read.
	 * loadMoreReviews sets it to 1, and nothing here sets it back to 0.
	 */
	private int readState = 0;
	/**
	 * Holds pageIndex + 1 of the last request; 1 marks a first page, which replaces the list and
	 * scrolls to the top.
	 */
	private int loadType = 1;
	public UserPhotoLoader dataManager;
	private ImageButton backButton;
	private LinearLayout titleLayout;
	private DongCirclePopup sortPopup;
	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_circle_reviews);
		initViews();
		initData();
	}

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.imgbtn_back);
		titleLayout = (LinearLayout) findViewById(R.id.llyt_title);
		titleText = (FontTextView) findViewById(R.id.tv_title);
		invitationIcon = (ImageView) findViewById(R.id.iv_invitation);
		reviewsListView = (PullToRefreshListView) findViewById(R.id.lv_reviews);
		noDataView = findViewById(R.id.view_no_msg_data);
		viewMoreText = (FontTextView) findViewById(R.id.tv_view_more_msg);

		backButton.setOnClickListener(this);
		titleLayout.setOnClickListener(this);
		reviewsListView.setmListViewListener(loadListener);
		reviewsListView.setOnItemClickListener(itemClickListener);
		sortPopup = new DongCirclePopup(this, sortListener);
		sortPopup.setTexts(getString(R.string.dongcircle_my_reviews), getString(R.string.dongcircle_who_reviews_me));
		sortPopup.setDismissListener(dismissListener);
		viewMoreText.setOnClickListener(this);
	}

	private void initData() {
		// The file name is the same as in CirclePraiseActivity, but the keys here use
		// mycirclereply instead of mycirclezan, so the two screens keep separate last-read times.
		prefs = getSharedPreferences("name_mycirclereply_lastreaddate"
				+ SessionUtils.getInstance(CircleReviewsActivity.this).getUserId(), Context.MODE_PRIVATE);
		dataManager = new UserPhotoLoader(CircleReviewsActivity.this, adapterListener);
		reviewList = new ArrayList<MyCircleReplyEntity>();
		titleText.setText(getString(R.string.dongcircle_who_reviews_me));
		reviewsAdapter = new ReviewListAdapter(CircleReviewsActivity.this, dataManager);
		reviewsAdapter.setCategoryType(categoryType);
		reviewsListView.setAdapter(reviewsAdapter);
		// The first request asks for page 0 as loadType 1, for unread received reviews.
		requestReviewList(1);
	}

	final void updateViewMoreVisibility() {
		if (readState == 0 && categoryType == 1) {
			viewMoreText.setVisibility(View.VISIBLE);
		} else {
			viewMoreText.setVisibility(View.GONE);
		}
	}

	/**
	 * Example: received reviews with readState 0 send IsRead 0 and the time saved under the _a
	 * key, while sent reviews always send IsRead 1 and LastReadDate 0.
	 */
	private void requestReviewList(int type) {
		this.loadType = type;
		int isRead = categoryType == 1 ? readState : 1;
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("PageIndex", pageIndex);
		paramMap.put("CategoryType", categoryType);
		paramMap.put("IsRead", isRead);
		paramMap.put(
				"LastReadDate",
				isRead == 0 ? prefs.getLong(categoryType == 1 ? "key_mycirclereply_lastreaddate_a"
						: "key_mycirclereply_lastreaddate_b", 0L) : 0L);

		ApiClient.request(this, 849, paramMap, httpListener, false);
	}

	private RequestListener httpListener = new RequestListener() {
		@Override
		public void onComplete(String response, int action) {
			handleResponse(response);
		}

		@Override
		public void onException(BaseException error, int action) {
			// Example: a failed load-more for pageIndex 2 (loadType 3) steps back to 1; a failed
			// first page leaves pageIndex at 0.
			if (loadType > 1 && pageIndex > 0) {
				pageIndex -= 1;
			}
			uiHandler.sendEmptyMessage(1);
		}

		@Override
		public void onCancel() {
		}
	};

	/**
	 * Any exception, such as a malformed reply, is printed, stops the spinners and is shown as a
	 * toast with its message.
	 */
	public void handleResponse(String data) {
		try {
			boolean hasMsg = true;
			Gson gson = new Gson();
			Type type = new TypeToken<JsonResponse<ReplyListEntity, String>>() {
			}.getType();
			JsonResponse<ReplyListEntity, String> respond = gson.fromJson(data, type);
			if (respond.StatsCode == 200) {
				// Every 200 reply stores the current time under the category's key; the next
				// unread request sends it as LastReadDate.
				prefs.edit()
						.putLong(
								categoryType == 1 ? "key_mycirclereply_lastreaddate_a"
										: "key_mycirclereply_lastreaddate_b", System.currentTimeMillis())
						.commit();
				if (respond.Data != null) {
					dataManager.loadUserPhotos(respond.Data.ReplyList);
					pageSize = respond.Data.Pagesize;
					// loadType 1 is a first page, and the reply's list replaces reviewList.
					if (loadType == 1) {
						// 刷新
						reviewList = respond.Data.ReplyList;
						if (categoryType == 1) {
							if (readState == 0) {
								// 查看最新评论未查看到评论加载更多
								if (reviewList.isEmpty()) {
									// hasMsg false keeps the no-data view hidden while
									// loadMoreReviews fetches read reviews.
									hasMsg = false;
									viewMoreText.setVisibility(View.GONE);
									loadMoreReviews();
								} else {
									viewMoreText.setVisibility(View.VISIBLE);
								}
							} else {
								viewMoreText.setVisibility(View.GONE);
							}
						} else {
							viewMoreText.setVisibility(View.GONE);
						}
					} else {
						// 加载
						reviewList.addAll(respond.Data.ReplyList);
						// Appending always hides view-more, even for unread received reviews.
						viewMoreText.setVisibility(View.GONE);
					}
				} else {
					// A 200 reply without Data stops pull-to-load but keeps the current rows.
					reviewsListView.setPullLoadEnable(false);
				}
			} else {
				ToastUtil.show(CircleReviewsActivity.this, (Object) respond.Message);
				reviewsListView.setPullLoadEnable(false);
			}
			// Runs for every parsed reply, failures included, so the adapter always holds
			// reviewList as it now stands.
			reviewsAdapter.setData(reviewList);
			if (loadType == 1) {
				// 第一页内容时候需要将listview选择到第一项
				reviewsListView.setSelection(0);
			}
			uiHandler.sendEmptyMessage(1);
			if (reviewList == null || (reviewList.isEmpty() && hasMsg)) {
				reviewsListView.setVisibility(View.GONE);
				noDataView.setVisibility(View.VISIBLE);
			} else {
				reviewsListView.setVisibility(View.VISIBLE);
				noDataView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			uiHandler.sendEmptyMessage(1);
			ToastUtil.show(CircleReviewsActivity.this, (Object) e.getMessage());
		}

	}

	/** 1:结束列表刷新 2:加载数据 */
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				reviewsListView.stopRefresh();
				reviewsListView.stopLoadMore();
				break;
			case 2:
				// loadType becomes pageIndex + 1, so a refresh (pageIndex 0) sends 1 and the reply
				// replaces the list.
				requestReviewList(pageIndex + 1);
				break;
			}
		}

	};

	PullToRefreshListView.RefreshListener loadListener = new PullToRefreshListView.RefreshListener() {

		@Override
		public void onRefresh() {
			pageIndex = 0;
			uiHandler.sendEmptyMessageDelayed(2, 500);
		}

		@Override
		public void onLoadMore() {
			// Load-more advances the page before the request; onException steps it back on
			// failure.
			pageIndex += 1;
			uiHandler.sendEmptyMessageDelayed(2, 500);
		}
	};

	/** 列表子项点击 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		}
	};

	/** 用户头像动态加载监听 */
	private UserPhotoLoader.UserPhotoListener adapterListener = new UserPhotoLoader.UserPhotoListener() {

		@Override
		public void OnGetUserPhoto(int position) {
		}
	};

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == titleLayout) {
			// The popup and view-more need a non-empty login token; without one the login screen
			// opens instead.
			if (StringUtils.isEmpty(getLoginUser().getToken())) {
				UIHelper.toLogin(this);
			} else {
				sortPopup.showDropDown(titleLayout);
				invitationIcon.setImageResource(R.drawable.ic_dong_up);
			}
		} else if (v == viewMoreText) {
			if (StringUtils.isEmpty(getLoginUser().getToken())) {
				UIHelper.toLogin(this);
			} else {
				loadMoreReviews();
			}
		}
	}

	private void loadMoreReviews() {
		// pageIndex is kept, so from the first page the next request has loadType 1 and the read
		// list replaces the unread one.
		readState = 1;
		viewMoreText.setVisibility(View.GONE);
		reviewsListView.setPullLoadEnable(true);
		uiHandler.sendEmptyMessageDelayed(2, 500);
	}

	/** 菜单点击事件监听 */
	private DongCirclePopup.PopupClickListener sortListener = new DongCirclePopup.PopupClickListener() {

		@Override
		public void onClickUp() {
			onClick(0, null);
		}

		@Override
		public void onClickDown() {
			onClick(1, null);
		}

		public void onClick(int position, View view) {
			// The popup index becomes categoryType directly, so setTexts must list sent first and
			// received second.
			categoryType = position;
			invitationIcon.setImageResource(R.drawable.ic_action_drop);
			if (categoryType == 1) {
				titleText.setText(getString(R.string.dongcircle_who_reviews_me));
			} else {
				titleText.setText(getString(R.string.dongcircle_my_reviews));
			}
			reviewsAdapter.setCategoryType(categoryType);
			// Paging restarts at page 0, but readState is kept, so returning to received reviews
			// after view-more still asks for read items.
			pageIndex = 0;
			updateViewMoreVisibility();
			uiHandler.sendEmptyMessageDelayed(2, 500);
		}
	};

	/** 弹出菜单消失监听 */
	private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {
			invitationIcon.setImageResource(R.drawable.ic_action_drop);
		}
	};

}
