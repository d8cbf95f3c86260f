/*
 * Holds one page of mention entries. AtFragment compares the list's size with Pagesize to decide
 * whether more pages exist.
 */
package com.dortavel.messagenotify.entity;

import java.util.List;

public class AtMeEntity {
	public List<AtEntity> List;
	public int Pagesize;

	public AtMeEntity(){

	}
}
