// Stand-in for Baidu Cloud Push PushManager: Baidu's push service can't be reached, so starting work and setting tags
// only log; no bind or message ever arrives.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

import java.util.List;

public class PushManager {
    private static final String TAG = "BaiduPush";

    public static void startWork(Context context, int loginType, String apiKey) {
        Log.d(TAG, "startWork loginType=" + loginType + ": push service not available");
    }

    public static void setTags(Context context, List<String> tags) {
        Log.d(TAG, "setTags " + tags + ": push service not available");
    }
}
