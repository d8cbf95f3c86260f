/*
 * One named category whose ChildTypeList holds items of the caller-chosen type T.
 */
package com.dortavel.entity.search;

import java.util.List;

public class CategoryListItemEntity<T> {
    public final static String TAG = "CategoryListItemEntity";

    public String TypeName;
    public List<T> ChildTypeList;
}
