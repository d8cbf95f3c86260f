/*
 * One user in search results, carrying ids, type codes, names and photo links, company, duty and
 * job texts, a description, a boolean IsConcert flag and several counts.
 */
package com.dortavel.search.entity;

public class UserListItemEntity {

    public int UserId;
    public int UserType;
    public String NickName;
    public String PhotoUrl;
    public String Company;
    public String DutyText;
    public String JobsText;
    public boolean IsConcert;
    public int VType;
    public int MyConcertCount;
    public int UID;
    public int WorkYear;
    public String VTypeStr;
    public int CircleCount;
    public int ConcertMeCount;
    public String UserPhoto;
    public String UserDesc;
}
