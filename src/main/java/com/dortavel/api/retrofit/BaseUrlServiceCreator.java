package com.dortavel.api.retrofit;

import b.aa;

import com.dortavel.net.TokenInterceptor;
import com.dortavel.api2.ServiceCreator;
import com.dortavel.interceptor.HeaderInterceptor;
import com.dortavel.net.interceptor.HttpLoggingInterceptor;

import d.a.a.h;
import d.w;

import java.util.concurrent.TimeUnit;

/**
 * Same client setup as DefaultServiceCreator but with the caller's base URL; each instance builds
 * its own client.
 */
class BaseUrlServiceCreator implements ServiceCreator {
  private final w retrofit;

  public BaseUrlServiceCreator(String baseUrl) {
    HttpLoggingInterceptor loggingInterceptor =
        new HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.DEFAULT);
    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
    aa client = new aa.a_2()
        .a(new HeaderInterceptor())
        .a(loggingInterceptor)
        .a(60000L, TimeUnit.MILLISECONDS)
        .b(60000L, TimeUnit.MILLISECONDS)
        .c(60000L, TimeUnit.MILLISECONDS)
        .a(new TokenInterceptor())
        .a();
    // The base URL is handed to the builder exactly as the caller passed it.
    retrofit = new w.a_2()
        .a(baseUrl)
        .a(d.b.a.c_2.a())
        .a(h.a())
        .a(client)
        .a();
  }

  @Override public <T> T create(final Class<T> clazz) {
    return retrofit.a(clazz);
  }
}
