/*
 * Runs a two-step form for adding or editing a house listing, whose data is held in detail, with
 * each step shown as a fragment in one shared container. Start-up first fills detail from intent
 * extras. It may then replace that data from a locally saved draft or from a server fetch before
 * the step 1 fragment is first added. Every fragment change goes through the shared transaction
 * ft: the caller begins it, calls setChecked, step1 or step2, and then commits it. Moving to step
 * 2 requires judgeStep1 to pass, and leaving compares detail with a snapshot to decide whether to
 * ask for confirmation.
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
import com.dortavel.dao.LocalSourceDao;
import com.dortavel.bean.DraftEntity;
import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.api.ApiClient;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.SourceDetailEntity;
import com.dortavel.entity.SourceImageListEntity;
import com.dortavel.fragment.HouseSourceAddStep2Fragment;
import com.dortavel.fragment.KnockHouseSourceAddStep1Fragment;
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

public class KnockHouseSourceAddActivity extends BaseFragmentActivity implements View.OnClickListener {
	private RadioButton rbtn_step1, rbtn_step2;
	private ImageButton imgbtn_back;
	private FontTextView tv_action;
	/**
	 * ft is reassigned to a fresh transaction before each batch of fragment changes. setChecked,
	 * step1 and step2 add to whichever transaction it holds, so it must be begun before them and
	 * committed after.
	 */
	FragmentManager fm = getSupportFragmentManager();
	FragmentTransaction ft;

	/**
	 * Each fragment is created on first display and afterwards only hidden or shown, so it keeps
	 * its state while the user switches steps.
	 */
	private KnockHouseSourceAddStep1Fragment step1;
	private HouseSourceAddStep2Fragment step2;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_add_konck_house);
		initUI();
	}

	private void initUI() {
		rbtn_step1 = (RadioButton) findViewById(R.id.rbtn_step1);
		rbtn_step2 = (RadioButton) findViewById(R.id.rbtn_step2);
		imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
		tv_action = (FontTextView) findViewById(R.id.tv_action);
		rbtn_step1.setOnClickListener(this);
		rbtn_step2.setOnClickListener(this);
		imgbtn_back.setOnClickListener(this);
		tv_action.setOnClickListener(this);
		rbtn_step1.setChecked(true);

		// A SourceId above 0 means editing an existing listing; the default of 0 means adding a
		// new one.
		SourceId = getIntent().getIntExtra("SourceId", 0);
		int type = getIntent().getIntExtra("HouseSourceType", 2);
		databaseId = getIntent().getIntExtra("databaseId", 0);

		addMessage = getIntent().getStringExtra("TipMessage");
		isShowDraft = false;

		detail.setSourceType(type);
		detail.setSourceId(SourceId);

		// Saved JSON replaces detail and houseTypeImg only when the stored string is non-empty and
		// parses to a non-null value; otherwise the intent-based values stay.
		if (databaseId > 0) {
			LocalSourceDao localSourceDao = new LocalSourceDao(this);
			DraftEntity entity = localSourceDao.getDraft(String.valueOf(user.getUserId()), databaseId);
			localSourceDao.close();
			if (entity != null) {
				Gson gson = new Gson();
				if (!StringUtil.isEmpty(entity.getDetailJson())) {
					Type detailType = new TypeToken<SourceDetailEntity>() {
					}.getType();
					SourceDetailEntity detailEntity = gson.fromJson(entity.getDetailJson(), detailType);
					if (detailEntity != null) {
						detail = detailEntity;
					}
				}
				if (!StringUtil.isEmpty(entity.getHouseTypeImgJson())) {
					Type houseTypeImgType = new TypeToken<ArrayList<SourceImageListEntity>>() {
					}.getType();
					ArrayList<SourceImageListEntity> houseTypeImgEntity = gson.fromJson(entity.getHouseTypeImgJson(), houseTypeImgType);
					if (houseTypeImgEntity != null) {
						houseTypeImg = houseTypeImgEntity;
					}
				}
				// Adding step 1 here makes step1 non-null, which the check below uses to skip the
				// server fetch when a draft of an existing listing was loaded.
				ft = fm.beginTransaction();
				step1();
				ft.commit();
			}
		}
		// For a new listing, step1() may already have run after a draft load; the second call then
		// only shows the existing fragment.
		if (SourceId > 0) {
			if (step1 == null) {
				getHouseSourceDetails();
			}
		} else {
			ft = fm.beginTransaction();
			step1();
			ft.commit();
		}
	}

	/**
	 * 获取房源详情
	 */
	private void getHouseSourceDetails() {
		// The loading dialog is closed in both the exception callback and the completion callback.
		createLoadingDialog(this, "加载中…");
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("SourceId", SourceId);

		ApiClient.request(KnockHouseSourceAddActivity.this, 412, data, new RequestListener() {

			@Override
			public void onCancel() {
			}

			@Override
			public void onException(BaseException e, int action) {
				ToastUtil.show(KnockHouseSourceAddActivity.this, e.toString());
				cancleLoadingDialog();
			}

			@Override
			public void onComplete(String strRes, int action) {
				LogUtil.e("dongdong", strRes);
				Gson gson = new Gson();
				Type ParseType = new TypeToken<JsonResponse<SourceDetailEntity, String>>() {
				}.getType();
				JsonResponse<SourceDetailEntity, String> jsonRes = gson.fromJson(strRes, ParseType);
				cancleLoadingDialog();
				if (jsonRes.StatsCode == 200) {

					detail = jsonRes.Data;
					// ExitHouseSource compares this string snapshot with the current detail to
					// detect unsaved edits.
					tempEditText = detail.toString();

					ft = fm.beginTransaction();
					step1();
					ft.commit();
				} else {
					ToastUtil.show(KnockHouseSourceAddActivity.this, jsonRes.Message);
				}
			}

			@Override
			public void onCache(String arg0, int arg1) {
			}
		}, false);
	}

	@Override
	public void onClick(View view) {
		// One transaction covers the whole click and is committed at the end, even when the branch
		// taken changes no fragment.
		ft = fm.beginTransaction();
		switch (view.getId()) {
		// 跳转去第一步
			case R.id.rbtn_step1:
				setChecked();
				rbtn_step1.setChecked(true);
				step1();
				break;
			// 跳转到第二步
			case R.id.rbtn_step2:
				HideKeyboard(this);
				if (judgeStep1()) {
					setChecked();
					rbtn_step2.setChecked(true);
					step2();
				} else {
					// The click has already checked this button, so a failed validation unchecks
					// it again.
					rbtn_step2.setChecked(false);
				}
				break;
			// 第一步时进入第二步，第二步时退出
			case R.id.tv_action:
				// The action label reads the step 1 text on step 1 and cancel on step 2, which
				// matches these two branches.
				if (rbtn_step1.isChecked()) {
					if (judgeStep1()) {
						setChecked();
						rbtn_step2.setChecked(true);
						step2();
					}
				} else if (rbtn_step2.isChecked()) {
					ExitHouseSource();
				}
				HideKeyboard(this);
				break;
			case R.id.imgbtn_back:
				ExitHouseSource();
				break;
			default:
				break;
		}
		ft.commit();
	}

	/**
	 * Clears both radio buttons and hides both fragments in ft, so the caller can then check and
	 * show exactly one.
	 */
	private void setChecked() {
		rbtn_step1.setChecked(false);
		rbtn_step2.setChecked(false);
		if (step1 != null) {
			ft.hide(step1);
		}
		if (step2 != null) {
			ft.hide(step2);
		}
	}

	final void step1() {
		tv_action.setText(getString(R.string.step1));
		if (step1 == null) {
			step1 = new KnockHouseSourceAddStep1Fragment();
			ft.add(R.id.fl_content, step1);
		} else {
			ft.show(step1);
		}
	}

	private void step2() {
		tv_action.setText(getString(R.string.cancel));

		if (step2 == null) {
			step2 = new HouseSourceAddStep2Fragment();
			ft.add(R.id.fl_content, step2);
		} else {
			ft.show(step2);
		}
		// Runs on every switch to step 2, whether the fragment was just added or only shown again.
		step2.checkProjectChange();
	}

	/**
	 * 验证第一步信息填写是否正确
	 */
	private boolean judgeStep1() {
		// Checks run in order and stop at the first failure, and only that failure is toasted. For
		// example, a price of 8 passes the <= 0 test and fails the < 10 test, and floor 12 with 10
		// total floors fails the floor-order test.
		if (detail.getProjectId() == 0) {
			ToastUtil.show(KnockHouseSourceAddActivity.this, "请选择楼盘!");
			return false;
		} else if (detail.getPrice() <= 0) {
			ToastUtil.show(KnockHouseSourceAddActivity.this, "请输入价格!");
			return false;
		} else if (detail.getPrice() < 10) {
			ToastUtil.show(KnockHouseSourceAddActivity.this, "价格不能小于10万!");
			return false;
		} else if (detail.getUnitType() == 0) {
			ToastUtil.show(KnockHouseSourceAddActivity.this, "请选择户型!");
			return false;
		} else if (detail.getHouseType() == 0) {
			ToastUtil.show(KnockHouseSourceAddActivity.this, "请选择房型!");
			return false;
		} else if (detail.getBuildingArea() == 0) {
			ToastUtil.show(KnockHouseSourceAddActivity.this, "请输入面积!");
			return false;
		} else if (detail.getFloorNum() == 0 || detail.getTotalFloor() == 0) {
			ToastUtil.show(KnockHouseSourceAddActivity.this, "请输入楼层!");
			return false;
		} else if (detail.getTotalFloor() == 0) {
			ToastUtil.show(KnockHouseSourceAddActivity.this, "请输入总楼层!");
			return false;
		} else if (detail.getFloorNum() > detail.getTotalFloor()) {
			ToastUtil.show(KnockHouseSourceAddActivity.this, "楼层数不能大于总楼层数!");
			return false;
		} else if (detail.getDecoration() == 0) {
			ToastUtil.show(KnockHouseSourceAddActivity.this, "请选择装修情况!");
			return false;
		} else if (detail.getDirect() == 0) {
			ToastUtil.show(KnockHouseSourceAddActivity.this, "请选择朝向!");
			return false;
		} else if (detail.getFeature() == 0) {
			ToastUtil.show(KnockHouseSourceAddActivity.this, "请选择房源特色!");
			return false;
		}
		return true;
	}
	


	/**
	 * 隐藏键盘
	 */
	public void HideKeyboard(Context context) {
		// The window token comes from the action view, which belongs to this activity's window
		// whichever field has focus. HIDE_NOT_ALWAYS leaves the keyboard open if it was forced
		// open.
		View view = tv_action;
		InputMethodManager imm = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 捕捉返回键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so that leaving always goes through the unsaved-change check; other
		// keys return false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ExitHouseSource();
			return true;
		}
		return false;
	}

	public void ExitHouseSource() {
		// Editing compares both the detail snapshot and the JSON of tempHousePic against
		// houseTypeImg, while adding compares only detail against tempDetail. Matching text
		// finishes at once; any difference asks for confirmation first.
		if (SourceId > 0) {
			Gson gson = new Gson();
			LogUtil.d("tempEditDetail", tempEditText);
			LogUtil.d("tempImageListText", gson.toJson(tempHousePic));
			LogUtil.d("detail", detail.toString());
			LogUtil.d("houseTypeImg",gson.toJson(houseTypeImg));
			if (tempEditText.equals(detail.toString()) && gson.toJson(tempHousePic).equals(gson.toJson(houseTypeImg))) {
				finish();
			} else {
				showAlertDialog("确定退出房源编辑?");
			}

		} else {
			LogUtil.d("temp", tempDetail.toString());
			LogUtil.d("detail", detail.toString());
			if (tempDetail.toString().equals(detail.toString())) {
				finish();
			} else {
				showAlertDialog("确定退出新增房源?");
			}
		}
	}

	/*********************** 弹窗提示 ****************************************/
	public CustomDialog customDefaultDialog;

	/**
	 * A new dialog is built on each call and replaces customDefaultDialog. With a null or empty
	 * message the message view is hidden, which is how the one-argument showAlertDialog shows a
	 * title-only prompt.
	 */
	private void initAlertDialog(String title, String message) {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		customBuilder.setTitle(title).setMessage(message).setNegativeButton(getString(R.string.cancel), mCustomDefaultDialogClickListener)
				.setPositiveButton(getString(R.string.sure), mCustomDefaultDialogClickListener);
		customDefaultDialog = customBuilder.create();
		if (TextUtils.isEmpty(message)) {
			((TextView) customDefaultDialog.findViewById(R.id.message)).setVisibility(View.GONE);
		}
	}

	/**
	 * Only the positive button leaves the activity; the negative button just dismisses the dialog
	 * and keeps the user's edits in place.
	 */
	private DialogInterface.OnClickListener mCustomDefaultDialogClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {

			switch (which) {
				case DialogInterface.BUTTON_NEGATIVE:
					dialog.dismiss();
					break;
				case DialogInterface.BUTTON_POSITIVE:
					dialog.dismiss();

					finish();
					break;
			}
		}
	};

	public void showAlertDialog(String title, String message) {
		// Any failure while building or showing the dialog is printed and ignored, so the activity
		// stays open.
		try {
			initAlertDialog(title, message);
			customDefaultDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showAlertDialog(String title) {
		showAlertDialog(title, null);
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
