/*
 * Hosts the promotion list fragment for the group given by the GroupId extra. The title bar's back
 * button closes the screen, and its action text opens the add-promotion screen for the same group.
 * The screen closes itself on any resume without a logged-in session.
 */
package com.dortavel.group.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.group.fragment.GroupPromationListFragment;
import com.dortavel.util.SessionUtils;
import com.dortavel.util.ActivityNavigator;

public class GroupPromationListActivity extends BaseFragmentActivity implements View.OnClickListener,
		GroupPromationListFragment.PromationUpdateListener {

	private ImageButton backButton;
	private TextView titleText, actionText;
	private FrameLayout promotionContainer;

	private int groupId;

	private GroupPromationListActivity activity = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_promationlist);

		// Read before initViews, which hands it to the fragment; an absent extra gives 0.
		groupId = getIntent().getIntExtra("GroupId", 0);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so coming back here after logging out closes the screen.
		if (!SessionUtils.isLoggedIn(this)) {
			finish();
		}
	}

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.imgbtn_back);
		titleText = (TextView) findViewById(R.id.tv_title);
		actionText = (TextView) findViewById(com.dortavel.nimim.R.id.tv_action);
		promotionContainer = (FrameLayout) findViewById(R.id.flyt_promotions);

		titleText.setText("活动列表");
		actionText.setText("发活动");
		actionText.setVisibility(View.VISIBLE);

		backButton.setOnClickListener(this);
		actionText.setOnClickListener(this);

		GroupPromationListFragment fragment = GroupPromationListFragment.newInstance(groupId);
		// replace installs a new fragment on every onCreate, including after the activity is
		// recreated.
		getSupportFragmentManager().beginTransaction().replace(R.id.flyt_promotions, fragment).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_back:
			activity.finish();
			break;
		case com.dortavel.nimim.R.id.tv_action:
			ActivityNavigator.startAddPromotion(this, groupId, "");
			break;
		}
	}
	
	@Override
	public void onPromotionChanged() {
	}
}
