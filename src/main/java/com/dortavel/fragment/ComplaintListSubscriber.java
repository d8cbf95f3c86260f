/*
 * Takes the complaint list response as a string, parses it with Gson into a JsonResponse of
 * ComplainEntity, and merges it into the fragment's complaints list. A load-more appends to the
 * list and a refresh replaces it. After a merge it updates the adapter and posts message 1 to
 * uiHandler, which sets load-more and the empty view. Errors and non-200 codes step the page back
 * and stop the list's loading.
 */
package com.dortavel.fragment;

import android.view.View;

import com.google.gson.Gson;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.entity.ComplainEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.net.StringObserver;

import java.util.ArrayList;

class ComplaintListSubscriber extends StringObserver {

    final ComplaintFragment fragment;

    ComplaintListSubscriber(ComplaintFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(String response) {
        loadComplaints(response);
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.logError("KWT", "### 投诉管理 onException");
        e.printStackTrace();
        // Nothing is touched once the fragment is detached, since getActivity may then return
        // null.
        if (!fragment.isAdded())
            return;

        // A failed later page steps the counter back, so the next load-more asks for it again.
        if (fragment.page > 0)
            fragment.page--;
        NetworkUtil.showNetworkError(fragment.getActivity());
        fragment.listView.stopLoading();
    }

    public void loadComplaints(String str) {
        if (!fragment.isAdded())
            return;

        LogUtils.logError("KWT", "### 投诉管理 : " + str);
        fragment.listView.setHeaderEnabled(true);
        // The TypeToken subclass carries the full generic type, so Gson builds an ArrayList of
        // ComplainEntity rather than untyped maps.
        JsonResponse<ArrayList<ComplainEntity>, String> response = new Gson().fromJson(str, new ComplaintListTypeToken(this).getType());
        if (response.StatsCode == 200) {
            if (response.Data != null) {
                LogUtils.logError("KWT", "### 投诉管理 size : " + response.Data.size());
                LogUtils.logError("KWT", "### 投诉管理 isLoadData : " + fragment.loading);
                // loading marks a load-more request, whose page is appended; otherwise the list is
                // replaced by this page.
                if (fragment.loading) {
                    fragment.complaints.addAll(response.Data);
                } else {
                    fragment.complaints.clear();
                    fragment.complaints.addAll(response.Data);
                }
                fragment.adapter.setItems(fragment.complaints);
                fragment.adapter.notifyDataSetChanged();
                fragment.uiHandler.sendEmptyMessage(1);
            } else {
                // With no data on a refresh, the empty view is set here directly, because no
                // message goes to uiHandler on this path.
                if (!fragment.loading) {
                    fragment.emptyView.setVisibility(View.VISIBLE);
                    fragment.timeLineView.setVisibility(View.GONE);
                    fragment.listView.setVisibility(View.GONE);
                }
            }
        } else if (fragment.page > 0) {
            // As in onError: the failed page is asked for again by the next load-more.
            fragment.page--;
        }
        // Every path past the isAdded check reaches this, so the refresh or load-more indicator
        // ends.
        fragment.listView.stopLoading();
    }
}
