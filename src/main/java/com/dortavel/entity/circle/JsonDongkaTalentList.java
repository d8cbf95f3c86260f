/*
 * Holds one page of user profiles and the page size.
 */
package com.dortavel.entity.circle;

import java.util.ArrayList;

public class JsonDongkaTalentList {
    public int PageSize;
    public ArrayList<DongkaTalentEntity> List;
}
