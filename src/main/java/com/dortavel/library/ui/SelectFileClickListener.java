/*
 * Routes clicks on the file-selection screen to its activity. The four tab labels move the
 * activity's pager to pages 0 to 3, the upload button starts the activity's network check and
 * upload, and the back button either finishes the activity or, on page 3, defers to the
 * other-files fragment.
 */
package com.dortavel.library.ui;

import android.view.View;

import com.dortavel.library.R;

/**
 * <p/>
 * DESCRIPTION:
 * 筛选文件列表界面触发器
 */
class SelectFileClickListener implements View.OnClickListener {

    final SelectFileActivity activity;

    SelectFileClickListener(SelectFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        int i = v.getId();
        if (i == R.id.tv_document) {
            activity.viewPager.setCurrentItem(0);

        } else if (i == R.id.tv_pic) {
            activity.viewPager.setCurrentItem(1);

        } else if (i == R.id.tv_video) {
            activity.viewPager.setCurrentItem(2);

        } else if (i == R.id.tv_other) {
            activity.viewPager.setCurrentItem(3);

        } else if (i == R.id.btn_upload) {
            activity.checkNetworkAndUpload();

        } else if (i == R.id.iv_back) {
            // On page 3, back only shows a confirmation dialog, and only when the fragment exists
            // and its canExit() returns true; in any other case on that page the click does
            // nothing.
            if (activity.currentPage == 3) {
                if (activity.otherFragment != null) {
                    if (activity.otherFragment.canExit()) {
                        activity.showExitDialog("确定退出当前页面吗?");
                    }
                }
            } else {
                activity.finish();
            }
        }
    }
}
