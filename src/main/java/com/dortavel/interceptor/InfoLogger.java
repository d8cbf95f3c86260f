package com.dortavel.interceptor;

import android.util.Log;

import okhttp3.internal.platform.Platform;

/** Logs each message at INFO level through the platform logger; the tag is ignored. */
final class InfoLogger implements HttpLoggingInterceptor.Logger {
  /**
   * Each call writes one entry; unlike LogChunker, the message is neither trimmed nor split.
   */
  @Override public void log(String tag, String message) {
    Platform.get().log(Log.INFO, message, null);
  }
}
