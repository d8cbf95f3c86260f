package com.dortavel.rx;

import a.a.d.g;

/**
 * Rejects null and zero-length strings; whitespace-only strings still pass.
 */
public class NonEmptyPredicate implements g<String> {
  @Override public boolean a(String s) throws Exception {
    return s != null && !s.isEmpty();
  }
}
