/*
 * Turns a NIM recent contact into the summary, title, icon and badge flag shown in a conversation
 * list. buildRecentItem first maps a set of fixed contact ids to internal types. Each of those
 * gets a fixed title and icon, the summary from its attachment, and for most types a badge flag
 * from PushPrefs, which LocalMessageStore writes. Every other contact falls through to
 * buildAttachmentItem, which labels the attachment by class and leaves title and icon blank.
 * getRecentSummary reuses that labeling for the summary text alone.
 */
package com.dortavel.im.manager;

import android.content.Context;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.dortavel.common.util.LogUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.im.message.ActionMessage;
import com.dortavel.im.message.AnnouncementAttachment;
import com.dortavel.im.message.ArticleAttachment;
import com.dortavel.im.message.BrokerSubjectMessage;
import com.dortavel.im.message.BusinessTextMessage;
import com.dortavel.im.message.CircleShareMessage;
import com.dortavel.im.message.CommentShareMessage;
import com.dortavel.im.message.CustomTipMessage;
import com.dortavel.im.message.DemandAttachment;
import com.dortavel.im.message.DemandRequestMessage;
import com.dortavel.im.message.DemandResponseMessage;
import com.dortavel.im.message.FileAttachment2;
import com.dortavel.im.message.GifMessage;
import com.dortavel.im.message.GroupJoinApplyMessage;
import com.dortavel.im.message.GroupNoticeMessage;
import com.dortavel.im.message.HouseAttachment;
import com.dortavel.im.message.HouseBookingMessage;
import com.dortavel.im.message.ImageTextAttachment;
import com.dortavel.im.message.LinkCardMessage;
import com.dortavel.im.message.LinkMessage;
import com.dortavel.im.message.PlainTextMessage;
import com.dortavel.im.message.PlainTextMessage2;
import com.dortavel.im.message.RejectMessage;
import com.dortavel.im.message.ReplyAttachment;
import com.dortavel.im.message.ShortTextMessage;
import com.dortavel.im.message.StyledTextAttachment;
import com.dortavel.im.message.SubjectShareMessage;
import com.dortavel.im.message.TextMessage;
import com.dortavel.im.message.TimedLinkAttachment;
import com.dortavel.im.message.TipsMessage;
import com.dortavel.im.message.TribeChatMessage;
import com.dortavel.im.message.UserActionMessage;
import com.dortavel.im.message.UserCardAttachment;
import com.dortavel.im.message.UserProfileMessage;
import com.dortavel.util.PushPrefs;

public class RecentContactFormatter {

    /**
     * Inner, non-static class, so instances can only be made from a formatter instance. Each
     * builder creates a fresh one per call, filled with placeholder text.
     */
    public class RecentItem {
        public String summary;
        public String title;
        public int iconRes;
        public boolean showBadge;
    }

    private int[] typeIcons = new int[]{
            R.drawable.ic_msg_brokers_push_house,
            R.drawable.ic_msg_brokers_push_house,
            R.drawable.ic_msg_brokers_push_house,
            R.drawable.ic_msg_brokers_push_house,
            R.drawable.ic_msg_brokers_push_house,
            R.drawable.ic_msg_dynamic_new_house,
            R.drawable.ic_msg_second_hand_housing_dynamic,
            R.drawable.ic_msg_attention_circle,
            R.drawable.ic_msg_match_demand_housing,
            R.drawable.ic_msg_real_time_see_house,
            R.drawable.ic_msg_brokers_push_house,
            R.drawable.ic_msg_dong_message,
            R.drawable.ic_msg_recommend,
            R.drawable.ic_msg_brokers_nearby,
            R.drawable.ic_msg_wenwen,
    };

    /**
     * Contact ids are matched exactly and case sensitively, and a null id makes the string switch
     * throw NullPointerException.
     */
    public RecentItem buildRecentItem(Context context, RecentContact recent){
        RecentItem item = new RecentItem();
        item.summary = "未知消息";
        item.title = "未知用户";
        item.iconRes = R.drawable.ic_user_man_head;
        item.showBadge = false;

        final String contactId = recent.getContactId();
        final MsgAttachment attachment = recent.getAttachment();
        // Stays 0 for "jz_system", which therefore takes the group notice branch, while unknown
        // ids become -1. Ids do not map in order: "dd_local_temp_6" gives 3 and "dd_local_temp_1"
        // gives 5.
        int type = 0;
        switch (contactId) {
            case "dd_local_temp_1":
                type = 5;
                break;
            case "dd_local_temp_4":
                type = 4;
                break;
            case "dd_local_temp_6":
                type = 3;
                break;
            case "dd_local_temp_7":
                type = 6;
                break;
            case "dd_local_temp_8":
                type = 7;
                break;
            case "dd_local_temp_11":
                type = 8;
                break;
            case "dd_local_temp_14":
                type = 9;
                break;
            case "jz_action":
                type = 1;
                break;
            case "jz_active":
                type = 2;
                break;
            case "jz_system":
                break;
            default:
                type = -1;
                break;
        }
        switch (type) {
            case 0://群组通知
                // If the attachment is none of these three classes, the summary stays the
                // placeholder while the title and icon are still set.
                if(attachment instanceof GroupNoticeMessage) {
                    GroupNoticeMessage msg = (GroupNoticeMessage) attachment;
                    item.summary = msg.getContent();
                } else if(attachment instanceof GroupJoinApplyMessage) {
                    GroupJoinApplyMessage msg = (GroupJoinApplyMessage) attachment;
                    item.summary = msg.getReason();
                } else if(attachment instanceof TribeChatMessage) {
                    TribeChatMessage msg = (TribeChatMessage) attachment;
                    item.summary = msg.getContent();
                }
                item.iconRes = R.drawable.ic_group_notic;
                item.title = "群组通知";
                break;
            case 1: //群动态通知
                // Types 1 to 4 and 6 to 9 cast without checking, so each fixed contact must carry
                // exactly the expected attachment class or a ClassCastException leaves the method.
                // The summary is the user name followed directly by the title with no separator,
                // and a null part prints as "null".
                ReplyAttachment msg0 = (ReplyAttachment)attachment;
                item.summary = msg0.getUserName() + msg0.getTitle();
                item.iconRes = R.drawable.ic_group_dynamic_notic;
                item.title = "群动态通知";
                break;
            case 2: //群活动通知
                UserActionMessage msg1 = (UserActionMessage)attachment;
                item.summary = msg1.getUserName() + msg1.getTitle();
                item.iconRes = R.drawable.ic_group_action_notic;
                item.title = "群活动通知";
                break;
            case 3: //咚圈动态
                ShortTextMessage msg2 = (ShortTextMessage)attachment;
                item.summary = msg2.getText();
                item.iconRes = R.drawable.ic_msg_attention_circle;
                item.title = "咚圈动态";
                // Types 3 to 9 show a badge when PushPrefs marks the contact enabled, which
                // LocalMessageStore does when it saves a notice. Types 0 to 2 never show one.
                item.showBadge = PushPrefs.isPushEnabled(context, recent.getContactId());
                break;
            case 4: //关注的新房楼盘
                PlainTextMessage msg3 = (PlainTextMessage)attachment;
                item.summary = msg3.getText();
                item.iconRes = R.drawable.ic_msg_dynamic_new_house;
                item.title = "关注的新房楼盘";
                item.showBadge = PushPrefs.isPushEnabled(context, recent.getContactId());
                break;
            case 5: //需求速配房源
                // Type 5 is the only fixed type that checks classes before casting; any other
                // attachment keeps the placeholder summary.
                if(attachment instanceof DemandResponseMessage){
                    DemandResponseMessage msg5 = (DemandResponseMessage) attachment;
                    item.summary = msg5.getText();
                } else if(attachment instanceof DemandRequestMessage){
                    DemandRequestMessage msg5 = (DemandRequestMessage) attachment;
                    item.summary = msg5.getText();
                }
                item.iconRes = R.drawable.ic_msg_match_demand_housing;
                item.title = "需求速配房源";
                item.showBadge = PushPrefs.isPushEnabled(context, recent.getContactId());
                break;
            case 6://咚咚消息
                TimedLinkAttachment msg6 = (TimedLinkAttachment)attachment;
                item.summary = msg6.getContent();
                item.iconRes = R.drawable.ic_msg_dong_message;
                item.title = "咚咚消息";
                item.showBadge = PushPrefs.isPushEnabled(context, recent.getContactId());
                break;
            case 7://查档结果
                TextMessage msg7 = (TextMessage)attachment;
                item.summary = msg7.getText();
                item.iconRes = R.drawable.ic_tool_center;
                item.title = "查档结果";
                item.showBadge = PushPrefs.isPushEnabled(context, recent.getContactId());
                break;
            case 8://活动中心
                PlainTextMessage2 msg8 = (PlainTextMessage2)attachment;
                item.summary = msg8.getText();
                item.iconRes = R.drawable.ic_action_center;
                item.title = "活动中心";
                item.showBadge = PushPrefs.isPushEnabled(context, recent.getContactId());
                break;
            case 9://系统消息
                BusinessTextMessage msg9 = (BusinessTextMessage)attachment;
                item.summary = msg9.getText();
                item.iconRes = R.drawable.ic_system_msg;
                item.title = "系统消息";
                item.showBadge = PushPrefs.isPushEnabled(context, recent.getContactId());
                break;
            default:
                //消息类型 - 未定义
                item = buildAttachmentItem(recent.getAttachment());
                break;
        }
        return item;
    }

    /**
     * 构造出一条默认的可显示消息通知（包含图标、联系人、简要译文）
     * @return RecentItem 默认结果
     */
    public RecentItem buildAttachmentItem(MsgAttachment attachment) {
        // Every branch, including the final else, sets icon 0 and title "", so the placeholder
        // title and icon never survive and only the summary differs. The first matching instanceof
        // wins, and a null attachment matches nothing and gets the unknown-type label.
        RecentItem item = new RecentItem();
        item.summary = "未知消息";
        item.title = "未知用户";
        item.iconRes = R.drawable.ic_user_man_head;
        item.showBadge = false;

        if (attachment instanceof HouseAttachment) {
            item.summary = "[房源]";
            item.iconRes = 0;
            item.title = "";
        } else if (attachment instanceof UserCardAttachment) {
            item.summary = "[名片]";
            item.iconRes = 0;
            item.title = "";
        } else if (attachment instanceof UserProfileMessage) {
            item.summary = "[名片]";
            item.iconRes = 0;
            item.title = "";
        } else if (attachment instanceof SubjectShareMessage) {
            item.summary = "[问问]";
            item.iconRes = 0;
            item.title = "";
        } else if (attachment instanceof BrokerSubjectMessage) {
            // Same subject-type grouping as MessageSendHelper.setPushContentFor: 0 and 3 are forum
            // posts, 1 and 2 are questions, and any other value is a link.
            switch (((BrokerSubjectMessage)attachment).getSubjectType()) {
                case 0:
                case 3:
                    item.summary = "[论坛帖子]";
                    item.iconRes = 0;
                    item.title = "";
                    break;
                case 1:
                case 2:
                    item.summary = "[问问]";
                    item.iconRes = 0;
                    item.title = "";
                    break;
                default:
                    item.summary = "[链接]";
                    item.iconRes = 0;
                    item.title = "";
                    break;
            }
        } else if (attachment instanceof HouseBookingMessage) {
            item.summary = "[预约看房]";
            item.iconRes = 0;
            item.title = "";
        } else if (attachment instanceof TipsMessage) {
            item.summary = "[系统消息]";
            item.iconRes = 0;
            item.title = "";
        } else if (attachment instanceof CustomTipMessage) {
            item.summary = "[系统消息]";
            item.iconRes = 0;
            item.title = "";
        } else if (attachment instanceof RejectMessage) {
            item.summary = "[系统消息]";
            item.iconRes = 0;
            item.title = "";
        } else if (attachment instanceof DemandAttachment) {
            item.summary = "[需求]";
            item.iconRes = 0;
            item.title = "";
        } else if (attachment instanceof StyledTextAttachment) {
            // Only this branch and LinkMessage show text taken from the attachment; all other
            // classes use fixed bracketed labels.
            StyledTextAttachment msg = (StyledTextAttachment)attachment;
            item.summary = msg.getText();
            item.iconRes = 0;
            item.title = "";
        } else if (attachment instanceof CircleShareMessage) {
            // summary stays the default unless the id is 0
            if (((CircleShareMessage)attachment).getCircleId() == 0) {
                item.summary = "[房源分享]";
            }
            item.iconRes = 0;
            item.title = "";
        } else if (attachment instanceof LinkMessage) {
            LinkMessage msg = (LinkMessage)attachment;
            item.summary = msg.getTitle();
            item.iconRes = 0;
            item.title = "";
        } else if (attachment instanceof AnnouncementAttachment) {
            item.summary = "[群公告]";
            item.iconRes = 0;
            item.title = "";
        } else if (attachment instanceof ActionMessage) {
            item.summary = "[群活动]";
            item.iconRes = 0;
            item.title = "";
        } else if (attachment instanceof ImageTextAttachment) {
            item.summary = "[群动态]";
            item.iconRes = 0;
            item.title = "";
        } else if (attachment instanceof FileAttachment2) {
            item.summary = "[群文件]";
            item.iconRes = 0;
            item.title = "";
        } else if (attachment instanceof ArticleAttachment) {
            item.summary = "[链接]";
            item.iconRes = 0;
            item.title = "";
        } else if (attachment instanceof LinkCardMessage) {
            LinkCardMessage msg = (LinkCardMessage)attachment;
            item.summary = "[通知消息]";
            item.iconRes = 0;
            item.title = "";
        } else if (attachment instanceof CommentShareMessage) {
            item.summary = "[论坛帖子]";
            item.iconRes = 0;
            item.title = "";
        } else if (attachment instanceof GifMessage) {
            item.summary = "[动态表情]";
            item.iconRes = 0;
            item.title = "";
        } else {
            item.summary = "[未知类型]";
            item.iconRes = 0;
            item.title = "";
            // Logs only in this fallback, so an unlisted attachment class shows up in the verbose
            // log.
            LogUtils.logVerbose("AttachmentHelper", "没有匹配的消息类型");
        }
        return item;
    }

    /**
     * Non-custom messages, such as plain text, return the SDK's content string directly. Custom
     * ones go only through buildAttachmentItem, so the fixed contact ids handled by
     * buildRecentItem get generic labels here, not their notice text.
     */
    public static String getRecentSummary(Context context, RecentContact recent) {
        if (recent.getMsgType() != MsgTypeEnum.custom) {
            return recent.getContent();
        }
        // A throwaway formatter is created because buildAttachmentItem is an instance method.
        return new RecentContactFormatter().buildAttachmentItem(recent.getAttachment()).summary;
    }
}
