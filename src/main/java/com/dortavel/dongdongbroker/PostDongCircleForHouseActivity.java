/*
 * Composes a text post linked to a source id taken from the launching intent, and stores it
 * locally for sending. Tapping send calls addDatabase, which writes a DongCirclePost through
 * DongCircleDao, starts PostDongCircleService if ServiceUtil reports it is not running, shows a
 * toast and finishes. The on-screen back button and the hardware back key use the same rule: an
 * empty draft closes at once, and any other text opens a two-item discard dialog. isPublishing
 * blocks a second insert from repeated taps.
 */
package com.dortavel.dongdongbroker;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.dortavel.dao.DongCircleDao;
import com.dortavel.bean.DongCirclePost;
import com.dortavel.base.BaseActivity;
import com.dortavel.util.ServiceUtil;
import com.dortavel.util.StringUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.service.PostDongCircleService;
import com.dortavel.widget.SelectDialog;
import com.dortavel.widget.FontTextView;

public class PostDongCircleForHouseActivity extends BaseActivity {
	private ImageButton imgbtn_back;
	private FontTextView tv_title;
	private FontTextView tv_action;
	EditText et_content;
	SelectDialog cancel_dialog;
	/**
	 * Order matters: the dialog listener finishes the activity on index 0 and only dismisses on
	 * index 1.
	 */
	private String[] cancel_dialog_text = new String[] { "放弃编辑", "取消" };
	/**
	 * Stays 0 when the intent has no extras or no "SourceId" key, because getIntExtra falls back
	 * to 0.
	 */
	private int SourceId = 0;
	/**
	 * Set to true before the insert and never reset here, since a successful send always ends in
	 * finish().
	 */
	boolean isPublishing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_dongcircle_house);
		initUI();
		initData();
	}

	void initUI() {
		imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
		tv_title = (FontTextView) findViewById(R.id.tv_title);
		tv_action = (FontTextView) findViewById(R.id.tv_action);
		et_content = (EditText) findViewById(R.id.et_content);
		imgbtn_back.setOnClickListener(clickListener);
		tv_action.setOnClickListener(clickListener);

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
	}

	void initData() {
		tv_action.setVisibility(View.VISIBLE);
		tv_action.setText(getResources().getText(
				R.string.send));
		if(getIntent().getExtras()!=null){
			SourceId = getIntent().getIntExtra("SourceId", 0);
		}
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			// 返回按钮
			case R.id.imgbtn_back:
				// Trimming makes a whitespace-only draft count as empty, so it closes without
				// asking.
				if (StringUtil.isEmpty(et_content.getText()
						.toString().trim())) {
					finish();
				} else if (cancel_dialog != null && !cancel_dialog.isShowing()) {
					cancel_dialog.show();
				}
				break;
			case R.id.tv_action:
				//发送按钮
				String content = et_content.getText().toString().trim();
				// Content is not checked for emptiness here, so an empty or blank post can be
				// inserted.
				if (!isPublishing) {
					//判断广播是否已发出
					isPublishing = true;
					addDatabase(content);
				}
				break;
			default:
				break;
			}

		}
	};
	
	/**
	 * Only user id, content and SourceId vary; photos, address and extras are empty strings,
	 * coordinates are "0", category is 0 and post type is fixed at 3.
	 */
	final void addDatabase(String content){
		//将动态插入数据库
		DongCircleDao dongCircleDao = new DongCircleDao(getApplicationContext());
		DongCirclePost post = new DongCirclePost();
		post.setUserId(String.valueOf(user.getUserId()));
		post.setContent(content);
		post.setPhotos("");
		post.setSourceId(SourceId);
		post.setLatitude(String.valueOf(0));
		post.setLongitude(String.valueOf(0));
		post.setAddress("");
		post.setExtra1("");
		post.setExtra2("");
		post.setCategory(0);
		post.setPostType(3);
		dongCircleDao.insert(post);
		// Each call opens its own DAO for a single insert and closes it straight away.
		dongCircleDao.close();
		// Avoids a second start request when the service is already reported running.
		if (!ServiceUtil.isServiceRunning(getApplicationContext(),
				PostDongCircleService.class.getName())) {
			Intent intent = new Intent();
			intent.setClass(this, PostDongCircleService.class);
			startService(intent);
		}
		
		//提示
		ToastUtil.notifyPostAdded(this,user.getUserId(),user.getCityId());

		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (StringUtil.isEmpty(et_content.getText()
					.toString().trim())) {
				finish();
			} else if (cancel_dialog != null && !cancel_dialog.isShowing()) {
				cancel_dialog.show();
			}
			// Returns true in both branches, so the system never finishes the activity on its own
			// from back.
			return true;
		}
		// Only back is consumed; other keys keep their default handling.
		return super.onKeyDown(keyCode, event);
	}
}
