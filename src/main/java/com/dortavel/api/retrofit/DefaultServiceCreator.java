/*
 * Builds a single process-wide creator with the same OkHttp and Retrofit setup as the base-URL
 * variant. Its base URL is read from ServiceFactory.baseUrl() when the instance is first built.
 * create() hands out Retrofit service proxies from that instance.
 */
package com.dortavel.api.retrofit;

import okhttp3.OkHttpClient;

import com.dortavel.net.TokenInterceptor;
import com.dortavel.api2.ServiceCreator;
import com.dortavel.interceptor.HeaderInterceptor;
import com.dortavel.interceptor.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.util.concurrent.TimeUnit;

class DefaultServiceCreator implements ServiceCreator {
  private final Retrofit retrofit;
  private static DefaultServiceCreator instance;

  DefaultServiceCreator() {
    HttpLoggingInterceptor loggingInterceptor =
        new HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.DEFAULT);
    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(new HeaderInterceptor())
        .addInterceptor(loggingInterceptor)
        .connectTimeout(60000L, TimeUnit.MILLISECONDS)
        .readTimeout(60000L, TimeUnit.MILLISECONDS)
        .writeTimeout(60000L, TimeUnit.MILLISECONDS)
        .authenticator(new TokenInterceptor())
        .build();
    // The URL is fixed here, so changing the api.baseUrl system property after the first
    // getInstance() call does not affect this instance.
    retrofit = new Retrofit.Builder()
        .baseUrl(ServiceFactory.baseUrl())
        .addConverterFactory(ScalarsConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(client)
        .build();
  }

  /**
   * Checks for null both before and after taking the class lock, so concurrent first callers build
   * only one instance and later calls skip the lock.
   */
  static DefaultServiceCreator getInstance() {
    if (instance == null) {
      synchronized (DefaultServiceCreator.class) {
        if (instance == null) {
          instance = new DefaultServiceCreator();
        }
      }
    }
    return instance;
  }

  @Override public <T> T create(final Class<T> clazz) {
    return retrofit.create(clazz);
  }
}
