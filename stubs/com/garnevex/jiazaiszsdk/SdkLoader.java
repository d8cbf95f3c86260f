// Stand-in for the Jiazai Shenzhen account SDK (com.garnevex.jiazaiszsdk), not served on Maven Central.
// The SDK's account service can't be reached here, so an authorization ends in onError.
package com.garnevex.jiazaiszsdk;

import android.app.Activity;

public class SdkLoader {
    private static String appKey;
    private static String appSecret;

    public static void init(String key, String secret) {
        appKey = key;
        appSecret = secret;
    }

    public static void auth(Activity activity, AuthCallback callback) {
        callback.onError(new Exception("Jiazai Shenzhen authorization is not available (appKey " + appKey + ")"));
    }
}
