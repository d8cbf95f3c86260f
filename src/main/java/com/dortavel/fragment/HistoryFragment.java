/*
 * Shows two history lists as swipeable pages, RobguestHistoryFragment instances made with index 0
 * and 1, under two tab headers. Tapping a tab moves the ViewPager, and the pager's page listener
 * calls updateTabState so the indicator and the selected label follow the shown page. An optional
 * starting page comes in through the arguments set by newInstance.
 */
package com.dortavel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortavel.base.BaseFragment;
import com.dortavel.dongdongbroker.R;
import com.dortavel.module.FragmentAdapter;

import java.util.ArrayList;

public class HistoryFragment extends BaseFragment implements View.OnClickListener {

	private View leftIndicator;
	private View leftTab;
	private TextView leftLabel;
	private View rightIndicator;
	private View rightTab;
	private TextView rightLabel;
	private ViewPager viewPager;
	/**
	 * -1 means no starting page was given, so the pager keeps its default first page.
	 */
	private int currentPage = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.view_two_tab, null);
	}
	
	/**
	 * Stores the start page as an argument, which onViewCreated reads back.
	 */
	public static final HistoryFragment newInstance(int currentPage) {
		HistoryFragment fragment = new HistoryFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("currentPage", currentPage);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Without arguments currentPage stays -1.
		if (getArguments() != null) {
			currentPage = getArguments().getInt("currentPage", -1);
		}
		initViews(view);
	}
	
	private void initViews(View contentView) {
		leftIndicator = contentView.findViewById(R.id.view_left);
		leftTab = contentView.findViewById(R.id.llyt_left);
		leftLabel = (TextView) contentView.findViewById(R.id.tv_left);

		rightIndicator = contentView.findViewById(R.id.view_right);
		rightTab = contentView.findViewById(R.id.llyt_right);
		rightLabel = (TextView) contentView.findViewById(R.id.tv_right);

		leftLabel.setText("抢买客");
		rightLabel.setText("抢租客");
		
		leftTab.setOnClickListener(this);
		rightTab.setOnClickListener(this);
		
		viewPager = (ViewPager) contentView.findViewById(R.id.vp_list);

		ArrayList<android.support.v4.app.Fragment> fragmentList = new ArrayList<android.support.v4.app.Fragment>();
		
		RobguestHistoryFragment purchaseFragment = RobguestHistoryFragment.newInstance(0);
		RobguestHistoryFragment rentFragment = RobguestHistoryFragment.newInstance(1);
		
		fragmentList.add(purchaseFragment);
		fragmentList.add(rentFragment);
		
		// The child fragment manager is used because the pages are nested inside this fragment.
		FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), fragmentList);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(pageListener);
		// The listener is attached before this jump, so a move to page 1 updates the tabs through
		// onPageSelected.
		if (currentPage != -1) {
			viewPager.setCurrentItem(currentPage);
		}
		// Called directly because no page change fires when the start page is already shown or
		// none was given.
		updateTabState(viewPager.getCurrentItem());
	}

	/**
	 * Positions other than 0 and 1 leave the tabs unchanged.
	 */
	final void updateTabState(int position) {
		switch (position) {
		case 0:
			leftIndicator.setVisibility(View.VISIBLE);
			rightIndicator.setVisibility(View.INVISIBLE);
			leftLabel.setSelected(true);
			rightLabel.setSelected(false);
			break;
		case 1:
			leftIndicator.setVisibility(View.INVISIBLE);
			rightIndicator.setVisibility(View.VISIBLE);
			leftLabel.setSelected(false);
			rightLabel.setSelected(true);
			break;
		}
	}
	
	private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			updateTabState(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tab taps only move the pager; the page listener then updates the tabs.
		case R.id.llyt_left:
			viewPager.setCurrentItem(0);
			break;
		case R.id.llyt_right:
			viewPager.setCurrentItem(1);
			break;
		}
	}
}
