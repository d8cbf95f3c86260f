/*
 * Merges batch match results into the history adapter's items. Each reply is parsed with Gson into
 * a list of MatchHouseList4BatchEntity. Each result's DataList is copied onto the item with the
 * same DemandId, and then the adapter redraws. Errors show an ApiException's message as a toast,
 * or a network error for any other failure.
 */
package com.dortavel.fragment;

import com.google.gson.Gson;
import com.dortavel.net.StringObserver;
import com.dortavel.entity.HouseRobHistoryItemEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.MatchHouseList4BatchEntity;
import com.dortavel.exception.ApiException;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.common.util.NetworkUtil;

import java.util.List;

class RobguestMatchSubscriber extends StringObserver {
    final RobguestHistoryFragment fragment;

    RobguestMatchSubscriber(RobguestHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(String response) {
        handleResponse(response);
    }

    public void handleResponse(String response) {
        if (!fragment.isAdded()) {
            return;
        }
        // The token subclass supplies the full generic type, so Data is parsed as a list of
        // entities and not as raw maps.
        JsonResponse<List<MatchHouseList4BatchEntity>, Object> jsonResponse = new Gson().fromJson(response,
                new RobguestMatchTypeToken(this).getType());
        List<MatchHouseList4BatchEntity> temp = jsonResponse.Data;
        List<HouseRobHistoryItemEntity> items = fragment.adapter.getItems();
        // A null Data list leaves every item unchanged, but the adapter is still notified below.
        if (temp != null) {
            // copy the matched house lists onto the items with the same demand id
            for (int i = 0; i < temp.size(); i++) {
                for (int j = 0; j < items.size(); j++) {
                    // Because of the break, only the first item with this DemandId gets the list,
                    // and a result with no matching item is dropped. For example, 3 results
                    // against 20 items take at most 60 comparisons.
                    if (items.get(j).DemandId == temp.get(i).DemandId) {
                        // This stores the same list reference on the item; it is not a copy.
                        items.get(j).DataList = temp.get(i).DataList;
                        break;
                    }
                }
            }
        }
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable e) {
        if (!fragment.isAdded()) {
            return;
        }
        if (e instanceof ApiException) {
            ActivityNavigator.showToast(fragment.getActivity(), e.getMessage());
        } else {
            NetworkUtil.showNetworkError(fragment.getActivity());
        }
    }
}
