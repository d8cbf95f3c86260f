/*
 * One page of results of type T, plus an ad block and the page size.
 */
package com.dortavel.search.entity;

import java.util.List;

public class GroupListEntity<T> {
    public static final String TAG = "UserListEntity";

    public SearchAdEntity AdInfo;
    public List<T> List;
    public int PageSize;
}
