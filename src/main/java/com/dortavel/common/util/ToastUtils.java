/*
 * Shows a short toast for a String or an Integer string resource, reusing one static Toast so each
 * new message replaces the visible text instead of queuing another toast; other message types set
 * no text.
 */
package com.dortavel.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 复用同一个Toast实例显示文本或字符串资源
 */
public final class ToastUtils {

  private static Toast toast;

  public static void show(Context context, Object msg) {
    if (context == null) {
      return;
    }
    // The application context lets the static Toast outlive the calling activity without holding
    // it.
    Context applicationContext = context.getApplicationContext();
    if (toast != null) {
      if (msg instanceof String) {
        toast.setText(String.valueOf(msg));
      } else if (msg instanceof Integer) {
        int resId = (int) msg;
        toast.setText(resId);
      }
      toast.show();
    } else {
      if (msg instanceof String) {
        toast = Toast.makeText(applicationContext, msg.toString(),
            Toast.LENGTH_SHORT);
        toast.show();
      } else if (msg instanceof Integer) {
        int resId = (int) msg;
        toast = Toast.makeText(applicationContext, resId,
            Toast.LENGTH_SHORT);
        toast.show();
      }
    }
  }
}
