// Stand-in for Baidu Map SDK BMapManager: the context SDKInitializer was given.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
    static Context context;

    public static Context getContext() {
        return context;
    }
}
