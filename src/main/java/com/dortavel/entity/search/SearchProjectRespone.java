/*
 * Project search response holding new-house BolList and second-hand EsfList results.
 */
package com.dortavel.entity.search;

import java.util.List;

public class SearchProjectRespone {
    public List<SearchProjectNewHouseEntity> BolList;
    public List<SearchProjectSecondHouseEntity> EsfList;
}
