/*
 * One page of users of type T, with the page size and an ad block.
 */
package com.dortavel.search.entity;

import java.util.List;

public class UserListEntity<T> {
    public static final String TAG = "UserListEntity";

    public int Pagesize;
    public List<T> UserList;
    public SearchAdEntity AdInfo;

}
