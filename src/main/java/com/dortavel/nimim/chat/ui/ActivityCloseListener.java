/*
 * Click handler that closes the activity owning the given image pager adapter, which it reaches
 * through the adapter's activity field.
 */
package com.dortavel.nimim.chat.ui;

import android.view.View;

import com.dortavel.nimim.chat.ui.ShowImgActivity.ImagePagerAdapter;

class ActivityCloseListener implements View.OnClickListener {
    final ImagePagerAdapter adapter;

    ActivityCloseListener(ImagePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.finish();
    }
}
