/*
 * Shows sale and rental listing pages in a ViewPager and keeps the two-tab header in step with the
 * current page. Tapping a header moves the pager. Every page change, whether from a swipe or a
 * tap, calls updateSwitch to move the underline and the selected text. The mask view is held in a
 * static field for the list pages and is cleared on destroy only if it still belongs to this
 * instance. The bookmark button opens a guide or tip for the page currently shown.
 */
package com.dortavel.dongdongbroker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.baidu.mobstat.StatService;
import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.fragment.RentHouseSourceFragment;
import com.dortavel.fragment.SellHouseSourceFragment;
import com.dortavel.module.FragmentAdapter;

import java.util.ArrayList;

/**
 * 房源管理
 * 
 */
public class HouseSourceManagerActivity extends BaseFragmentActivity implements View.OnClickListener{

	private HouseSourceManagerActivity mContext = this;
	private ImageButton imgbtn_bookmark;
	
	private View view_left,llyt_left, tv_left,view_right,llyt_right,tv_right;
	private ViewPager vp_list;
	public SellHouseSourceFragment sellHouseSourceFragment;
	public RentHouseSourceFragment rentingHouseSourceFragment;
	/** Shown by the list pages over the screen when their list is empty. */
	private static View maskView;

	public static View getMaskView() {
		return maskView;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_housesourcemanager);
		initUI();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the field only when it still refers to this instance's view, so a newer instance
		// that already replaced it keeps its own.
		if (maskView == findViewById(R.id.view_mask)) {
			maskView = null;
		}
	}

	private void initUI() {
		ImageButton imgbtn_back=(ImageButton) findViewById(R.id.imgbtn_back);
		imgbtn_bookmark=(ImageButton) findViewById(R.id.imgbtn_bookmark);
		imgbtn_back.setOnClickListener(this);
		imgbtn_bookmark.setOnClickListener(this);
		
		view_left = findViewById(R.id.view_left);
		llyt_left = findViewById(R.id.llyt_left);
		tv_left = findViewById(R.id.tv_left);
		view_right = findViewById(R.id.view_right);
		llyt_right = findViewById(R.id.llyt_right);
		tv_right = findViewById(R.id.tv_right);
		llyt_left.setOnClickListener(this);
		llyt_right.setOnClickListener(this);
		maskView = findViewById(R.id.view_mask);
	
		vp_list = (ViewPager) findViewById(R.id.vp_list);
		// Page 0 is sale and page 1 is rental; updateSwitch and the bookmark handler rely on this
		// order.
		ArrayList<Fragment> updateFragments = new ArrayList<Fragment>();
		sellHouseSourceFragment = new SellHouseSourceFragment();
		rentingHouseSourceFragment = new RentHouseSourceFragment();
		updateFragments.add(sellHouseSourceFragment);
		updateFragments.add(rentingHouseSourceFragment);
		FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), updateFragments);
		vp_list.setAdapter(adapter);
		vp_list.setOnPageChangeListener(onPageChangeListener);
		// Called once here because the listener fires only on later page changes, not for the
		// initial page.
		updateSwitch(vp_list.getCurrentItem());
	}
	
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int index) {
			updateSwitch(index);
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
	};
	
	/**
	 * Index 0 shows the left underline and selects the left text, index 1 does the same on the
	 * right; other indexes change nothing.
	 */
	final void updateSwitch(int index){
		switch (index) {
		case 0:
			view_left.setVisibility(View.VISIBLE);
			view_right.setVisibility(View.INVISIBLE);
			tv_left.setSelected(true);
			tv_right.setSelected(false);
			break;
		case 1:
			view_left.setVisibility(View.INVISIBLE);
			view_right.setVisibility(View.VISIBLE);
			tv_left.setSelected(false);
			tv_right.setSelected(true);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.imgbtn_back:
			mContext.finish();
			break;
		case R.id.llyt_left:
			vp_list.setCurrentItem(0);
			break;
		case R.id.llyt_right:
			vp_list.setCurrentItem(1);
			break;
		case R.id.imgbtn_bookmark:
			// Chooses the action by the current page and records a statistics event for it.
			switch (vp_list.getCurrentItem()) {
			case 0:
				StatService.onEvent(this, "1046", "pass", 1);
				sellHouseSourceFragment.showStockGuide();
				break;
			case 1:
				rentingHouseSourceFragment.showStockTip();
				StatService.onEvent(this, "1047", "pass", 1);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

}
