/*
 * Contacts screen: sets a fixed title and shows an action label in the header, sends clicks from
 * the back button and that label to one shared listener, and puts a ChatFriendListFragment into
 * the content frame.
 */
package com.dortavel.im.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.im.fragment.ChatFriendListFragment;

/**
 * 我的通讯录
 */
public class MyFriendsActivity extends BaseFragmentActivity {
	MyFriendsActivity activity = this;
	private View.OnClickListener clickListener = new MyFriendsClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfriends);
		initViews();
	}

	private void initViews() {
		findViewById(R.id.imgbtn_back).setOnClickListener(clickListener);

		TextView action = (TextView) findViewById(R.id.tv_action);
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("通讯录");
		action.setText("拒收的人");
		action.setVisibility(View.VISIBLE);
		action.setOnClickListener(clickListener);
		// replace, not add, so any fragment already in the frame is swapped out rather than
		// stacked under the new one.
		getSupportFragmentManager().beginTransaction().replace(R.id.flyt_content, new ChatFriendListFragment()).commit();
	}
}
