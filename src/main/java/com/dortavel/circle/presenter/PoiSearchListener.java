/*
 * Turns a map POI search result into SelectCommunityEntity rows and hands them to the view of
 * CommunitySearchPresenter. The result is dropped if that view is no longer valid.
 */
package com.dortavel.circle.presenter;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.dortavel.entity.circle.SelectCommunityEntity;
import com.dortavel.circle.contract.LocationSearchContract;
import com.dortavel.util.LifecycleUtils;

import java.util.ArrayList;
import java.util.List;

class PoiSearchListener implements LocationSearchContract.LocationSearchPresenter.PoiResultCallback {
    final CommunitySearchPresenter presenter;

    PoiSearchListener(CommunitySearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPoiResult(PoiResult poiResult) {
        if (LifecycleUtils.isViewInvalid(presenter.getView()))
            return;
        List<SelectCommunityEntity> dataList = new ArrayList<>();
        List<PoiInfo> poiList = poiResult.getAllPoi();
        // A result with no POI list still yields a list holding just the extra entry added below.
        if (poiList != null) {
            for (PoiInfo info : poiList) {
                SelectCommunityEntity e = new SelectCommunityEntity();
                e.Lat = info.location.latitude;
                e.Lng = info.location.longitude;
                e.ProjectName = info.name;
                // City and street address are joined with no separator between them.
                e.ProjectAddress = info.city + info.address;
                dataList.add(e);
            }
        }
        SelectCommunityEntity entity = new SelectCommunityEntity();
        entity.ProjectName = "不显示位置";
        // This entry has only a name and no coordinates, and inserting it at index 0 keeps it
        // ahead of every POI row.
        dataList.add(0, entity);
        presenter.getView().updateData(dataList, false);
    }

    @Override
    public void onDetailResult(PoiDetailResult poiDetailResult) {

    }
}
