package com.dortavel.im.fragment;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dortavel.im.manager.LocalMessageStore;
import com.dortavel.im.message.RejectMessage;

class SendCustomMessageTask implements Runnable {

    final P2PChatFragment fragment;
    final String text;

    SendCustomMessageTask(P2PChatFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void run() {
        RejectMessage rejectMessage = new RejectMessage();
        rejectMessage.setText(text);
        IMMessage message = MessageBuilder.createCustomMessage(fragment.account, fragment.sessionType, rejectMessage);
        message.setStatus(MsgStatusEnum.read);
        message.setDirect(MsgDirectionEnum.Out);
        LocalMessageStore.saveIncomingMessage(message);
    }
}
