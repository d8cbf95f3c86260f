/*
 * Holds one page of DongkaTalentEntity items with its PageSize.
 */
package com.dortavel.circle.entity;

import java.util.ArrayList;

public class JsonDongkaTalentList {
    public int PageSize;
    public ArrayList<DongkaTalentEntity> List;
}
