/*
 * Shows a paged list of the user's followed new-house projects, fetched with request 1301 at 20
 * items per page. onCreate sets up the title bar and the pull-to-refresh list, then loads page 0.
 * A pull-down resets PageIndex to 0 and a pull-up increments it, and isRefresh tells the listener
 * whether to replace or extend newHouses. A failed load-more decrements PageIndex so that the next
 * pull retries the same page, and tapping a row opens its project's community home.
 */
package com.dortavel.dongdongbroker;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.base.BaseActivity;
import com.dortavel.api.ApiClient;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.NewHouseListEntity;
import com.dortavel.util.LogUtil;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.ToastUtil;
import com.dortavel.module.NewHouseListAdapter;
import com.dortavel.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我关注的新房
 * 
 */
public class AttentionNewHouseActivity extends BaseActivity implements View.OnClickListener {
	
	protected static final String TAG = "AttentionNewHouseActivity";
	
	AttentionNewHouseActivity mContext = this;
	
	PullToRefreshListView plv_newhouse;
	NewHouseListAdapter newHouseListAdapter;
	/**
	 * This is the zero-based page number, and it starts at 0.
	 */
	int PageIndex;
	/**
	 * It starts true so that the first response replaces the list instead of appending to it.
	 */
	boolean isRefresh = true;
	private static final int PAGESIZE = 20;
	
	View llyt_empty;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attention_newhouse);
		initUI();
		getData();
	}
	
	private void initUI() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("关注的新房");
		
		ImageButton btn_back = (ImageButton) findViewById(R.id.imgbtn_back);
		btn_back.setOnClickListener(this);
		TextView tv_action = (TextView) findViewById(R.id.tv_action);
		tv_action.setText("更多");
		tv_action.setVisibility(View.VISIBLE);
		tv_action.setOnClickListener(this);
		
		plv_newhouse = (PullToRefreshListView) findViewById(R.id.plv_newhouse);
		llyt_empty = findViewById(R.id.llyt_empty);
		plv_newhouse.setmListViewListener(mListViewListener);
		// The adapter starts with the empty list. After each successful load it receives newHouses
		// again through setData, because a refresh assigns a new list object.
		newHouseListAdapter = new NewHouseListAdapter(mContext, newHouses);
		plv_newhouse.setAdapter(newHouseListAdapter);
		plv_newhouse.setOnItemClickListener(onItemClickListener);
	}
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// the list header occupies position 0
			int mPosition = position - 1;
			// The bounds check ignores the header row and any position past the end of the data.
			if (position >= 1 && mPosition < newHouses.size()) {
				NewHouseListEntity newHouseEntity = newHouses.get(mPosition);
				ActivityNavigator.startCommunityHome(mContext, newHouseEntity.ProjectId);
			}
		}
		
	};
	
	private PullToRefreshListView.RefreshListener mListViewListener = new PullToRefreshListView.RefreshListener() {
		
		@Override
		public void onRefresh() {
			isRefresh = true;
			PageIndex = 0;
			getData();
		}
		
		@Override
		public void onLoadMore() {
			isRefresh = false;
			// The page is advanced before the request and rolled back on failure. For example, if
			// page 2 fails, PageIndex returns to 1 and the next pull requests page 2 again.
			PageIndex++;
			getData();
		}
	};
	
	ArrayList<NewHouseListEntity> newHouses = new ArrayList<NewHouseListEntity>();
	
	final void getData() {
		HashMap<String, Object> jsonParams = new HashMap<String, Object>();
		jsonParams.put("PageIndex", PageIndex);
		jsonParams.put("PageSize", PAGESIZE);
		ApiClient.request(mContext, 1301, jsonParams, listener, false);
	}

	final void stopLoad(){
		plv_newhouse.stopRefresh();
		plv_newhouse.stopLoadMore();
	}
	
	private RequestListener listener = new RequestListener() {
		
		@Override
		public void onCancel() {
			
		}
		
		@Override
		public void onException(BaseException exception, int id) {
			ToastUtil.showMessage(mContext, getResources().getString(R.string.check_your_network_connection));
			if (!isRefresh)
				PageIndex--;
			stopLoad();
		}
		
		@Override
		public void onComplete(String value, int id) {
			LogUtil.debug(TAG, "json:" + value);
			Gson gson = new Gson();
			java.lang.reflect.Type type = new TypeToken<JsonResponse<ArrayList<NewHouseListEntity>, String>>() {
			}.getType();
			JsonResponse<ArrayList<NewHouseListEntity>, String> response = gson.fromJson(value, type);
			if (response.StatsCode == 200 && response.Data != null) {
				// A refresh replaces the list reference with the response list, while a load-more
				// appends the response to the existing list.
				if (isRefresh)
					newHouses = response.Data;
				else
					newHouses.addAll(response.Data);
				newHouseListAdapter.setData(newHouses);
				// The empty view is attached only after a successful response, so the empty layout
				// does not appear before any data has arrived.
				plv_newhouse.setEmptyView(llyt_empty);
				// A page shorter than PAGESIZE means there is nothing more to load. For example,
				// 20 items keep load-more enabled, while 13 disable it.
				plv_newhouse.setPullLoadEnable(response.Data.size() < PAGESIZE ? false : true);
			} else if (!isRefresh) {
				PageIndex--;
			}
			
			// Both indicators are stopped whether the request came from a refresh or a load-more,
			// and whether it succeeded or failed.
			stopLoad();
		}
		
		// Cached responses are ignored, so the list fills only from network results.
		@Override
		public void onCache(String value, int id) {
			
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_back:
			mContext.finish();
			break;
		
		default:
			break;
		}
	}
	
}
