/*
 * Pairs the new-house project list with the second-hand house list from one project search.
 */
package com.dortavel.search.entity;

import java.util.List;

public class SearchProjectRespone {

    /**
     * 新房项目
     */
    public List<SearchProjectNewHouseEntity> BolList;
    /**
     * 二手房
     */
    public List<SearchProjectSecondHouseEntity> EsfList;

}
