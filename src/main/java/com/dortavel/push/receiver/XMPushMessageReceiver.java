/*
 * Handles Xiaomi push callbacks. Pass-through messages go to the shared Baidu handling as platform
 * 2 and are then reported as clicked. A successful register subscribes to the maker-name topic,
 * uploads the registration id and caches it under "miPush" in "dk_BdPush".
 */
package com.dortavel.push.receiver;

import android.content.Context;

import com.dortavel.common.util.LogUtils;
import com.dortavel.push.platform.PushPlatformHelper;
import com.dortavel.util.PreferenceStore;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class XMPushMessageReceiver extends PushMessageReceiver {

    private static String TAG = "XMPushMessageReceiver";

    /**
     * This value lives on the receiver instance and only a successful register command sets it.
     */
    private String mRegId;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        if (message == null)
            return;
        PushPlatformHelper.dispatchPushMessage(context, message.getContent(), 2);
        // The click is reported right after dispatch, whether or not a notification was posted.
        MiPushClient.reportMessageClicked(context, message.getMessageId());
    }


    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {

    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage commandMessage) {
        String command = commandMessage.getCommand();
        List<String> arguments = commandMessage.getCommandArguments();
        // Each argument is null when the list is absent or too short; register reads the first as
        // the registration id.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // Only result code 0 counts as success; failed registrations are ignored.
            if (commandMessage.getResultCode() == 0L) {
                mRegId = cmdArg1;
                LogUtils.logVerbose(TAG, mRegId);
                MiPushClient.subscribe(context, PushPlatformHelper.getPushPlatform(context), null);
                // The upload runs before the cache check, so the same id is sent again on every
                // successful register; the write is skipped only when the cached id is non-empty
                // and equal.
                PushPlatformHelper.uploadToken(2, mRegId);
                PreferenceStore store = new PreferenceStore(context, "dk_BdPush");
                String miPush = store.getString("miPush", "");
                if (miPush.length() > 0 && miPush.equals(mRegId))
                    return;
                store.putString("miPush", mRegId);
            }
        }

    }
}
