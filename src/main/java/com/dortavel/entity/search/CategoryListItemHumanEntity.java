/*
 * Job category entry pairing a UserJobId with its display UserJobName.
 */
package com.dortavel.entity.search;

public class CategoryListItemHumanEntity {
    public final static String TAG = "CategoryListItemHumanEntity";

    public int UserJobId;
    public String UserJobName;
}
