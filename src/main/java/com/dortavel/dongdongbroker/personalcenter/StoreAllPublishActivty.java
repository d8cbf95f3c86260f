/*
 * Screen listing all posts of one user: it reads the int extra "UserId", 0 when absent, and places
 * a StoreAllPublishFragment built for that id into fyly_content. ButterKnife.bind must run after
 * setContentView so the annotated fields are filled before initData sets the title; the back
 * button finishes.
 */
package com.dortavel.dongdongbroker.personalcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.fragment.personalcenter.StoreAllPublishFragment;

public class StoreAllPublishActivty extends BaseFragmentActivity {

	@BindView(R.id.imgbtn_back)
	ImageButton imgbtn_back;
	@BindView(R.id.tv_title)
	TextView tv_title;
	@BindView(R.id.fyly_content)
	FrameLayout fyly_content;

	private int userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_all_publish);
		ButterKnife.bind(this);
		initData();
	}

	private void initData() {
		tv_title.setText("全部发表");
		if (getIntent() != null) {
			userId = getIntent().getIntExtra("UserId", 0);
			StoreAllPublishFragment fragment = StoreAllPublishFragment.newInstance(userId);
			getSupportFragmentManager().beginTransaction().replace(R.id.fyly_content, fragment).commit();
		}
	}

	/**
	 * Package-private so the binding class in this package can call it on back-button clicks.
	 */
	@OnClick(R.id.imgbtn_back)
	void onViewClick(View view) {
		finish();
	}
}
