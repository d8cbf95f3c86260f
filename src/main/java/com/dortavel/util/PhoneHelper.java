/*
 * Opens the phone's dialer with a number filled in. A missing permission is reported to the user
 * with a toast.
 */
package com.dortavel.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dortavel.common.util.ToastUtils;
import com.dortavel.dongdongbroker.R;

/**
 * 拨打电话：打开拨号盘并填好号码，不直接呼出
 */
public final class PhoneHelper {

    /**
     * A null number becomes "tel:null" through string concatenation.
     */
    public static void dial(Context context, String number) {
        try {
            // ACTION_DIAL only fills in the dialer with the number. It does not place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
            context.startActivity(intent);
        } catch (SecurityException e) {// 系统没有允许取打电话的权限
            e.printStackTrace();
            ToastUtils.show(context, context.getString(R.string.system_donot_allow_phone_calls));
        } catch (Exception e) {
            // Other failures, such as ActivityNotFoundException when no app handles ACTION_DIAL,
            // are only logged and show no message.
            e.printStackTrace();
        }
    }

    /**
     * Only delegates to dial, so this also opens the dialer.
     */
    public static void callPhone(Context context, String number) {
        dial(context, number);
    }
}
