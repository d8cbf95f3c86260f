/*
 * A job category entry pairing a job name with its numeric id.
 */
package com.dortavel.search.entity;

public class CategoryListItemHumanEntity {
    public static final String TAG = "CategoryListItemHumanEntity";

    public String UserJobName;
    public int UserJobId;
}
