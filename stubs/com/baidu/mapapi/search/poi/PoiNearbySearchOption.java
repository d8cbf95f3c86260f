// Stand-in for Baidu Map SDK PoiNearbySearchOption: the parameters of a nearby POI search.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiNearbySearchOption {
    public LatLng mLocation;
    public int mRadius;
    public int mPageCapacity = 10;
    public int mPageNum;
    public String mKeyword;
    public PoiSortType mSortType = PoiSortType.comprehensive;

    public PoiNearbySearchOption location(LatLng location) {
        this.mLocation = location;
        return this;
    }

    public PoiNearbySearchOption radius(int radius) {
        this.mRadius = radius;
        return this;
    }

    public PoiNearbySearchOption pageCapacity(int pageCapacity) {
        this.mPageCapacity = pageCapacity;
        return this;
    }

    public PoiNearbySearchOption pageNum(int pageNum) {
        this.mPageNum = pageNum;
        return this;
    }

    public PoiNearbySearchOption keyword(String keyword) {
        this.mKeyword = keyword;
        return this;
    }

    public PoiNearbySearchOption sortType(PoiSortType sortType) {
        this.mSortType = sortType;
        return this;
    }
}
