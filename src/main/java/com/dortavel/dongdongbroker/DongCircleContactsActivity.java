/*
 * Shows a paged list of the users someone follows, or of their fans, with a pull-to-refresh list,
 * a debounced nickname search, and a popup that filters follows by user type. onCreate builds the
 * views and the Handler in initUI, then initData reads the intent and issues the first request.
 * getData posts the current page, keyword and filter to the server and fills mData, the list the
 * adapter was built with. Callbacks report back through Handler messages: 1 is loaded, 2 is
 * failed, 3 is search. Follow and unfollow requests are started through refresh and share one
 * listener, which updates mData in place.
 */
package com.dortavel.dongdongbroker;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.base.BaseActivity;
import com.dortavel.entity.FansEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.module.ContactsFilterAdapter;
import com.dortavel.module.DongCircleContactsAdapter;
import com.dortavel.api.ApiClient;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.util.LogUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UIHelper;
import com.dortavel.widget.CommonDialog;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 个人关注/粉丝列表
 */
public class DongCircleContactsActivity extends BaseActivity {

	/**
	 * Set to this activity in onCreate; used to open a user page from the item click listener.
	 */
	Context mContext;
	/**
	 * Created in initUI, so it exists before the first getData call, whose callbacks post to it.
	 */
	Handler handler;

	// 返回按钮
	private ImageView imgbtn_back;

	/* 下拉框 */
	PopupWindow popupWindow;
	private View view;
	private ListView lv_filter;
	List<String> groups;
	FontTextView tv_title;
	ImageView imgView_arrows;
	/* 联系人列表 */
	PullToRefreshListView lv_dong_circle_contacts;
	/* 适配器 */
	DongCircleContactsAdapter mDongCircleContactsAdapter;
	/* bool-true:关注 bool-false:粉丝 */
	public static final String FOLLOW = "FOLLOW";
	/* bool-true:关注 bool-false:粉丝 */
	boolean isFollow = false;
	/* 数据 */
	ArrayList<FansEntity> mData = new ArrayList<FansEntity>();
	/**
	 * Snapshot of mData taken when a search starts, so the unfiltered list can be restored when
	 * the keyword is cleared.
	 */
	ArrayList<FansEntity> temp_mData = new ArrayList<FansEntity>();
	/* 空数据界面 */
	LinearLayout llyt_empty_attention;
	/* 空联系人 */
	LinearLayout llyt_empty;
	/* 去关注 */
	private LinearLayout llyt_attention;

	private int UserId = 0;// 接口要用到
	private int UserType = 0;// 接口要用到

	/**
	 * Overwritten in initData by comparing the intent's user with the signed-in user.
	 */
	private boolean isSelf = true; // 是否查看自己的列表

	// 请求数据参数区
	int PageIndex = 0;// （0开始）
	/**
	 * Also used by the Handler to decide whether another page may exist.
	 */
	int PageSize = 20;// 每页记录数
	String NickNameKeyWord = "";// 昵称关键字查询条件
	/**
	 * Set by the filter popup; a change resets PageIndex and reloads.
	 */
	int UserCircleType = 0;// 查看关注的筛选条件（经纪人=2，找房用户=1，专家=4，全部=0）
	// 搜索框
	EditText edt_keyword;
	// 点击放大镜
	LinearLayout llyt_search_click;

	// 删除联系人（用于记录删除哪个）
	int select_cancel_index = 0;
	// 添加联系人（用于记录添加哪个）
	int select_add_index = 0;

	// 取消关注对话框
	CommonDialog cancelFollowDialog;

	// 是否需要复制数据
	boolean isCopyData = true;

	/**
	 * One listener for the back button, the title, the arrow, the search icon and the go-follow
	 * button, told apart by view id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imgbtn_back:
				finish();
				break;
			case R.id.tv_title:
				// The filter popup opens only on the follow list; the fans list also hides the
				// arrow in initData.
				if (isFollow) {
					showFilterWindow(tv_title);
					imgView_arrows.setSelected(true);
				}
				break;
			case R.id.imgView_arrows:
				if (isFollow) {
					showFilterWindow(tv_title);
					imgView_arrows.setSelected(true);
				}
				break;
			case R.id.llyt_search_click:
				// Swaps the search icon for the edit box and gives it focus before toggling the
				// soft keyboard.
				llyt_search_click.setVisibility(View.GONE);
				edt_keyword.setVisibility(View.VISIBLE);
				edt_keyword.setFocusable(true);
				edt_keyword.setFocusableInTouchMode(true);
				edt_keyword.requestFocus();
				showKeyboard(DongCircleContactsActivity.this);
				break;
			// 去关注
			case R.id.llyt_attention:
				UIHelper.startAttention(DongCircleContactsActivity.this);
				break;
			default:
				break;
			}
		}
	};
	
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// A touch outside closes the filter popup and resets the arrow's selected state.
		case MotionEvent.ACTION_OUTSIDE:
			if (popupWindow != null)
				popupWindow.dismiss();
			imgView_arrows.setSelected(false);
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dong_circle_contacts);
		mContext = this;
		// initUI must run first, because initData sets text on the title and the adapter on the
		// list that initUI finds.
		initUI();

		initData();
	}

	private void initData() {
		// With no extra the list defaults to follows; missing user id or type default to 0.
		isFollow = getIntent().getBooleanExtra(FOLLOW, true);
		UserId = getIntent().getIntExtra("userId", 0);
		UserType = getIntent().getIntExtra("userType", 0);

		// 关注
		if (isFollow) {
			tv_title.setText("全部关注");
		} else {
			tv_title.setText("粉丝");
			// 粉丝不显示它
			imgView_arrows.setVisibility(View.GONE);
		}

		// 是自己的列表
		if (UserId == this.user.getUserId()
				&& UserType == this.user.getUserType()) {
			isSelf = true;
		} else {
			isSelf = false;
		}
		// 设置适配器
		mDongCircleContactsAdapter = new DongCircleContactsAdapter(this, mData, isFollow, isSelf);
		lv_dong_circle_contacts.setAdapter(mDongCircleContactsAdapter);

		getData(1);
	}

	private void initUI() {
		imgbtn_back = (ImageView) findViewById(R.id.imgbtn_back);
		imgbtn_back.setOnClickListener(clickListener);

		imgView_arrows = (ImageView) findViewById(R.id.imgView_arrows);
		tv_title = (FontTextView) findViewById(R.id.tv_title);

		edt_keyword = (EditText) findViewById(R.id.edt_keyword);
		llyt_search_click = (LinearLayout) findViewById(R.id.llyt_search_click);
		llyt_empty_attention = (LinearLayout) findViewById(R.id.llyt_empty_attention);
		llyt_empty = (LinearLayout) findViewById(R.id.llyt_empty);
		llyt_attention = (LinearLayout) findViewById(R.id.llyt_attention);
		llyt_attention.setOnClickListener(clickListener);

		tv_title.setOnClickListener(clickListener);
		imgView_arrows.setOnClickListener(clickListener);
		// 点击放大镜
		llyt_search_click.setOnClickListener(clickListener);

		lv_dong_circle_contacts = (PullToRefreshListView) findViewById(R.id.lv_dong_circle_contacts);
		// Load-more starts off; the Handler turns it on once a full page has arrived.
		lv_dong_circle_contacts.setPullLoadEnable(false);
		lv_dong_circle_contacts.setPullRefreshEnable(true);

		lv_dong_circle_contacts
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {
						// Position 0 is skipped and row n of mData sits at position n + 1, hence
						// the position - 1 lookups.
						if (position >= 1) {

							// 粉丝列表时，只对UserType为3或2的跳转
							if (!isFollow
									&& mData != null
									&& mData.size() > position - 1
									&& (mData.get(position - 1).UserType == 3 || mData
											.get(position - 1).UserType == 2)) {
								UIHelper.startUserPage(mContext, mData
										.get(position - 1).UserId,
										mData.get(position - 1).UserType);
							}
							
							// 关注列表时，全部可跳转
							if (isFollow && mData != null
									&& mData.size() > position - 1) {
								UIHelper.startUserPage(mContext, mData
										.get(position - 1).UserId,
										mData.get(position - 1).UserType);
							}
						}
					}
				});

		lv_dong_circle_contacts
				.setmListViewListener(new PullToRefreshListView.RefreshListener() {

					@Override
					public void onRefresh() {
						// A refresh restarts at page 0 and replaces the list (mode 1); load-more
						// moves to the next page and appends (mode 2).
						PageIndex = 0;
						getData(1);
					}

					@Override
					public void onLoadMore() {
						PageIndex++;
						getData(2);
					}
				});

		// 输入监听
		edt_keyword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 输入内容
				if (s.toString().trim().length() > 0) {
					// The snapshot is taken only on the first non-empty edit, so later searches do
					// not overwrite the unfiltered list with search results.
					if (isCopyData) {
						temp_mData.clear();
						temp_mData.addAll(mData);
						isCopyData = false;
					}
					// Each keystroke cancels the pending search and restarts the 2000 ms delay, so
					// typing "ab" quickly sends a single search for "ab" two seconds after the
					// last key.
					if (handler.hasMessages(3)) {
						handler.removeMessages(3);
					}
					handler.sendEmptyMessageDelayed(3, 2000);
				} else {
					// Clearing restores the saved rows without a request and rearms the snapshot
					// for the next search.
					isCopyData = true;
					NickNameKeyWord = "";
					mData.clear();
					mData.addAll(temp_mData);
					temp_mData.clear();
					mDongCircleContactsAdapter.notifyDataSetChanged();
				}
			}
		});

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// 加载完成
				case 1:
					// Load-more stays on only if the total reaches a full set of pages: with
					// PageSize 20 and PageIndex 0, 20 rows enable it and 15 disable it; on
					// PageIndex 1, 35 rows are below 40, so it is disabled.
					if (mData.size() < (PageSize * (PageIndex + 1))) {
						lv_dong_circle_contacts.setPullLoadEnable(false);
					} else {
						lv_dong_circle_contacts.setPullLoadEnable(true);
					}
					lv_dong_circle_contacts.stopRefresh();
					break;
				// 加载失败
				case 2:
					lv_dong_circle_contacts.stopRefresh();
					lv_dong_circle_contacts.setPullLoadEnable(false);
					break;
				// 输入等待停止，搜索
				case 3:
					// Runs after the debounce; the keyword is read again and trimmed, and the
					// search starts from page 0.
					NickNameKeyWord = edt_keyword.getText().toString().trim();
					PageIndex = 0;
					getData(1);
					break;

				default:
					break;
				}
			}
		};

		initDialog();
	}

	/**
	 * 取消关注对话框
	 */
	private void initDialog() {
		cancelFollowDialog = new CommonDialog(this, R.style.notitle_dialog,
				"是否取消关注", "确定", "取消");
		cancelFollowDialog.setListener(new CommonDialog.DialogListener() {

			@Override
			public void clickCancel() {
				cancelFollowDialog.dismiss();
			}

			@Override
			public void clickSure() {
				// 执行取消关注
				cancelContacts();
				// The dialog is dismissed right after the request is sent; the row is removed only
				// when the server's reply arrives.
				cancelFollowDialog.dismiss();
			}
		});
	}

	/**
	 * 获取数据，to:1/刷新，2：加载更多
	 * 
	 * @param to
	 */
	final void getData(final int to) {
		HashMap<String, Object> param = new HashMap<>();
		param.put("PageIndex", PageIndex);
		param.put("PageSize", PageSize);
		param.put("NickNameKeyWord", NickNameKeyWord);
		param.put("UserCircleType", UserCircleType);

		LogUtil.debug("dongdong", "isSelf:" + isSelf);

		// For one's own list the other-user fields are sent as 0; otherwise they carry the
		// intent's user id and type.
		if (isSelf) {
			param.put("OtherUserId", 0);
			param.put("OtherUserType", 0);
		} else {
			param.put("OtherUserId", UserId);
			param.put("OtherUserType", UserType);
		}

		LogUtil.debug("dongdong", "OtherUserId:" + param.get("OtherUserId"));
		LogUtil.debug("dongdong", "OtherUserType:" + param.get("OtherUserType"));
		// 关注是获取关注列表，粉丝是获取关注我的列表
		int mothedId = isFollow ? 86 : 85;
		ApiClient.request(getApplicationContext(), mothedId, param,
				new RequestListener() {

					@Override
					public void onException(
							com.garnevex.http.exception.BaseException e,
							int requestCode) {
						// A failed request stops the refresh animation and shows the network
						// error.
						handler.sendEmptyMessage(2);
						NetworkUtil.showNetworkError(DongCircleContactsActivity.this);
					}

					@Override
					public void onComplete(String response, int requestCode) {
						LogUtil.debug("dongdong", "### 个人关注粉丝列表： " + response);
						JsonResponse<ArrayList<FansEntity>, String> result = new Gson()
								.fromJson(response,
										new TypeToken<JsonResponse<ArrayList<FansEntity>, String>>() {
										}.getType());
						if (result.StatsCode == 200) {
							if (result.Data != null) {
								if (to == 1) {
									// An empty first page hides the list and shows one of two
									// empty views: the go-follow view for follows, the plain empty
									// view for fans.
									if (result.Data.size() == 0) {
										if (isFollow) {
											llyt_empty.setVisibility(View.GONE);
											llyt_empty_attention
													.setVisibility(View.VISIBLE);
											lv_dong_circle_contacts
													.setVisibility(View.GONE);
										} else {
											llyt_empty.setVisibility(View.VISIBLE);
											llyt_empty_attention
													.setVisibility(View.GONE);
											lv_dong_circle_contacts
													.setVisibility(View.GONE);
										}
									} else {
										llyt_empty.setVisibility(View.GONE);
										llyt_empty_attention
												.setVisibility(View.GONE);
										lv_dong_circle_contacts
												.setVisibility(View.VISIBLE);
									}
									mData.clear();
									mData.addAll(result.Data);
								} else if (to == 2) {
									mData.addAll(result.Data);
								}
								mDongCircleContactsAdapter.notifyDataSetChanged();
								handler.sendEmptyMessage(1);
							} else {
								handler.sendEmptyMessage(2);
							}
						} else {
							handler.sendEmptyMessage(2);
						}
					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onCache(String response, int requestCode) {
					}
				}, false);
	}

	/*
	 * 添加联系人
	 */
	private void addContacts() {
		HashMap<String, Object> param = new HashMap<>();

		// The target is sent as type, a pipe, then id; for example type 2 and id 57 give "2|57".
		param.put("ConcertUserString", mData.get(select_add_index).UserType
				+ "|" + mData.get(select_add_index).UserId);

		ApiClient.request(getApplicationContext(), 81, param,
				listener, false);
	}

	/*
	 * 取消联系人
	 */
	final void cancelContacts() {
		HashMap<String, Object> param = new HashMap<>();

		// Uses the index saved by refresh before the dialog was shown; it must still point at the
		// same row when the reply arrives.
		param.put("ConcertUserString",
				mData.get(select_cancel_index).UserType + "|"
						+ mData.get(select_cancel_index).UserId);

		ApiClient.request(getApplicationContext(), 80, param, listener,
				false);
	}

	/**
	 * Shared by add (81) and cancel (80); onComplete branches on requestCode using the ids those
	 * methods send.
	 */
	private RequestListener listener = new RequestListener() {

		@Override
		public void onException(BaseException e, int requestCode) {
			NetworkUtil.showNetworkError(DongCircleContactsActivity.this);
		}

		@Override
		public void onComplete(String response, int requestCode) {
			JsonResponse<String, String> result = new Gson().fromJson(response,
					new TypeToken<JsonResponse<String, String>>() {
					}.getType());
			switch (requestCode) {
			// 取消关注
			case 80:
				if (result.StatsCode == 200) {
					// A cancel that succeeds removes the row; an add that succeeds only sets
					// ConcertStatus to 2 in place.
					mData.remove(select_cancel_index);
				}
				break;
			// 添加关注
			case 81:
				if (result.StatsCode == 200) {
					// 单纯把状态改变
					mData.get(select_add_index).ConcertStatus = 2;
				}
				break;
			}
			mDongCircleContactsAdapter.notifyDataSetChanged();
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onCache(String response, int requestCode) {

		}
	};

	@Override
	public void refresh(Object... params) {
		// params[0] is the action and params[1] the row index, parsed from their string forms, so
		// numeric strings and integers both work.
		int action = Integer.parseInt(params[0].toString());
		int index = Integer.parseInt(params[1].toString());

		switch (action) {
		// 删除常联
		case 998:
			// 记录删除了哪个
			select_cancel_index = index;
			cancelFollowDialog.show();
			break;
		// 添加常联
		case 999:
			// 记录添加了哪个
			select_add_index = index;
			addContacts();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示键盘
	 */
	public void showKeyboard(Context ctx) {
		InputMethodManager imm = (InputMethodManager) ctx
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles rather than forces the keyboard, so if it is already showing this hides it.
		imm.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/*
	 * 过滤列表
	 */
	final void showFilterWindow(View parent) {
		// A new popup and list are built on each call rather than reused.
		view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.activity_dong_circle_contacts_pop, null);
		lv_filter = (ListView) view.findViewById(R.id.lvGroup);

		// 设置ListView的内容及点击事件
		groups = new ArrayList<String>();
		groups.add("经纪人");
		groups.add("找房用户");
		groups.add("专  家");
		groups.add("全  部");

		ContactsFilterAdapter adapter = new ContactsFilterAdapter(this, groups);

		lv_filter.setAdapter(adapter);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// 如果不设置PopupWindow的背景，setFocusable和setOutsideTouchable将不起作用
		BitmapDrawable x = new BitmapDrawable();
		popupWindow.setBackgroundDrawable(x);

		// 计算并设置下拉框显示的居中
		view.measure(0, 0); // must call measure!
		// 获取下拉框的宽
		int width = view.getMeasuredWidth(); // get width
		// 控件的横向中点位置-下拉框宽的一半
		int xoff = -(width) / 2 + tv_title.getWidth() / 2;
		popupWindow.showAsDropDown(tv_title, xoff, 8);
		lv_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> listView, View itemView, int position,
					long id) {
				// Rows map to UserCircleType as 0 to 2, 1 to 1, 2 to 4 and 3 to 0; the last two
				// set their own title text instead of the spaced labels.
				switch (position) {
				case 0:
					tv_title.setText(groups.get(position));
					UserCircleType = 2;
					break;
				case 1:
					tv_title.setText(groups.get(position));
					UserCircleType = 1;
					break;
				case 2:
					tv_title.setText("专家");
					// 专家
					UserCircleType = 4;
					break;
				case 3:
					tv_title.setText("全部关注");
					UserCircleType = 0;
					break;
				}
				imgView_arrows.setSelected(false);
				// Any choice, even the current one, resets to page 0 and reloads before the popup
				// closes.
				PageIndex = 0;
				getData(1);
				if (popupWindow != null)
					popupWindow.dismiss();
			}
		});
	}
}
