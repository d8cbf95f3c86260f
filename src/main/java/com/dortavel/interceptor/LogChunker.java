package com.dortavel.interceptor;

import android.text.TextUtils;
import android.util.Log;

/** Writes the trimmed message with {@link Log#d} in chunks of at most 2000 characters. */
final class LogChunker implements HttpLoggingInterceptor.Logger {
  @Override public void log(String tag, String message) {
    message = message.trim();
    final int MAX_LOG_LENGTH = 2000;
    final int length = message.length();
    // Example: 4500 characters log as 0–2000, 2000–4000 and 4000–4500. A blank message logs
    // nothing.
    for (int i = 0; i < length; i += MAX_LOG_LENGTH) {
      int end = i + MAX_LOG_LENGTH;
      if (length <= end) {
        Log.d(tag, TextUtils.substring(message, i, length));
      } else {
        Log.d(tag, TextUtils.substring(message, i, end));
      }
    }
  }
}
