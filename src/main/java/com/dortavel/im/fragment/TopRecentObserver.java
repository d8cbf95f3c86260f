package com.dortavel.im.fragment;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;
import java.util.Map;

class TopRecentObserver implements Observer {

    final MessageFragmentV3 fragment;

    TopRecentObserver(MessageFragmentV3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvent(Object arg) {
        updateTopRecent((List<RecentContact>) arg);
    }

    public void updateTopRecent(List<RecentContact> result) {
        for (RecentContact contact : result) {
            Map<String, Object> extension = contact.getExtension();
            if (extension != null && extension.containsKey("isTop") && (boolean) extension.get("isTop")) {
                extension.put("top_time", System.currentTimeMillis());
                contact.setExtension(extension);
                NIMClient.getService(MsgService.class).updateRecent(contact);
            }
        }

        fragment.queryRecentContacts2();
    }
}
