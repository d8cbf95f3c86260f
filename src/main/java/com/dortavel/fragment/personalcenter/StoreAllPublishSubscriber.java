/*
 * Parses StoreAllPublishFragment's post-list replies with Gson and updates the fragment's adapter,
 * load-more switch and empty or error view. A StatsCode 200 reply replaces the posts on the first
 * page and appends them otherwise. Success and failure both end in finishRefresh, and a network
 * error steps back a load-more page just as a failed status does.
 */
package com.dortavel.fragment.personalcenter;

import com.google.gson.Gson;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.circle.JsonCommunityContentEntity;
import com.dortavel.entity.circle.SubjectListEntity;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;

import java.util.ArrayList;

/**
 * 动态列表的订阅者
 */
class StoreAllPublishSubscriber extends StringObserver {

    final StoreAllPublishFragment fragment;

    StoreAllPublishSubscriber(StoreAllPublishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(String json) {
        handleResponse(json);
    }

    public void handleResponse(String json) {
        if(!fragment.isAdded()) return;

        // CommunityContentCallback's getType supplies the full generic type so Gson can build
        // JsonResponse<JsonCommunityContentEntity, Object>.
        JsonResponse<JsonCommunityContentEntity, Object> response = new Gson().fromJson(json, new CommunityContentCallback(this).getType());

        // Only StatsCode 200 counts as success. Any other code steps a failed load-more's page back
        // (as onError does), shows the load error and the server's Message.
        if (response.StatsCode == 200) {
            ArrayList<SubjectListEntity> subjectList = response.Data != null ? response.Data.List : null;
            if (subjectList != null) {
                // The server's PageSize decides paging: with PageSize 10, a page of 7 ends
                // load-more, while a full page of 10 keeps it on.
                fragment.pageSize = response.Data.PageSize;
                if(subjectList.size() < fragment.pageSize) {
                    fragment.rclv_content.setNoMore(true);
                    if (!subjectList.isEmpty()) {
                        // The last real post is flagged; the isEmpty check avoids get(-1) on an
                        // empty page.
                        subjectList.get(subjectList.size() - 1).IsLast = true;
                    }

                    // An extra entity with IconType 1004 is appended after the posts, even to an
                    // empty page, whenever no more pages remain.
                    SubjectListEntity lastItem = new SubjectListEntity();
                    lastItem.IconType = 1004;
                    subjectList.add(lastItem);
                } else {
                    fragment.rclv_content.setLoadingMoreEnabled(true);
                }
                if (fragment.firstPage) {
                    fragment.postAdapter.refreshSubjects(subjectList);
                } else {
                    fragment.postAdapter.appendSubjects(subjectList);
                }
            }
            // Runs even when Data or List is null, so the empty view still follows the adapter.
            fragment.showEmptyState();
        } else {
            if (!fragment.firstPage && fragment.pageIndex > 0) {
                fragment.pageIndex--;
            }
            fragment.showLoadError();
            ActivityNavigator.showToast(fragment.getActivity(), response.Message);
        }
        fragment.finishRefresh();
    }

    @Override
    public void onError(Throwable e) {
        // Stepped back before the isAdded check, so the index is restored even for a detached
        // fragment.
        if (!fragment.firstPage && fragment.pageIndex > 0) {
            fragment.pageIndex--;
        }
        if(!fragment.isAdded()) return;

        NetworkUtil.showNetworkError(fragment.getActivity());
        fragment.finishRefresh();
        fragment.showLoadError();
    }
}
