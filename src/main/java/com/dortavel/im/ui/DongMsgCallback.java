/*
 * Handles the reply to a paged message request for DongMsgActivity. A 200 reply appends the page
 * to messageList, refreshes the adapter and turns off load-more once a page comes back short; any
 * other code sets an error state. An error steps pageIndex back. Both paths end the load-more
 * spinner, clear isLoading and show the loading view only when the adapter is empty.
 */
package com.dortavel.im.ui;

import android.view.View;

import com.google.gson.Gson;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.entity.Chat_Message;
import com.dortavel.entity.JsonResponse;
import com.dortavel.net.StringObserver;
import com.dortavel.util.LifecycleUtils;

import java.util.ArrayList;
import java.util.Collections;

class DongMsgCallback extends StringObserver {
    final DongMsgActivity activity;

    DongMsgCallback(DongMsgActivity dongMsgActivity) {
        activity = dongMsgActivity;
    }

    @Override
    public void onNext(String value) {
        handleResponse(value);
    }

    public void handleResponse(String response) {
        // Nothing is touched once the activity is reported invalid.
        if (LifecycleUtils.isActivityInvalid(activity)) {
            return;
        }
        Gson gson = new Gson();
        JsonResponse<ArrayList<Chat_Message>, String> result = gson.fromJson(response, new ChatMessageTypeCallback(this).getType());
        if (result.StatsCode == 200) {
            if (result.Data != null) {
                // Each page is reversed in place and then appended after the rows already loaded.
                Collections.reverse(result.Data);
                activity.messageList.addAll(result.Data);
            }
            activity.msgAdapter.setMessages(activity.messageList);
            // Pages hold 20 rows. With pageIndex 2 the list should reach 60, so 55 rows mean the
            // last page was short and load-more stops; exactly 60 leaves it on.
            if (20 * (1 + activity.pageIndex) > activity.msgAdapter.getItemCount()) {
                activity.xrlvDongMsg.setLoadingMoreEnabled(false);
            }
            activity.loadView.setState(6);
        } else {
            activity.loadView.setState(33);
        }
        activity.xrlvDongMsg.loadMoreComplete();
        activity.isLoading = false;
        activity.xrlvDongMsg.setVisibility(View.VISIBLE);
        if (activity.msgAdapter.getItemCount() == 0) {
            activity.loadView.setVisibility(View.VISIBLE);
            return;
        }
        activity.loadView.setVisibility(View.GONE);
    }

    @Override
    public void onError(Throwable throwable) {
        if (LifecycleUtils.isActivityInvalid(activity)) {
            return;
        }
        activity.isLoading = false;
        if (activity.pageIndex > 0) {
            activity.pageIndex--;
        }
        activity.xrlvDongMsg.loadMoreComplete();
        NetworkUtil.showNetworkError(activity);
        activity.xrlvDongMsg.setVisibility(View.VISIBLE);
        if (activity.msgAdapter.getItemCount() == 0) {
            activity.loadView.setVisibility(View.VISIBLE);
            activity.loadView.setState(-1);
            return;
        }
        activity.loadView.setVisibility(View.GONE);
    }
}
