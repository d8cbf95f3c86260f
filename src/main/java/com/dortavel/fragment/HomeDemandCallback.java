/*
 * Observer for the home demand list. Errors surface as a toast with the exception message, and
 * replies are parsed with the HomeDemandListType token through the fragment's shared dataParser.
 * On a 200 status it refills the fragment's demandDataList and flags the final item isLast. It
 * then rebuilds the combined list and notifies the adapter.
 */
package com.dortavel.fragment;

import com.dortavel.entity.HomeDataDemand;
import com.dortavel.entity.JsonResponse;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.InputUtil;

import java.lang.reflect.Type;
import java.util.List;

class HomeDemandCallback extends StringObserver {
    final HomeFragment homeFragment;

    HomeDemandCallback(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onNext(String result) {
        handleDemandResponse(result);
    }

    @Override
    public void onError(Throwable e) {
        ActivityNavigator.showToast(homeFragment.getActivity(), e.getMessage());
    }

    public void handleDemandResponse(String strResult) {
        Type type = new HomeDemandListType(this).getType();
        JsonResponse<List<HomeDataDemand>, InputUtil> response = (JsonResponse<List<HomeDataDemand>, InputUtil>) homeFragment.dataParser.fromJson(strResult, type);
        if (response.StatsCode == 200) {
            // A 200 response always replaces the stored demands and rebuilds the list, so an
            // empty answer clears the demands shown.
            homeFragment.demandDataList.clear();
            if (response.Data != null && !response.Data.isEmpty()) {
                // Only the final element gets isLast set, for example index 4 in a list of 5. A
                // null final element is skipped but still added with the rest.
                HomeDataDemand dataDemand = response.Data.get(response.Data.size() - 1);
                if (dataDemand != null) {
                    dataDemand.isLast = true;
                }

                homeFragment.demandDataList.addAll(response.Data);
            }
            homeFragment.buildDataList();
            homeFragment.homeAdapter.notifyDataSetChanged();
        }
    }
}
