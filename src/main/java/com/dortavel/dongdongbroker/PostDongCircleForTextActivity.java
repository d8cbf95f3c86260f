/*
 * Composes a plain-text post with an optional location and share-rights choice, then stores it as
 * a CircleRecord and makes sure PostDongCircleService is running. Location and rights are picked
 * in other activities started through UIHelper. Their results come back in onActivityResult under
 * LOCATION_REQUEST_CODE or RIGHT_REQUEST_CODE and fill latitude, longitude, address_name, select
 * and isShowSquare, which addDatabase reads when the post is sent. The location button's label is
 * refreshed through a Handler message. Empty content is rejected with a toast, and back asks
 * before discarding a non-empty draft.
 */
package com.dortavel.dongdongbroker;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.dortavel.dao.CircleDao;
import com.dortavel.bean.CircleRecord;
import com.dortavel.base.BaseActivity;
import com.dortavel.util.ServiceUtil;
import com.dortavel.util.StringUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UIHelper;
import com.dortavel.service.PostDongCircleService;
import com.dortavel.widget.SelectDialog;
import com.dortavel.widget.FontTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PostDongCircleForTextActivity extends BaseActivity {

	private ImageButton imgbtn_back;
	private FontTextView tv_title;
	private FontTextView tv_action;
	EditText et_content;
	Button bt_localaddress;
	Button bt_share_rights;
	SelectDialog cancel_dialog;
	private String[] cancel_dialog_text = new String[] { "放弃编辑", "取消" };
	/**
	 * Shown on the location button and saved as the record's address; empty until the address
	 * picker returns a name.
	 */
	String address_name = "";
	private String address = "";
	/**
	 * The handler treats both coordinates at 0 with an empty address_name as "no location chosen".
	 */
	double latitude = 0;
	double longitude = 0;
	/**
	 * Comma-separated integers from the rights screen, summed into the share type; for example
	 * "1,2" gives 3, and an empty value gives 0.
	 */
	String select = "";
	/**
	 * false until a rights result arrives; after that, a missing "isShowSquare" extra reads as
	 * true.
	 */
	boolean isShowSquare = false;
	boolean isPublishing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_dongcircle_for_text);
		initUI();
		initData();
	}

	void initUI() {
		imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
		tv_title = (FontTextView) findViewById(R.id.tv_title);
		tv_action = (FontTextView) findViewById(R.id.tv_action);
		et_content = (EditText) findViewById(R.id.et_content);
		bt_localaddress = (Button) findViewById(R.id.bt_localaddress);
		bt_share_rights = (Button) findViewById(R.id.bt_share_rights);
		imgbtn_back.setOnClickListener(clickListener);
		tv_action.setOnClickListener(clickListener);
		bt_localaddress.setOnClickListener(clickListener);
		bt_share_rights.setOnClickListener(clickListener);

		cancel_dialog = new SelectDialog(this, cancel_dialog_text,
				R.style.notitle_dialog);
		cancel_dialog
				.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {
					@Override
					public void selectItem(int position) {
						switch (position) {
						case 0:
							finish();
							cancel_dialog.dismiss();
							break;
						case 1:
							cancel_dialog.dismiss();
							break;
						default:
							break;
						}
					}
				});

		// Created in initUI, so it exists before any onActivityResult can post HANDLER_LOCATION to
		// it.
		handler = new Handler() {
			public void handleMessage(Message msg) {

				super.handleMessage(msg);

				switch (msg.what) {
				case HANDLER_LOCATION: {
					// Falls back to the default label only when there are no coordinates and no
					// name; otherwise address_name is shown as is.
					if ((latitude == 0 && longitude == 0)
							&& StringUtil.isEmpty(address_name)) {
						bt_localaddress.setText("所在位置");
					} else {
						bt_localaddress.setText(address_name);
					}
				}
					break;
				default: {
				}
					break;
				}
			}
		};
	}

	void initData() {
		tv_action.setText(getResources().getString(R.string.sure));
		tv_title.setText("发表文字");
		tv_action.setVisibility(View.VISIBLE);
		et_content.setHint(getApplication().getResources().getText(
				R.string.input_content));
	}

	private Handler handler;
	private static final int HANDLER_LOCATION = 1;

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			// 返回按钮
			case R.id.imgbtn_back:
				if (StringUtil.isEmpty(et_content.getText().toString().trim())) {
					finish();
				} else if (cancel_dialog != null && !cancel_dialog.isShowing()) {
					cancel_dialog.show();
				}
				break;
			// After a rights result, the label is R.string.open exactly when select is empty. So
			// mode 0 is passed for an empty selection and mode 1 once something is selected.
			case R.id.bt_share_rights:
				// 广播权限
				if (bt_share_rights.getText().toString().equals(
						getApplicationContext().getResources().getString(
								R.string.open))) {
					UIHelper.startRightsActivity(
							PostDongCircleForTextActivity.this, select, 0,
							isShowSquare, RIGHT_REQUEST_CODE);
				} else {
					UIHelper.startRightsActivity(
							PostDongCircleForTextActivity.this, select, 1,
							isShowSquare, RIGHT_REQUEST_CODE);
				}
				break;
			case R.id.bt_localaddress:
				// 定位
				UIHelper.startAddressActivity(
						PostDongCircleForTextActivity.this, address_name,
						LOCATION_REQUEST_CODE);
				break;
			case R.id.tv_action:
				// 发送按钮
				String content = et_content.getText().toString().trim();
				// A blank draft only shows a toast and leaves isPublishing false, so the user can
				// type and send again.
				if (StringUtil.isEmpty(content)) {
					ToastUtil.showToast(PostDongCircleForTextActivity.this,
							"请输入内容");
				} else {
					if (!isPublishing) {
						//判断广播是否已发出
						isPublishing = true;
						addDatabase(content);
					}
				}
				break;
			default:
				break;
			}

		}
	};

	final void addDatabase(String content) {
		// 将动态插入数据库
		CircleDao dongCircleDao = new CircleDao(getApplicationContext());
		CircleRecord post = new CircleRecord();
		post.setUserId(String.valueOf(user.getUserId()));
		post.setContent(content);
		post.setImagePaths("");
		post.setSourceId(0);
		// With no location picked, both coordinates are stored as "0.0".
		post.setLatitude(String.valueOf(latitude));
		post.setLongitude(String.valueOf(longitude));
		post.setAddress(address_name);
		post.setRemark("");
		post.setImageThumbs("");
		post.setSourceType(0);
		post.setPostType(1);
		// Integer.parseInt throws NumberFormatException if any comma-separated piece of select is
		// not a whole number.
		int shareType = 0;
		if (!StringUtil.isEmpty(select)) {
			String[] strs = select.split(",");
			for (int i = 0; i < strs.length; i++) {
				shareType += Integer.parseInt(strs[i]);
			}
		}
		post.setShareType(shareType);
		// The boolean is stored as 1 or 0.
		post.setShowSquare(isShowSquare ? 1 : 0);
		dongCircleDao.insert(post);
		dongCircleDao.close();
		if (!ServiceUtil.isServiceRunning(getApplicationContext(),
				PostDongCircleService.class.getName())) {
			Intent intent = new Intent();
			intent.setClass(this, PostDongCircleService.class);
			startService(intent);
		}
		finish();
	}

	private static final int LOCATION_REQUEST_CODE = 1;
	private static final int RIGHT_REQUEST_CODE = 2;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case LOCATION_REQUEST_CODE:
			// Both cases require RESULT_OK and non-null extras, so a cancelled picker keeps the
			// earlier values.
			if (resultCode == RESULT_OK && data.getExtras() != null) {
				address_name = data.getStringExtra("name");
				address = data.getStringExtra("address");
				latitude = data.getDoubleExtra("latitude", 0);
				longitude = data.getDoubleExtra("longitude", 0);
				// The button label is changed through the handler instead of directly here.
				handler.sendEmptyMessage(HANDLER_LOCATION);
			}
			break;
		case RIGHT_REQUEST_CODE:
			if (resultCode == RESULT_OK && data.getExtras() != null) {
				select = data.getStringExtra("select");
				// A selection that is not empty switches the label away from R.string.open, which
				// the bt_share_rights click handler relies on to choose its mode.
				isShowSquare = data.getBooleanExtra("isShowSquare", true);
				if (StringUtil.isEmpty(select)) {
					bt_share_rights.setText(getApplicationContext()
							.getResources().getString(R.string.open));
				} else {
					bt_share_rights.setText(getApplicationContext()
							.getResources().getString(R.string.not_for_whom));
				}
			}
			break;
		}
		// Results for any other request code fall through to the base class unchanged.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (StringUtil.isEmpty(et_content.getText().toString().trim())) {
				finish();
			} else if (cancel_dialog != null && !cancel_dialog.isShowing()) {
				cancel_dialog.show();
			}
			return true;
		}
		// Only back is consumed; other keys keep their default handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 判断是否是网址
	 */
	private boolean isLink(String str) {
		Pattern pattern = Pattern.compile("^https?://([\\w-]+\\.)+[\\w-]+(/[\\w-./?%&=]*)?$");
		Matcher matcher = pattern.matcher(str);
		return matcher.find();
	}

	@SuppressLint("NewApi")
	public static String paste(Context context) {
		ClipboardManager cmb = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		return cmb.getText().toString().trim();
	}
}
