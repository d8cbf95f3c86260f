/*
 * Carries an IsAllow flag and an ErrorMsg string, with no behavior.
 */
package com.dortavel.dongcircle.entity;

public class JsonIsAllowCircle {
  public boolean IsAllow;
  public String  ErrorMsg;
}
