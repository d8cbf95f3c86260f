/*
 * Pairs a DemandId with its Status code. An unset int reads as 0, which is the not-grabbed code
 * noted beside Status.
 */
package com.dortavel.entity;

public class ParseKnockStatusEntity {
	public int Status;// 0 未抢单 1抢单
	public int DemandId;

}
