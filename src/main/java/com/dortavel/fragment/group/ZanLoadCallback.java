/*
 * Parses praise-list replies for DynamicDetailZanFragment and updates its praises, adapter,
 * pull-to-refresh state and loadingView. The page is captured when the callback is built, so the
 * callback must be created after the owner's pageIndex is set for the request. Success posts
 * message 1 to the owner's handler, which decides on load-more. Errors and non-200 replies disable
 * load-more, and a first page with no praises shows the loading view instead of the list.
 */
package com.dortavel.fragment.group;

import android.view.View;

import com.google.gson.Gson;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.group.GroupDynamicPraiseEntity;
import com.dortavel.entity.group.GroupJsonResponse;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;

import java.util.List;

/**
 * Handles praise page results. pageIndex 0 replaces the list; later pages append. A result is used
 * only while pageIndex is still the page it was requested for.
 */
class ZanLoadCallback extends StringObserver {
    final DynamicDetailZanFragment owner;
    /**
     * Snapshot of pageIndex at construction. Example: a callback is built for page 1, then a
     * refresh sets pageIndex to 0, so the late page-1 reply is dropped.
     */
    final int page;

    ZanLoadCallback(DynamicDetailZanFragment owner) {
        this.owner = owner;
        page = owner.pageIndex;
    }

    @Override
    public void onNext(String result) {
        String response = result;
        handleZanResponse(response);
    }

    @Override
    public void onError(Throwable e) {
        if (!owner.isAdded())
            return;

        owner.cancleLoadingDialog();
        NetworkUtil.showNetworkError(owner.getActivity());

        owner.listView.finishRefresh();
        owner.listView.setLoadMoreEnabled(false);
        // A first-page failure with no praises held shows loadingView in state 6; praises already
        // loaded stay visible.
        if (owner.pageIndex == 0) {
            if (owner.praises.size() == 0) {
                owner.loadingView.setVisibility(View.VISIBLE);
                owner.listView.setVisibility(View.GONE);
                owner.loadingView.setState(6);
            } else {
                owner.loadingView.setVisibility(View.GONE);
                owner.listView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCancel() {
        // A cancelled request only closes the loading dialog and leaves the list as it was.
        owner.cancleLoadingDialog();
    }

    public void handleZanResponse(String response) {

        if (!owner.isAdded() || page != owner.pageIndex)
            return;

        owner.cancleLoadingDialog();

        // Parsing happens only after the staleness check, so dropped replies are never parsed.
        JsonResponse<GroupJsonResponse<List<GroupDynamicPraiseEntity>>, String> result = new Gson().fromJson(response, new ZanListTypeToken(this).getType());
        if (result.StatsCode == 200) {
            // A 200 reply with null Data ends the refresh without touching the list or load-more.
            if (result.Data != null) {
                if (owner.pageIndex == 0) {
                    owner.praises.clear();
                    owner.praises.addAll(result.Data.List);
                } else {
                    owner.praises.addAll(result.Data.List);
                }
                owner.adapter.setPraises(owner.praises);
                // Sent after the adapter has the new list, so the handler's size check sees the
                // appended items.
                owner.handler.sendEmptyMessage(1);
            } else {
                owner.listView.finishRefresh();
            }
        } else {
            // Non-200 replies stop the refresh and load-more, then show the server's Message.
            owner.listView.finishRefresh();
            owner.listView.setLoadMoreEnabled(false);
            if (!owner.isAdded())
                return;

            ActivityNavigator.showToast(owner.getActivity(), result.Message);
        }

        // Runs after every reply that is not stale. On page 0, an empty praises list shows
        // loadingView in state 4; otherwise the list is shown.
        if (owner.pageIndex == 0) {
            if (owner.praises.size() == 0) {
                owner.loadingView.setVisibility(View.VISIBLE);
                owner.listView.setVisibility(View.GONE);
                owner.loadingView.setState(4);
            } else {
                owner.loadingView.setVisibility(View.GONE);
                owner.listView.setVisibility(View.VISIBLE);
            }
        }
    }
}
