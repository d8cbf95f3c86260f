/*
 * Runs two location-based searches for picking a community: a nearby point-of-interest search
 * through the map SDK's PoiSearch, and a project search through QuestionApi. Both read latitude
 * and longitude from the "dk_Local" preference store and fall back to fixed default strings when
 * none are stored. setCallback creates the PoiSearch and attaches a PoiResultListener, so it must
 * run before searchNearby, which skips the search while poiSearch is null. init stops the shared
 * location helper and destroys the PoiSearch, and setCallback is needed again after it.
 */
package com.dortavel.circle.community.mvp;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.dortavel.api.QuestionApi;
import com.dortavel.circle.contract.LocationSearchContract;
import com.dortavel.dao.entity.User;
import com.dortavel.service.AppContext;
import com.dortavel.tinker.util.TinkerManager;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.PreferenceStore;
import com.dortavel.circle.util.LocationHelper;

public class CommunitySearchPresenter implements LocationSearchContract.LocationSearchPresenter{
    private LocationHelper locationService;
    private User dao;
    private PoiSearch poiSearch;
    private PreferenceStore localPrefs;

    /**
     * Takes the location helper from the application object at construction.
     */
    public CommunitySearchPresenter(){
        initLocationService();
    }

    @Override
    public void setCallback(final PoiResultCallback callback) {
        if(poiSearch==null)
            poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(new PoiResultListener(this,callback));
    }

    @Override
    public void init() {
        if (null != locationService) {
            locationService.stop();
        }
        if(null!=poiSearch){
            poiSearch.destroy();
            poiSearch = null;
        }
    }

    @Override
    public void searchNearby(Context context, String pageIndex, String key) {
        // The preference store is created lazily with the first context passed in and reused
        // afterwards.
        if (localPrefs == null)
            localPrefs = new PreferenceStore(context, "dk_Local");

        stopLocating();
        if(poiSearch!=null){
            LatLng point = new LatLng(Double.parseDouble(localPrefs.getString("lat", "22.541")),Double.parseDouble(localPrefs.getString("lng", "114.062")));
            // Requests the first page (0) of up to 30 results within a radius of 300000 around the
            // stored point, ordered nearest first.
            poiSearch.searchNearby((new PoiNearbySearchOption()).location(point).radius(300000).pageCapacity(30).sortType(PoiSortType.distance_from_near_to_far).keyword(pageIndex+key).pageNum(0));
        }
    }

    @Override
    public void start(Context context) {
        // Loads the User returned by BrokerHelper.getBrokerInfo for this context into dao.
        dao = BrokerHelper.getBrokerInfo(context);
    }

    public void stopLocating(){
        if(locationService!=null){
            locationService.getLocation();
        }
    }

    @Override
    public void search(Context context,String searchKey, int pageIndex, SearchResultCallback callback) {
        if (localPrefs == null)
            localPrefs = new PreferenceStore(context, "dk_Local");

        // Double.parseDouble throws NumberFormatException if a stored coordinate is not numeric;
        // results reach the callback through SearchSubscriber.
        QuestionApi.getYezhuProject(searchKey, Double.parseDouble(localPrefs.getString("lat", "22.541"))
                , Double.parseDouble(localPrefs.getString("lng", "114.062"))
                , pageIndex, new SearchSubscriber(CommunitySearchPresenter.this, callback));
    }

    private void initLocationService() {
        locationService = ((AppContext) TinkerManager.getApplicationLike()).locationService;
    }
}
