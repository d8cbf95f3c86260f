/*
 * One user search hit: job, work years, two id fields, circle count, two photo fields, name,
 * follow flag, company, description, duty, follow counts and verification type.
 */
package com.dortavel.entity.search;

public class UserListItemEntity {
    public String JobsText;
    public int WorkYear;
    public int UID;
    public int CircleCount;
    public String PhotoUrl;

    public String NickName;
    public boolean IsConcert;
    public String Company;
    public String UserDesc;

    public String DutyText;
    public int MyConcertCount;
    public int ConcertMeCount;



    public int UserType;
    public String UserPhoto;
    public int UserId;
    public int VType;
    public String VTypeStr;
}
