/*
 * Shows a static screen titled 活动中心 whose only behaviour is closing itself when the header's back
 * button is tapped; onCreate sets the layout, then initView looks up the views and wires the
 * listener.
 */
package com.dortavel.im.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.dortavel.base.BaseActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.FontTextView;

public class ActivityCenterActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton backButton;
	private FontTextView titleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_center);
		initView();
	}
	private void initView(){
		findViews();
		backButton.setOnClickListener(this);
		titleView.setText("活动中心");
	}
	private void findViews(){
		backButton = (ImageButton)findViewById(R.id.imgbtn_back);
		titleView = (FontTextView)findViewById(R.id.tv_title);
	}
	
	@Override
	public void onClick(View v) {
		// Comparing by identity works because backButton is the only view registered with this
		// listener.
		if(v==backButton){
			finish();
		}
	}
}
