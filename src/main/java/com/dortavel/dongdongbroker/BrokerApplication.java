/*
 * Builds the AppContext as soon as the base context is attached and forwards each Application
 * lifecycle callback to it, always after the framework's own handling has run. attachBaseContext
 * comes before every other callback, so applicationLike is set before onCreate or any memory or
 * configuration call reaches it.
 */
package com.dortavel.dongdongbroker;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;

import com.dortavel.service.AppContext;

/**
 * The Application the manifest names. As a Tinker application does, it creates the
 * ApplicationLike (service/AppContext) and hands every lifecycle call on to it.
 */
public class BrokerApplication extends Application {

    // ShareConstants.TINKER_ENABLE_ALL
    private static final int TINKER_FLAGS = 0x7;

    private AppContext applicationLike;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The arguments are the flags, false, the two clocks read at this moment and an empty
        // Intent. The object must exist before onBaseContextAttached is called on it below.
        applicationLike = new AppContext(this, TINKER_FLAGS, false,
                SystemClock.elapsedRealtime(), System.currentTimeMillis(), new Intent());
        applicationLike.onBaseContextAttached(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applicationLike.onCreate();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        applicationLike.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        applicationLike.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        applicationLike.onTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applicationLike.onConfigurationChanged(newConfig);
    }
}
