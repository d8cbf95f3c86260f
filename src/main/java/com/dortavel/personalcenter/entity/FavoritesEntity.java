/*
 * Holds one page of favorite subject entries with its page size.
 */
package com.dortavel.personalcenter.entity;

import com.dortavel.circle.entity.SubjectListEntity;

import java.util.ArrayList;

public class FavoritesEntity
{
    public int PageSize;
    public ArrayList<SubjectListEntity> List;
}
