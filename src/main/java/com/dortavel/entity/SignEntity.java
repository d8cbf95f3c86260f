/*
 * Holds a sign-in result: a flag, date and time strings, a day count, grade, point and coin
 * amounts, and tips text.
 */
package com.dortavel.entity;

public class SignEntity {
    public boolean IsSign;
    public String SignDate;
    public int RunningDays;
    public int NewGrade;
    public int AddPoint;
    public int AddCoin;
    public String SignTips;
    public String ServerTime;

}
