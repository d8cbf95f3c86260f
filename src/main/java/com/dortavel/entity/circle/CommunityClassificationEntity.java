/*
 * Holds one category with its parent community list.
 */
package com.dortavel.entity.circle;

import java.util.ArrayList;

public class CommunityClassificationEntity {
    public int CategoryId;
    public String CategoryName;
    public ArrayList<ParentCommunityEntity> CommunityList;
}
