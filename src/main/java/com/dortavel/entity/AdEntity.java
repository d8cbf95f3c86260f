/*
 * Field-only data holder for one ad record, with no behavior or validation.
 */
package com.dortavel.entity;

public class AdEntity {
    public String Url;
    public String ImagePath;
    public int ShowTime;
    public String EndDate;
    public boolean IsJump;
}
