/*
 * Builds one Retrofit instance for a caller-supplied base URL and hands out service proxies from
 * it. The OkHttp client runs HeaderInterceptor before the logging interceptor, so the logger sees
 * the added headers. It uses 60-second connect, read and write timeouts and passes authentication
 * challenges to TokenInterceptor. Responses are converted as scalars, and calls are adapted to
 * RxJava 2 types.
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

class BaseUrlServiceCreator implements ServiceCreator {
  private final Retrofit retrofit;

  public BaseUrlServiceCreator(String baseUrl) {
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
    retrofit = new Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(ScalarsConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(client)
        .build();
  }

  /**
   * Each call returns a new proxy backed by this creator's Retrofit, so every service from one
   * creator shares its client and base URL.
   */
  @Override public <T> T create(final Class<T> clazz) {
    return retrofit.create(clazz);
  }
}
