/*
 * One group search hit: ids, image, name, member count and limit, owner name, status and owner
 * flags, and team id.
 */
package com.dortavel.entity.search;

public class SearchGroupListEntity {
    public int GroupId;
    public String TribeId;
    public String GroupImage;
    public String GroupName;
    public int MemberCount;
    public String GroupMainName;
    public int GroupStatus;
    public int IsMainUser;
    public int MemberLimit;
    public int TeamId;
}
