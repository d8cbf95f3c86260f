/*
 * A recommended user that adds a special flag, fan and reply counts, and tags to the invite user
 * fields.
 */
package com.dortavel.search.entity;

import java.util.ArrayList;

/**
 * @describe 官方推荐
 */

public class SearchRcmdEntity extends SearchInviteUserEntity {

    public boolean IsSpecially;
    public int FansAmount;
    public int ReplyCount;
    public ArrayList<SearchRcmdTagEntity> TagList;
}
