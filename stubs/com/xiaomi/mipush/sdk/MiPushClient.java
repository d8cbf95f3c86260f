// Stand-in for Xiaomi Push MiPushClient: Xiaomi's push service can't be reached, so registering, subscribing and
// reporting only write to the push log; no register result or message arrives.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SUBSCRIBE_TOPIC = "subscribe-topic";

    public static void registerPush(Context context, String appId, String appKey) {
        Logger.log("registerPush: push service not available");
    }

    public static void subscribe(Context context, String topic, String category) {
        Logger.log("subscribe " + topic + ": push service not available");
    }

    public static void reportMessageClicked(Context context, String msgId) {
        Logger.log("message clicked " + msgId);
    }
}
