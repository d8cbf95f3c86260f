/*
 * Takes a response of per-demand counts and copies them onto the matching items already held by
 * the DemandHistoryFragment adapter, then redraws the list. Each count entity is matched to an
 * item by DemandId. An ApiException shows a toast and any other error shows a network error,
 * provided the fragment is still added.
 */
package com.dortavel.fragment;

import com.google.gson.Gson;
import com.dortavel.entity.HouseRequireCountEntity;
import com.dortavel.entity.HouseRequireItemEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.exception.ApiException;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;

import java.util.List;

class DemandCountSubscriber extends StringObserver {

    final DemandHistoryFragment fragment;

    DemandCountSubscriber(DemandHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(String response) {
        applyMatchCounts(response);
    }

    @Override
    public void onError(Throwable e) {
        if (!fragment.isAdded())
            return;

        if (e instanceof ApiException) {
            ActivityNavigator.showToast(fragment.getActivity(), "异步获取可敲门状态返回null");
        } else {
            NetworkUtil.showNetworkError(fragment.getActivity());
        }
    }

    public void applyMatchCounts(String response) {
        if (!fragment.isAdded())
            return;

        JsonResponse<List<HouseRequireCountEntity>, Object> jsonResponse = new Gson().fromJson(response, new DemandCountTypeToken(this).getType());
        List<HouseRequireCountEntity> countEntities = jsonResponse.Data;
        List<HouseRequireItemEntity> items = fragment.adapter.getItems();

        if (countEntities != null) {
            // For each count, the first item with the same DemandId gets its MatchCount and
            // ServerStatus and has IsShow set to 1, and the break ends that search. A later item
            // with a duplicate DemandId keeps its old values, and counts with no matching item are
            // skipped.
            for (int j = 0; j < countEntities.size(); j++) {
                for (int k = 0; k < items.size(); k++) {
                    if (items.get(k).DemandId == countEntities.get(j).DemandId) {
                        items.get(k).MatchCount = countEntities.get(j).MatchCount;
                        items.get(k).ServerStatus = countEntities.get(j).ServerStatus;
                        items.get(k).IsShow = 1;
                        break;
                    }
                }
            }
            // The list is redrawn only when Data is present; a null Data leaves items and views
            // unchanged.
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
