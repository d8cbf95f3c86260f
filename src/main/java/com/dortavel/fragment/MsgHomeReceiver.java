/*
 * Broadcast receiver for MsgHomeFragment. An IM status change only logs, a go-to-tab action moves
 * messageViewPager to the requested page, and a token action calls updateLoadingState. Other
 * actions fall through unhandled.
 */
package com.dortavel.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.nimlib.sdk.NIMClient;
import com.dortavel.nimim.common.util.XmppLogUtil;

class MsgHomeReceiver extends BroadcastReceiver {
    final MsgHomeFragment fragment;

    MsgHomeReceiver(MsgHomeFragment fragment) {
        this.fragment = fragment;
    }

    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("action_im_status_change")) {
            // refreshConnectionStatus runs as part of building the log message, so the call and
            // the log line cannot be removed separately.
            XmppLogUtil.log("聊天界面接收到聊天自定状态码改变 当前状态码：" + this.fragment.refreshConnectionStatus() + "         当前聊天登录状态" + NIMClient.getStatus().toString());
        } else {
            int page;
            if(intent.getAction().equals("action_goto_msg_tab")) {
                // Detached fragments ignore tab requests.
                if(!this.fragment.isAdded()) {
                    return;
                }

                // A missing DEFAULT_PAGE extra falls back to page 0.
                page = intent.getIntExtra("DEFAULT_PAGE", 0);
                this.fragment.messageViewPager.setCurrentItem(page);
            } else if(intent.getAction().equals("action_token")) {
                this.fragment.updateLoadingState();
            }
        }

    }
}
