/*
 * Page of team results with an ad; each nested Item gives a team's image, name, summary, id and
 * action, group and member counts.
 */
package com.dortavel.entity.search;

import java.util.List;

public class TeamList {
    public SearchAdEntity AdInfo;
    public int PageSize;
    public List<Item> TeamList;

    public static class Item{
        public String ImageUrl;
        public String TeamName;
        public String Summary;
        public int TeamId;
        public int ActionCount;
        public int GroupCount;
        public int MemberCount;
    }
}
