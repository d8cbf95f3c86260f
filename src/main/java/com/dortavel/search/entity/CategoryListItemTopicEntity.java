/*
 * A topic category entry pairing a category name with its numeric id.
 */
package com.dortavel.search.entity;

public class CategoryListItemTopicEntity {
    public static final String TAG = "CategoryListItemHumanEntity";

    public String TopicCategoryName;
    public int TopicCategoryId;
}
