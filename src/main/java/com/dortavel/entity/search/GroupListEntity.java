/*
 * Generic page of results of type T, with a page size and an AdInfo ad entry.
 */
package com.dortavel.entity.search;

import java.util.List;

public class GroupListEntity<T> {
    public final static String TAG = "UserListEntity";

    public int PageSize;
    public List<T> List;

    public SearchAdEntity AdInfo;
}
