package com.dortavel.rx;

import a.a.d.e;

public class IdentityFunction implements e {
  @Override public Object apply(Object o) throws Exception {
    // A non-String argument throws ClassCastException here; null passes through as null.
    return apply((String) o);
  }

  public String apply(String s) throws Exception {
    return s;
  }
}
