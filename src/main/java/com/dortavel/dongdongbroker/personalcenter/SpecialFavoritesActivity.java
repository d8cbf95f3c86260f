/*
 * Screen that hosts a SpecialFragment in frly_container beneath a title bar whose action text is
 * hidden; the back button finishes the activity. onCreate must inflate the layout before initView
 * looks up the views and initData sets the title and swaps in the fragment.
 */
package com.dortavel.dongdongbroker.personalcenter;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;

import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.fragment.personalcenter.SpecialFragment;
import com.dortavel.widget.FontTextView;

public class SpecialFavoritesActivity extends BaseFragmentActivity {

	private ImageButton imgbtn_back;
	private FontTextView tv_title;
	private FontTextView tv_action;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_favorites);
		initView();
		initData();
	}

	private void initView() {
		imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
		tv_title = (FontTextView) findViewById(R.id.tv_title);
		tv_action = (FontTextView) findViewById(R.id.tv_action);
		imgbtn_back.setOnClickListener(listener);
	}

	private void initData() {
		tv_title.setText("专题收藏");
		// INVISIBLE keeps the action view's space in the bar, unlike GONE.
		tv_action.setVisibility(View.INVISIBLE);
		SpecialFragment mFragment = new SpecialFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// replace runs on every onCreate, so each creation commits a fresh fragment into the
		// container.
		transaction.replace(R.id.frly_container, mFragment);
		transaction.commit();
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.imgbtn_back:
					finish();
					break;
			}
		}
	};
}
