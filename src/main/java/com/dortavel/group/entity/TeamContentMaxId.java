/*
 * Holds the highest post id and highest activity id known for a group.
 */
package com.dortavel.group.entity;

public class TeamContentMaxId {
	public int MaxDynamicId;
	public int MaxActivityId;
}
