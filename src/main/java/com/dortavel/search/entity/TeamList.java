/*
 * One page of team results plus an ad block. Each Item gives a team's id, name, image and summary,
 * with its member, group and action counts.
 */
package com.dortavel.search.entity;

import java.util.List;

public class TeamList {

    public SearchAdEntity AdInfo;

    public int PageSize;

    public List<Item> TeamList;

    public static class Item{
        public int TeamId;
        public int MemberCount;
        public int GroupCount;
        public int ActionCount;
        public String Summary;
        public String TeamName;
        public String ImageUrl;
    }
}
