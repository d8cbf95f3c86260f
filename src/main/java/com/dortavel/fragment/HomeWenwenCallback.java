/*
 * Observer for the home wenwen list, whose errors are ignored. On a 200 status it replaces the
 * fragment's wenwenDataList with Data.List and flags the last non-null item isLast. It then
 * rebuilds the combined list and notifies the adapter.
 */
package com.dortavel.fragment;

import com.dortavel.entity.HomeDataWenwen;
import com.dortavel.entity.HomeDataWenwenList;
import com.dortavel.entity.JsonResponse;
import com.dortavel.net.StringObserver;

import java.lang.reflect.Type;

class HomeWenwenCallback extends StringObserver {
    final HomeFragment homeFragment;

    HomeWenwenCallback(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onNext(String result) {
        handleWenwenResponse(result);
    }

    @Override
    public void onError(Throwable e) {

    }

    public void handleWenwenResponse(String strResult) {
        Type type = new HomeWenwenListType(this).getType();
        JsonResponse<HomeDataWenwenList, Object> response = (JsonResponse<HomeDataWenwenList, Object>) homeFragment.dataParser.fromJson(strResult, type);

        if (response.StatsCode == 200) {
            // Assigned even when List is null or empty, so such a reply clears the previous items.
            // Data itself is dereferenced here, so it must be non-null.
            homeFragment.wenwenDataList = response.Data.List;
            if (homeFragment.wenwenDataList != null && !homeFragment.wenwenDataList.isEmpty()) {
                // Only the final item is flagged, for example index 2 of 3.
                HomeDataWenwen item = homeFragment.wenwenDataList.get(homeFragment.wenwenDataList.size() - 1);
                if (item != null) {
                    item.isLast = true;
                }
            }
            homeFragment.buildDataList();
            homeFragment.homeAdapter.notifyDataSetChanged();
        }
    }
}
