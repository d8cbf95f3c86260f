/*
 * Holds only the total invite count; the empty constructor leaves it at 0.
 */
package com.dortavel.entity;

public class InviteCountEntity {
	/**
	 * 累计邀请人数
	 */
	public int InviteCount;

	public InviteCountEntity() {		
	}

	
}
