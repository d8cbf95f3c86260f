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
 * Process-wide creator bound to a fixed base URL, reached only through getInstance.
 */
class DefaultServiceCreator implements ServiceCreator {
  private final w retrofit;
  private static DefaultServiceCreator instance;

  DefaultServiceCreator() {
    HttpLoggingInterceptor loggingInterceptor =
        new HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.DEFAULT);
    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
    // The three 60000 ms values are 60 seconds each; HeaderInterceptor, logging and
    // TokenInterceptor are all registered on this client.
    aa client = new aa.a_2()
        .a(new HeaderInterceptor())
        .a(loggingInterceptor)
        .a(60000L, TimeUnit.MILLISECONDS)
        .b(60000L, TimeUnit.MILLISECONDS)
        .c(60000L, TimeUnit.MILLISECONDS)
        .a(new TokenInterceptor())
        .a();
    retrofit = new w.a_2()
        .a("https://service.example/api/")
        .a(d.b.a.c_2.a())
        .a(h.a())
        .a(client)
        .a();
  }

  /**
   * Double-checked: the lock is taken only while no instance exists, and the inner check stops a
   * second construction.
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
    return retrofit.a(clazz);
  }
}
