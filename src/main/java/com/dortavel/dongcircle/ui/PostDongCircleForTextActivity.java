/*
 * Lets the user write a text-only post, optionally pick a location and share rights in child
 * screens, and queue the post locally before closing. Location comes back as request 1 and share
 * rights as request 2 in onActivityResult. The location label is updated through UIHandler message
 * 1. Tapping the action view checks the text and calls publishPost. publishPost fills a
 * CircleRecord with empty media fields, inserts it through CircleDao, starts PostDongCircleService
 * if it is not already running and finishes. The back key closes at once when the text is blank,
 * otherwise it shows the abandon-edit dialog.
 */
package com.dortavel.dongcircle.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.dortavel.base.BaseActivity;
import com.dortavel.bean.CircleRecord;
import com.dortavel.common.util.ServiceUtils;
import com.dortavel.dao.CircleDao;
import com.dortavel.dongdongbroker.R;
import com.dortavel.service.AppContext;
import com.dortavel.service.PostDongCircleService;
import com.dortavel.util.StringUtil;
import com.dortavel.widget.SelectDialog;
import com.dortavel.widget.FontTextView;

/*
 * 发布纯文字的动圈
 */
public class PostDongCircleForTextActivity extends BaseActivity {

	private ImageButton backButton;
	private FontTextView titleView, actionView;
	EditText contentEditText;
	Button localAddressButton, shareRightsButton;
	SelectDialog optionDialog;
	/**
	 * The dialog's item listener acts on position 0 only, which finishes the screen; tapping the
	 * second item leaves the screen open.
	 */
	private String[] dialogItems = new String[] { "放弃编辑", "取消" };

	/**
	 * Location fields keep these defaults until a location is picked, so a post without one stores
	 * latitude and longitude as "0.0".
	 */
	String locationName = "";// 地址名称
	private String locationAddress = ""; // 地址
	double latitude = 0;
	double longitude = 0;
	/**
	 * Comma-separated numeric ids from the rights screen; publishPost adds them into one number,
	 * and the string is sent back to the rights screen to preselect them.
	 */
	String selectedShareRights = ""; // 分享权限ids
	boolean showSquare = false; // 是否显示在广场上
	/**
	 * Set before publishPost so a second tap on the action view is ignored; the code only sets it
	 * to true, since publishing finishes the screen.
	 */
	boolean isPosting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_dongcircle_for_text);
		initViews();
		initData();
	}

	void initViews() {
		backButton = (ImageButton) findViewById(R.id.imgbtn_back);
		titleView = (FontTextView) findViewById(R.id.tv_title);
		actionView = (FontTextView) findViewById(com.dortavel.nimim.R.id.tv_action);
		contentEditText = (EditText) findViewById(R.id.et_content);
		localAddressButton = (Button) findViewById(R.id.bt_localaddress);
		shareRightsButton = (Button) findViewById(R.id.bt_share_rights);

		backButton.setOnClickListener(clickListener);
		actionView.setOnClickListener(clickListener);
		localAddressButton.setOnClickListener(clickListener);
		shareRightsButton.setOnClickListener(clickListener);

		optionDialog = new SelectDialog(this, dialogItems, com.dortavel.common.R.style.notitle_dialog);
		optionDialog.setItemClickListener(new ActionSheetDialogListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
				switch(position) {
				case 0:
					// 放弃编辑
					finish();
					break;
				}
			}
		});

		// Created on the main thread in onCreate, so its messages are handled on the main thread.
		uiHandler = new UIHandler();
	}

	void initData() {
		actionView.setText(getResources().getString(R.string.sure));
		titleView.setText("发表文字");
		// Caps the text at AppContext.maxContentLength characters while typing.
		contentEditText.setFilters(new InputFilter[] { new LengthFilter(AppContext.maxContentLength) });
		actionView.setVisibility(View.VISIBLE);
		contentEditText.setHint(getApplication().getResources().getText(R.string.input_content));
	}
	
	/**
	 * 发布文字
	 * @param content 文字内容
	 */
	final void publishPost(String content) {
		CircleDao circleDao = new CircleDao(getApplicationContext());
		CircleRecord circleRecord = new CircleRecord();
		// user comes from BaseActivity; ids and coordinates are stored as strings, so 0 latitude
		// becomes "0.0".
		circleRecord.setUserId(user.getUserId() + "");
		circleRecord.setContent(content);
		circleRecord.setImagePaths("");
		circleRecord.setImageCount(0);
		circleRecord.setLatitude(latitude + "");
		circleRecord.setLongitude(longitude + "");
		circleRecord.setLocationName(locationName);
		circleRecord.setVideoPath("");
		circleRecord.setVideoThumbPath("");
		circleRecord.setVideoDuration(0);
		// Post type and send state are stored as the fixed values 1 and 0 for every text post from
		// this screen.
		circleRecord.setPostType(1);
		circleRecord.setRemark("");
		circleRecord.setSendState(0);

		// Share rights are stored as the sum of the selected ids, e.g. "1,2,4" gives 7; an empty
		// selection gives 0, and a non-numeric entry makes Integer.parseInt throw.
		int sum = 0;
		if (!StringUtil.isEmpty(selectedShareRights)) {
			// 计算权限总数
			String[] rightsValues = selectedShareRights.split(",");
			for (int i = 0; i < rightsValues.length; i++) {
				sum += Integer.parseInt(rightsValues[i]);
			}
		}
		circleRecord.setShareRights(sum);
		circleRecord.setShowSquare(showSquare ? 1 : 0);
		circleDao.insert(circleRecord);
		// The DAO is opened per post and closed right after the single insert.
		circleDao.close();
		
		// The service is looked up by its class name string and started only when the check
		// reports it is not running; the record is already inserted before the start.
		if (!ServiceUtils.isServiceRunning(this.getApplicationContext(), "com.dortavel.service.PostDongCircleService")) {
			Intent intent = new Intent();
			intent.setClass(this, PostDongCircleService.class);
			startService(intent);
		}
		// The screen closes without waiting for any upload.
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
		case 1:
			// 选择地址
			if(resultCode == RESULT_OK && data.getExtras() != null) {
				locationName = data.getStringExtra("name");
				locationAddress = data.getStringExtra("address");
				latitude = data.getDoubleExtra("latitude", 0);
				longitude = data.getDoubleExtra("longitude", 0);
				// 发送信息到主线程
				uiHandler.sendEmptyMessage(1);
			}
			break;
		case 2:
			if(resultCode == RESULT_OK && data.getExtras() != null) {
				selectedShareRights = data.getStringExtra("select");
				// A missing "isShowSquare" extra counts as true.
				showSquare = data.getBooleanExtra("isShowSquare", true);

				// An empty selection shows the "open" label; any selection shows the
				// "not_for_whom" label.
				if(StringUtil.isEmpty(selectedShareRights)) {
					shareRightsButton.setText(getApplicationContext().getResources().getString(R.string.open));
				} else {
					shareRightsButton.setText(getApplicationContext().getResources().getString(R.string.not_for_whom));
				}
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Blank or whitespace-only text closes at once; otherwise the confirm dialog opens
			// unless it is already showing.
			if(StringUtil.isEmpty(contentEditText.getText().toString().trim())) {
				finish();
			} else {
				if(optionDialog != null && !optionDialog.isShowing()) {
					optionDialog.show();
				}
			}
			// Returning true consumes the back key so the default close does not also run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	};

	private Handler uiHandler;

	@SuppressLint("HandlerLeak")
	class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Handles message 1 only, writing the address picked in onActivityResult onto the
				// location button.
				localAddressButton.setText(locationAddress);
				break;
			}
		}
	};

	// 事件监听器
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.bt_localaddress: // 弹出地址选择窗体
				Intent addressIntent = new Intent(PostDongCircleForTextActivity.this, SelectLocationActivity.class);
				startActivityForResult(addressIntent, 1);
				break;
			case R.id.bt_share_rights: // 弹出授权窗口
				Intent shareRightIntent = new Intent(PostDongCircleForTextActivity.this, SelectRightsActivity.class);
				shareRightIntent.putExtra("select", selectedShareRights);
				shareRightIntent.putExtra("isCircle", 1);
				startActivityForResult(shareRightIntent, 2);
				break;
			case com.dortavel.nimim.R.id.tv_action:
				String content = contentEditText.getText().toString().trim();
				// Text is trimmed first, so whitespace-only input also gets the prompt.
				if(StringUtil.isEmpty(content)) {
					DialogHelp.showMessage(PostDongCircleForTextActivity.this, "请输入内容！");
					return;
				}
				if(isPosting) {
					return;
				}
				isPosting = true;
				publishPost(content);
				break;
			case R.id.imgbtn_back:
				finish();
				break;
			}
		}
	};
}
