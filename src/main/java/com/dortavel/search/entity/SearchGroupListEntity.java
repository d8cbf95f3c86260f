/*
 * Describes one group in search results: its ids, name, image, member count and member limit, plus
 * status values kept as integers.
 */
package com.dortavel.search.entity;

public class SearchGroupListEntity {

    public String TribeId;
    public String GroupName;
    public String GroupImage;
    public String GroupMainName;
    public int MemberCount;

    public int GroupStatus;
    public int GroupId;
    public int MemberLimit;
    public int TeamId;
    public int IsMainUser;
}
