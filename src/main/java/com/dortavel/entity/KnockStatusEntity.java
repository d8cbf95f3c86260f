/*
 * Carries ids and a price range as ints, with no methods. Nothing here keeps PriceFrom at or below
 * PriceTo.
 */
package com.dortavel.entity;

public class KnockStatusEntity {
	public int DemandId;
	public int AreaId;
	public int HuxingId;
	public int PriceFrom;
	public int PriceTo;

}
