/*
 * Lists the opened communities of an area passed in the AreaName and AreaId extras, with a letter
 * side bar that jumps the list to a section. onCreate sets the layout and calls initUI. initUI
 * binds the views and then calls initData. initData reads the extras, attaches the adapter and
 * calls getData. getData sends request action 407 with AreaId. On success it appends the returned
 * projects to mData, sorts them and hands them to the adapter.
 */
package com.dortavel.dongdongbroker;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.ApiClient;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.NetworkErrorHandler;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.ProjectEntity;
import com.dortavel.module.CommunityAdapter;
import com.dortavel.util.LogUtil;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.SideBar;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ViewCommunityActivity extends BaseActivity {
	
	/**
	 * Each successful response is added to this list without clearing it, then the whole list is
	 * sorted and passed to the adapter.
	 */
	ArrayList<ProjectEntity> mData = new ArrayList<ProjectEntity>();
	private ImageButton imgbtn_back;
	private FontTextView tv_title;
	private FontTextView tv_sel_community;
	ListView lv_view_community;
	CommunityAdapter mAdapter;
	private SideBar sb_list;
	private TextView tv_text_dialog;
	
	/**
	 * Defaults used when the intent carries no extras: an empty name and an area id of 0.
	 */
	private String AreaName = "";
	private int AreaId = 0;
	private int ProjectId = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_community);
		
		initUI();
	}
	
	void initUI(){
		imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back); 
		tv_title = (FontTextView) findViewById(R.id.tv_title); 
		tv_sel_community = (FontTextView) findViewById(R.id.tv_sel_community); 
		lv_view_community = (ListView) findViewById(R.id.lv_view_community);  
		sb_list = (SideBar) findViewById(R.id.sb_list);
		tv_text_dialog = (TextView) findViewById(R.id.tv_text_dialog);
		
		// Must run after the findViewById calls, because it writes to tv_title, tv_sel_community,
		// lv_view_community and sb_list.
		initData();
		
		
		
		imgbtn_back.setOnClickListener(clickListener);
		sb_list.setOnSelectListener(new SideBar.OnSelectListener() {
			
			@Override
			public void selectItem(String s) {
				// The adapter returns -1 when no item belongs to the chosen letter; the list then
				// stays where it is.
				int position = mAdapter.getPositionForSection(s); 
				if (position != -1){
					lv_view_community.setSelection(position); 
				}
			}
		});
	}
	
	void initData(){
		if (getIntent().getExtras() != null){
			// Even when extras exist, getStringExtra returns null if the AreaName key is missing,
			// and that null is then shown and passed to the adapter.
			AreaName = getIntent().getStringExtra("AreaName");
			AreaId = getIntent().getIntExtra("AreaId", 0);
		}
		
		tv_title.setText("开通小区");
		tv_sel_community.setText(AreaName);
		
		// Created before getData starts, so the request callback always has an adapter to update.
		mAdapter = new CommunityAdapter(this, AreaName);
		
		lv_view_community.setAdapter(mAdapter);
		sb_list.setTextView(tv_text_dialog);   
		
		getData();
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()){
			case R.id.imgbtn_back:
				ViewCommunityActivity.this.finish();
				break;
			
			}
			
		}
	};
	 
	/** 
	  * 开通小区
	  */
	private void getData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Sent as an int; it is 0 when no AreaId extra was given.
		params.put("AreaId",AreaId);  

		// 407: TS_GETOPENEDPROJECTLIST
		ApiClient.request(getApplicationContext(), 407, params, new RequestListener() {
			@Override
			public void onException(BaseException e, int action) {
				LogUtil.log("ZZP", ">>> TS_GETOPENEDPROJECTLIST onException : " + e);
				// A failed request is logged and passed to the shared network error handler; the
				// list keeps its current contents.
				NetworkErrorHandler.handleError(ViewCommunityActivity.this);
			}

			@Override
			public void onComplete(final String json, int action) {
				LogUtil.log("ZZP", "### 开通小区 : " + json);
				Gson gson = new Gson();
				JsonResponse<ArrayList<ProjectEntity>, String> response;
				Type t = new TypeToken<JsonResponse<ArrayList<ProjectEntity>, String>>() {
				}.getType();
				response = gson.fromJson(json, t);

				// The list changes only when StatsCode is 200 and Data is not null; any other
				// response changes nothing on screen.
				if (response.StatsCode == 200 && response.Data != null) {
					
					mData.addAll(response.Data);
					
					// Sorts by ProjectEntity's natural order, so the order of the response is
					// replaced before the side bar positions are looked up.
					Collections.sort(mData);  
					
					mAdapter.setData(mData);
					mAdapter.notifyDataSetChanged();
				}
			}

			// The cancel and cache callbacks do nothing, so only onComplete and onException affect
			// the screen.
			@Override
			public void onCancel() {

			}

			@Override
			public void onCache(String content, int action) {

			}
		}, false);
	}

}
