/*
 * Base activity that adds itself to the shared ActivityStack in onCreate and removes itself in
 * onDestroy, records the screen's pixel size, and installs a LayoutFactory on its layout inflater.
 * Between onResume and onPause it is registered with the ActivityTracker singleton as an
 * EventReceiver, whose onEvent does nothing unless a subclass overrides it. getResources is
 * overridden so that every lookup first forces a default Configuration.
 */
package com.dortavel.common.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.dortavel.common.app.ActivityStack;
import com.dortavel.support.listener.EventReceiver;
import com.dortavel.support.ui.ActivityTracker;
import com.dortavel.support.ui.LayoutFactory;

/**
 * 基于android.app所实现的Activity基类
 */
public class CommonActivity extends Activity implements EventReceiver {

    /**手机窗口宽度（像素）*/
    protected int screenWidth;
    /**手机窗口高度（像素）*/
    protected int screenHeight;

    private LayoutFactory layoutFactory;
    private ActivityTracker activityTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityStack.getInstance().addActivity(this);

        // The size is read once here, and nothing in this class refreshes screenWidth and
        // screenHeight later.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        layoutFactory = new LayoutFactory();
        // LayoutInflater accepts only one factory, so setting a second factory on the same
        // inflater makes it throw IllegalStateException.
        getLayoutInflater().setFactory(layoutFactory);

        activityTracker = ActivityTracker.getInstance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is paired with unregister in onPause, so an instance is registered only while it is
        // resumed.
        activityTracker.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityTracker.unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 每次获取资源时把配置重置为默认值，使系统字体缩放不生效
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        try {
            Configuration conf = new Configuration();
            // After setToDefaults, fontScale is 1, so text sizes ignore the user's font scale
            // setting.
            conf.setToDefaults();
            res.updateConfiguration(conf, res.getDisplayMetrics());
        } catch (Exception e) {
            // Any exception is only printed, and the resources are still returned without the
            // update.
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public void onEvent(Object... message) {
        // do nothing
    }
}
