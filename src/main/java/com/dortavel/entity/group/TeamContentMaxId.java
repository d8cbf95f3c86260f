/*
 * Keeps the two highest ids, one per content kind, together.
 */
package com.dortavel.entity.group;

public class TeamContentMaxId {
	/**
	 * 活动最大Id
	 */
	public int MaxActivityId;
	/**
	 * 讨论最大Id
	 */
	public int MaxDynamicId;
}
