// Stand-in for Baidu Map SDK PoiSortType: the order of nearby-search results.
package com.baidu.mapapi.search.poi;

public enum PoiSortType {
    comprehensive, distance_from_near_to_far
}
