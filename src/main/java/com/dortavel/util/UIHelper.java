package com.dortavel.util;

import android.content.Context;

import com.dortavel.common.util.ToastUtils;

/**
 * Short tips shown through the shared Toast of ToastUtils (text or string resource id).
 */
public final class UIHelper {

    public static void showToast(Context context, Object msg) {
        ToastUtils.show(context, msg);
    }
}
