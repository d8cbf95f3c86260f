// Stand-in for Baidu Map SDK PoiDetailResult: the details of one place.
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
