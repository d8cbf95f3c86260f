/*
 * Has the same three public fields as ConcerendInfoEntity: a ConcertStatus code, errorStatus and
 * errorMessage.
 */
package com.dortavel.dongcircle.entity;

public class DongCircleErrorEntity {
  public int ConcertStatus;
	public String errorMessage;
	public int errorStatus;
}
