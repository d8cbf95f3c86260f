/*
 * AppCompatActivity base with the same swipe-back wiring. When isSwipeBackEnable is true, onCreate
 * registers with SwipeBackHelper and configures the page, and onPostCreate and onDestroy are
 * forwarded to the helper.
 */
package com.dortavel.base.mvp.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dortavel.dongdongbroker.AboutActivity;
import com.dortavel.widget.swipeback.SwipeBackHelper;

/**
 * 此Activity仅适用于继承了`AppCompatActivity`的activity
 * 以及继承了中间子方法的Activity均可
 */
public abstract class SwipeBackCompatActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isSwipeBackEnable()) {
            SwipeBackHelper.onCreate(this);
            // Example: IS_SWIPE_BACK_ENABLE false gives relate enabled, while true combined with
            // IS_OPEN_SWIPE_RELATE_ENABLE false gives relate disabled. The edge, sensitivity and
            // offset values are passed as given.
            SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(AboutActivity.IS_SWIPE_BACK_ENABLE)
                    .setSwipeEdgePercent(0.1f).setSwipeSensitivity(0.5f)
                    .setSwipeRelateEnable(!AboutActivity.IS_SWIPE_BACK_ENABLE || AboutActivity.IS_OPEN_SWIPE_RELATE_ENABLE)
                    .setSwipeRelateOffset(300).addListener(new SwipeBackCompatListener(this));
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (isSwipeBackEnable()) {
            SwipeBackHelper.onPostCreate(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isSwipeBackEnable()) {
            SwipeBackHelper.onDestroy(this);
        }
    }

    /**
     * Must not change between onCreate and onDestroy, or helper setup and teardown stop matching.
     */
    protected abstract boolean isSwipeBackEnable();
}
