/*
 * Adapts the map SDK's POI search listener to a PoiResultCallback.
 * CommunitySearchPresenter.setCallback registers one of these on its PoiSearch. List results and
 * detail results are forwarded unchanged to the callback.
 */
package com.dortavel.circle.community.mvp;

import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.dortavel.circle.contract.LocationSearchContract;

class PoiResultListener implements OnGetPoiSearchResultListener {
    final CommunitySearchPresenter presenter;
    final LocationSearchContract.LocationSearchPresenter.PoiResultCallback callback;

    PoiResultListener(CommunitySearchPresenter presenter,LocationSearchContract.LocationSearchPresenter.PoiResultCallback callback){
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        callback.onPoiResult(poiResult);
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        callback.onDetailResult(poiDetailResult);
    }

    /**
     * Indoor results are not forwarded; this callback does nothing.
     */
    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }
}
