/*
 * Parses one page of the nearby group list and merges it into GroupFragment's shared paging state:
 * groups, pageIndex, pageSize, needRefresh, firstLoad and totalCount. Page 0 replaces the list and
 * later pages append. An empty or failed later page steps pageIndex back. Outcomes reach the
 * fragment as handler messages 1 and 2.
 */
package com.dortavel.fragment.group;

import android.view.View;

import com.dortavel.common.util.LogUtils;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.group.JsonGroupsListEntity;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;

class GroupListSubscriber extends StringObserver {
    final GroupFragment fragment;

    GroupListSubscriber(GroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(String response) {
        handleGroupsResponse(response);
    }

    public void handleGroupsResponse(String json) {
        // Returns at once if the fragment is not attached, and checks again after parsing, before
        // any view or field is touched.
        if (!fragment.isAdded())
            return;

        LogUtils.logVerbose("GroupFragment", "附近onComplete:" + json);
        // GroupListTypeToken supplies the full generic type, so Data and its List come back typed.
        JsonResponse<JsonGroupsListEntity, String> response = new com.google.gson.Gson().fromJson(json, new GroupListTypeToken(this).getType());
        if (!fragment.isAdded())
            return;
        if (response.StatsCode == 200) {
            fragment.pageSize = response.Data.PageSize;
            fragment.needRefresh = false;
            if (response.Data.List != null && response.Data.List.size() != 0) {
                fragment.refreshListView.setVisibility(View.VISIBLE);
                // pageIndex 0 means a fresh load, so old rows are dropped. Any other index
                // appends, e.g. pageIndex 2 adds its rows after those of pages 0 and 1.
                if (fragment.pageIndex == 0) {
                    fragment.groups.clear();
                    fragment.groups.addAll(response.Data.List);
                } else {
                    fragment.groups.addAll(response.Data.List);
                }
                // totalCount takes whatever updateSections returns for the merged list.
                fragment.totalCount = fragment.adapter.updateSections(fragment.groups);
                fragment.adapter.notifyDataSetChanged();
                fragment.handler.sendEmptyMessage(1);
            } else {
                // An empty first page turns load-more off. An empty later page steps the page index
                // back. Either way the refresh is finished.
                fragment.refreshListView.setHeaderEnabled(true);
                if (fragment.pageIndex == 0) {
                    fragment.refreshListView.setLoadMoreEnabled(false);
                } else {
                    fragment.pageIndex--;
                }
                fragment.refreshListView.finishRefresh();
            }
        } else {
            // A 403 only sets needRefresh: no toast, no handler message, and pageIndex is left as
            // it is. Any other code shows the server message, sets firstLoad, sends message 2 and
            // undoes a later-page step.
            if(response.StatsCode == 403){
                fragment.needRefresh = true;
            }else {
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
        LogUtils.logVerbose("GroupFragment", "附近onComplete:" + e.getMessage());
        // The same rollback as a non-200 reply: a later page steps back while page 0 stays. Then
        // message 2 is sent and firstLoad is set.
        if (fragment.pageIndex != 0) {
            fragment.pageIndex--;
        }
        fragment.handler.sendEmptyMessage(2);
        fragment.firstLoad = true;
    }
}
