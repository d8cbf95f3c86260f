/*
 * Runs a two-step form for adding or editing a rental listing by swapping two fragments inside
 * fl_content. The form data sits in the inherited detail entity, with images in houseTypeImg.
 * initUI fills them from intent extras, from a local draft, or from a server fetch. step1, step2
 * and setChecked only queue add, show and hide operations on the shared field ft, so each caller
 * must call beginTransaction before them and commit afterwards. Moving to step two requires
 * judgeStep1 to pass. Leaving through back or the action button compares detail with a snapshot to
 * decide whether to ask for confirmation.
 */
package com.dortavel.dongdongbroker;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.dao.LocalSourceDao;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.SourceDetailEntity;
import com.dortavel.entity.SourceImageListEntity;
import com.dortavel.fragment.HouseSourceAddRentStep1Fragment;
import com.dortavel.fragment.HouseSourceAddRentStep2Fragment;
import com.dortavel.bean.DraftEntity;
import com.dortavel.api.ApiClient;
import com.dortavel.util.LogUtil;
import com.dortavel.util.StringUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.widget.CustomDialog;
import com.dortavel.widget.FontTextView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * 新增出租房源
 * 
 */
public class HouseSourceAddRentActivity extends BaseFragmentActivity  implements View.OnClickListener{
	/**
	 * Rebuilt on every showAlertDialog call, so it always holds the most recently shown dialog.
	 */
	public CustomDialog customDefaultDialog;
	private ImageButton imgbtn_back;
	private FontTextView tv_action;
	private RadioButton rbtn_step1,rbtn_step2;
	/**
	 * ft is reassigned by every caller of step1, step2 and setChecked; those methods add their
	 * operations to whichever transaction is current.
	 */
	FragmentManager fm=getSupportFragmentManager();
	FragmentTransaction ft;
	/**
	 * Each fragment is created on its first display and is only hidden or shown after that, so its
	 * input survives switching between steps.
	 */
	private HouseSourceAddRentStep1Fragment step1;
	private HouseSourceAddRentStep2Fragment step2;
	/**
	 * Read from the HouseSourceType extra, default 1; judgeStep1 requires a title and description
	 * only when this is 1.
	 */
	private int type;
	
	/**
	 * Negative just closes the dialog; positive closes it and finishes the activity without any
	 * further save.
	 */
	private DialogInterface.OnClickListener mCustomDefaultDialogClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_NEGATIVE) {
				dialog.dismiss();
			} else if (which == DialogInterface.BUTTON_POSITIVE) {
				dialog.dismiss(); 
				finish();
			}
			
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_add_speed_house_rent);
		initUI();
	}

	private void initUI() {
		rbtn_step1 = (RadioButton)findViewById(R.id.rbtn_step1);
		rbtn_step2 = (RadioButton)findViewById(R.id.rbtn_step2);
		imgbtn_back=(ImageButton) findViewById(R.id.imgbtn_back);
		tv_action = (FontTextView)findViewById(R.id.tv_action);
		rbtn_step1.setOnClickListener(this);
		rbtn_step2.setOnClickListener(this);
		imgbtn_back.setOnClickListener(this);
		tv_action.setOnClickListener(this);
		
		// Step one starts checked, matching the fragment that is shown first.
		rbtn_step1.setChecked(true);
		
		//房源编号
		SourceId=getIntent().getIntExtra("SourceId", 0);
		type=getIntent().getIntExtra("HouseSourceType", 1);
		databaseId=getIntent().getIntExtra("databaseId", 0);
		addMessage=getIntent().getStringExtra("TipMessage");

		
		isDraftEdit=getIntent().getBooleanExtra("isDraftEdit", false);
		
		// Set before any draft or server load, so a new listing keeps its type and id; a loaded
		// draft or server detail replaces the whole entity.
		detail.setSourceType(type);
		detail.setSourceId(SourceId);
		
		// A positive databaseId loads the current user's draft. A blank JSON field or a null parse
		// result leaves the existing detail or images unchanged.
		if (databaseId>0) {
			LocalSourceDao dao=new LocalSourceDao(this);
			DraftEntity drafts=dao.getDraft(String.valueOf(user.getUserId()), databaseId);
			dao.close();
			if (drafts!=null) {
				Gson gson = new Gson();
				if (!StringUtil.isEmpty(drafts.getDetailJson())) {
				    Type json=new TypeToken<SourceDetailEntity>(){}.getType();
				    SourceDetailEntity temp = (SourceDetailEntity) gson.fromJson(drafts.getDetailJson(), json);
				    if (temp!=null) {
						detail=temp;
					}
			    }
				
				if (!StringUtil.isEmpty(drafts.getImageListJson())) {
				    Type json=new TypeToken<ArrayList<SourceImageListEntity>>(){}.getType();
				    ArrayList<SourceImageListEntity> temp = (ArrayList<SourceImageListEntity>) gson.fromJson(drafts.getImageListJson(), json);
				    if (temp!=null) {
					    houseTypeImg=temp;
				    }
			    }
		
				// A draft shows step one at once. In that case, with SourceId > 0 the server fetch
				// below is skipped because databaseId > 0.
				ft=fm.beginTransaction();
				step1();
				ft.commit();
			}
		}
		
		// Cases: SourceId > 0 with no draft fetches from the server, and step one appears after
		// the response. SourceId 0 shows step one now; if a draft already added it, this pass only
		// shows it again. isShowDraft is set from isDraftEdit, except that with SourceId > 0 and
		// no draft edit it is left untouched.
		if (SourceId>0) {
			if (isDraftEdit) {
				isShowDraft=true;
			}
			if (databaseId<=0) {//不是草稿
				getHouseSourceDetails();
			}
		}else{
			if (isDraftEdit) {
				isShowDraft=true;
			}else{
				isShowDraft=false;
			}
			ft=fm.beginTransaction();
			step1();
			ft.commit();
		}
	}
	
	/**
	 * 获取房源编辑详情
	 */
	private void getHouseSourceDetails() {
		// The loading dialog is closed on each outcome: network exception, success, error status,
		// or parse failure.
		createLoadingDialog(this, "加载中…");
		HashMap<String, Object> map=new HashMap<String, Object>();
		map.put("SourceId", SourceId);
		ApiClient.request(this, 1801, map, new RequestListener() {
			@Override
			public void onException(BaseException be, int flag) {
				ToastUtil.show(HouseSourceAddRentActivity.this, be.toString());
				cancleLoadingDialog();
			}

			@Override
			public void onComplete(String response, int flag) {
				LogUtil.debug("dongdong", response);
				try {
					Gson gson = new Gson();
					Type json=new TypeToken<JsonResponse<SourceDetailEntity,String>>(){}.getType();
					JsonResponse<SourceDetailEntity,String> jsonResponse = (JsonResponse<SourceDetailEntity,String>) gson.fromJson(response, json);
					cancleLoadingDialog();
					if (jsonResponse.StatsCode == 200) {
						//房源详情
						detail=jsonResponse.Data;
						// Takes the snapshot that ExitHouseSource compares with detail.toString()
						// to detect unsaved edits.
						tempEditText=detail.toString();
						ft=fm.beginTransaction();
						step1();
						// The response may arrive after the activity has saved its state; plain
						// commit would throw IllegalStateException in that case.
						ft.commitAllowingStateLoss();
					} else {
						ToastUtil.show(HouseSourceAddRentActivity.this, jsonResponse.Message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					cancleLoadingDialog();
					ToastUtil.show(HouseSourceAddRentActivity.this, "加载失败");
				}
			}

			@Override
			public void onCancel() {}

			@Override
			public void onCache(String arg0, int arg1) {}
		}, false);
	}

	@Override
	public void onClick(View v) {
		// One transaction is opened per click and committed at the end, even for the back branch
		// or a failed validation.
		ft=fm.beginTransaction();
		switch (v.getId()) {
		case R.id.rbtn_step1:
			setChecked();
			rbtn_step1.setChecked(true);
			step1();
			break;
		case R.id.rbtn_step2:
			HideKeyboard(this);
			if (judgeStep1()) {
				setChecked();
				rbtn_step2.setChecked(true);
				step2();
			}else{
				// Validation failed, so the radio is unchecked again and step one stays the
				// selected step.
				rbtn_step2.setChecked(false);
			}
			break;
		case R.id.imgbtn_back:
			ExitHouseSource();
			break;
		case R.id.tv_action:
			// The action button reads the step1 string on step one and advances; on step two it
			// reads cancel and exits.
			if (rbtn_step1.isChecked()) {
				if (judgeStep1()) {
					setChecked();
					rbtn_step2.setChecked(true);
					step2();
				}
			}else if(rbtn_step2.isChecked()){
				ExitHouseSource();
			}
			HideKeyboard(this);
		default:
			break;
		}
		ft.commit();
	}
	
	/**
	 * Clears both radios and hides both fragments in the current ft; the caller then checks and
	 * shows exactly one.
	 */
	private void setChecked(){
		rbtn_step1.setChecked(false);
		rbtn_step2.setChecked(false);
		if (step1!=null)  ft.hide(step1);
		if (step2!=null)  ft.hide(step2);
	}
	final void step1(){
		tv_action.setText(getString(R.string.step1));
		if (step1==null) {
			step1=new HouseSourceAddRentStep1Fragment();
			ft.add(R.id.fl_content,step1);
		}else{
			ft.show(step1);
		}
	}
	
	private void step2(){
		tv_action.setText(getString(R.string.cancel));
		if (step2==null) {
			step2=new HouseSourceAddRentStep2Fragment();
			ft.add(R.id.fl_content, step2);
		}else{
			ft.show(step2);
		}
		// Runs each time step two is entered, not only when the fragment is first created.
		step2.checkProjectChanged();
	}
	
	/**
	 * Checks fields in order, and the first failure shows its toast and returns false. Example:
	 * floor 12 with total 10 passes the zero checks, then fails the floor > total check. With type
	 * 1, a title "A" of length 1 fails the 2–30 rule.
	 */
	private boolean judgeStep1(){
		if (detail.getProjectId()==0) {
			ToastUtil.show(this, "请选择楼盘!");
		}else if (detail.getPrice()<=0) {
			ToastUtil.show(this, "请输入租金!");
		}else if (detail.getRentType() <= 0) {
			ToastUtil.show(this, "请选择出租方式!");
		}else if (detail.getUnitType() == 0) {
			ToastUtil.show(this, "请选择户型!");
		}else if (detail.getHouseType() == 0) {
			ToastUtil.show(this, "请选择房型!");
		}else if (detail.getBuildingArea()==0) {
			ToastUtil.show(this, "请输入面积!");
		}else if (detail.getFloorNum()==0 || detail.getTotalFloor()==0) {
			ToastUtil.show(this, "请输入楼层!");
		}else if (detail.getTotalFloor()==0) {
			ToastUtil.show(this, "请输入总楼层!");
		}else if (detail.getFloorNum() > detail.getTotalFloor()) {
			ToastUtil.show(this, "楼层数不能大于总楼层数!");
		}else if (detail.getDecoration() == 0) {
			ToastUtil.show(this, "请选择装修情况!");
		}else if (detail.getDirect() == 0) {
			ToastUtil.show(this, "请选择朝向!");
		}else if (detail.getSupport() == 0) {
			ToastUtil.show(this, "请选择配套!");
		}else if (detail.getFeature() == 0) {
			ToastUtil.show(this, "请选择房源特色!");
		}else {
			if (type==1) {
				if (detail.getTitle().equals("")) {
					ToastUtil.show(this, "请输入标题!");
				}else if (detail.getTitle().length()<2||detail.getTitle().length()>30) {
					ToastUtil.show(this, "标题字数为2-30个!");
				}else if (detail.getDesc().equals("")) {
					ToastUtil.show(this, "请输入房源描述!");
				}else if (detail.getDesc().toLowerCase(Locale.ROOT).contains("http:")||detail.getDesc().toLowerCase(Locale.ROOT).contains("https:")||detail.getDesc().toLowerCase(Locale.ROOT).contains("www.")||detail.getDesc().toLowerCase(Locale.ROOT).contains(".com")) {
					ToastUtil.show(this, "房源描述不能包含网址!");
				}else{
					return true;
				}
			}else{
				return true;
			}
		}
		return false;
	}
	
	/** 
	 * 隐藏输入法
	 */
	public void HideKeyboard(Context context){
		// Uses tv_action's window token, so the keyboard for any field in this window is hidden.
		InputMethodManager imm=(InputMethodManager) context.getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(tv_action.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true stops the default back handling from finishing the activity without the
		// unsaved-changes check.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ExitHouseSource();
			return true;
		}
		return false;
	}
	
	/** 
	 * 退出房源编辑或新增，有未保存的修改时先弹框确认
	 */
	public void ExitHouseSource(){
		// For an existing listing, compares the server snapshot and the JSON of tempHousePic
		// against detail and houseTypeImg. For a new listing, compares only tempDetail with
		// detail. If they are equal it finishes at once; otherwise it asks for confirmation.
		if (SourceId>0) {
			Gson gson=new Gson();
			LogUtil.put("tempEditDetail", tempEditText);
			LogUtil.put("tempImageListText", gson.toJson(tempHousePic));
			LogUtil.put("detail", detail.toString());
			LogUtil.put("houseTypeImg", gson.toJson(houseTypeImg));

			if (tempEditText.equals(detail.toString())&&gson.toJson(tempHousePic).equals(gson.toJson(houseTypeImg))) {
				finish();
			}else{
				showAlertDialog("确定退出房源编辑?");
			}
		}else{
			LogUtil.put("temp", tempDetail.toString());
			LogUtil.put("detail", detail.toString());
			if (tempDetail.toString().equals(detail.toString())) {
				finish();
			}else{
				showAlertDialog("确定退出新增房源?");
			}
		}
		
	}
	
	/** 
	 * 初始化对话框
	 */
	private void initAlertDialog(String titleText, String messageText) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		
		builder.setTitle(titleText)
				.setMessage(messageText)
				.setNegativeButton(getString(R.string.cancel),mCustomDefaultDialogClickListener)
				.setPositiveButton(getString(R.string.sure), mCustomDefaultDialogClickListener);
		
		// The single-argument showAlertDialog passes null, so a title-only dialog hides its
		// message view.
		customDefaultDialog = builder.create();
		if(TextUtils.isEmpty(messageText)) {
			((TextView) customDefaultDialog.findViewById(R.id.message)).setVisibility(View.GONE);
		}
	}
	public void showAlertDialog(String titleText, String messageText){
		// Any exception from building or showing the dialog is printed and swallowed, so no dialog
		// appears and the activity stays open.
		try {
			initAlertDialog(titleText, messageText);
			customDefaultDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void showAlertDialog(String text){
		showAlertDialog(text, null);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
}
