/*
 * Receives comment-list pages for DynamicDetailCommentFragment. onNext forwards the raw JSON to
 * handleCommentList, which parses it through CommentListTypeToken. It replaces the owner's
 * comments when offset is 0 and appends otherwise, then updates totalCount and the adapter and
 * posts message 1 to the owner's handler. Success and failure both end the pull-to-refresh, and
 * for the first page they switch between the list and loadingView depending on whether any
 * comments are held.
 */
package com.dortavel.fragment.group;

import android.view.View;

import com.google.gson.Gson;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.group.GroupDynamicCommentEntity;
import com.dortavel.entity.group.GroupJsonResponse;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;

import java.util.ArrayList;

class DynamicCommentLoadCallback extends StringObserver {
    final DynamicDetailCommentFragment owner;

    DynamicCommentLoadCallback(DynamicDetailCommentFragment dynamicDetailCommentFragment) {
        owner = dynamicDetailCommentFragment;
    }

    @Override
    public void onNext(String result) {
        String response = result;
        handleCommentList(response);
    }

    @Override
    public void onError(Throwable e) {
        // UI work is skipped once the fragment is detached, since getActivity() would then be
        // null.
        if (!owner.isAdded())
            return;

        owner.cancleLoadingDialog();
        NetworkUtil.showNetworkError(owner.getActivity());

        owner.listView.finishRefresh();
        // A failed request turns load-more off until a later load changes it.
        owner.listView.setLoadMoreEnabled(false);
        if (owner.offset == 0) {
            if (owner.comments.size() == 0) {
                owner.loadingView.setVisibility(View.VISIBLE);
                owner.listView.setVisibility(View.GONE);
                // A first-page failure with nothing held shows loadingView in state 6; comments
                // already loaded stay visible.
                owner.loadingView.setState(6);
            } else {
                owner.loadingView.setVisibility(View.GONE);
                owner.listView.setVisibility(View.VISIBLE);
            }
        }

    }

    public void handleCommentList(String response) {

        if (!owner.isAdded())
            return;

        owner.cancleLoadingDialog();

        JsonResponse<GroupJsonResponse<ArrayList<GroupDynamicCommentEntity>>, String> result = new Gson().fromJson(response, new CommentListTypeToken(this).getType());
        if (result.StatsCode == 200) {
            // A 200 reply with null Data changes nothing in the list but still runs the
            // empty-state check below.
            if (result.Data != null) {
                if (owner.offset == 0) {
                    owner.comments.clear();
                    owner.comments.addAll(result.Data.List);
                    // totalCount counts comments received so far. Example: a first page of 20 sets
                    // it to 20, and a following page of 15 raises it to 35.
                    owner.totalCount = result.Data.List.size();
                } else {
                    owner.comments.addAll(result.Data.List);
                    owner.totalCount = owner.totalCount + result.Data.List.size();
                }
                owner.commentAdapter.setComments(owner.comments);
                // Message 1 is sent after the adapter has the new list, so the handler acts on the
                // updated data.
                owner.handler.sendEmptyMessage(1);
            }
        } else {
            // Error replies stop the refresh spinner and disable load-more before the server's
            // Message is shown.
            owner.listView.finishRefresh();
            owner.listView.setLoadMoreEnabled(false);
            if (!owner.isAdded())
                return;

            ActivityNavigator.showToast(owner.getActivity(), result.Message);
        }

        // Runs for every reply that gets this far. At offset 0, an empty list shows loadingView in
        // state 3; otherwise the list is shown.
        if (owner.offset == 0) {
            if (owner.comments.size() == 0) {
                owner.loadingView.setVisibility(View.VISIBLE);
                owner.listView.setVisibility(View.GONE);
                owner.loadingView.setState(3);
            } else {
                owner.loadingView.setVisibility(View.GONE);
                owner.listView.setVisibility(View.VISIBLE);
            }
        }

    }
}
