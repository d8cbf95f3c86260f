/*
 * Generic page of users of type T, with Pagesize and an AdInfo ad entry.
 */
package com.dortavel.entity.search;

import java.util.List;

public class UserListEntity<T> {
    public final static String TAG = "UserListEntity";

    public int Pagesize;
    public List<T> UserList;
    public SearchAdEntity AdInfo;
}
