/*
 * Field-only record of a point bonus with its days, start date and link.
 */
package com.dortavel.entity;

public class DoublePointEntity {
    public int Days;
    public String StartDate;
    public int Point;
    public int ExtraPointType;
    public String Url;
}
