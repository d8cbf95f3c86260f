/*
 * Holds a start date and an end date as longs, plus a TimePoint string.
 */
package com.dortavel.entity.housesource;

public class GetYuYueShuaXinDetailEntity {
    public long StartDate;
    public long EndDate;
    public String TimePoint;
}
