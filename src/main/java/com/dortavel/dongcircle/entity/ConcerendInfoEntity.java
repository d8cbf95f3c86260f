/*
 * Public-field record holding a ConcertStatus code plus an errorStatus code and an errorMessage.
 */
package com.dortavel.dongcircle.entity;

public class ConcerendInfoEntity {
  public int ConcertStatus;
	public String errorMessage;
	public int errorStatus;
}
