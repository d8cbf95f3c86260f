/*
 * Runs a two-step wizard for adding or editing a house listing, driven by intent extras: a
 * positive SourceId means edit, a positive databaseId means resume a saved draft, and otherwise a
 * blank listing starts. Draft data is read from the local DAO as Gson JSON, and edit data is
 * fetched through ApiClient. Both fill the shared detail object that the step fragments work on.
 * The two fragments share one container and are swapped by hiding and showing them. Every path
 * must begin a transaction in ft before calling step1, step2 or setChecked, then commit it. On
 * exit, the current data is compared with a saved snapshot, and a confirmation dialog appears only
 * if something changed.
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
import com.dortavel.fragment.HouseSourceAddStep1Fragment;
import com.dortavel.fragment.HouseSourceAddStep2Fragment;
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

public class HouseSourceAddActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	/**
	 * Each fragment is created lazily the first time its step is shown and is then reused through
	 * hide and show, so it stays null until then.
	 */
	private HouseSourceAddStep1Fragment step1;
	private HouseSourceAddStep2Fragment step2;

	public CustomDialog customDefaultDialog;
	private RadioButton rbtn_step1, rbtn_step2;
	private ImageButton imgbtn_back;
	private FontTextView tv_action;
	/**
	 * ft holds the transaction for the current UI change; setChecked, step1 and step2 only record
	 * operations on it, and the caller commits.
	 */
	FragmentManager fm = getSupportFragmentManager();
	FragmentTransaction ft;

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_add_speed_house);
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
		// A default of 0 means a new listing; any positive value switches the screen into edit
		// mode.
		SourceId = getIntent().getIntExtra("SourceId", 0);
		int HouseSourceType = getIntent().getIntExtra("HouseSourceType", 1);
		// A positive databaseId loads a locally saved draft for the current user.
		databaseId = getIntent().getIntExtra("databaseId", 0);
		addMessage = getIntent().getStringExtra("TipMessage");
		isDraftEdit = getIntent().getBooleanExtra("isDraftEdit", false);
		/* 设置房源类型 */
		detail.setSourceType(HouseSourceType);
		/* 设置房源id */
		detail.setSourceId(SourceId);
		
		/* 草稿 */
		if (databaseId > 0) {
			// The DAO is closed right after the single read, before any parsing.
			LocalSourceDao dao = new LocalSourceDao(this);
			DraftEntity entity = dao.getDraft(user.getUserId() + "",
					databaseId);
			dao.close();
			if (entity != null) {
				Gson gs = new Gson();
				// An empty JSON string or a null parse result leaves the existing detail
				// unchanged, so a partial draft still opens.
				if (!StringUtil.isEmpty(entity.getDetailJson())) {
					Type typeOfSrc = new TypeToken<SourceDetailEntity>() {
					}.getType();
					SourceDetailEntity tempDetail = gs.fromJson(
							entity.getDetailJson(), typeOfSrc);
					if (tempDetail != null) {
						detail = tempDetail;
					}
				}

				if (!StringUtil.isEmpty(entity.getHouseTypeJson())) {
					Type typeOfSrc = new TypeToken<ArrayList<SourceImageListEntity>>() {
					}.getType();
					ArrayList<SourceImageListEntity> houseTypeImg1 = gs
							.fromJson(entity.getHouseTypeJson(), typeOfSrc);
					if (houseTypeImg1 != null) {
						houseTypeImg = houseTypeImg1;
					}
				}
				// The transaction is begun here because step1 adds its fragment into ft.
				ft = fm.beginTransaction();

				step1();
				ft.commit();
			}
		}

		/* 编辑 */
		if (SourceId > 0) {
			// For edits, the draft flag is set only when the caller passed isDraftEdit.
			if (isDraftEdit) {
				isShowDraft = true;
			}
			// When a draft id was given, the network fetch is skipped and the draft contents are
			// used instead.
			if (databaseId <= 0) {
				getHouseSourceDetails();
			}
		} else {
			isShowDraft = true;
			ft = fm.beginTransaction();

			step1();
			ft.commit();
		}
	}

	/**
	 * 获取房源详情
	 * */
	private void getHouseSourceDetails() {

		// The loading dialog is dismissed in both onComplete and onException.
		createLoadingDialog(HouseSourceAddActivity.this, "加载中…");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("SourceId", SourceId);

		// Request 412 takes the listing id and returns its detail; the listener receives the raw
		// JSON string.
		ApiClient.request(this, 412, params,
				new RequestListener() {

					@Override
					public void onCancel() {

					}

					@Override
					public void onCache(String result, int aci) {

					}

					@Override
					public void onComplete(String value, int aci) {
						LogUtil.error("dongdong", value);
						Gson gson = new Gson();
						Type type = new TypeToken<JsonResponse<SourceDetailEntity, String>>() {
						}.getType();
						JsonResponse<SourceDetailEntity, String> result = gson
								.fromJson(value, type);
						cancleLoadingDialog();
						if (result.StatsCode == 200) {
							detail = result.Data;
							// This string snapshot of the loaded detail lets ExitHouseSource tell
							// whether the user edited anything.
							tempEditText = detail.toString();
							ft = fm.beginTransaction();
							step1();
							// The reply can arrive after the activity state is saved, where a
							// plain commit would throw, so state loss is allowed here.
							ft.commitAllowingStateLoss();
						} else {
							ToastUtil.show(HouseSourceAddActivity.this,
									result.Message);
						}

					}

					@Override
					public void onException(BaseException exception, int aci) {
						ToastUtil.show(HouseSourceAddActivity.this,
								exception.toString());
						cancleLoadingDialog();

					}
				}, false);
	}

	public void onClick(View v) {

		// A transaction is begun for every click, including back, and is committed after the
		// switch even when nothing was recorded.
		ft = fm.beginTransaction();
		switch (v.getId()) {

		case R.id.imgbtn_back:
			ExitHouseSource();
			break;
		case R.id.tv_action:

			// On step 1 the action button validates and advances; on step 2 its label reads cancel
			// and it leads to the exit check.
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
		// Returning to step 1 needs no validation.
		case R.id.rbtn_step1:
			setChecked();
			rbtn_step1.setChecked(true);
			step1();

			break;
		case R.id.rbtn_step2:
			// 点击下一步时
			HideKeyboard(this);
			// If validation fails, step 2 is unchecked again; step 1 stays checked because
			// setChecked was not called.
			if (judgeStep1()) {
				setChecked();
				rbtn_step2.setChecked(true);
				step2();
			} else {
				rbtn_step2.setChecked(false);
			}

			break;

		default:
			break;
		}

		ft.commit();
	}

	/**
	 * Clears both radio buttons and hides both fragments, so the caller must then check one button
	 * and show one step.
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

	/**
	 * Sets the action label to the step-1 text, then adds the fragment on first use or shows the
	 * hidden one.
	 */
	final void step1() {
		tv_action.setText(getString(R.string.step1));
			if (step1 == null) {
				step1 = new HouseSourceAddStep1Fragment();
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
			// Runs every time step 2 is shown, including on first creation before the transaction
			// commits.
			step2.checkProjectChange();

	}

	/**
	 * 验证第一步填写的内容
	 * */
	private boolean judgeStep1() {
		// Checks fields in a fixed order and toasts only the first failure; the result is true
		// only if every check passes. Example: a price of 0 shows the enter-price toast, while a
		// price of 5 passes that check but fails the below-10 check.
		boolean result = false;
		
			if (detail.getProjectId() == 0) {
				ToastUtil.show(this, "请选择楼盘!");
			} else {
				if (detail.getPrice() <= 0) {
					ToastUtil.show(this, "请输入价格!");
				} else if(detail.getPrice()<10){
					ToastUtil.show(this, "价格不能小于10万!");
				}else {
					if (detail.getUnitType() == 0) {
						ToastUtil.show(this, "请选择户型!");
					} else {
						if (detail.getHouseType() == 0) {
							ToastUtil.show(this, "请选择房型!");
						} else {
							if (detail.getBuildingArea() == 0) {
								ToastUtil.show(this, "请输入面积!");
							} else {
								// A zero in either floor field stops validation here.
								if (detail.getFloorNum()==0 || detail.getTotalFloor()==0) {
									ToastUtil.show(this, "请输入楼层!");
								} else {
									if (detail.getTotalFloor() == 0) {
										ToastUtil.show(this, "请输入总楼层!");
									} else if(detail.getFloorNum() > detail.getTotalFloor()){
										ToastUtil.show(this, "楼层数不能大于总楼层数!");
									}else{
										

										if (detail.getRoomNum().equals("")) {
											ToastUtil.show(this, "请输入房号!");
										} else {
											if (detail.getDecoration() == 0) {
												ToastUtil
														.show(this, "请选择装修情况!");
											} else {
												if (detail.getDirect()==0) {
													ToastUtil.show(this,
															"请选择朝向!");
												} else {
													if (detail.getFeature()==0) {
														ToastUtil.show(this,
																"请选择房源特色!");
													} else {
														if (detail.getTitle()
																.equals("")) {
															ToastUtil.show(
																	this,
																	"请输入标题!");
														} else {
															// The title must be 2 to 30 characters inclusive, so
															// 1 or 31 characters are rejected.
															if (detail.getTitle().length() >= 2
																	&& detail.getTitle()
																			.length() <= 30) {
																if (detail
																		.getDesc()
																		.equals("")) {
																	ToastUtil
																			.show(this,
																					"请输入房源描述!");
																} else {
																	String lowerDesc = detail.getDesc().toLowerCase(Locale.ROOT);
																	if (lowerDesc.contains("http:") || lowerDesc.contains("https:")
																			|| lowerDesc.contains("www.") || lowerDesc.contains(".com")) {
																		ToastUtil
																				.show(this,
																						"房源描述不能包含网址!");
																	} else {
																		result = true;
																	}

																}
															} else {
																ToastUtil
																		.show(this,
																				"标题字数为2-30个!");
															}
														}
													}
												}
											}
										}
									
									}
								}
							}
						}
					}
				}
			}

	
		return result;
	}

	/**
	 * 隐藏键盘
	 * 
	 * */
	public void HideKeyboard(Context v) {
		((InputMethodManager) v.getApplicationContext().getSystemService(
				Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				tv_action.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * The back key is always consumed and routed to the exit check; other keys return false
	 * without calling super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ExitHouseSource();
			result = true;
		}
		return result;
	}

	/**
	 * 退出
	 * */
	public void ExitHouseSource() {

		// In edit mode, the screen closes silently only if the detail string equals the loaded
		// snapshot and the image list JSON equals the saved copy.
		if (SourceId > 0) {
			Gson gs = new Gson();
			LogUtil.put("tempEditDetail", tempEditText);
			LogUtil.put("tempImageListText", gs.toJson(tempHousePic));
			LogUtil.put("detail", detail.toString());
			LogUtil.put("houseTypeImg", gs.toJson(houseTypeImg));
			if (tempEditText.equals(detail.toString())
					&& gs.toJson(tempHousePic).equals(gs.toJson(houseTypeImg))) {
				finish();
			} else {

				showAlertDialog("确定退出房源编辑?");

			}
		} else {

			// For a new listing, the current detail is compared with tempDetail; any difference
			// brings up the confirmation.
			LogUtil.put("temp", tempDetail.toString());
			LogUtil.put("detail", detail.toString());
			if (tempDetail.toString().equals(detail.toString())) {
				finish();
			} else {

				showAlertDialog("确定退出新增房源?");

			}
		}

	}

	/**
	 * Shared by both dialog buttons: negative only dismisses, and positive dismisses and then
	 * closes the activity, discarding changes.
	 */
	private DialogInterface.OnClickListener mCustomDefaultDialogClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_NEGATIVE) {
				dialog.dismiss();
			} else if (which == DialogInterface.BUTTON_POSITIVE) {
				dialog.dismiss();

				HouseSourceAddActivity.this.finish();

			}
		}
	};

	private void initAlertDialog(String title, String message) {
		// 对话框
		CustomDialog.Builder builder = new CustomDialog.Builder(
				HouseSourceAddActivity.this);

		builder.setTitle(title).setMessage(message)
				.setNegativeButton(getString(R.string.cancel), mCustomDefaultDialogClickListener)
				.setPositiveButton(getString(R.string.sure), mCustomDefaultDialogClickListener);

		customDefaultDialog = builder.create();

		// A null or empty message hides the message view, which always happens for the
		// one-argument showAlertDialog.
		if (TextUtils.isEmpty(message)) {
			TextView desc = (TextView) customDefaultDialog
					.findViewById(R.id.message);
			desc.setVisibility(View.GONE);
		}

	}

	public void showAlertDialog(String title, String message) {
		// Any exception while building or showing the dialog is printed and swallowed, leaving the
		// activity open.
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

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

}
