/*
 * Generic response wrapper whose List field takes the type argument T, alongside status, message
 * and paging fields.
 */
package com.dortavel.entity.group;

public class GroupJsonResponse<T> {

	public int Status;
	public String Message;
	public T List;
	public int PageSize;
	public boolean ShowJoin;
	public int MaxActivityId;
	public int TotalPage;
	public int TotalCount;
	public int Amount;
	public boolean IsDelete;
}
