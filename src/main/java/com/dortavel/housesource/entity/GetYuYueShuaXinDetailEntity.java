/*
 * Plain holder with two public long fields and a public TimePoint string.
 */
package com.dortavel.housesource.entity;

public class GetYuYueShuaXinDetailEntity {
    public long StartDate;
    public long EndDate;
    public String TimePoint;
}
