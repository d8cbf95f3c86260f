/*
 * Keeps SelectFileActivity's tab row in step with the ViewPager. On each page change it stores the
 * index in currentPage, which the back-key handling reads, and marks one tab text and its icon as
 * selected.
 */
package com.dortavel.library.ui;

import android.support.v4.view.ViewPager;

class SelectFilePageListener implements ViewPager.OnPageChangeListener {
	final SelectFileActivity activity;

	SelectFilePageListener(final SelectFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.currentPage = position;

		// Positions 0 to 3 follow the fragment order in initPagers: document, picture, video,
		// other. Each case selects its own text and icon pair and clears the other three, so only
		// one pair looks active.
		switch (position) {
		case 0:
			activity.documentTab.setSelected(true);
			activity.picTab.setSelected(false);
			activity.videoTab.setSelected(false);
			activity.otherTab.setSelected(false);
			activity.documentIcon.setSelected(true);
			activity.picIcon.setSelected(false);
			activity.videoIcon.setSelected(false);
			activity.otherIcon.setSelected(false);
			break;
		case 1:
			activity.documentTab.setSelected(false);
			activity.picTab.setSelected(true);
			activity.videoTab.setSelected(false);
			activity.otherTab.setSelected(false);
			activity.documentIcon.setSelected(false);
			activity.picIcon.setSelected(true);
			activity.videoIcon.setSelected(false);
			activity.otherIcon.setSelected(false);
			break;
		case 2:
			activity.documentTab.setSelected(false);
			activity.picTab.setSelected(false);
			activity.videoTab.setSelected(true);
			activity.otherTab.setSelected(false);
			activity.documentIcon.setSelected(false);
			activity.picIcon.setSelected(false);
			activity.videoIcon.setSelected(true);
			activity.otherIcon.setSelected(false);
			break;
		case 3:
			activity.documentTab.setSelected(false);
			activity.picTab.setSelected(false);
			activity.videoTab.setSelected(false);
			activity.otherTab.setSelected(true);
			activity.documentIcon.setSelected(false);
			activity.picIcon.setSelected(false);
			activity.videoIcon.setSelected(false);
			activity.otherIcon.setSelected(true);
			break;
		// Any other position leaves the tab states untouched, though currentPage has already been
		// updated.
		default:
			break;
		}
	}

	/**
	 * Scroll state and scroll progress are ignored; only the settled page matters.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
}
