package com.dortavel.entity;

/**
 * Holds only the tip text; the result ID itself is not a field here.
 */
public class KnockDemandSourceEntity {

	/**
	 * 返回数据 ID: 10000 情况下 CatchTips就是资源已经被抢走了
	 */
	public String CatchTips;

}
