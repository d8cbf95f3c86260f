/*
 * Loads the friend list for the circle-share chooser from a JSON string response. It replaces the
 * activity's friend list and adapter data, and shows the empty view when no friends are left.
 */
package com.dortavel.im.ui;

import android.view.View;

import com.google.gson.Gson;
import com.dortavel.net.StringObserver;
import com.dortavel.entity.ChatFriendEntity;
import com.dortavel.entity.FriendDongListResponse;
import com.dortavel.entity.JsonResponse;
import com.dortavel.util.LifecycleUtils;

import java.util.List;

class CircleShareChooseFriendsSubscriber extends StringObserver {
    final CircleShareChooseFriendsActivity activity;

    CircleShareChooseFriendsSubscriber(CircleShareChooseFriendsActivity circleShareChooseFriendsActivity) {
        this.activity = circleShareChooseFriendsActivity;
    }

    public void onNext(String response) {
        handleFriendList(response);
    }

    public void onError(Throwable th) {
    }

    public void handleFriendList(String response) {
        if (!LifecycleUtils.isActivityInvalid(this.activity)) {
            // Parsing uses the FriendDongListCallback type token, so Data comes back as a
            // FriendDongListResponse.
            JsonResponse jsonResponse = (JsonResponse) new Gson().fromJson(response, new FriendDongListCallback(this).getType());
            // Only status code 200 changes the list. Any other status, or an error, leaves the
            // list as it was.
            if (jsonResponse.StatsCode == 200) {
                // The list is cleared before it is refilled, so repeated responses do not pile up
                // duplicates.
                this.activity.friendList.clear();
                this.activity.friendList.addAll(((FriendDongListResponse<List<ChatFriendEntity>, List<ChatFriendEntity>>) jsonResponse.Data).FriendList);
                this.activity.shareFriendAdapter.setFriends(this.activity.friendList);
                // For example, an empty FriendList shows the empty view, and 3 friends hide it.
                this.activity.emptyView.setVisibility((this.activity.friendList != null && !this.activity.friendList.isEmpty()) ? View.GONE : View.VISIBLE);
            }
        }
    }
}
