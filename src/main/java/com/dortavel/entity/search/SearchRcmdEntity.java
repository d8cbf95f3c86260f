/*
 * Recommended user: inherited id, name and face, plus reply and fan counts, a special flag and
 * tags.
 */
package com.dortavel.entity.search;

import java.util.ArrayList;

public class SearchRcmdEntity extends SearchInviteUserEntity {
    public int ReplyCount;
    public int FansAmount;
    public boolean IsSpecially;
    public ArrayList<SearchRcmdTagEntity> TagList;
}
