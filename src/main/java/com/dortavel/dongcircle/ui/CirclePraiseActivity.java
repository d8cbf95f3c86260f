/*
 * Shows the praise a user has received or sent on one screen, with a drop-down popup to switch
 * between them. Received praise (categoryType 1) fills a pull-to-refresh list and sent praise
 * (categoryType 0) fills a recycler view. Both are fetched with API action 850, and handleResponse
 * parses the reply into a different entity type per category, filling praiseList or circleList.
 * Refresh, load-more, view-more and popup picks change pageIndex or readState, then post message 2
 * to uiHandler 500 ms later, which calls loadPraiseData with pageIndex + 1. Received praise starts
 * with unread items, cut off by a last-read time kept in per-user preferences, and switches to
 * read items when the unread page is empty or view-more is tapped.
 */
package com.dortavel.dongcircle.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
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
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dao.CircleDao;
import com.dortavel.dongcircle.entity.DongDongCircleEntity;
import com.dortavel.dongcircle.entity.MyCirclePraiseEntity;
import com.dortavel.dongcircle.entity.PraiseListEntity;
import com.dortavel.dongcircle.entity.SendPraiseEntity;
import com.dortavel.dongcircle.listener.CircleActionListener;
import com.dortavel.dongcircle.module.CircleAdapter;
import com.dortavel.dongcircle.module.PraiseListAdapter;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.bean.CircleRecord;
import com.dortavel.util.SessionUtils;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UIHelper;
import com.dortavel.util.UserPhotoLoader;
import com.dortavel.widget.SelectDialog;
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
 * 日常／点赞／赞 列表
 */
public class CirclePraiseActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Received-praise rows: a first-page reply replaces this list, later pages are appended to it,
	 * and the result is handed to listAdapter.
	 */
	List<MyCirclePraiseEntity> praiseList;
	PraiseListAdapter listAdapter;
	protected CircleAdapter circleAdapter;
	XRecyclerView myPraiseRecycler;
	ImageView invitationIcon;// 下拉小图标
	FontTextView titleText;// 日常/点赞
	FontTextView viewMoreText;// 查看更多
	PullToRefreshListView praiseListView;
	private View noDataView;
	/**
	 * Starts at 10 but is replaced by the server's Pagesize on every reply with rows; for sent
	 * praise it decides whether load-more stays on.
	 */
	int pageSize = 10;
	/**
	 * Zero-based page sent as PageIndex; listeners set it before a request is posted, and a failed
	 * later page steps it back.
	 */
	int pageIndex;
	int categoryType = 1;// 0:送出的赞 1:收到的赞
	/**
	 * 0 asks for unread items (IsRead 0 with the stored last-read time), 1 for read items; message
	 * 2 sends it as IsRead for both categories, and a category switch does not reset it.
	 */
	int readState = 0;
	/**
	 * Sent as IsRead only by the first request in initData; loadMoreMessages sets it to 1 for sent
	 * praise.
	 */
	private int loadingMoreFlag = 0;
	/**
	 * Holds pageIndex + 1 of the last request, so 1 marks a first page: the reply replaces the
	 * list and scrolls to the top, and a failure leaves pageIndex alone.
	 */
	private int loadMode = 1;
	/**
	 * Sent-praise rows; the same list object goes to CircleAdapter at construction and again
	 * through setData, and operatePraise removes entries from it by position.
	 */
	protected ArrayList<DongDongCircleEntity> circleList = new ArrayList<DongDongCircleEntity>();
	public UserPhotoLoader dataManager;
	private ImageButton backButton;
	private LinearLayout titleLayout;
	private DongCirclePopup sortPopup;
	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_praise);
		// initData sets adapters and text on the views found here and fires the first request, so
		// it must follow initViews.
		initViews();
		initData();
	}

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.imgbtn_back);
		titleLayout = (LinearLayout) findViewById(R.id.llyt_title);
		titleText = (FontTextView) findViewById(R.id.tv_title);
		invitationIcon = (ImageView) findViewById(R.id.iv_invitation);
		praiseListView = (PullToRefreshListView) findViewById(R.id.lv_praise);
		myPraiseRecycler = (XRecyclerView) findViewById(R.id.rv_my_praise);
		noDataView = findViewById(R.id.view_no_msg_data);
		backButton.setOnClickListener(this);
		titleLayout.setOnClickListener(this);
		praiseListView.setmListViewListener(loadListener);
		praiseListView.setOnItemClickListener(itemClickListener);
		praiseListView.setPullLoadEnable(true);
		praiseListView.setPullRefreshEnable(true);
		viewMoreText = (FontTextView) findViewById(R.id.tv_view_more_msg);

		// 送出的赞 初始化
		myPraiseRecycler.setHasFixedSize(true);
		myPraiseRecycler.setLayoutManager(new LinearLayoutManager(this));
		myPraiseRecycler.setItemAnimator(new DefaultItemAnimator());
		myPraiseRecycler.setLoadingMoreEnabled(true);
		myPraiseRecycler.setPullRefreshEnabled(true);
		myPraiseRecycler.setLoadingListener(recyclerListener);

		// 分类菜单 初始化
		sortPopup = new DongCirclePopup(this, sortListener);
		sortPopup.setTexts(getString(R.string.dongcircle_my_praise), getString(R.string.dongcircle_who_praise_me));
		sortPopup.setDismissListener(dismissListener);
		viewMoreText.setOnClickListener(this);
	}

	private void initData() {
		// 最后阅读时间按用户分开存储
		prefs = getSharedPreferences("name_mycirclereply_lastreaddate"
				+ SessionUtils.getInstance(CirclePraiseActivity.this).getUserId(), Context.MODE_PRIVATE);
		// One photo loader serves both adapters; its callback, adapterListener, does nothing.
		dataManager = new UserPhotoLoader(CirclePraiseActivity.this, adapterListener);
		praiseList = new ArrayList<MyCirclePraiseEntity>();
		titleText.setText(getString(R.string.dongcircle_who_praise_me));
		listAdapter = new PraiseListAdapter(this, dataManager);
		listAdapter.setCategoryType(categoryType);
		praiseListView.setAdapter(listAdapter);

		circleAdapter = new CircleAdapter(CirclePraiseActivity.this, circleList, dataListener, dataManager);
		myPraiseRecycler.setAdapter(circleAdapter);

		praiseListView.setVisibility(View.VISIBLE);
		myPraiseRecycler.setVisibility(View.GONE);
		// First load: pageIndex is 0, so loadMode becomes 1, and loadingMoreFlag 0 asks for unread
		// praise newer than the stored last-read time.
		loadPraiseData(1, loadingMoreFlag);
	}

	/**
	 * View-more is offered only while unread received praise is shown, the one state from which
	 * loadMoreMessages switches to read items.
	 */
	final void updateViewMoreVisibility() {
		if (readState == 0 && categoryType == 1) {
			viewMoreText.setVisibility(View.VISIBLE);
		} else {
			viewMoreText.setVisibility(View.GONE);
		}
	}

	/**
	 * The parameter loadMode shadows the field. The field takes pageType (pageIndex + 1 from the
	 * handler), while the parameter is sent as IsRead and decides whether LastReadDate carries the
	 * stored time or 0. Example: readState 0 on pageIndex 2 sets the field to 3, sends IsRead 0,
	 * and sends the time saved under the category's key.
	 */
	final void loadPraiseData(int pageType, int loadMode) {
		this.loadMode = pageType;
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("PageIndex", pageIndex);
		paramMap.put("CategoryType", categoryType);
		paramMap.put("IsRead", loadMode);
		paramMap.put(
				"LastReadDate",
				loadMode == 0 ? prefs.getLong(categoryType == 1 ? "key_mycirclezan_lastreaddate_a"
						: "key_mycirclezan_lastreaddate_b", 0L) : 0L);
		// Replies go to httpListener; both categories use action 850 and differ only in
		// CategoryType.
		ApiClient.request(this, 850, paramMap, httpListener, false);
	}

	private RequestListener httpListener = new RequestListener() {
		@Override
		public void onComplete(String response, int action) {
			handleResponse(response);
		}

		@Override
		public void onException(BaseException e, int action) {
			// A failure stops the refresh and load-more spinners and steps back to the last loaded
			// page; the list is left as it was.
			if (loadMode > 1) {
				// Example: a failed request for pageIndex 2 had loadMode 3, so pageIndex returns
				// to 1.
				pageIndex = loadMode - 2;
			}
			uiHandler.sendEmptyMessage(1);
		}

		@Override
		public void onCancel() {
		}
	};

	/**
	 * The reply is parsed by categoryType as it stands when the reply arrives, not when it was
	 * requested. Any exception, including a malformed reply, is printed and leaves the views as
	 * they were.
	 */
	public void handleResponse(String data) {
		boolean hasMsg = true;
		try {
			Gson mGson = new Gson();
			if (categoryType == 1) {
				Type type = new TypeToken<JsonResponse<PraiseListEntity, String>>() {
				}.getType();
				JsonResponse<PraiseListEntity, String> respond = mGson.fromJson(data, type);
				if (respond.StatsCode == 200) {
					// Every 200 reply for received praise saves the current time, which the next
					// unread request sends as LastReadDate; categoryType is 1 here, so the key is
					// always the _a one.
					prefs.edit()
							.putLong(
									categoryType == 1 ? "key_mycirclezan_lastreaddate_a"
											: "key_mycirclezan_lastreaddate_b",
									System.currentTimeMillis()).commit();
					// An empty page leaves praiseList untouched, so an empty later page keeps the
					// rows already shown and only turns off pull-to-load.
					if (respond.Data == null || respond.Data.ReplyList.size() <= 0) {
						praiseListView.setPullLoadEnable(false);
						// An empty unread page falls back to read items: loadMoreMessages sets
						// readState to 1 and reloads from the first page. hasMsg false keeps the
						// no-data view hidden while that request runs.
						if (respond.Data != null && respond.Data.ReplyList.size() == 0 && this.readState == 0) {
							loadMoreMessages();
							viewMoreText.setVisibility(View.GONE);
							hasMsg = false;
						} else if (this.readState == 0) {
							viewMoreText.setVisibility(View.VISIBLE);
						} else {
							viewMoreText.setVisibility(View.GONE);
						}
					} else {
						// The server's page size replaces the current one before the rows are
						// merged.
						pageSize = respond.Data.Pagesize;
						praiseListView.setPullLoadEnable(true);
						dataManager.loadUserPhotos(respond.Data.ReplyList);
						// loadMode 1 (a first page) replaces the list; any later page appends.
						if (loadMode == 1) {
							praiseList = respond.Data.ReplyList;
						} else {
							praiseList.addAll(respond.Data.ReplyList);
						}
						listAdapter.setData(praiseList);
						this.uiHandler.sendEmptyMessage(1);
					}
					// Runs on both the empty and the non-empty path, so the adapter is rebound and
					// any first page scrolls to the top.
					listAdapter.setData(praiseList);
					if (loadMode == 1) {
						// 第一页内容时候需要将listview选择到第一项
						praiseListView.setSelection(0);
					}
					this.uiHandler.sendEmptyMessage(1);
				} else {
					// A non-200 status shows the server message and stops further paging; rows
					// already loaded stay.
					ToastUtil.show(CirclePraiseActivity.this, (Object) respond.Message);
					praiseListView.setPullLoadEnable(false);
				}

				// hasMsg false means a request for read items is already on its way, so the empty
				// view is held back until that request answers.
				if (praiseList == null || (praiseList.isEmpty() && hasMsg)) {
					praiseListView.setVisibility(View.GONE);
					noDataView.setVisibility(View.VISIBLE);
				} else {
					praiseListView.setVisibility(View.VISIBLE);
					noDataView.setVisibility(View.GONE);
				}
			} else {
				// 送出的赞列表
				Type stringType = new TypeToken<JsonResponse<SendPraiseEntity, String>>() {
				}.getType();
				JsonResponse<SendPraiseEntity, String> respond = mGson.fromJson(data, stringType);
				// Sent praise needs both status 200 and a Data body; otherwise both recycler
				// spinners stop and load-more is turned off.
				if (respond.StatsCode == 200 && respond.Data != null) {
					dataManager.loadUserPhotos(respond.Data.ReplyList);
					pageSize = respond.Data.Pagesize;
					if (loadMode == 1) {
						circleList.clear();
						circleList.addAll(respond.Data.ReplyList);
						myPraiseRecycler.refreshComplete();
					} else {
						circleList.addAll(respond.Data.ReplyList);
						myPraiseRecycler.loadMoreComplete();
					}
					// Load-more stays on only while every page so far came back full. Example:
					// pageIndex 1 with Pagesize 10 needs at least 20 rows, so 17 rows turn it off.
					boolean loadMore = circleList.size() >= (pageIndex + 1) * pageSize;
					myPraiseRecycler.setLoadingMoreEnabled(loadMore);
					updateCircleList();
					if (loadMode == 1) {
						// 第一页内容时候需要将列表选择到第一项
						myPraiseRecycler.scrollToPosition(0);
					}
				} else {
					ToastUtil.show(CirclePraiseActivity.this, (Object) respond.Message);
					myPraiseRecycler.refreshComplete();
					myPraiseRecycler.loadMoreComplete();
					myPraiseRecycler.setLoadingMoreEnabled(false);
				}

				if (circleList == null || circleList.isEmpty()) {
					myPraiseRecycler.setVisibility(View.GONE);
					noDataView.setVisibility(View.VISIBLE);
				} else {
					myPraiseRecycler.setVisibility(View.VISIBLE);
					noDataView.setVisibility(View.GONE);
				}
			}
			// Message 3 is posted for every parsed reply, so the recycler is rebound even when
			// only the received list changed.
			this.uiHandler.sendEmptyMessage(3);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 最后阅读数据参数值
	 */
	final int getReadState() {
		// Sent praise always counts as read (1); received praise follows readState.
		return categoryType == 1 ? readState : 1;
	}

	/** 1:结束列表刷新 2:加载数据 3:刷新送出的赞列表 5:删除缓存图片 */
	Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Stops the spinners on both lists, whichever one is visible.
			case 1:
				praiseListView.stopRefresh();
				praiseListView.stopLoadMore();
				myPraiseRecycler.refreshComplete();
				myPraiseRecycler.loadMoreComplete();
				break;
			// The page marker passed is pageIndex + 1; readState 1 sends IsRead 1 with no date,
			// and 0 sends IsRead 0 with the stored last-read time.
			case 2:
				if (readState == 1) {
					loadPraiseData(pageIndex + 1, 1);
				} else {
					loadPraiseData(pageIndex + 1, 0);
				}
				break;
			case 3:
				updateCircleList();
				break;
			// arg1 carries the id of the record whose cached images are deleted.
			case 5:
				removeCachedFiles(msg.arg1);
				break;
			}
		}

	};

	private XRecyclerView.LoadingListener recyclerListener = new XRecyclerView.LoadingListener() {
		@Override
		public void onRefresh() {
			// A refresh restarts at page 0, so message 2 sends loadMode 1 and the reply replaces
			// circleList.
			pageIndex = 0;
			uiHandler.sendEmptyMessageDelayed(2, 500);
		}

		@Override
		public void onLoadMore() {
			pageIndex += 1;
			uiHandler.sendEmptyMessageDelayed(2, 500);
		}
	};

	/** 刷新送出的赞列表，数据多于5条时允许嵌套滚动 */
	public void updateCircleList() {
		if (circleList != null && circleList.size() > 5) {
			myPraiseRecycler.setNestedScrollingEnabled(true);
		} else {
			myPraiseRecycler.setNestedScrollingEnabled(false);
		}
		circleAdapter.setData(circleList);
	}

	/** 向下加载数据 */
	PullToRefreshListView.RefreshListener loadListener = new PullToRefreshListView.RefreshListener() {

		@Override
		public void onRefresh() {
			// View-more is hidden unless unread received praise is shown, where it stays available
			// while paging.
			if (!(categoryType == 1 && readState == 0)) {
				viewMoreText.setVisibility(View.GONE);
			}
			pageIndex = 0;
			uiHandler.sendEmptyMessageDelayed(2, 500);
		}

		@Override
		public void onLoadMore() {
			if (!(categoryType == 1 && readState == 0)) {
				viewMoreText.setVisibility(View.GONE);
			}
			pageIndex += 1;
			uiHandler.sendEmptyMessageDelayed(2, 500);
		}
	};

	/** 列表子项点击 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		}
	};

	/**
	 * 显示操作项对话框
	 * 
	 * @param position
	 *            列表位置
	 * @param articleId
	 *            记录id
	 */
	public void showOptionDialog(final int position, final int articleId) {
		// Option 0 deletes the record; option 1 only closes the dialog.
		String[] cancelOperate = new String[] { "删除", "取消" };
		final SelectDialog dialog = new SelectDialog(this, cancelOperate,
				com.dortavel.common.R.style.notitle_dialog);
		dialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {
			@Override
			public void selectItem(int which) {
				switch (which) {
				case 0:
					// Type 3 takes the delete branch of operatePraise and removes
					// circleList[position] on success, so position must index circleList.
					operatePraise(articleId, 3, position);
					dialog.dismiss();
					break;
				case 1:
					dialog.dismiss();
					break;
				}
			}
		});
		dialog.show();
	}

	/**
	 * Looks up the record with CircleDao and closes it before any file work. It then deletes two
	 * files per image: the imagePaths entry and the part of the imageThumbs entry before the first
	 * '|' at the same index. imagePaths must hold at least as many comma-separated entries as
	 * imageThumbs. Example: thumbs "t1|x,t2|y" with paths "p1,p2" deletes p1, t1, p2 and t2.
	 */
	private void removeCachedFiles(int recordId) {
		CircleDao dao = new CircleDao(CirclePraiseActivity.this);
		CircleRecord record = dao.queryById(recordId);
		dao.close();
		CircleRecord circleRecord = record;
		if (!StringUtils.isEmpty(circleRecord.getImageThumbs())) {
			String urlFilenamesOld = circleRecord.getImagePaths();
			String[] myPicListOld = urlFilenamesOld.split(",");
			String[] myPicListNew = circleRecord.getImageThumbs().split(",");
			if (myPicListNew.length > 0) {
				for (int i = 0; i < myPicListNew.length; i++) {
					String pathUrl = myPicListNew[i].split("\\|")[0];
					String filename = myPicListOld[i];
					FileUtils.deleteFile(filename);
					FileUtils.deleteFile(pathUrl);
				}
			}
		}
	}

	/**
	 * 操作点赞删除回复数据
	 * 
	 * @param recordId
	 *            回复记录id
	 * @param operateType
	 *            操作类型
	 * @param position
	 *            列表位置
	 */
	final void operatePraise(int recordId, final int operateType, final int position) {
		createLoadingDialog(this, "加载中...");
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		int api = 0;
		// Types 1 and 2 add a reply or a praise through action 930; any other type removes one
		// through action 3107.
		if (operateType == 1 || operateType == 2) {
			// 回复或赞
			paramMap.put("CircleId", recordId);
			paramMap.put("AddType", operateType);
			api = 930;
		} else {
			// 删除赞或删除回复
			paramMap.put("OperateType", operateType == 1 || operateType == 3 ? 1 : 2);
			paramMap.put("PraiseType", 1);
			paramMap.put("ArticleId", recordId);
			api = 3107;
		}
		ApiClient.request(getApplicationContext(), api, paramMap, new RequestListener() {
			@Override
			public void onComplete(String response, int action) {
				cancleLoadingDialog();
				Gson mGson = new Gson();
				Type type = new TypeToken<JsonResponse<Object, String>>() {
				}.getType();
				JsonResponse<Object, String> respond = mGson.fromJson(response.toString(), type);
				if (respond.StatsCode == 200) {
					// Only removals drop the row at position; adds just rebind the recycler
					// through message 3.
					if (operateType != 1 && operateType != 2) {
						circleList.remove(position);
					}
					uiHandler.sendEmptyMessage(3);
				} else {
					ToastUtil.show(CirclePraiseActivity.this, (Object) respond.Message);
				}
			}

			@Override
			public void onException(BaseException error, int action) {
				cancleLoadingDialog();
			}

			@Override
			public void onCancel() {
			}
		}, false);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == titleLayout) {
			// Opening the category popup and view-more both need a non-empty login token; without
			// one the login screen opens instead.
			if (StringUtils.isEmpty(getLoginUser().getToken())) {
				UIHelper.toLogin(this);
			} else {
				sortPopup.showDropDown(titleLayout);
				// The arrow points up while the popup is open; a menu pick or dismissListener
				// turns it back.
				invitationIcon.setImageResource(R.drawable.ic_dong_up);
			}
		} else if (v == viewMoreText) {
			if (StringUtils.isEmpty(getLoginUser().getToken())) {
				UIHelper.toLogin(this);
			} else {
				loadMoreMessages();
			}
		}
	}

	/**
	 * Received praise switches to read items from their first page and keeps paging through the
	 * list view. Sent praise only re-enables load-more on the recycler.
	 */
	private void loadMoreMessages() {
		viewMoreText.setVisibility(View.GONE);
		if (categoryType == 1) {
			// readState 1 makes message 2 send IsRead 1 and LastReadDate 0, starting from page 0.
			readState = 1;
			pageIndex = 0;
			praiseListView.setPullLoadEnable(true);
			uiHandler.sendEmptyMessageDelayed(2, 500);
		} else {
			// pageIndex is kept here, so message 2 reloads the current sent page with load-more
			// turned back on.
			loadingMoreFlag = 1;
			myPraiseRecycler.setLoadingMoreEnabled(true);
			uiHandler.sendEmptyMessageDelayed(2, 500);
		}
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
			// The popup index becomes categoryType directly, so the setTexts order (sent first,
			// received second) has to match 0 and 1.
			categoryType = position;
			invitationIcon.setImageResource(R.drawable.ic_action_drop);
			if (categoryType == 1) {
				titleText.setText(getString(R.string.dongcircle_who_praise_me));
				praiseListView.setVisibility(View.VISIBLE);
				myPraiseRecycler.setVisibility(View.GONE);
			} else {
				titleText.setText(getString(R.string.dongcircle_my_praise));
				myPraiseRecycler.setVisibility(View.VISIBLE);
				praiseListView.setVisibility(View.GONE);
			}
			listAdapter.setCategoryType(categoryType);
			// Paging restarts at page 0, but readState is kept, so a category picked after viewing
			// read items still asks for read items.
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

	/** 用户头像动态加载监听 */
	private UserPhotoLoader.UserPhotoListener adapterListener = new UserPhotoLoader.UserPhotoListener() {

		@Override
		public void OnGetUserPhoto(int position) {
		}
	};

	/** 动态操作回调 */
	CircleActionListener dataListener = new CircleActionListener() {
		@Override
		public void onTotalChanged(int position, int antion) {
		}
	};

}
