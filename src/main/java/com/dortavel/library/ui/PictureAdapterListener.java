/*
 * Forwards ChildPicAdapter selection changes to PictureActivity, so the selection count and total
 * size redraw after each pick.
 */
package com.dortavel.library.ui;

import com.dortavel.library.adapter.ChildPicAdapter;

class PictureAdapterListener implements ChildPicAdapter.SelectionListener {
	final PictureActivity activity;

	PictureAdapterListener(PictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelectionChanged() {
		activity.updateSelectedView();
	}
}
