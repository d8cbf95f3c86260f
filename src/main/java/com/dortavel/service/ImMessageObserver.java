/*
 * NetEase message observer, registered by AppContext in the main process. A batch of more than 99
 * messages is treated as a sync and its first message is recorded as the sync start. Each message
 * whose remote extension carries a usable "showTime" is deleted from local history and saved again
 * locally with that value as its time, under a config that does not count unread, roam or push.
 */
package com.dortavel.service;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dortavel.common.util.LogUtils;
import com.dortavel.im.manager.SyncMessageUtil;

import java.util.List;
import java.util.Map;

/**
 * 处理接收的消息：带 showTime 的消息按该时间重新保存到本地。
 */
class ImMessageObserver implements Observer<List<IMMessage>> {
    final AppContext appContext;

    ImMessageObserver(AppContext theAppContext) {
        appContext = theAppContext;
    }

    public void onEvent(List<IMMessage> imMessages) {
        //监听接收消息;
        handleMessages(imMessages);
    }


    public void handleMessages(List<IMMessage> imMessages) {
        if (imMessages != null) {
            if (imMessages.size() > 99)//同步消息大于99条保存同步时间
                SyncMessageUtil.recordSyncStart(imMessages.get(0));

            // One config object is shared by every re-saved message in the batch.
            CustomMessageConfig config = new CustomMessageConfig();
            config.enableUnreadCount = false;//消息不计入红点
            config.enableRoaming = false;//消息不保存到云信服务器
            config.enablePush = false;//离线不需要推送

            for (int i = 0; i < imMessages.size(); i++) {
                try {
                    IMMessage msg = imMessages.get(i);
                    Map<String, Object> map = msg.getRemoteExtension();

                    if (map != null) {
                        Object value = map.get("showTime");
                        // String.valueOf turns a missing key into "null", so a missing key, the
                        // literal "null", "0" and "" all leave the message unchanged.
                        if (!"null".equals(String.valueOf(value))
                                && !"0".equals(String.valueOf(value))
                                && !"".equals(String.valueOf(value))) {
                            msg.setConfig(config);

                            // The copy is deleted before it is saved again, so only the re-timed
                            // copy stays in local history.
                            NIMClient.getService(MsgService.class).deleteChattingHistory(msg);
                            // A showTime that is not a number makes parseLong throw; the catch
                            // skips only that message and the loop continues with the next one.
                            NIMClient.getService(MsgService.class).saveMessageToLocalEx(msg, false, Long.parseLong(value.toString()));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.logVerbose("WWWWWWWWW", "Exception:" + e.getMessage());
                }
            }
        }
    }
}
