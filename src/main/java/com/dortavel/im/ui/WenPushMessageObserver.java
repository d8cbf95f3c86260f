package com.dortavel.im.ui;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

class WenPushMessageObserver implements Observer {
    WenPushMessageObserver(WenPushActivity activity) {
        this.activity = activity;
    }

    final WenPushActivity activity;

    @Override
    public void onEvent(Object arg) {
        List<IMMessage> msgs = (List<IMMessage>) arg;
        handleNewMessages(msgs);
    }

    public void handleNewMessages(List<IMMessage> param) {
        if (param.size() > 0) {
            IMMessage msg = param.get(0);
            String account = msg.getFromAccount();
            if (account.equals("wenwen_notice")) {
                activity.messages.addAll(0, param);
                activity.messageHandler.sendEmptyMessage(1);
            }
        }
    }
}
