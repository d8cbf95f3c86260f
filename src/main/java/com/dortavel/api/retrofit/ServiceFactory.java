package com.dortavel.api.retrofit;

import com.dortavel.api2.ServiceCreator;

public final class ServiceFactory {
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
