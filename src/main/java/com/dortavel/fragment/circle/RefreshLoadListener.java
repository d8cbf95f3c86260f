/*
 * Pull-to-refresh and load-more handler for the circle home list. It sets isRefresh before each
 * request so the response subscribers take the right branch.
 */
package com.dortavel.fragment.circle;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;

class RefreshLoadListener implements XRecyclerView.LoadingListener {
        private final CircleHomePageFragment circleFragment;

        RefreshLoadListener(CircleHomePageFragment fragment) {
            this.circleFragment = fragment;
        }

        @Override
        public void onRefresh() {
            circleFragment.isRefresh = true;
            circleFragment.pageNo = 0;
            // Refresh passes 1 unless isCityEmpty is true, in which case it passes 2; load-more
            // always passes 2.
            circleFragment.loadData(!circleFragment.isCityEmpty() ? 1 : 2);
        }

        @Override
        public void onLoadMore() {
            circleFragment.isRefresh = false;
            // The next page starts at the count already loaded, so 20 items give a pageNo of 20; a
            // null or empty list gives 0.
            circleFragment.pageNo = (circleFragment.recommendList == null || circleFragment.recommendList.isEmpty()) ? 0 : circleFragment.recommendList.size();
            circleFragment.loadData(2);
        }
    }
