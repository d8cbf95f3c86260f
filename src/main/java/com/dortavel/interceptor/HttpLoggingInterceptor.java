/*
 * Reads the level into a local once per call, so a setLevel from another thread can't mix levels
 * within one exchange. At NONE the request passes straight through. Otherwise the request is
 * logged, the rest of the chain is timed, and the response is logged after it.
 */
package com.dortavel.interceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs requests and responses under the tag "OkHttp": the request and status lines from BASIC,
 * the headers from HEADERS, the request body from BODY. NONE logs nothing.
 */
public final class HttpLoggingInterceptor implements Interceptor {
  private static final String TAG = "OkHttp";

  public enum Level {
    NONE, BASIC, HEADERS, BODY
  }

  public interface Logger {
    void log(String tag, String message);

    /** Platform log at INFO level. */
    Logger DEFAULT = new InfoLogger();

    /** android.util.Log.d in chunks of 2000 characters. */
    Logger CHUNKED = new LogChunker();
  }

  private final Logger logger;
  /**
   * Volatile, so a level set on one thread is seen by calls running on OkHttp's threads.
   */
  private volatile Level level = Level.NONE;

  public HttpLoggingInterceptor() {
    this(Logger.DEFAULT);
  }

  public HttpLoggingInterceptor(Logger logger) {
    this.logger = logger;
  }

  /**
   * Returns this so the call can be chained while the client is built.
   */
  public HttpLoggingInterceptor setLevel(Level level) {
    this.level = level;
    return this;
  }

  public Level getLevel() {
    return level;
  }

  @Override public Response intercept(Chain chain) throws IOException {
    Level level = this.level;
    Request request = chain.request();
    if (level == Level.NONE) {
      return chain.proceed(request);
    }
    logger.log(TAG, "--> " + request.method() + ' ' + request.url());
    if (level == Level.HEADERS || level == Level.BODY) {
      logger.log(TAG, request.headers().toString());
    }
    if (level == Level.BODY && request.body() != null) {
      Buffer buffer = new Buffer();
      // Copies the body into a fresh buffer and logs it as UTF-8 text.
      request.body().writeTo(buffer);
      logger.log(TAG, buffer.readUtf8());
    }
    long startNs = System.nanoTime();
    Response response = chain.proceed(request);
    // The time covers the rest of the chain, network and later interceptors included. For example,
    // 250000000 ns logs as 250ms.
    long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
    // Logs response.request().url(), which after a redirect can differ from the URL sent.
    logger.log(TAG, "<-- " + response.code() + ' ' + response.message() + ' ' + response.request().url()
        + " (" + tookMs + "ms)");
    // Even at BODY, only the response headers are logged, never the response body.
    if (level == Level.HEADERS || level == Level.BODY) {
      logger.log(TAG, response.headers().toString());
    }
    return response;
  }
}
