/*
 * Base FragmentActivity that adds itself to ActivityStack in onCreate and removes itself in
 * onDestroy, and records the screen's pixel size. It registers an ActivityEventReceiver wrapper
 * with ActivityTracker for its whole created lifetime, not only while resumed. Views inflated
 * through this activity go first to a LayoutFactory via onCreateView, and getResources forces a
 * default configuration on each call.
 */
package com.dortavel.common.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.dortavel.common.app.ActivityStack;
import com.dortavel.support.listener.EventReceiver;
import com.dortavel.support.ui.ActivityTracker;
import com.dortavel.support.ui.LayoutFactory;

/**
 * 基于android.support.v4所实现的FragmentActivity基类
 */
public class CommonFragmentActivity extends FragmentActivity {

    /**手机窗口宽度（像素）*/
    protected int screenWidth;
    /**手机窗口高度（像素）*/
    protected int screenHeight;

    private LayoutFactory layoutFactory;
    /**
     * This is taken at construction, so it is already set when onCreate registers and onDestroy
     * unregisters.
     */
    public ActivityTracker activityTracker = ActivityTracker.getInstance();
    private EventReceiver eventReceiver = new ActivityEventReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityStack.getInstance().addActivity(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // This is assigned only here and onCreateView dereferences it, so layouts must be inflated
        // after this onCreate has run.
        layoutFactory = new LayoutFactory();
        activityTracker.register(eventReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityTracker.unregister(eventReceiver);
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        View view = layoutFactory.createView(context, name, attrs);
        layoutFactory.applyAttributes(context, attrs, view);
        // When the factory returns null, the platform's own view creation handles that tag.
        return view == null ? super.onCreateView(name, context, attrs) : view;
    }

    /**
     * 每次获取资源时把配置重置为默认值，使系统字体缩放不生效
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration conf = new Configuration();
        conf.setToDefaults();
        // Unlike CommonActivity, this catches no exception, so a failure here reaches the caller.
        res.updateConfiguration(conf, res.getDisplayMetrics());
        return res;
    }
}
