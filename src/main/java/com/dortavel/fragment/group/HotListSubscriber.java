package com.dortavel.fragment.group;

import android.view.View;

import com.dortavel.common.util.LogUtils;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.group.JsonGroupsHotListEntity;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;

class HotListSubscriber extends StringObserver {
    final GroupHotFragment fragment;

    HotListSubscriber(GroupHotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(String response) {
        handleHotResponse(response);
    }

    /**
     * Merges one page of hot groups into the fragment. The return value of setGroups is unused,
     * and an empty page still sends message 1 so HotHandler can settle load-more.
     */
    public void handleHotResponse(String json) {
        // A fragment detached while the request ran has no views to update, so the body is
        // dropped.
        if (!fragment.isAdded())
            return;

        LogUtils.logVerbose("GroupFragment", "onComplete:" + json);
        JsonResponse<JsonGroupsHotListEntity, String> response = new com.google.gson.Gson().fromJson(json, new HotListTypeToken(this).getType());
        // Checked again after parsing, because everything below touches the fragment.
        if (!fragment.isAdded())
            return;
        if (response.StatsCode == 200) {
            // Kept for HotHandler, which compares the group count against pageSize times pages
            // loaded.
            fragment.pageSize = response.Data.PageSize;
            fragment.needRefresh = false;
            if (response.Data.List != null && response.Data.List.size() != 0) {
                fragment.refreshListView.setVisibility(View.VISIBLE);
                // Page 0 replaces the list. Any later page is appended after the groups already
                // shown.
                if (fragment.pageIndex == 0) {
                    fragment.groups.clear();
                    fragment.groups.addAll(response.Data.List);
                } else {
                    fragment.groups.addAll(response.Data.List);
                }

                fragment.adapter.setGroups(fragment.groups);
                fragment.adapter.notifyDataSetChanged();
                // Message 1 lets HotHandler decide from the new count whether more pages remain.
                fragment.handler.sendEmptyMessage(1);
            } else {
                fragment.handler.sendEmptyMessage(1);
                if (fragment.pageIndex == 0) {
                }
            }
        } else {
            // A 403 marks the list for a later reload and sends message 2. Other errors show the
            // server message and send message 2.
            if (response.StatsCode == 403) {
                fragment.needRefresh = true;
                fragment.handler.sendEmptyMessage(2);
            } else {
                fragment.needRefresh = false;
                ActivityNavigator.showToast(fragment.getActivity(), response.Message);
                fragment.firstLoad = true;
                fragment.handler.sendEmptyMessage(2);
                if (fragment.pageIndex != 0) {
                    fragment.pageIndex--;
                }
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        if (!fragment.isAdded())
            return;
        LogUtils.logVerbose("GroupFragment", "BaseException:" + e.getMessage());
        // Message 2 re-enables load-more and ends the refresh animation; the failed page is asked
        // for again.
        if (fragment.pageIndex != 0) {
            fragment.pageIndex--;
        }
        fragment.handler.sendEmptyMessage(2);
        fragment.firstLoad = true;
    }
}
