/*
 * Click handler that finishes the ShowImgActivity passed to its constructor, whatever view was
 * clicked.
 */
package com.dortavel.nimim.chat.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final ShowImgActivity activity;

    FinishClickListener(ShowImgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
