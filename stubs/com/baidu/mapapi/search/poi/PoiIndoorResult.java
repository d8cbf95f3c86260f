// Stand-in for Baidu Map SDK PoiIndoorResult: the result of an indoor POI search.
package com.baidu.mapapi.search.poi;

public class PoiIndoorResult {
}
