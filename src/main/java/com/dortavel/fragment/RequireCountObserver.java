/*
 * Merges per-demand counts fetched separately into HouseRequireFragment's list. The response is
 * parsed with Gson through RequireCountToken, and its Data entries are matched against the
 * adapter's items by DemandId. Each matched item receives MatchCount, ServerStatus and IsShow = 1,
 * and the adapter is then refreshed once. While the fragment is attached, errors show a fixed
 * toast for an ApiException and a network notice otherwise.
 */
package com.dortavel.fragment;

import com.dortavel.exception.ApiException;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.entity.HouseRequireCountEntity;
import com.dortavel.entity.HouseRequireItemEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;

import java.util.List;

class RequireCountObserver extends StringObserver {
    final HouseRequireFragment fragment;

    RequireCountObserver(HouseRequireFragment fragment) {
        this.fragment = fragment;
    }

    public void onNext(String response) {
        this.applyRequireCounts(response);
    }

    public void applyRequireCounts(String response) {
        if(this.fragment.isAdded()) {
            JsonResponse result = (JsonResponse)(new com.google.gson.Gson()).fromJson(response, (new RequireCountToken(this)).getType());
            List counts = (List)result.Data;
            List items = this.fragment.adapter.getItems();
            // A null Data list leaves the items untouched and skips the adapter refresh.
            if(counts != null) {
                // Copy the match count and status onto the list items with the same demand id
                for(int i = 0; i < counts.size(); ++i) {
                    // The nested scan makes up to counts × items comparisons. The break stops at
                    // the first item with a given id, so among duplicate ids only the earliest
                    // item is updated. Example: counts for ids 7 and 9 against items with ids 9,
                    // 7, 7 update indexes 1 and 0 and leave index 2 as it was.
                    for(int j = 0; j < items.size(); ++j) {
                        if(((HouseRequireItemEntity)items.get(j)).DemandId == ((HouseRequireCountEntity)counts.get(i)).DemandId) {
                            ((HouseRequireItemEntity)items.get(j)).MatchCount = ((HouseRequireCountEntity)counts.get(i)).MatchCount;
                            ((HouseRequireItemEntity)items.get(j)).ServerStatus = ((HouseRequireCountEntity)counts.get(i)).ServerStatus;
                            ((HouseRequireItemEntity)items.get(j)).IsShow = 1;
                            break;
                        }
                    }
                }

                this.fragment.adapter.notifyDataSetChanged();
            }

        }
    }

    public void onError(Throwable e) {
        if(this.fragment.isAdded()) {
            if(e instanceof ApiException) {
                // API errors show this fixed message rather than e.getMessage().
                ActivityNavigator.showToast(this.fragment.getActivity(), "异步获取可敲门状态返回null");
            } else {
                NetworkUtil.showNetworkError(this.fragment.getActivity());
            }

        }
    }
}
