package com.dortavel.api.retrofit;

import com.dortavel.api2.ServiceCreator;

public final class ServiceFactory {
  /** The server's address; the setting (system property) api.baseUrl points the app at another one. */
  public static final String BASE_URL_SETTING = "api.baseUrl";
  public static final String DEFAULT_BASE_URL = "https://service.example/api/";

  public static String baseUrl() {
    return System.getProperty(BASE_URL_SETTING, DEFAULT_BASE_URL);
  }

  public static ServiceCreator getDefault() {
    // Always returns the same shared instance.
    return DefaultServiceCreator.getInstance();
  }

  /**
   * Builds a new creator on every call; nothing is cached.
   */
  public static ServiceCreator forBaseUrl(String baseUrl) {
    return new BaseUrlServiceCreator(baseUrl);
  }
}
