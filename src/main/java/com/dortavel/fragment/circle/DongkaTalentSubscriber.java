/*
 * Handles the talent-list response. It stops both list spinners, then parses the string into
 * JsonResponse<JsonDongkaTalentList, String>. On StatsCode 200 it fills or extends dataList; on
 * other codes or on errors it shows a toast and sets a loading-view state. pageIndex, set by the
 * refresh and retry listeners, decides whether the list is replaced (page 0) or appended to. Each
 * failure path sets firstLoad to true.
 */
package com.dortavel.fragment.circle;

import android.view.View;

import com.google.gson.Gson;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.circle.JsonDongkaTalentList;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;

class DongkaTalentSubscriber extends StringObserver {

    final DongkaTalentFragment fragment;

    DongkaTalentSubscriber(DongkaTalentFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onNext(String response) {
        handleResponse(response);
        
    }

    public void handleResponse(String response) {
        if (!fragment.isAdded()) {
            return;
        }

        fragment.recyclerView.refreshComplete();
        fragment.recyclerView.loadMoreComplete();
        Gson gson = new Gson();
        JsonResponse result = (JsonResponse) gson.fromJson(response, new DongkaTalentTypeToken(this).getType());
        // An empty or null first page shows the loading view in state 6 in place of the list. On a
        // later page it returns without touching load-more, so the rows already shown stay.
        if (result.StatsCode == 200) {
            if (((JsonDongkaTalentList) result.Data).List == null
                    || ((JsonDongkaTalentList) result.Data).List.size() == 0) {
                if (fragment.pageIndex == 0) {
                    fragment.loadingView.setVisibility(View.VISIBLE);
                    fragment.recyclerView.setVisibility(View.GONE);
                    fragment.loadingView.setState(6);
                }
                return;
            }
            fragment.pageSize = ((JsonDongkaTalentList) result.Data).PageSize;
            boolean fullPage;
            // A page counts as full when it holds at least PageSize items: 20 items with PageSize
            // 20 keeps load-more on, while 12 items marks the list as finished.
            if (((JsonDongkaTalentList) result.Data).List != null
                    && ((JsonDongkaTalentList) result.Data).List.size() >= ((JsonDongkaTalentList) result.Data).PageSize) {
                fullPage = true;
            } else {
                fullPage = false;
            }
            if (fullPage) {
                fragment.recyclerView.setLoadingMoreEnabled(true);
            } else {
                fragment.recyclerView.noMoreLoading();
            }
            fragment.loadingView.setVisibility(View.GONE);
            fragment.recyclerView.setVisibility(View.VISIBLE);
            if (fragment.pageIndex == 0) {
                fragment.dataList.clear();
            }
            fragment.dataList.addAll(((JsonDongkaTalentList) result.Data).List);
            fragment.adapter.notifyDataSetChanged();
        } else {
            ActivityNavigator.showToast(fragment.getContext(), result.Message);
            fragment.firstLoad = true;
            if (fragment.pageIndex == 0) {
                fragment.loadingView.setVisibility(View.VISIBLE);
                fragment.recyclerView.setVisibility(View.VISIBLE);
                fragment.loadingView.setState(33);
            }
        }
    }

    public void onError(Throwable throwable) {
        // The failed page number is taken back before the isAdded check, so pageIndex is restored
        // even when the views are gone, and the next load-more asks for the same page again.
        if (fragment.pageIndex > 0) {
            fragment.pageIndex = fragment.pageIndex - 1;
        }
        if (!fragment.isAdded()) {
            return;
        }
        fragment.recyclerView.refreshComplete();
        fragment.recyclerView.loadMoreComplete();
        fragment.loadingView.setVisibility(View.VISIBLE);
        fragment.recyclerView.setVisibility(View.VISIBLE);
        fragment.loadingView.setState(-1);
        ActivityNavigator.showToast(fragment.getContext(), throwable.getMessage());
        fragment.firstLoad = true;
    }
}
