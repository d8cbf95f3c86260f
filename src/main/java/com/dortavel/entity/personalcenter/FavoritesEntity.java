/*
 * Page of favourited subjects: a page size and SubjectListEntity items.
 */
package com.dortavel.entity.personalcenter;

import com.dortavel.entity.circle.SubjectListEntity;

import java.util.ArrayList;

public class FavoritesEntity {
    public int PageSize;

    public ArrayList<SubjectListEntity> List;
}
