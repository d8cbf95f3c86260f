/*
 * Raw Function that returns its String input unchanged; a non-String argument throws
 * ClassCastException.
 */
package com.dortavel.rx;

import io.reactivex.functions.Function;

public class IdentityFunction implements Function {
  @Override public Object apply(Object o) throws Exception {
    return apply((String) o);
  }

  public String apply(String s) throws Exception {
    return s;
  }
}
