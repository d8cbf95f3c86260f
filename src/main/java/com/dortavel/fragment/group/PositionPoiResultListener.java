/*
 * Fills the place list from a POI search result and refreshes its adapter; detail and indoor
 * results are ignored.
 */
package com.dortavel.fragment.group;

import android.view.View;

import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;

class PositionPoiResultListener implements OnGetPoiSearchResultListener {
    final SearchPositionFragment fragment;

    PositionPoiResultListener(SearchPositionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // A null result changes nothing. A null POI list hides the list but keeps the old pois.
        if (poiResult == null)
            return;
        if (poiResult.getAllPoi() == null) {
            fragment.listView.setVisibility(View.GONE);
            return;
        }
        // Clearing before adding makes each result replace the list rather than add to it.
        fragment.pois.clear();
        fragment.listView.setVisibility(View.VISIBLE);
        fragment.pois.addAll(poiResult.getAllPoi());
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }
}
