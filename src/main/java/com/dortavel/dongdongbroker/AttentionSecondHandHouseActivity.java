/*
 * Shows the user's followed second-hand-house topics in a pull-to-refresh list, loaded 20 per page
 * through request 1401 and displayed by SecondHandHouseAdapter. Pull-down resets PageIndex to 0
 * and replaces the list, and load-more advances PageIndex and appends; a failed page steps
 * PageIndex back. Tapping a row opens DongCircleTopicActivity for that topic, while refresh() with
 * code 997 toggles an item's favorite through request 1003 or 1004, keeping the row in the shared
 * position field for the reply. A registered broadcast receiver only sets a flag, and the next
 * onResume reloads from page 0.
 */
package com.dortavel.dongdongbroker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.base.BaseActivity;
import com.dortavel.api.ApiClient;
import com.dortavel.common.util.NetworkErrorHandler;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.JsonToken;
import com.dortavel.entity.SecondHandHouseEntity;
import com.dortavel.util.LogUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.module.SecondHandHouseAdapter;
import com.dortavel.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *关注的二手房界面
 * 
 */
public class AttentionSecondHandHouseActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "AttentionSecondHandHouseActivity(关注二手房动态页面)";
	AttentionSecondHandHouseActivity mContext = AttentionSecondHandHouseActivity.this;
	PullToRefreshListView plv_secondhandhouse;
	View llyt_empty;
	SecondHandHouseAdapter secondHandHouseAdapter;
	/**
	 * Page size sent with each list request; a reply shorter than this turns load-more off.
	 */
	private static final int PAGESIZE = 20;
    /**
     * Page requested next by getData(); it starts at 0, onRefresh and onResume reset it to 0, and
     * onLoadMore increments it.
     */
    int PageIndex;
    /**
     * Decides whether a successful list reply replaces the list (true) or is appended to it
     * (false), and whether a failure rolls PageIndex back.
     */
    boolean isRefresh = true;
    /**
     * Set by TopicRefreshReceiver and read and cleared in onResume, so the reload happens when the
     * screen returns to the foreground rather than inside the broadcast.
     */
    private boolean bChageFavorite = false;//是否加入收藏或者从收藏中取消
    private TopicRefreshReceiver refreshReceiver;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_attention_secondhandhouse);
    	// Listens for both topic-refresh actions; the registration is matched by
    	// unregisterReceiver in onDestroy.
    	refreshReceiver = new TopicRefreshReceiver();
		IntentFilter filter = new IntentFilter("action_refrush_topic");
		filter.addAction("action_refrush_sechouse_topic");
		registerReceiver(refreshReceiver, filter);
    	initUI();
        getData();
    }
    @Override
	protected void onDestroy() {
    	super.onDestroy();
		// Balances the registration made in onCreate; without it the receiver would stay
		// registered after the activity is destroyed.
		unregisterReceiver(refreshReceiver);
	}

	@Override
    protected void onResume() {
    	super.onResume();
    	// Clearing and notifying before the request empties the screen at once, so old favorite
    	// states are not shown while page 0 reloads.
    	if (bChageFavorite) {
    		bChageFavorite = false;
    		PageIndex = 0;
    		secondHandHouseEntities.clear();
            secondHandHouseAdapter.notifyDataSetChanged(); 
            getData();
    	}
    }

	private void initUI() {
        ((TextView) findViewById(R.id.tv_title)).setText("关注的二手房");

        ((ImageButton) findViewById(R.id.imgbtn_back)).setOnClickListener(this);
        TextView tv_action = (TextView) findViewById(R.id.tv_action);
		tv_action.setText("更多");
		tv_action.setOnClickListener(this);
        
        plv_secondhandhouse = (PullToRefreshListView) findViewById(R.id.plv_secondhandhouse);
        
        llyt_empty = findViewById(R.id.llyt_empty);
        plv_secondhandhouse.setmListViewListener(mListViewListener);
        // The adapter starts with the list instance the field holds at this point; later full
        // refreshes hand it a new list through updateData.
        secondHandHouseAdapter = new SecondHandHouseAdapter(mContext, secondHandHouseEntities);
        plv_secondhandhouse.setAdapter(secondHandHouseAdapter);
        plv_secondhandhouse.setOnItemClickListener(onItemClickListener);
    }
    
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// List positions are one ahead of the data index, so position 3 maps to entity 2;
			// position 0 and any position past the data are ignored.
			int pos=position-1;
			if(position<1||pos>=secondHandHouseEntities.size()) return;
			SecondHandHouseEntity secondHandHouseEntity = secondHandHouseEntities.get(pos);
			Intent intent = new Intent(mContext, DongCircleTopicActivity.class);
			intent.putExtra("TopicID", secondHandHouseEntity.TopicId);
			intent.putExtra("TopicTitle", secondHandHouseEntity.WYMC);
			mContext.startActivity(intent);
		}
	};
    
    ArrayList<SecondHandHouseEntity> secondHandHouseEntities = new ArrayList<SecondHandHouseEntity>();
    /**
     * Sends the current PageIndex and PAGESIZE as request 1401; listener then merges the reply
     * into the list or rolls back the page, and stops the loading indicators either way.
     */
    final void getData(){
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("PageIndex", PageIndex);
		params.put("PageSize", PAGESIZE);
		ApiClient.request(mContext, 1401, params, listener, false);
    }

    /**
     * Ends both the pull-down and the load-more indicators, since the same reply path serves both.
     */
    final void stopLoad(){
    	plv_secondhandhouse.stopRefresh();
    	plv_secondhandhouse.stopLoadMore();
    }
	
    private PullToRefreshListView.RefreshListener mListViewListener=new PullToRefreshListView.RefreshListener() {
		
		@Override
		public void onRefresh() {
			isRefresh = true;
			PageIndex = 0;
			getData();
		}

        @Override
		public void onLoadMore() {
        	isRefresh = false;
        	PageIndex++;
			getData();
		}
	};
    /**
     * Adapter row last passed to refresh(); the 1003/1004 replies apply their result to this
     * index, so it must be set before the request is sent.
     */
    int position;

	private RequestListener listener=new RequestListener() {
        @Override
        public void onException(BaseException ex, int requestCode) {
            LogUtil.e(TAG + "_onException", ex.getMessage());
            switch (requestCode){
                case 1401:
                	// Undoes onLoadMore's increment so the next load-more asks for the same page
                	// again, e.g. a failed page 2 returns PageIndex to 1; refresh requests already
                	// use 0 and are left alone.
                	if (!isRefresh && PageIndex > 0) {
                		PageIndex--;
                	}
                	stopLoad();
                    break;
                case 1003://关注失败
            		cancleLoadingDialog();
            		break;
            	case 1004://取消关注失败
            		cancleLoadingDialog();
            		break;
            }
            // Runs for every failed request code, after the per-code cleanup above.
            NetworkErrorHandler.handle(AttentionSecondHandHouseActivity.this);
        }

        @Override
        public void onComplete(String response, int requestCode) {
            LogUtil.e(TAG + "_onComplete", response);
        	Gson gson = new Gson();
            switch (requestCode){
                case 1401:
                    TypeToken<JsonResponse<ArrayList<SecondHandHouseEntity>, String>> tokenSecondHandHouseResponse = new TypeToken<JsonResponse<ArrayList<SecondHandHouseEntity>, String>>() {};
                    JsonResponse<ArrayList<SecondHandHouseEntity>, String> secondHandHouseResponse = gson.fromJson(response, tokenSecondHandHouseResponse.getType());
                    if(secondHandHouseResponse.StatsCode==200){
                    	if (secondHandHouseResponse.Data != null) {
	                        // A refresh swaps in the reply's own list object, which is why
	                        // updateData is needed to give the adapter the new list.
	                        if (isRefresh) {
	                            secondHandHouseEntities = secondHandHouseResponse.Data;
	                        } else {
	                            secondHandHouseEntities.addAll(secondHandHouseResponse.Data);
	                        }
	                        secondHandHouseAdapter.updateData(secondHandHouseEntities);
	                        plv_secondhandhouse.setEmptyView(llyt_empty);
	                        // Load-more stays on only when the page came back full: 20 items keep
	                        // it enabled, 13 turn it off.
	                        plv_secondhandhouse.setPullLoadEnable(secondHandHouseResponse.Data.size()>= PAGESIZE);
                    	}
                    } else if (!isRefresh && PageIndex > 0) {
                    	PageIndex--;
                    }
                    stopLoad();
                    break;
                case 1003://关注成功
            		cancleLoadingDialog();
            		TypeToken<JsonToken> tokenJsonToken = new TypeToken<JsonToken>(){};
            		JsonToken jsonToken = gson.fromJson(response, tokenJsonToken.getType());
            		if (jsonToken.StatsCode == 200) {
            			if (secondHandHouseEntities != null)
            			{
            				// Marks the row as favorite and raises its count locally instead of
            				// reloading the page.
            				secondHandHouseEntities.get(position).IsFavorite = true;
            				secondHandHouseEntities.get(position).FavoriteCount++;
            				secondHandHouseAdapter.notifyDataSetChanged();
            			}
            			ToastUtil.show(AttentionSecondHandHouseActivity.this, "收藏成功");
            		}
            		else
            		{
            			ToastUtil.show(AttentionSecondHandHouseActivity.this, jsonToken.Message);
            		}
            		break;
            	case 1004://取消关注成功
            		cancleLoadingDialog();
            		TypeToken<JsonToken> tokenJsonToken2 = new TypeToken<JsonToken>(){};
            		JsonToken jsonToken2 = gson.fromJson(response, tokenJsonToken2.getType());
            		if (jsonToken2.StatsCode == 200) {
            			if (secondHandHouseEntities != null)
            			{
            				// Drops the row from the followed list at once; the index is the
            				// position field set in refresh().
            				secondHandHouseEntities.remove(position);
            				secondHandHouseAdapter.notifyDataSetChanged();
            			}
            			ToastUtil.show(AttentionSecondHandHouseActivity.this, "已取消关注");
            		}
            		else
            		{
            			ToastUtil.show(AttentionSecondHandHouseActivity.this, jsonToken2.Message);
            		}
            		break;
            }
        }

        @Override
        public void onCancel() {
            LogUtil.e(TAG + "_onCancel", "onCancel");
            cancleLoadingDialog();
            plv_secondhandhouse.setPullRefreshEnable(true);
        }

		@Override
		public void onCache(String response, int requestCode) {
		}
    };
    
    @Override
    public void refresh(Object... param) {
    	// param[0] is parsed as an int code and only 997 is handled, with param[1] as the adapter
    	// position to toggle: a non-favorite row sends request 1003, a favorite row sends request
    	// 1004.
    	switch(Integer.parseInt(param[0].toString())){
	    	case 997:
	    		position = Integer.parseInt(param[1].toString());
	    		SecondHandHouseEntity secondHandHouseEntity = secondHandHouseAdapter.getItem(position);
	    		if (!secondHandHouseEntity.IsFavorite)
	    			CollectionTopic(secondHandHouseEntity.TopicId);
	    		else
	    			CancelTopic(secondHandHouseEntity.TopicId);
	    		break;
    	}
    }
    
    /***
     * 收藏话题
     */
    private void CollectionTopic(int topicId) {
        // The dialog is dismissed in listener for code 1003, whether the request succeeds or
        // fails.
        createLoadingDialog(this, "加载中...");
        HashMap<String, Object> paramaters = new HashMap<String, Object>();
        paramaters.put("TopicId", topicId);
        ApiClient.request(this, 1003, paramaters, listener, false);
    }
    
    /***
     * 取消关注话题
     */
    private void CancelTopic(int topicId) {
        createLoadingDialog(this, "加载中...");
        HashMap<String, Object> paramaters = new HashMap<String, Object>();
        paramaters.put("TopicId", topicId);
        ApiClient.request(this, 1004, paramaters, listener, false);
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgbtn_back:
				mContext.finish();
				break;
		}
	}
	
	class TopicRefreshReceiver extends BroadcastReceiver 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			// Both registered actions lead to the same reaction: a reload is scheduled for the
			// next onResume.
			if (intent.getAction().equals("action_refrush_topic") || intent.getAction().equals("action_refrush_sechouse_topic"))//广播刷新二手房关注状态
			{
				bChageFavorite = true;
			}
		}
	}
}
