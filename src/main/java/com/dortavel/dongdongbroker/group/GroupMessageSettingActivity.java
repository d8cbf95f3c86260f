/*
 * Shows the group message settings screen: it looks up the back button, the title and five
 * checkboxes and sets the title. Only the back button gets a click listener, and that listener
 * just finishes the activity.
 */
package com.dortavel.dongdongbroker.group;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;

import com.dortavel.base.BaseActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.util.BrokerHelper;
import com.dortavel.widget.FontTextView;

public class GroupMessageSettingActivity extends BaseActivity {

	private ImageButton imgbtn_back;
	private FontTextView tv_title;
	private CheckBox cb_group_chat_message;
	private CheckBox cb_notice;
	private CheckBox cb_dynamic;
	private CheckBox cb_file;
	private CheckBox cb_event;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_message_setting);
		
		// InitUI runs before InitData because InitData writes to tv_title, which InitUI looks up.
		InitUI();
		InitData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Closes the screen on any resume where the session token is missing.
		if (!BrokerHelper.hasToken(this)){
			finish();
		}
	}
	
	private void InitUI(){
		imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
		tv_title = (FontTextView) findViewById(R.id.tv_title);
		cb_group_chat_message = (CheckBox) findViewById(R.id.cb_group_chat_message);
		cb_notice = (CheckBox) findViewById(R.id.cb_notice);
		cb_dynamic = (CheckBox) findViewById(R.id.cb_dynamic);
		cb_file = (CheckBox) findViewById(R.id.cb_file);
		cb_event = (CheckBox) findViewById(R.id.cb_event);
		
		imgbtn_back.setOnClickListener(clickListener);
	}
	
	private void InitData(){
		tv_title.setText("群消息设置");
	}

	/**
	 * One listener that switches on the view id; any id other than the back button falls to
	 * default and does nothing.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imgbtn_back:{//返回
				finish();
				break;
			}

			default:
				break;
			}
		}
	};
}
