/*
 * Passes only non-null strings with at least one character.
 */
package com.dortavel.rx;

import io.reactivex.functions.Predicate;

public class NonEmptyPredicate implements Predicate<String> {
  @Override public boolean test(String s) throws Exception {
    return s != null && !s.isEmpty();
  }
}
