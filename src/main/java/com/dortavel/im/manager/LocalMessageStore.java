/*
 * Writes app-generated notices into the NIM local store as received P2P messages, one per local
 * contact. Both save paths keep the last seen send time per contact in the "dk_Message_Type"
 * preferences and update the unread count in PushPrefs only when that time changes. They then wipe
 * the contact's history and recent entry, so the new message is the only one shown. The enabled
 * flag written here is what RecentContactFormatter reads to decide showBadge, since SDK unread
 * counting is turned off on these messages.
 */
package com.dortavel.im.manager;

import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dortavel.common.util.DateUtils;
import com.dortavel.common.util.LogUtils;
import com.dortavel.entity.JsonPushEntity;
import com.dortavel.entity.LocalAccidListEntity;
import com.dortavel.im.message.BaseAttachment;
import com.dortavel.nimim.login.ImSession;
import com.dortavel.util.PreferenceStore;
import com.dortavel.util.PushPrefs;

import java.util.HashMap;

public class LocalMessageStore {

    /**
     * The unread count is taken as given from item.unReadCount. Example: a stored time of 0 or
     * 5000 with item.sendDate 6000 sets the count and stores 6000. A second call with 6000 leaves
     * both alone but still rewrites the message.
     */
    public static void saveLocalEntity(Context context, BaseAttachment adapter, LocalAccidListEntity item, int pos) {
        try {
            PreferenceStore data = new PreferenceStore(context, "dk_Message_Type");
            long sendDate = data.getLong(item.localAccid, 0);
            if(sendDate == 0 || sendDate != item.sendDate){
                setUnreadCount(context, item.localAccid, item.unReadCount);
                data.putLong2(item.localAccid,item.sendDate);
            }

            LogUtils.logVerbose("ZZP","--> 日期 sendDate ： " + sendDate);
            LogUtils.logVerbose("ZZP","--> 日期 entity.sendDate ： " + item.sendDate);

            IMMessage message = buildInMessage(adapter, item.localAccid);
            // History and the recent contact are cleared before saving, so the contact ends up
            // holding exactly this one message. Clearing after the save would delete the new
            // message too.
            NIMClient.getService(MsgService.class).clearChattingHistory(item.localAccid, SessionTypeEnum.P2P);
            NIMClient.getService(MsgService.class).deleteRecentContact2(item.localAccid, SessionTypeEnum.P2P);

            // A nonzero sendDate becomes the message time; zero lets the SDK stamp its own time.
            if(item.sendDate != 0){
                LogUtils.logVerbose("saveMessage", "id:"+item.localAccid+"      timesc:"+item.sendDate+"     date:" + DateUtils.formatChineseDate(item.sendDate));
                NIMClient.getService(MsgService.class).saveMessageToLocalEx(message, true, item.sendDate);
            } else {
                NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
            }

        } catch (Exception e) {
            // Any failure, in preferences or in the SDK, is only printed. The caller gets no
            // signal, and earlier steps such as a cleared history are not undone.
            e.printStackTrace();
        }

    }

    /**
     * Same flow as saveLocalEntity, but the unread count is the stored count plus one, so each
     * push with a new send time adds one: a stored 2 becomes 3. A repeat with the same send time
     * adds nothing.
     */
    public static void savePushEntity(Context context, BaseAttachment adapter, JsonPushEntity item, int pos) {
        try {
            PreferenceStore data = new PreferenceStore(context, "dk_Message_Type");
            long sendDate = data.getLong(item.localAccid, 0);
            if(sendDate == 0 || sendDate != item.sendDate){
                int unReadCount = (int) PushPrefs.getUnreadCount(context, item.localAccid) + 1;
                setUnreadCount(context, item.localAccid, unReadCount);

                data.putLong2(item.localAccid,item.sendDate);
            }

            LogUtils.logVerbose("ZZP","--> 日期 sendDate ： " + sendDate);
            LogUtils.logVerbose("ZZP","--> 日期 entity.sendDate ： " + item.sendDate);

            IMMessage message = buildInMessage(adapter, item.localAccid);
            NIMClient.getService(MsgService.class).clearChattingHistory(item.localAccid, SessionTypeEnum.P2P);
            NIMClient.getService(MsgService.class).deleteRecentContact2(item.localAccid, SessionTypeEnum.P2P);

            if(item.sendDate != 0){
                LogUtils.logVerbose("saveMessage", "id:"+item.localAccid+"      timesc:"+item.sendDate+"     date:"+DateUtils.formatChineseDate(item.sendDate));
                NIMClient.getService(MsgService.class).saveMessageToLocalEx(message, true, item.sendDate);
            } else {
                NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores the count together with an enabled flag under the contact; the flag passed here is
     * always true.
     */
    private static void setUnreadCount(Context context, String contactId, int offset) {
        PushPrefs.setPushEnabled(context, contactId, true, offset);
    }

    /**
     * Builds a successful incoming custom message whose sender and session are both localAccid, so
     * it shows as received from that contact. SDK unread counting is off because the count is kept
     * in PushPrefs instead.
     */
    private static IMMessage buildInMessage(BaseAttachment adapter, String localAccid) {
        IMMessage message = MessageBuilder.createCustomMessage(localAccid, SessionTypeEnum.P2P, adapter);
        message.setStatus(MsgStatusEnum.success);
        message.setDirect(MsgDirectionEnum.In);
        message.setFromAccount(localAccid);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableUnreadCount = false;
        message.setConfig(config);
        return message;
    }

    /**
     * Replaces the caller's config with roaming and unread counting off. It attaches the same
     * remote extension and push payload that MessageSendHelper uses, then stores the message
     * locally without sending it.
     */
    public static void saveIncomingMessage(IMMessage message) {
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableRoaming = false;
        config.enableUnreadCount = false;
        message.setConfig(config);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("showTime", 0);
        map.put("sourceType", ImSession.getInstance().getSessionType());
        message.setRemoteExtension(map);
        HashMap<String, Object> test = new HashMap<String, Object>();
        test.put("sessionType", message.getSessionType().getValue());
        message.setPushPayload(test);

        NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
    }
}
