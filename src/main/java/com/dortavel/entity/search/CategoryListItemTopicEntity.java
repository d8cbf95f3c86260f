/*
 * Topic category entry pairing a TopicCategoryId with its TopicCategoryName.
 */
package com.dortavel.entity.search;

public class CategoryListItemTopicEntity {
    public final static String TAG = "CategoryListItemHumanEntity";

    public int TopicCategoryId;
    public String TopicCategoryName;
}
