/*
 * Holds a page size and a list whose type T the caller chooses.
 */
package com.dortavel.entity.circle;

public class JsonRewardAndPraise<T> {
	public int PageSize;
	public T List;
}
