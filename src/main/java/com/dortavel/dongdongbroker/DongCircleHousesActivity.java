/*
 * Shows one property project's circle page: a header with the project's picture, name, address,
 * follower count and follow button, then a paged list of circle posts. Opening the screen reads
 * ProjectId from the intent and requests the project; parseProjectInfo fills the header and then
 * requests the first page of posts. parseMyDongCircle replaces or appends posts, and mHandler then
 * decides whether pull-to-load-more stays enabled. Every request shares one RequestListener that
 * routes each response by its request type to a parser, or just clears the loading UI. Follow
 * state, paging index and the pending collect toggle are kept in fields that these callbacks read
 * and update.
 */
package com.dortavel.dongdongbroker;

import android.content.Intent;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dortavel.base.BaseActivity;
import com.dortavel.api.ApiClient;
import com.dortavel.entity.DongDongCircleEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.JsonToken;
import com.dortavel.entity.ProjectInfoEntity;
import com.dortavel.common.util.StringUtils;
import com.dortavel.util.PhoneHelper;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.UIHelper;
import com.dortavel.util.UserPhotoLoader;
import com.dortavel.util.ImageHelper;
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.NetworkErrorHandler;
import com.dortavel.util.StringUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.module.DongCircleAdapter;
import com.dortavel.widget.CommonDialog;
import com.dortavel.widget.ConfirmDialog2;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 东事项圈楼盘专页
 */
public class DongCircleHousesActivity extends BaseActivity {

	private static final String TAG = "DongCircleHousesActivity";

	// ************************* ui定义*******************************//
	// 返回按钮
	private ImageButton imgbtn_back;
	private FontTextView tv_title;
	// 东事项圈控件
	PullToRefreshListView lv_dongcircle_houses;
	private LinearLayout llyt_added_follow, llyt_home_details_talk, llyt_home_details_phone;
	private FontTextView tv_added_follow;
	private ImageView imgv_added_follow;
	// ******************************************************************//
	// 楼盘详情头布局
	private View houses_dong_circle_head;
	// 楼盘头图片背景
	private ImageView imgv_dong_circle_head_bg;
	// 楼盘头图片
	private ImageView imgv_header;
	private FontTextView tv_housesname;
	private FontTextView tv_follow_num;
	private LinearLayout llyt_follow;
	private LinearLayout llyt_hosues_more_details;
	private LinearLayout llyt_empty;
	private LinearLayout llyt_not_allow;
	private FontTextView tv_houses_address;
	// 楼盘地址布局
	private RelativeLayout rllyt_houses_address;
	DongCircleAdapter dongCircleHousesAdapter;
	List<DongDongCircleEntity> listDongDongCircle;
	public UserPhotoLoader mUserPhotoUtil;
	/**
	 * Starts as an empty entity rather than null, so clicks made before the first project response
	 * read that entity's default values; parseProjectInfo replaces it with the first returned
	 * project.
	 */
	ProjectInfoEntity stProjectInfo = new ProjectInfoEntity();
	// 头像加载
	private ImageHelper imageLoad;
	// 东事项圈楼盘头背景图片
	private ImageLoader imageLoader;
	private DisplayImageOptions bgOptions;
	ConfirmDialog2 addedFollowDialog;

	// *********************************初始化数据*****************//

	private int loadType = 1;
	private static final int PAGESIZE = 20;
	/**
	 * Zero-based page number sent with every post request; reset by pull-to-refresh and advanced
	 * only by onLoadMore.
	 */
	int PageIndex = 0;
	/**
	 * Lets GetProjectInfo show the loading dialog on the first project request only, so later
	 * refreshes rely on the list's own indicator.
	 */
	private boolean firstLoad = true;
	int ProjectId;

	// ******************************成员变量********************************//
	int IsAdd;
	int CollectPostion;
	/**
	 * Whether the user follows this project; decides if a follow tap sends a follow or an unfollow
	 * request, and is flipped after each successful response.
	 */
	public boolean IsConcert;
	/**
	 * Messages for the follow dialog, built in parseProjectInfo; they stay null until project info
	 * has been parsed, and parseConcert skips the counter and dialog while they are null.
	 */
	private SpannableString followSp, unfollowSp;

	// 防止多次加载背景图片
	private String OldBackGroundImg = "";

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 当点击返回按钮时关闭该页
				case R.id.imgbtn_back:
					finish();
					break;
				case R.id.llyt_added_follow:
					// 点击关注事件
					if (stProjectInfo != null) {
						if (!IsConcert) {
							// Both branches send the same key, CircleBolUserType, a pipe, then
							// ProjectId; for example 2 and 105 give "2|105".
							addContert(stProjectInfo.CircleBolUserType + "|" + stProjectInfo.ProjectId);
						} else {
							cancelConcert(stProjectInfo.CircleBolUserType + "|" + stProjectInfo.ProjectId);
						}
					}
					break;
				// 更多详情
				case R.id.llyt_hosues_more_details:
					// 跳转至详情页
					if (!StringUtil.isEmpty(stProjectInfo.DetailUrl)) {
						UIHelper.openWebPage(DongCircleHousesActivity.this, stProjectInfo.DetailUrl);
					}
					break;
				// 与经纪人对话
				case R.id.llyt_home_details_talk:
				    if(!StringUtil.isEmpty(stProjectInfo.ChatUser)){
				        ActivityNavigator.startP2PChat(DongCircleHousesActivity.this, stProjectInfo.ChatUser, stProjectInfo.UserName);
				    }
					break;
					// 当点击拨打电话按钮
				case R.id.llyt_home_details_phone:
					// A null or empty number shows a toast instead of the confirm dialog.
					if (null != stProjectInfo.PhoneNumber && 0 != stProjectInfo.PhoneNumber.length()) {
						showCallPhoneAlertDialog(stProjectInfo.PhoneNumber);
					} else {
						ToastUtil.showToast(DongCircleHousesActivity.this, "该经纪人无手机号码");
					}
					break;
				default:
					break;
			}
		}
	};

	// ---------------------------------事件监听----------------------------------//
	// 个人咚咚圈头像下载完成之后加载
	private UserPhotoLoader.UserPhotoListener mGetUserPhotoListener = new UserPhotoLoader.UserPhotoListener() {

		@Override
		public void OnGetUserPhotoNoResult() {

		}

		@Override
		public void OnGetUserPhoto(int position) {
			// Resets the whole list on the adapter so rows are redrawn with the downloaded photos;
			// the position argument is not used.
			dongCircleHousesAdapter.setData(listDongDongCircle);
		}
	};
	// 用来控制listview的加载更多页数
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case 1:
					// Compares the loaded count with the number of items the requested pages would
					// hold when full: with PageIndex 0, 15 posts is below 20, so load-more is
					// turned off; exactly 20 keeps it on.
					if (listDongDongCircle.size() < (PageIndex + 1) * PAGESIZE) {
						lv_dongcircle_houses.setPullLoadEnable(false);
					} else {
						lv_dongcircle_houses.setPullLoadEnable(true);
					}
					lv_dongcircle_houses.stopLoading();
					break;

				default:
					break;
			}
		}
	};

	// ------------------------------------------------------------------------------------------------------------------------------------------------------------//
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView ends by sending the project request, while initImageLoader and initDialog run
		// after it. parseProjectInfo and parseConcert use the loaders and the dialog those later
		// calls create, so the response must not be delivered before onCreate returns.
		setContentView(R.layout.activity_dongcircle_houses);
		initView();
		initImageLoader();
		initDialog();
	}

	// 初始化控件
	private void initView() {

		imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
		tv_title = (FontTextView) findViewById(R.id.tv_title);
		lv_dongcircle_houses = (PullToRefreshListView) findViewById(R.id.lv_dongcircle_houses);

		llyt_added_follow = (LinearLayout) findViewById(R.id.llyt_added_follow);
		llyt_home_details_talk = (LinearLayout)findViewById(R.id.llyt_home_details_talk);
		llyt_home_details_phone = (LinearLayout)findViewById(R.id.llyt_home_details_phone);
		 
		tv_added_follow = (FontTextView) findViewById(R.id.tv_added_follow);
		imgv_added_follow = (ImageView) findViewById(R.id.imgv_added_follow);

		houses_dong_circle_head = LayoutInflater.from(this).inflate(R.layout.include_houses_dong_circle_head,
				null);
		imgv_dong_circle_head_bg = (ImageView) houses_dong_circle_head.findViewById(R.id.imgv_dong_circle_head_bg);
		imgv_header = (ImageView) houses_dong_circle_head.findViewById(R.id.imgv_header);
		tv_housesname = (FontTextView) houses_dong_circle_head.findViewById(R.id.tv_housesname);
		tv_houses_address = (FontTextView) houses_dong_circle_head.findViewById(R.id.tv_houses_address);
		rllyt_houses_address = (RelativeLayout) houses_dong_circle_head.findViewById(R.id.rllyt_houses_address);
		tv_follow_num = (FontTextView) houses_dong_circle_head.findViewById(R.id.tv_follow_num);
		llyt_follow = (LinearLayout) houses_dong_circle_head.findViewById(R.id.llyt_follow);
		llyt_hosues_more_details = (LinearLayout) houses_dong_circle_head.findViewById(R.id.llyt_hosues_more_details);
		llyt_empty = (LinearLayout) houses_dong_circle_head.findViewById(R.id.llyt_empty);
		llyt_not_allow = (LinearLayout) houses_dong_circle_head.findViewById(R.id.llyt_not_allow);
		// The adapter gets this list now, but parseMyDongCircle may swap the field for a new list,
		// so every update also passes the current list to setData.
		listDongDongCircle = new ArrayList<DongDongCircleEntity>();
		mUserPhotoUtil = new UserPhotoLoader(this, mGetUserPhotoListener);
		dongCircleHousesAdapter = new DongCircleAdapter(this, listDongDongCircle, mUserPhotoUtil);
		initData();
	}

	private void initData() {
		// Added before setAdapter, and both pull gestures start off; parseProjectInfo and the
		// response callbacks turn them on once data arrives.
		lv_dongcircle_houses.addHeaderView(houses_dong_circle_head);
		lv_dongcircle_houses.setPullLoadEnable(false);
		lv_dongcircle_houses.setPullRefreshEnable(false);
		lv_dongcircle_houses.setAdapter(dongCircleHousesAdapter);

		// 注册点击事件
		imgbtn_back.setOnClickListener(clickListener);
		llyt_hosues_more_details.setOnClickListener(clickListener);
		llyt_follow.setOnClickListener(clickListener);
		llyt_added_follow.setOnClickListener(clickListener);
		llyt_home_details_talk.setOnClickListener(clickListener);
		llyt_home_details_phone.setOnClickListener(clickListener);

		// pulltorefresh加载
		lv_dongcircle_houses.setmListViewListener(new PullToRefreshListView.RefreshListener() {
			// 下拉刷新
			public void onRefresh() {
				// 重置页码
				PageIndex = 0;
				// Refresh reloads the project first; parseProjectInfo then requests page 0 with
				// loadType 1, which replaces the posts instead of appending.
				GetProjectInfo(ProjectId);
			}

			// 上拉加载
			public void onLoadMore() {
				// 判断加载页数
				if (listDongDongCircle.size() < (PageIndex + 1) * PAGESIZE) {
					return;
				} else {
					PageIndex += 1;
					if (stProjectInfo != null) {
						getDongCircleMessage(2, stProjectInfo.ProjectId, stProjectInfo.CircleBolUserType);
					}
				}
			}
		});

		lv_dongcircle_houses.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Logger.info(TAG, "### 个人咚圈跳转ID ：" + position);
				// Position 2 maps to adapter item 0, hence the subtraction of 2 below.
				if (position > 1) {

					DongDongCircleEntity mDongDongCircleEntity = new DongDongCircleEntity();
					mDongDongCircleEntity = (DongDongCircleEntity) dongCircleHousesAdapter.getItem(position - 2);
					// Posts with CircleId 0 are not opened. Otherwise the whole entity is passed
					// as Gson JSON with CircleId 0 and isGetDetails false, so the details screen
					// is handed this post rather than an id.
					if (mDongDongCircleEntity.CircleId != 0) {
						Gson gson = new Gson();
						Intent detailIntent = new Intent(DongCircleHousesActivity.this, DongCircleDetailsActivity.class);
						detailIntent.putExtra("dongCircleDetails", gson.toJson(mDongDongCircleEntity));
						detailIntent.putExtra("CircleId", 0);
						detailIntent.putExtra("isGetDetails", false);
						detailIntent.putExtra("isShowKeyboard", false);
						startActivity(detailIntent);
					}
				}
			}

		});

		lv_dongcircle_houses.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position > 1) {

                    DongDongCircleEntity mDongDongCircleEntity = new DongDongCircleEntity();
                    mDongDongCircleEntity = (DongDongCircleEntity) dongCircleHousesAdapter.getItem(position - 2);
                    if (!StringUtil.isEmpty(mDongDongCircleEntity.ContentText)) {
                        StringUtils.copyToClipboard(DongCircleHousesActivity.this, mDongDongCircleEntity.ContentText);
                    }
                }
                // Returning true consumes the long press, so the item click listener does not also
                // open the details screen.
                return true;
            }
        });
		
		// Falls back to -1 when the intent has no ProjectId, and that value is still sent to the
		// server.
		ProjectId = getIntent().getIntExtra("ProjectId", -1);
		GetProjectInfo(ProjectId);
	}

	// -------------------------------------------------网络请求-------------------------------------------------------------//
	final void GetProjectInfo(int ProjectId) {
		if (firstLoad) {
			createLoadingDialog(DongCircleHousesActivity.this, "加载中...");
			firstLoad = false;
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ProjectId", ProjectId);
		// The response arrives through listener as type 128, which hides the dialog and calls
		// parseProjectInfo.
		ApiClient.request(this, 128, map, listener, true);
	}

	// 关注
	final void addContert(String concertUserString) {
		createLoadingDialog(DongCircleHousesActivity.this, "加载中...");
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ConcertUserString", concertUserString);
		// Type 81 responses go to parseConcert with true and type 80 responses with false, so
		// these two request types decide which way the counter moves.
		ApiClient.request(this, 81, map, listener, false);
	}

	// 取消关注
	final void cancelConcert(String concertUserString) {
		createLoadingDialog(DongCircleHousesActivity.this, "加载中...");
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ConcertUserString", concertUserString);
		ApiClient.request(this, 80, map, listener, false);
	}

	// 获取个人咚咚圈信息
	final void getDongCircleMessage(int loadType, int userId, int userType) {
		// Saved in the field so the shared response handler knows whether to replace or append;
		// the userId argument receives the project id from both callers.
		this.loadType = loadType;
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("CircleType", 3);
		map.put("PageIndex", PageIndex);
		map.put("PageSize", PAGESIZE);
		map.put("UserId", userId);
		map.put("UserType", userType);
		ApiClient.request(this, 83, map, listener, false);

	}

	// 解析项目信息
	final void parseProjectInfo(String jsonData) {
		Logger.debug(TAG, jsonData);
		Gson gson = new Gson();
		JsonResponse<List<ProjectInfoEntity>, String> jsonEntity = gson.fromJson(jsonData,
				new TypeToken<JsonResponse<List<ProjectInfoEntity>, String>>() {
				}.getType());
		// Only status 200 updates the header; any other status just stops the list's loading
		// indicator, with no message.
		if (jsonEntity.StatsCode == 200) {

			if (jsonEntity.Data != null && !jsonEntity.Data.isEmpty()) {
				stProjectInfo = jsonEntity.Data.get(0);
				// 下载背景图片
				if(!TextUtils.isEmpty(stProjectInfo.BackGroundImg)){
				    if (!stProjectInfo.BackGroundImg.equals(OldBackGroundImg)) {
		                imageLoader.displayImage(stProjectInfo.BackGroundImg, imgv_dong_circle_head_bg, bgOptions);
		                OldBackGroundImg = stProjectInfo.BackGroundImg;
		            } 
				}
				imageLoad.display(imgv_header, stProjectInfo.PhotoUrl, 1);
				tv_title.setText(stProjectInfo.ProjectName);
				tv_housesname.setText(stProjectInfo.ProjectName);
				if (!StringUtil.isEmpty(stProjectInfo.Address)) {
					tv_houses_address.setText(stProjectInfo.Address);
					rllyt_houses_address.setVisibility(View.VISIBLE);
				} else {
					rllyt_houses_address.setVisibility(View.GONE);
				}
				tv_follow_num.setText("" + stProjectInfo.BolCounter);
				// The red span covers only the project name after the three-character prefix: for
				// a four-character name the span runs from 3 to 7. The unfollow text uses the same
				// idea with its five-character prefix.
				followSp = new SpannableString("已关注" + stProjectInfo.ProjectName);
				followSp.setSpan(new ForegroundColorSpan(0xffff0000), 3, stProjectInfo.ProjectName.length() + 3,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				unfollowSp = new SpannableString("已取消关注" + stProjectInfo.ProjectName);
				unfollowSp.setSpan(new ForegroundColorSpan(0xffff0000), 5, stProjectInfo.ProjectName.length() + 5,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				IsConcert = stProjectInfo.IsConcert;
				updateAddedFollowBtn();
				//加载东事项圈
				lv_dongcircle_houses.setPullLoadEnable(true);
                lv_dongcircle_houses.setPullRefreshEnable(false);
                
                // The first page of posts is requested only after the project parses, because the
                // request needs the project's ProjectId and CircleBolUserType.
                getDongCircleMessage(1,stProjectInfo.ProjectId,stProjectInfo.CircleBolUserType);
                if(stProjectInfo.IsCommunicate){
                    llyt_home_details_talk.setVisibility(View.VISIBLE);
                }else {
                    llyt_home_details_talk.setVisibility(View.GONE);
                }
				
			} else {
				ToastUtil.showToast(this, jsonEntity.Message);
				lv_dongcircle_houses.stopLoading();
			}
		} else {
			lv_dongcircle_houses.stopLoading();
		}

	}

	// 解析关注/取消关注
	final void parseConcert(String jsonData, boolean isConcert) {
		Logger.info(TAG, "个人咚咚圈信息 jsonData : " + jsonData);
		Gson gson = new Gson();

		JsonToken tk = gson.fromJson(jsonData, new TypeToken<JsonToken>() {
		}.getType());
		if (tk.StatsCode == 200) {

			if (isConcert) {

				if (followSp != null) {
					stProjectInfo.BolCounter += 1;
					tv_follow_num.setText("" + stProjectInfo.BolCounter);
					addedFollowDialog.setContent(followSp);
					addedFollowDialog.show();
				}
			} else {
				if (unfollowSp != null) {
					stProjectInfo.BolCounter -= 1;
					tv_follow_num.setText("" + stProjectInfo.BolCounter);
					addedFollowDialog.setContent(unfollowSp);
					addedFollowDialog.show();
				}

			}
			IsConcert = !IsConcert;
			updateAddedFollowBtn();
		}

	}

	// 解析个人咚咚圈信息
	final void parseMyDongCircle(String jsonData) {
		Logger.info(TAG, "个人咚咚圈数据 jsonData : " + jsonData);
		Gson gson = new Gson();

		JsonResponse<List<DongDongCircleEntity>, String> jsonEntity = gson.fromJson(jsonData,
				new TypeToken<JsonResponse<List<DongDongCircleEntity>, String>>() {
				}.getType());
		if (jsonEntity.StatsCode == 200) {
			if (jsonEntity.Data != null) {
				// On a first load an empty result shows the empty view and hides llyt_not_allow,
				// and any posts hide both views; appending a page leaves both views unchanged.
				if (loadType == 1) {
					listDongDongCircle = jsonEntity.Data;
                  if (listDongDongCircle.size() == 0) {
                         llyt_not_allow.setVisibility(View.GONE);
                         llyt_empty.setVisibility(View.VISIBLE);
                      }else{
                          llyt_not_allow.setVisibility(View.GONE);
                          llyt_empty.setVisibility(View.GONE);
                      }
				} else if (loadType == 2) {
					listDongDongCircle.addAll(jsonEntity.Data);
				}

				// Photos are requested only for the newly received posts, but the adapter is given
				// the whole list.
				mUserPhotoUtil.loadUserPhotos(jsonEntity.Data);
				dongCircleHousesAdapter.setData(listDongDongCircle);
				// Sends message 1 to mHandler, which sets load-more from the new list size and
				// stops the loading indicator.
				mHandler.sendEmptyMessage(1);
			} else {
				// A successful response with no Data stops paging completely until a refresh turns
				// it back on.
				lv_dongcircle_houses.stopLoading();
				lv_dongcircle_houses.setPullLoadEnable(false);
			}
		} else {
			ToastUtil.showToast(DongCircleHousesActivity.this, jsonEntity.Message);
			lv_dongcircle_houses.stopLoading();
		}

	}

	// 是否关注
	private void updateAddedFollowBtn() {
		if (IsConcert) {
			// The icon and text both follow IsConcert, so call this after every change to that
			// field.
			imgv_added_follow.setBackgroundResource(R.drawable.ic_dongcircle_have_attention);
			tv_added_follow.setText(R.string.already_follow);
		} else {
			imgv_added_follow.setBackgroundResource(R.drawable.ic_dongcircle_add_attention);
			tv_added_follow.setText(R.string.follow);
		}
	}

	// 初始化图片下载相关
	private void initImageLoader() {
		imageLoad = ImageHelper.getInstance();
		// 初始化背景图片下载
		imageLoader = ImageLoader.getInstance();
		// The same drawable is shown while loading, for an empty URI and on failure; background
		// images are cached neither in memory nor on disk and are decoded as RGB_565.
		bgOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_personal_dongcircle_main)
				.showImageForEmptyUri(R.drawable.ic_personal_dongcircle_main).showImageOnFail(R.drawable.ic_personal_dongcircle_main).cacheInMemory(false)
				.cacheOnDisk(false).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

    // 经用户确认后再拨打电话
    final void showCallPhoneAlertDialog(final String phoneNum) {
        View calldailog = LayoutInflater.from(DongCircleHousesActivity.this).inflate(
                R.layout.alertdialog_callphone, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(DongCircleHousesActivity.this);
        builder.setView(calldailog);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        // The dialog closes on an outside tap or through the cancel text; the call text dials the
        // number and then closes it.
        dialog.setCanceledOnTouchOutside(true);
        FontTextView tv_callphone_detailphone = (FontTextView) calldailog
                .findViewById(R.id.tv_callphone_detail);
        FontTextView tv_cancel = (FontTextView) calldailog.findViewById(R.id.tv_cancel);
        FontTextView tv_telphone_num = (FontTextView) calldailog.findViewById(R.id.tv_telphone_num);
        tv_telphone_num.setText(phoneNum);
        dialog.show();
        tv_callphone_detailphone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneHelper.callPhone(DongCircleHousesActivity.this, phoneNum);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
    
	// 初始化dialog
	private void initDialog() {
		// The content "已关注" is only the initial value; parseConcert swaps in followSp or
		// unfollowSp before each show.
		addedFollowDialog = new ConfirmDialog2(this, R.style.notitle_dialog, "已关注", "确定", "");
		addedFollowDialog.setListener(new CommonDialog.DialogListener() {

			@Override
			public void clickCancel() {

			}

			@Override
			public void clickSure() {
				addedFollowDialog.dismiss();

			}
		});
	}

	// -------------------------------------------------内部方法跳转-------------------------------------------------------------//
	@Override
	public void refresh(Object... params) {
		// params[0] selects the action; for 990 the next three values are the circle id, the
		// collect flag and the list index, all parsed as integers, so a non-numeric value throws
		// NumberFormatException.
		switch (Integer.parseInt(params[0].toString())) {
		// 收藏/取消收藏动态圈子
			case 990:
				createLoadingDialog(DongCircleHousesActivity.this, "加载中...");
				int circlyId = Integer.parseInt(params[1].toString()); // 动态圈子Id
				IsAdd = Integer.parseInt(params[2].toString()); // 0：取消收藏 1：收藏
				CollectPostion = Integer.parseInt(params[3].toString());  // position 选择的下标
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("CircleId", circlyId);
				map.put("IsAdd", IsAdd);
				ApiClient.request(this, 78, map, listener, false);
				break;

			default:
				break;
		}

	}

	// ----------------------------网络请求监听--------------------------------------//

	private RequestListener listener = new RequestListener() {

		@Override
		public void onException(BaseException e, int type) {
			Logger.debug("DongCircleHousesActivity_onException", e.getMessage());
			// Each type clears only the UI it started: the dialog for 128, 81, 80 and 78, and the
			// list indicator for 128 and 83. Every failure, including other types, still reaches
			// NetworkErrorHandler.
			switch (type) {
			
			case 128:
				cancleLoadingDialog();
				lv_dongcircle_houses.stopLoading();
				break;

			// 关注楼盘
			case 81:
				cancleLoadingDialog();
				break;
			case 80:
				cancleLoadingDialog();
				break;
			
			case 83:
                lv_dongcircle_houses.stopLoading();
                lv_dongcircle_houses.setPullLoadEnable(false);
                // After a failed page load, load-more is turned off but pull-to-refresh is turned
                // on, so a refresh is the way to retry.
                lv_dongcircle_houses.setPullRefreshEnable(true);
                break;
			case 78:
	               cancleLoadingDialog();
	               break;
			}
			NetworkErrorHandler.handleError(DongCircleHousesActivity.this);
		}

		@Override
		public void onCancel() {
			Logger.debug("DongCircleHousesActivity_onCancel", "onCancel");
			cancleLoadingDialog();
			lv_dongcircle_houses.stopLoading();
			lv_dongcircle_houses.setPullLoadEnable(true);
			lv_dongcircle_houses.setPullRefreshEnable(true);
		}

		@Override
		public void onComplete(String jsonData, int type) {
			Logger.debug("DongCircleHousesActivity_onComplete", jsonData);
			switch (type) {
			case 78:
				cancleLoadingDialog();
				Gson gson5 = new Gson();
				JsonToken cannelCollectLead = gson5.fromJson(jsonData, new TypeToken<JsonToken>() {
				}.getType());
				
				if (cannelCollectLead.StatsCode == 200) {
                    if (IsAdd == 1) {
                        ToastUtil.showToast(DongCircleHousesActivity.this, "收藏成功");
                    } else {
                        ToastUtil.showToast(DongCircleHousesActivity.this, "取消成功");
                    }
                    // Flips the stored post's own IsCollect rather than using IsAdd, and moves
                    // CollectCount by one each way: a post collected with count 5 becomes
                    // uncollected with 4. It relies on CollectPostion still indexing the same post
                    // in the current list.
                    if (listDongDongCircle.get(CollectPostion).IsCollect) {
                        listDongDongCircle.get(CollectPostion).IsCollect = false;
                        listDongDongCircle.get(CollectPostion).CollectCount --;
                        dongCircleHousesAdapter.notifyDataSetChanged();
                    } else {
                        listDongDongCircle.get(CollectPostion).IsCollect = true;
                        listDongDongCircle.get(CollectPostion).CollectCount ++;
                        dongCircleHousesAdapter.notifyDataSetChanged();
                    } 
                    
				} else {
					ToastUtil.showToast(DongCircleHousesActivity.this, cannelCollectLead.Message);
				}
				break;
			// 获取个人个人咚咚圈信息
			case 83:
				// Pull-to-refresh is enabled once any post response arrives, before parsing, so it
				// stays on even when the status is not 200.
				lv_dongcircle_houses.setPullRefreshEnable(true);
				parseMyDongCircle(jsonData);
				break;

			// 获取项目信息
			case 128:
				cancleLoadingDialog();
				parseProjectInfo(jsonData);
				break;
			//关注楼盘
			case 81:
				cancleLoadingDialog();
				parseConcert(jsonData, true);
				break;
			case 80:
				cancleLoadingDialog();
				parseConcert(jsonData, false);
				break;
			// The response to SendProjectMessage is parsed for its status, but neither success nor
			// failure changes the screen.
			case 129:
                cancleLoadingDialog();
                Gson gsonsend = new Gson();

                JsonToken tokensend = gsonsend.fromJson(jsonData, new TypeToken<JsonToken>() {
                }.getType());
                if (tokensend.StatsCode == 200) {
                }
                break;

			}

		}

		@Override
		public void onCache(String jsonData, int type) {
			Logger.debug("DongCircleHousesActivityonCache", jsonData);
			// Cached responses are not parsed here; they only clear the loading state. For posts,
			// load-more is disabled and refresh enabled, as after a failure.
			switch (type) {
			case 83:
				lv_dongcircle_houses.stopLoading();
				lv_dongcircle_houses.setPullLoadEnable(false);
				lv_dongcircle_houses.setPullRefreshEnable(true);
				break;

			// 获取项目信息
			case 128:
				cancleLoadingDialog();
				break;
			case 78:
                cancleLoadingDialog();
                break;
                
            case 81:
                cancleLoadingDialog();
                break;
                
            case 80:
                cancleLoadingDialog();
                break;
			}

		}
	};
	
	//为经纪人发送短信提示
	public void SendProjectMessage(){
	    HashMap<String, Object> map = new HashMap<String, Object>();
        // Sends stProjectInfo.ChatUser as the recipient phone; the response comes back as type 129
        // and only closes the loading dialog.
        map.put("ToUserPhone", stProjectInfo.ChatUser);
        map.put("FromUserPhoto", user.getUserPhoto());
        map.put("ProjectName", stProjectInfo.ProjectName);
        map.put("ToUserType", stProjectInfo.UserType);
        map.put("ToUserId", stProjectInfo.UserId);
        ApiClient.request(this, 129, map, listener, false);
	}
}
