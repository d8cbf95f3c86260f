/*
 * Receives the loaded history for the image viewer and stores it on the activity in reversed
 * order. It finds the page whose uuid matches the activity's messageId, then builds the pager
 * adapter and jumps to that page.
 */
package com.dortavel.nimim.chat.ui;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Collections;
import java.util.List;

class MessageLoadCallback implements RequestCallback {
    final ShowImgActivity activity;

    MessageLoadCallback(ShowImgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        this.onHistoryLoaded((List<IMMessage>) result);
    }

    @Override
    public void onFailed(int code) {

    }

    @Override
    public void onException(Throwable throwable) {

    }

    public void onHistoryLoaded(List<IMMessage> imMessageList) {
        activity.messages = imMessageList;
        // imMessageList and activity.messages are the same list, so the loop below scans the
        // reversed order.
        Collections.reverse(activity.messages);
        for (int i = 0; i < imMessageList.size(); i++) {
            IMMessage message = imMessageList.get(i);
            if (message.getUuid().equals(activity.messageId)) {
                activity.selectedIndex = i;
                // If no uuid matches, selectedIndex keeps its earlier value.
                break;
            }
        }
        activity.tipsView.setText("(" + (activity.selectedIndex + 1) + "/" + imMessageList.size() + ")");
        activity.pagerAdapter = activity.new ImagePagerAdapter();
        activity.viewPager.setAdapter(activity.pagerAdapter);
        activity.viewPager.setCurrentItem(activity.selectedIndex);
    }
}
