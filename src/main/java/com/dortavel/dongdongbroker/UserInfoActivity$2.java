package com.dortavel.dongdongbroker;

import com.dortavel.widget.PullToRefreshListView;

/**
 * Listener for the pull list; only load-more does any work.
 */
class UserInfoActivity$2 implements PullToRefreshListView.OnRefreshListener {
	final UserInfoActivity this$0;

	UserInfoActivity$2(final UserInfoActivity this$0) {
		this.this$0 = this$0;
	}

	@Override
	public void onLoadMore() {
		// A load-more appends only on the circle tab. The next page index is requested either way.
		if(this.this$0.currentIsDongCircle){
			this.this$0.isRefresh = false;
		}
		this.this$0.PageIndex++;
		this.this$0.getDongCircle();

	}

	@Override
	public void onRefresh() {

	}
}
