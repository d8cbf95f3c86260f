package com.dortavel.util;

import android.content.Context;

import com.dortavel.common.util.ToastUtils;

/**
 * 显示短提示；文本和字符串资源都交给 ToastUtils 复用的同一个 Toast
 */
public final class ToastUtil {

    public static void show(Context context, String msg) {
        ToastUtils.show(context, msg);
    }

    public static void show(Context context, int resId) {
        ToastUtils.show(context, resId);
    }

    public static void showToast(Context context, String msg) {
        ToastUtils.show(context, msg);
    }

    public static void showToast(Context context, int resId) {
        ToastUtils.show(context, resId);
    }

    public static void showText(Context context, String msg) {
        ToastUtils.show(context, msg);
    }

    public static void showMessage(Context context, String msg) {
        ToastUtils.show(context, msg);
    }
}
