/*
 * Carries one long value, Uploadtime, which is 0 until it is assigned.
 */
package com.dortavel.entity;

public class UploadtimeEntity {

	/**
	 * 有关活动的返回
	 */
	public long Uploadtime;

}
