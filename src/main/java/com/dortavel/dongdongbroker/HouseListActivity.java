/*
 * Shows the broker's paged list of house listings with pull-to-refresh and load-more, lets the
 * user tick listings, and hands the ticked ones back to the calling activity. getData sends
 * request type 18 through ApiClient for the current page, and one shared RequestListener feeds
 * each reply into mData. A cached copy arrives through onCache; a live reply goes through
 * CacheOption, which also stores the raw response in the local cache under type 11 for this user.
 * Both paths read loadType, set by the latest getData call, to decide whether to replace or
 * append. PageIndex is shared by the refresh listener, the load-more guard and the error paths,
 * and handler message 1 decides afterwards whether load-more stays enabled.
 */
package com.dortavel.dongdongbroker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dortavel.api.ApiClient;
import com.dortavel.base.BaseActivity;
import com.dortavel.dao.CacheManager;
import com.dortavel.entity.BrokerSourceListEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.bean.CacheEntry;
import com.dortavel.module.HouseListAdapter;
import com.dortavel.common.util.ImageUtil;
import com.dortavel.common.util.DateUtil;
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.NetworkErrorHandler;
import com.dortavel.util.ToastUtil;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.PullToRefreshListView;
import com.dortavel.widget.PullToRefreshListView.RefreshListener;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 房源列表
 * 
 */
public class HouseListActivity extends BaseActivity {

	private final static String TAG = HouseListActivity.class.getSimpleName();

	private ImageButton imgbtn_back;
	private FontTextView tv_title, tv_action;
	PullToRefreshListView lv_my_house_list;
	FontTextView tv_my_house_num;
	HouseListAdapter mAdapter;
	/**
	 * Created on the UI thread inside onCreate, so handleMessage runs there. CacheOption sends
	 * message 1 after a successful load.
	 */
	private Handler handler;
	/**
	 * Zero-based page number. A refresh resets it to 0 and each accepted load-more request adds 1,
	 * which a failed load-more takes back.
	 */
	int PageIndex = 0;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageView imgv_header;

	ArrayList<BrokerSourceListEntity> mData = new ArrayList<BrokerSourceListEntity>();

	/**
	 * Type of the most recent request, 1 for refresh and 2 for load-more. Only the latest value is
	 * kept, so every reply is treated as belonging to the last request sent.
	 */
	int loadType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_list);
		imageLoader = ImageLoader.getInstance();
		// Shows the default header image while loading, for an empty URI and on failure. It caches
		// in memory only, and RGB_565 uses two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_default_header)
				.showImageForEmptyUri(R.drawable.ic_default_header)
				.showImageOnFail(R.drawable.ic_default_header).cacheInMemory(true)
				.cacheOnDisk(false).considerExifParams(true)
				.bitmapConfig(Config.RGB_565).build();
		initUI();
	}

	void initUI() {
		imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
		tv_title = (FontTextView) findViewById(R.id.tv_title);
		tv_action = (FontTextView) findViewById(R.id.tv_action);
		tv_my_house_num = (FontTextView) findViewById(R.id.tv_my_house_num);
		lv_my_house_list = (PullToRefreshListView) findViewById(R.id.lv_my_house_list);
		imgv_header = (ImageView) findViewById(R.id.imgv_header);
		initData();
		imgbtn_back.setOnClickListener(clickListener);
		tv_action.setOnClickListener(clickListener);
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					// Load-more stays on only while the list fills every page so far. For example,
					// with PageIndex 0, 10 items keeps it enabled and 7 items turns it off.
					if (mData.size() < (PageIndex + 1) * 10) {
						lv_my_house_list.setPullLoadEnable(false);
					} else {
						lv_my_house_list.setPullLoadEnable(true);
					}
					lv_my_house_list.stopLoading();
					break;
				}
			}
		};

		lv_my_house_list.setmListViewListener(new RefreshListener() {

			// 下拉刷新
			@Override
			public void onRefresh() {
				// Going back to page 0 means the reply replaces the whole list instead of
				// appending to it.
				PageIndex = 0;
				getData(1);

			}

			// 上拉加载更多
			@Override
			public void onLoadMore() {
				// This uses the same threshold as the handler. For example, with PageIndex 1 and
				// 15 items, 15 < 20, so no request is sent and the page is not advanced.
				if (mData.size() < (PageIndex + 1) * 10) {
					return;
				} else {
					// The page is raised before the request. onException and a non-200 reply in
					// CacheOption lower it again.
					PageIndex++;
				}
				getData(2);
			}
		});
		
		lv_my_house_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				if (mData.size() == 0) {
					return;
				}
				// The tap only flips the row's own checkbox. The selection is read later through
				// mAdapter.getSelected() when Send is pressed.
				CheckBox ck = (CheckBox) view.findViewById(R.id.cb_select);
				if (ck.isChecked()) {
					ck.setChecked(false);
				} else {
					ck.setChecked(true);
				}
			}
		});
	}
	
	/**
	 * Returns early with no URL. Otherwise the loaded bitmap goes through ImageUtil.roundBitmap
	 * before it is shown, and a failure puts back the default header.
	 */
	private void getHeadIcon(String headIcon, ImageView iv) {
		if (headIcon == null || headIcon == "") {
			return;
		}
		imageLoader.displayImage(headIcon, iv, options,
				new SimpleImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						ImageView iv = (ImageView) view;
						iv.setImageResource(R.drawable.ic_default_header);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if (loadedImage != null) {
							loadedImage = ImageUtil.roundBitmap(loadedImage);
							((ImageView) view).setImageBitmap(loadedImage);
						}
					}
				}, new ImageLoadingProgressListener() {

					@Override
					public void onProgressUpdate(String imageUri, View view, int current, int total) {
					}
				});
	}

	void initData() {
		tv_title.setText(R.string.house_list);
		tv_action.setText(R.string.send);
		tv_action.setVisibility(View.VISIBLE);
		// The adapter receives the same mData list that the reply handlers later clear and refill.
		mAdapter = new HouseListAdapter(this, mData);
		lv_my_house_list.setAdapter(mAdapter);
		getHeadIcon(user.getPhotoUrl(), imgv_header);
		// The first load is handled as a refresh of page 0.
		getData(1);

	}

	/**
	 * 接口加载数据
	 * 
	 * @param loadType
	 *            1：下拉刷新，2:上拉加载更多
	 */
	void getData(int loadType) {
		this.loadType = loadType;
		// A refresh passes false and a load-more passes true as the last argument of
		// ApiClient.request.
		boolean cacheData = true;
		if (loadType == 1)
			cacheData = false;
		else
			cacheData = true;

		HashMap<String, Object> paramsDic = new HashMap<String, Object>();
		paramsDic.put("PageIndex", PageIndex);
		paramsDic.put("PageSize", 20);
		paramsDic.put("Status", 2);
		// 18 is the request type. ApiClient passes it back to the listener, and onComplete only
		// handles this value.
		ApiClient.request(getApplicationContext(),
				18, paramsDic, listener, cacheData);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imgbtn_back:
				finish();
				break;
			case R.id.tv_action:
				ArrayList<BrokerSourceListEntity> mChoose = mAdapter.getSelected();
				if (mChoose.size() <= 0) {
					ToastUtil.show(HouseListActivity.this,
							"请选择至少一个房源！");
					return;
				}
				Logger.info("dongdong", "发送" + mChoose);
				Intent intent = new Intent();
				// An Object[] matches the Serializable overload of putExtra, so the caller reads
				// "EntityList" back as a serializable array.
				intent.putExtra("EntityList", mChoose.toArray());
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			}

		}
	};

	private RequestListener listener = new RequestListener() {

		@Override
		public void onException(BaseException be, int requestType) {
			// The listing stays unchanged. A failed load-more gives back its page so the next pull
			// asks for it again. The handler is not messaged, so the load-more enabled state is
			// left as it was.
			Logger.debug("HouseListActivity_onException", be.getMessage());
			NetworkErrorHandler.handle(HouseListActivity.this);
			if (loadType == 2)
				PageIndex--;
			lv_my_house_list.stopLoading();
		}

		@Override
		public void onCancel() {
			Logger.debug("HouseListActivity_onCancel", "onCancel");
		}

		@Override
		public void onComplete(String response, int requestType) {
			Logger.debug("HouseListActivity_onComplete", response);
			switch (requestType) {
			case 18:
				CacheOption(response);
				break;
			}
		}

		@Override
		public void onCache(String response, int requestType) {
			Logger.debug("HouseListonCache", response);
			Gson gson = new Gson();
			Type type = new TypeToken<JsonResponse<ArrayList<BrokerSourceListEntity>, String>>() {}.getType();
			JsonResponse<ArrayList<BrokerSourceListEntity>, String> jData = gson.fromJson(response, type);
			if (jData.Data != null) {
				if (loadType == 1) {
					mData.clear();
					mData.addAll(jData.Data);
				} else if (loadType == 2) {
					mData.addAll(jData.Data);
				}
				mAdapter.setEntities(mData);
				mAdapter.notifyDataSetChanged();
				// For example, 12 items gives "我的12套房源" and 20 or more gives "我的前20套房源".
				if (mData.size() < 20)
					tv_my_house_num.setText("我的" + mData.size() + "套房源");
				else
					tv_my_house_num.setText("我的前" + mData.size() + "套房源");
			}
		}
	};

	/**
	 * Handles live replies: it updates the list and adapter, writes the raw response into the
	 * cache, updates the count label and re-evaluates load-more.
	 */
	final void CacheOption(String response) {
		Logger.debug("HouseListCacheOption", response);
		Gson gson = new Gson();
		Type type = new TypeToken<JsonResponse<ArrayList<BrokerSourceListEntity>, String>>() {}.getType();
		JsonResponse<ArrayList<BrokerSourceListEntity>, String> jData = gson.fromJson(response, type);
		// Replies with any status other than 200 leave the list unchanged, stop the indicator and
		// step a load-more's page back, so the next load-more asks for it again.
		if (jData.StatsCode == 200) {
			if (jData.Data != null) {
				if (loadType == 1) {
					mData.clear();
					mData.addAll(jData.Data);
				} else if (loadType == 2) {
					mData.addAll(jData.Data);
				}
				// 设置adapter内容
				mAdapter.setEntities(mData);
				mAdapter.notifyDataSetChanged();
				// 缓存数据库更新或者插入
				CacheEntry mEntry = new CacheEntry();
				CacheManager mHelper = new CacheManager(getApplicationContext());
				// This looks up the row for type 11 and this user. A null result fails the
				// instanceof test, so a new row is inserted; otherwise the existing row is
				// overwritten with the new response and time.
				mEntry = mHelper.query(11, user.getUserId());
				// 如果查询到的结果，就更新
				if (mEntry instanceof CacheEntry) {
					mEntry.setType(11);
					mEntry.setUserId(user.getUserId());
					mEntry.setContent(response);
					mEntry.setKey("HouseListActivity");
					mEntry.setUpdateTime(DateUtil.getCurrentTime());
					mHelper.update(mEntry);
					Logger.print("HouseList,", mEntry);
				} else {
					mEntry = new CacheEntry();
					mEntry.setType(11);
					mEntry.setUserId(user.getUserId());
					mEntry.setContent(response);
					mEntry.setKey("HouseListActivity");
					mEntry.setUpdateTime(DateUtil.getCurrentTime());
					mHelper.insert(mEntry);
					Logger.print("HouseList,", mEntry);
				}
				// 关闭数据库
				mHelper.close();
				if (mData.size() < 20)
					tv_my_house_num.setText("我的" + mData.size() + "套房源");
				else
					tv_my_house_num.setText("我的前" + mData.size() + "套房源");
				// Message 1 re-checks whether load-more should stay enabled and stops the loading
				// indicator.
				handler.sendEmptyMessage(1);
			} else {
				// A 200 reply without Data ends paging, whether it was a refresh or a load-more.
				lv_my_house_list.stopLoading();
				lv_my_house_list.setPullLoadEnable(false);
			}
		} else {
			if (loadType == 2)
				PageIndex--;
			lv_my_house_list.stopLoading();
		}
	}

	
}
