/*
 * Lets a group member change whether the group is visible nearby, open the group-info editor and,
 * if the owner, dissolve the group, using the group id and flags from the launching intent's
 * extras. The nearby toggle and the dissolve action each send one GroupApi request and change the
 * icon or button only from the response, after checking that the activity is still valid. IsChange
 * and IsShowNearby carry an accepted toggle back to the caller: updateData puts them into the
 * result, and the back button, the back key and a RESULT_OK for request code 33 all call it just
 * before finish.
 */
package com.dortavel.dongdongbroker.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.GroupApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.LogUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.net.StringObserver;
import com.dortavel.service.AppContext;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.widget.CommonDialog;
import com.dortavel.widget.FontTextView;

import java.util.HashMap;

public class GroupManageActivity extends BaseActivity {

	private static final String TAG = "GroupManageActivity";
	
	Button btn_dissolve_group;
	
	CommonDialog commonDialog;
	
	/**
	 * Set only after the server accepts a nearby-visibility change, so updateData returns a result
	 * only when a change really took effect.
	 */
	boolean IsChange = false;
	boolean IsShowNearby;//是否在周边可见
	private int groupId;
	private String Url;
	private String Title;
	private boolean isOwner = false;
	ImageView iv_show_nearby_group;
	
	private ImageButton imgbtn_back;
	private FontTextView tv_title;
	private RelativeLayout rlyt_group_member_manager;
	private RelativeLayout rlyt_show_nearby_group;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_manage);
		
		// InitUI must run first because InitData writes to tv_title, btn_dissolve_group and
		// iv_show_nearby_group, which stay null until InitUI looks them up.
		InitUI();
		InitData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so the screen closes whenever the session token is gone,
		// including on return from another screen.
		if (!BrokerHelper.hasToken(this)){
			finish();
		}
	}
	
	private void InitUI(){
		imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
		tv_title = (FontTextView) findViewById(R.id.tv_title);
		rlyt_group_member_manager = (RelativeLayout) findViewById(R.id.rlyt_group_member_manager);
		rlyt_show_nearby_group = (RelativeLayout) findViewById(R.id.rlyt_show_nearby_group);
		iv_show_nearby_group = (ImageView) findViewById(R.id.iv_show_nearby_group);
		btn_dissolve_group = (Button) findViewById(R.id.btn_dissolve_group);
		
		imgbtn_back.setOnClickListener(clickListener);
		rlyt_group_member_manager.setOnClickListener(clickListener);
		rlyt_show_nearby_group.setOnClickListener(clickListener);
		btn_dissolve_group.setOnClickListener(clickListener);
	}
	
	private void InitData(){
		tv_title.setText("群设置管理");
		
		// Without extras this block is skipped: groupId stays 0, isOwner stays false and the
		// nearby icon never gets its click listener, so the toggle does nothing.
		if (getIntent().getExtras() != null){
			groupId = getIntent().getExtras().getInt("GroupId");
			IsShowNearby = getIntent().getExtras().getBoolean("IsShowNearby");
			Url = getIntent().getExtras().getString("Url");
			Title = getIntent().getExtras().getString("Title");
			isOwner = getIntent().getExtras().getBoolean("isOwner");
			if (!isOwner){
				btn_dissolve_group.setVisibility(View.GONE);
			}
			iv_show_nearby_group.setSelected(IsShowNearby);
			iv_show_nearby_group.setOnClickListener(clickListener);
		}
	}
	
	/**
	 * On confirm the dialog is dismissed, DismissTribe sends the request and the button is
	 * disabled with an in-progress label so it cannot be pressed twice; DismissTribe's callbacks
	 * restore the button. Cancel only dismisses the dialog.
	 */
	final void showDeleteGroupDialog(){
		commonDialog = new CommonDialog(this).setContent("确定要解散此群吗？");
		commonDialog.setListener(new CommonDialog.DialogListener() {

			
			@Override
			public void clickSure() {
				if(commonDialog != null){
					commonDialog.dismiss();
				}
				//解散此群
				DismissTribe();
				btn_dissolve_group.setText("解散中");
				btn_dissolve_group.setEnabled(false);
			}
			
			@Override
			public void clickCancel() {
				if(commonDialog != null){
					commonDialog.dismiss();
				}
			}
		});
		commonDialog.show();
	}
	
	/**
	 * Callers run this right before finish so the result is in place when the activity closes;
	 * with IsChange false no result is set here.
	 */
	final void updateData(){
		if (IsChange){
			Intent intent = new Intent();
			intent.putExtra("IsChange", IsChange);
			intent.putExtra("IsShowNearby", IsShowNearby);
			GroupManageActivity.this.setResult(RESULT_OK, intent);
		}
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imgbtn_back:{//返回
				updateData();
				finish();
				break;
			}
			// Reads the shared AppContext.toManagerGroupInfo rather than this screen's extras; if
			// it is null the click does nothing, and a GroupStatus of 2 shows a toast and does not
			// open the editor.
			case R.id.rlyt_group_member_manager:{//群员管理
                    //跳转到编辑群信息
                    if (AppContext.toManagerGroupInfo == null) {
                        return;
                    }
                    if (AppContext.toManagerGroupInfo.GroupStatus == 2) {
                        ActivityNavigator.showToast(GroupManageActivity.this, "您的资料正在审核中，请勿重复编辑");
                        return;
                    }
                    ActivityNavigator.startEditGroupInfo(GroupManageActivity.this,
                                                         AppContext.toManagerGroupInfo.GroupId,
                                                         AppContext.toManagerGroupInfo.GroupName,
                                                         AppContext.toManagerGroupInfo.GroupImage,
                                                         AppContext.toManagerGroupInfo.GroupIntro,
                                                         AppContext.toManagerGroupInfo.LocationName,
                                                         AppContext.toManagerGroupInfo.LocationType,
                                                         AppContext.toManagerGroupInfo.Lng,
                                                         AppContext.toManagerGroupInfo.Lat,
                                                         AppContext.toManagerGroupInfo.GroupType,
                                                         AppContext.toManagerGroupInfo.GroupTypeName,
                                                         AppContext.toManagerGroupInfo.Grade,
                                                         AppContext.toManagerGroupInfo.MemberLimit);
				break;
			}
			case R.id.iv_show_nearby_group:{//是否在周边可见
				ShowInVicinity();
				break;
			}
			case R.id.btn_dissolve_group:{//解散此群
				showDeleteGroupDialog();
				break;
			}
			default:
				break;
			}
		}
	};
	
	
	/**
	 * 设置是否在周围可见
	 */
	final void ShowInVicinity(){
		HashMap<String, Object> paramsMap = new HashMap<>();
		paramsMap.put("GroupId", groupId);
		// The requested value is captured once so the response applies exactly what was sent; for
		// example, with IsShowNearby false the request sends IsShow true, and a 200 then sets
		// IsShowNearby to true.
		final boolean requestedShow = !IsShowNearby;
		paramsMap.put("IsShow", requestedShow);
		LogUtils.logVerbose(TAG, groupId+","+!IsShowNearby);
		GroupApi.setShowInVicinity(new StringObserver(){
			@Override
			public void onError(Throwable e) {
				// Callbacks can arrive after the activity is finishing or destroyed, so they
				// return early and touch no views or toasts.
				if (LifecycleUtils.isActivityInvalid(GroupManageActivity.this)) {
					return;
				}
				ActivityNavigator.showToast(GroupManageActivity.this, e.getMessage());
				// The icon is not changed before the response, so on failure it is just set back
				// to the last accepted value.
				iv_show_nearby_group.setSelected(IsShowNearby);
			}
			@Override
			public void onNext(String jsonStr) {
				if (LifecycleUtils.isActivityInvalid(GroupManageActivity.this)) {
					return;
				}
				Gson gson = new Gson();
				JsonResponse<Object, Object> json =
						gson.fromJson(jsonStr, new TypeToken<JsonResponse<Object, Object>>() {}.getType());
				if (json.StatsCode == 200) {
					IsChange = true;
					// The flag takes the requested value only after a 200 response, so IsShowNearby
					// and the icon always match the last value the server accepted.
					IsShowNearby = requestedShow;
					iv_show_nearby_group.setSelected(IsShowNearby);
				}else {
					iv_show_nearby_group.setSelected(IsShowNearby);
					ActivityNavigator.showToast(GroupManageActivity.this, json.Message);
				}
			}
		}, paramsMap);
	}
	
	/**
	 * 解散群
	 */
	final void DismissTribe(){
		// Sends a dismiss request for groupId. A 200 flags the my-group list for refresh in
		// AppContext, sets an empty RESULT_OK result and finishes; any other status only shows the
		// server message.
		HashMap<String, Object> paramsMap = new HashMap<>();
		paramsMap.put("GroupId", groupId);
		LogUtils.logVerbose(TAG,"GroupId:"+groupId);
		GroupApi.dismissGroup(new StringObserver(){
			@Override
			public void onError(Throwable e) {
				if (LifecycleUtils.isActivityInvalid(GroupManageActivity.this)) {
					return;
				}
				// After a network error the button is enabled again with its original label so the
				// owner can retry; the toast shows the exception's toString.
				btn_dissolve_group.setEnabled(true);
				btn_dissolve_group.setText("解散此群");
				ActivityNavigator.showToast(GroupManageActivity.this, e.toString());
			}
			@Override
			public void onNext(String jsonStr) {
				if (LifecycleUtils.isActivityInvalid(GroupManageActivity.this)) {
					return;
				}
				Gson gson = new Gson();
				JsonResponse<Object, Object> json =
						gson.fromJson(jsonStr, new TypeToken<JsonResponse<Object, Object>>() {}.getType());

				if (json.StatsCode == 200) {
					ActivityNavigator.showToast(GroupManageActivity.this, json.Message);
					AppContext.isRefreshMyGroupList = true;
					GroupManageActivity.this.setResult(RESULT_OK,new Intent());
					finish();
				}else {
					ActivityNavigator.showToast(GroupManageActivity.this, json.Message);
				}
				
				// Runs for both success and failure statuses, undoing the disabled in-progress
				// state set in showDeleteGroupDialog.
				btn_dissolve_group.setEnabled(true);
				btn_dissolve_group.setText("解散此群");
			}
		}, paramsMap);
	}
	
	/**
	 * The hardware back key follows the same path as the back button so the toggle result is set
	 * before finishing; returning true stops the default back handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			updateData();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK under request code 33 closes this screen as well, passing any accepted
		// toggle up through updateData first.
		if (requestCode == 33
                && resultCode == RESULT_OK) {
            updateData();
            finish();
        }
	}
}
