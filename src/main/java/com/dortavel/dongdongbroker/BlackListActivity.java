/*
 * Shows the current user's blacklist and lets an entry be removed. Opening the screen fetches the
 * list as request 1709, and the shared listener caches the raw JSON reply, puts its data into
 * mData and hands that to the adapter. A refresh call with code 999 and a row position sends
 * request 1704 for that row. A successful 1704 reply lowers AppContext.blackListCount and fetches
 * the list again.
 */
package com.dortavel.dongdongbroker;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.ApiClient;
import com.dortavel.base.BaseActivity;
import com.dortavel.bean.CacheEntry;
import com.dortavel.common.util.NetworkErrorHandler;
import com.dortavel.dao.CacheManager;
import com.dortavel.entity.BlackEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.module.BlackListAdapter;
import com.dortavel.service.AppContext;
import com.dortavel.util.LogUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.util.ArrayList;
import java.util.HashMap;

public class BlackListActivity extends BaseActivity {
	private static final String TAG = "BlackListActivity";
	
	private ImageButton imgbtn_back;
	private FontTextView tv_title;
	private FontTextView tv_action;
	private FontTextView tv_delete;
	PullToRefreshListView lv_black_list;
	View llyt_empty;
	BlackListAdapter mAdapter;
    /**
     * Rows currently shown. Positions passed to refresh index into this list, and each successful
     * 1709 reply replaces it as a whole.
     */
    ArrayList<BlackEntity> mData = new ArrayList<BlackEntity>();
    
    private int selBrokerId = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_black_list);
		initUI();
	}
	
	/**
	 * The views are looked up before initData because initData writes to tv_title and
	 * lv_black_list and would hit null fields if called earlier.
	 */
	void initUI() {
		imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
		tv_title = (FontTextView) findViewById(R.id.tv_title);
		tv_action = (FontTextView) findViewById(R.id.tv_action);
		tv_delete = (FontTextView) findViewById(R.id.tv_delete);
		lv_black_list = (PullToRefreshListView) findViewById(R.id.lv_black_list);
		llyt_empty = findViewById(R.id.llyt_empty);
		initData();
		
		imgbtn_back.setOnClickListener(clickListener);
		tv_action.setOnClickListener(clickListener);
		tv_delete.setOnClickListener(clickListener);
		lv_black_list.setPullLoadEnable(true);
		lv_black_list.setPullRefreshEnable(false);
	}
	
	void initData() {
		tv_title.setText("黑名单");
		mAdapter = new BlackListAdapter(this);
		lv_black_list.setAdapter(mAdapter);
		GetBlackList();
	}
	
	/**
	 * The reply comes to listener.onComplete under id 1709, which is the only place mData is
	 * filled.
	 */
	final void GetBlackList(){
    	HashMap<String,Object> params = new HashMap<String,Object>();
    	ApiClient.request(getApplicationContext(), 1709, params, listener,true);
    }
	
	@Override
    public void refresh(Object... param) {
    	super.refresh(param);
		// Expects at least two params whose string forms parse as ints: a code, then a row
		// position. A missing param throws ArrayIndexOutOfBoundsException, non-numeric text throws
		// NumberFormatException, and any code other than 999 is ignored.
		int code = Integer.parseInt(param[0].toString());
		int position = Integer.parseInt(param[1].toString());
		switch (code) {
		case 999:
			BlackListOperate(position);
			break;
		default:
			break;
		}
    }
	
	private void BlackListOperate(int position){
		// The position must be a valid index into mData, or get throws before any request is made.
		selBrokerId = mData.get(position).BlackUserId;
		HashMap<String,Object> params = new HashMap<String,Object>();
		LogUtil.info("dongdong", mData.get(position).BlackUserId);
		params.put("BlackUserId", mData.get(position).BlackUserId);
		params.put("BlackUserType", mData.get(position).BlackUserType);
		params.put("BlackType", 0);
		ApiClient.request(getApplicationContext(), 1704, params, listener,true);

	}
	
	private RequestListener listener = new RequestListener() {
		@Override
		public void onCancel() {
			LogUtil.error(TAG + "_onCancel", "onCancel");
		}

		@Override
		public void onComplete(String result, int requestId) {
			LogUtil.error(TAG + "_onComplete", result);
			switch (requestId) {
			case 1704: {
				JsonResponse<String, String> rst = (JsonResponse<String, String>) new Gson().fromJson(result,
					new TypeToken<JsonResponse<String, String>>(){}.getType());
				if (rst.StatsCode==200) {
					// The guard keeps the shared count from going negative: a count of 1 becomes
					// 0, and a count of 0 stays 0.
					if (AppContext.blackListCount>=1) {
						AppContext.blackListCount-=1;
					}
					// Fetching again, instead of removing the row here, makes the list match the
					// server after the removal.
					GetBlackList();
					ToastUtil.show(BlackListActivity.this, "取消拉黑成功");
				} else {
					ToastUtil.show(BlackListActivity.this, rst.Message);
				}
			}break;
			case 1709: {
				JsonResponse<ArrayList<BlackEntity>,String> rst = (JsonResponse<ArrayList<BlackEntity>,String>) new Gson().fromJson(result,
						new TypeToken<JsonResponse<ArrayList<BlackEntity>,String>>(){}.getType());	
				if (rst.StatsCode==200) {
					// replace the cached black list, valid for one day
					CacheManager dbHelper=new CacheManager(getApplicationContext());
					CacheEntry cacheEntity=new CacheEntry();
					cacheEntity=dbHelper.query(22, user.getUserId());
					if (cacheEntity!=null) {
						dbHelper.delete(22, user.getUserId());
					}
					cacheEntity=new CacheEntry();
					cacheEntity.setType(22);
					cacheEntity.setUserId(user.getUserId());
					cacheEntity.setTitle("黑名单缓存");
					cacheEntity.setContent(result);
					// Stored as epoch milliseconds in string form. The full unparsed reply is
					// cached, not just the list.
					cacheEntity.setUpdateTime(String.valueOf(System.currentTimeMillis()));
					dbHelper.insert(cacheEntity);
					dbHelper.close();
					mData=rst.Data;
				}
				
				// This runs whether or not the reply was 200, so a failed reply redraws the
				// previous mData. Fewer than 20 rows, for example 7, turns pull-to-load off, and
				// nothing here turns it back on for a later, longer list.
				if (mData.size()<20) {
					lv_black_list.setPullLoadEnable(false);
				}
				mAdapter.setData(mData);
				// With the empty view set, llyt_empty shows in place of the list when mData has no
				// rows.
				lv_black_list.setEmptyView(llyt_empty);
				mAdapter.notifyDataSetChanged();
				
			}
				break;
			default:
				break;
			}

		}

		@Override
		public void onException(BaseException exception, int requestId) {
			LogUtil.error(TAG + "_onException", exception.getMessage());
			NetworkErrorHandler.showError(BlackListActivity.this);
			lv_black_list.stopLoadMore();
		}

		@Override
		public void onCache(String result, int requestId) {

		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Only the back button is handled. Clicks on tv_action and tv_delete reach the default
			// branch.
			switch (view.getId()) {
			case R.id.imgbtn_back:
				BlackListActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};
}
