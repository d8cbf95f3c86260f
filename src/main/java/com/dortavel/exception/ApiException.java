/*
 * Unchecked exception exposing an integer code through getCode().
 */
package com.dortavel.exception;

public class ApiException extends RuntimeException {
  private int code;

  public int getCode() {
    return code;
  }
}
