/*
 * Runs UI updates for the circle-share screen from message codes. Codes 0 and 1 refresh the friend
 * list. Code 3 opens the chat of the share target and leaves the share flow. Code 4 relabels the
 * action button with a count. The three REFRESH_SELECT codes redraw the strip of selected friends,
 * groups or experts. Each case reads state that the activity set before sending the message.
 */
package com.dortavel.im.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.dortavel.common.util.DensityUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.util.ActivityNavigator;

class CircleShareHandler extends Handler {
    final CircleShareActivity activity;

    CircleShareHandler(CircleShareActivity circleShareActivity) {
        this.activity = circleShareActivity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // Code 0 also makes the list visible. Code 1 only redraws it.
                this.activity.lv_share_contacts.setVisibility(View.VISIBLE);
                this.activity.mShareFriendAdapter.notifyDataSetChanged();
                return;
            case 1:
                this.activity.mShareFriendAdapter.notifyDataSetChanged();
                return;
            case 3:
                // Sharing finished: open the conversation of the share target
                if (this.activity.mAlreadyDialog != null && this.activity.mAlreadyDialog.isShowing()) {
                    this.activity.mAlreadyDialog.dismiss();
                }
                // The locals are declared inside the switch body, so every case shares one block
                // scope.
                int i;
                String neteaseId;
                // The target is chosen in a fixed order: friend first, then group, then expert.
                // Only the first non-null one is opened.
                if (this.activity.mShareFriendEntity != null) {
                    i = this.activity.mShareFriendEntity.FriendUserType;
                    // Friend type 9 opens customer service with mode 1 and type 12 with mode 2.
                    // Integer.parseInt throws if UID is not a number.
                    if (i == 9) {
                        ActivityNavigator.startCustomerServiceChat(this.activity, this.activity.mShareFriendEntity.NeteaseId, Integer.parseInt(this.activity.mShareFriendEntity.UID), 1);
                    } else if (i == 12) {
                        ActivityNavigator.startCustomerServiceChat(this.activity, this.activity.mShareFriendEntity.NeteaseId, Integer.parseInt(this.activity.mShareFriendEntity.UID), 2);
                    } else if (i == 4 || i == 6) {
                        ActivityNavigator.startP2PChatPublic(this.activity, this.activity.mShareFriendEntity.NeteaseId, this.activity.mShareFriendEntity.FriendName);
                    } else {
                        neteaseId = this.activity.mShareFriendEntity.NeteaseId;
                        // For other types, an id containing "T" is treated as a group. replace
                        // removes every "T", so "T123" becomes "123".
                        if (neteaseId.contains("T")) {
                            ActivityNavigator.startGroupChat(this.activity.mContext, neteaseId.replace("T", ""), this.activity.mShareFriendEntity.FriendName, this.activity.mShareFriendEntity.FriendId);
                        } else {
                            ActivityNavigator.startP2PChat(this.activity.mContext, this.activity.mShareFriendEntity.NeteaseId, this.activity.mShareFriendEntity.FriendName);
                        }
                    }
                } else if (this.activity.mShareGroupEntity != null) {
                    ActivityNavigator.startGroupChat(this.activity.mContext, this.activity.mShareGroupEntity.TribeId, this.activity.mShareGroupEntity.GroupName, this.activity.mShareGroupEntity.GroupId);
                } else if (this.activity.mShareTFGEntity != null) {
                    ActivityNavigator.startP2PChat(this.activity.mContext, this.activity.mShareTFGEntity.NeteaseId, this.activity.mShareTFGEntity.UserName);
                }
                // exitShareActivity runs even when no target is set, so the share flow always ends
                // after code 3.
                CircleShareActivity.exitShareActivity();
                return;
            case 4:
                // A positive count is shown in parentheses after the fixed label, for example
                // "(3)". A count of 0 or less shows the label alone.
                if (this.activity.count > 0) {
                    this.activity.tv_action.setText("确定(" + this.activity.count + ")");
                    return;
                } else {
                    this.activity.tv_action.setText("确定");
                    return;
                }
            case CircleShareActivity.REFRESH_SELECT_DATA:
                if (this.activity.selects.size() > 0) {
                    // The selection strip is shown only while something is selected, and the share
                    // button label gains the count.
                    this.activity.rlyt_sel_chat.setVisibility(View.VISIBLE);
                    this.activity.btn_share.setText(this.activity.getText(R.string.sure) + "(" + this.activity.selects.size() + ")");
                } else {
                    this.activity.rlyt_sel_chat.setVisibility(View.GONE);
                }
                // The strip is 50 dp per selected item, converted to pixels, by 50 raw pixels
                // high. At density 2 with 3 items it is 300 px wide.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(this.activity.mContext, 50.0f) * this.activity.selects.size(), 50);
                this.activity.gv_imgs.setLayoutParams(layoutParams);
                // The scroll view is moved to its right end, so the newest selection stays in
                // sight.
                this.activity.hsv_image.fullScroll(View.FOCUS_RIGHT);
                this.activity.mGroupShareFriendAdapter.setItems(this.activity.selects);
                return;
            case CircleShareActivity.REFRESH_SELECT_GROUP_DATA:
                if (this.activity.selectGroupList.size() > 0) {
                    this.activity.rlyt_sel_chat.setVisibility(View.VISIBLE);
                    this.activity.btn_share_group.setText(this.activity.getText(R.string.sure) + "(" + this.activity.selectGroupList.size() + ")");
                } else {
                    this.activity.rlyt_sel_chat.setVisibility(View.GONE);
                }
                // layoutParams reuses the declaration from the previous case, which is legal
                // because all cases share one block.
                layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(this.activity.mContext, 50.0f) * this.activity.selectGroupList.size(), 50);
                this.activity.gv_imgs.setLayoutParams(layoutParams);
                this.activity.hsv_image.fullScroll(View.FOCUS_RIGHT);
                // Same layout as friend selection, but sized from the selected groups and
                // labelling the group share button.
                this.activity.mGroupShareFriendAdapter.setItems(this.activity.selectGroupList);
                return;
            case CircleShareActivity.REFRESH_SELECT_TFG_DATA:
                if (this.activity.selectTFGList.size() > 0) {
                    this.activity.rlyt_sel_chat.setVisibility(View.VISIBLE);
                    this.activity.btn_share_freeexpert.setText(this.activity.getText(R.string.sure) + "(" + this.activity.selectTFGList.size() + ")");
                } else {
                    this.activity.rlyt_sel_chat.setVisibility(View.GONE);
                }
                // Same sizing, using the count of selected free experts.
                layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(this.activity.mContext, 50.0f) * this.activity.selectTFGList.size(), 50);
                this.activity.gv_imgs.setLayoutParams(layoutParams);
                this.activity.hsv_image.fullScroll(View.FOCUS_RIGHT);
                this.activity.mGroupShareFriendAdapter.setItems(this.activity.selectTFGList);
                return;
            default:
                return;
        }
    }
}
