/*
 * Holds a page of followed-user entries with follow counts and page size.
 */
package com.dortavel.entity.circle;

import java.util.List;

public class Attention	{
	public int NewHouseAmount;
	public int Amount;//关注数量
	public int PageSize;
	public List<AttentionEntityt> List;
	
}
