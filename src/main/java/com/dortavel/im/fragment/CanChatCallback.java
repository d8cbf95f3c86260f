package com.dortavel.im.fragment;

import com.dortavel.im.customNotificationEntity.IsCanChat;
import com.dortavel.im.manager.ChatBlockHelper;

import java.util.List;

class CanChatCallback implements ChatBlockHelper.ChatCheckListener {

    final P2PChatFragment fragment;

    CanChatCallback(P2PChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<IsCanChat> result) {
        if (result == null || result.isEmpty())
            return;

        IsCanChat blockInfo = result.get(0);
        fragment.blockInfo = blockInfo;
        fragment.chatStatus = fragment.blockInfo.BlockStatus;

        if (!fragment.isCustomerService) {
            fragment.extraPanel.setInputEnabled(false);
            fragment.ready = true;
            if (fragment.listener != null) {
                fragment.listener.setLoading(true);
                fragment.listener.onBlockStatusChanged(fragment.chatStatus);
            }
        }
    }

    @Override
    public void onError() {
    }
}
