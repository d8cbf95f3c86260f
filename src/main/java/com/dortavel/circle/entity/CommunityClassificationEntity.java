/*
 * Holds a category id and name that group a list of ParentCommunityEntity items.
 */
package com.dortavel.circle.entity;

import java.util.ArrayList;

/**
 * 小区分类实体
 *
 */
public class CommunityClassificationEntity {
    public int CategoryId;
    public String CategoryName;
    public ArrayList<ParentCommunityEntity> CommunityList;
}
