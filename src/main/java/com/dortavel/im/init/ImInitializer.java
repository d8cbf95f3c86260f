/*
 * Wires the chat module into the messaging SDK in one static call. It first pairs every custom
 * attachment class with the item class that shows it in the chat list. It then subscribes
 * LoginSyncObserver to login data sync status, so the message sync service is started once a login
 * sync completes. Next it registers AttachmentParser with the SDK's message service as the custom
 * attachment parser. Finally it installs ChatMessageHandler on the session, so links in chat
 * messages open through ActivityNavigator. All of the state set here lives in the registry, the
 * SDK and ImSession.
 */
package com.dortavel.im.init;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.MsgService;
import com.dortavel.im.chatitem.ActionMessageItem;
import com.dortavel.im.chatitem.BookingHouseItem;
import com.dortavel.im.chatitem.BookingNotificationItem;
import com.dortavel.im.chatitem.CardMessageItem;
import com.dortavel.im.chatitem.CommentItem;
import com.dortavel.im.chatitem.CompatibleItem;
import com.dortavel.im.chatitem.DemandItem;
import com.dortavel.im.chatitem.DemandTipItem;
import com.dortavel.im.chatitem.DynamicMessageItem;
import com.dortavel.im.chatitem.EmptyMessageItem;
import com.dortavel.im.chatitem.FileMessageItem;
import com.dortavel.im.chatitem.LinkMessageItem;
import com.dortavel.im.chatitem.NewMessageItem;
import com.dortavel.im.chatitem.NoticeMessageItem;
import com.dortavel.im.chatitem.OpenHouseMsgItem;
import com.dortavel.im.chatitem.ShareHouseMsgItem;
import com.dortavel.im.chatitem.ShieldMessageItem;
import com.dortavel.im.chatitem.StickerMessageItem;
import com.dortavel.im.chatitem.SystemNoticeItem;
import com.dortavel.im.chatitem.TextMessageItem;
import com.dortavel.im.chatitem.UserCardItem;
import com.dortavel.im.chatitem.WenwenItem;
import com.dortavel.im.chatitem.YewenItem;
import com.dortavel.im.message.ActionMessage;
import com.dortavel.im.message.ArticleAttachment;
import com.dortavel.im.message.AnnouncementAttachment;
import com.dortavel.im.message.AttachmentParser;
import com.dortavel.im.message.BrokerSubjectMessage;
import com.dortavel.im.message.CircleShareMessage;
import com.dortavel.im.message.CommentShareMessage;
import com.dortavel.im.message.CustomTipMessage;
import com.dortavel.im.message.DemandAttachment;
import com.dortavel.im.message.FileAttachment2;
import com.dortavel.im.message.GifMessage;
import com.dortavel.im.message.HouseAttachment;
import com.dortavel.im.message.HouseBookingMessage;
import com.dortavel.im.message.ImageTextAttachment;
import com.dortavel.im.message.LegacyTextAttachment;
import com.dortavel.im.message.LinkCardMessage;
import com.dortavel.im.message.LinkMessage;
import com.dortavel.im.message.RejectMessage;
import com.dortavel.im.message.StyledTextAttachment;
import com.dortavel.im.message.SubjectShareMessage;
import com.dortavel.im.message.TimedLinkAttachment;
import com.dortavel.im.message.TipsMessage;
import com.dortavel.im.message.UserCardAttachment;
import com.dortavel.im.message.UserProfileMessage;
import com.dortavel.nimim.chat.message.MessageViewRegistry;
import com.dortavel.nimim.login.ImSession;

public class ImInitializer {
    public static void init() {
        // Each of the 23 register calls pairs one attachment class with one item class. No class
        // appears twice on either side, so each attachment type has exactly one item that draws
        // it. A new custom message type needs its own pair added here to get a matching item.
        MessageViewRegistry.register(HouseAttachment.class, OpenHouseMsgItem.class);
        MessageViewRegistry.register(DemandAttachment.class, DemandItem.class);
        MessageViewRegistry.register(TimedLinkAttachment.class, NewMessageItem.class);
        MessageViewRegistry.register(LegacyTextAttachment.class, EmptyMessageItem.class);
        MessageViewRegistry.register(TipsMessage.class, BookingNotificationItem.class);
        MessageViewRegistry.register(HouseBookingMessage.class, BookingHouseItem.class);
        MessageViewRegistry.register(CustomTipMessage.class, DemandTipItem.class);
        MessageViewRegistry.register(StyledTextAttachment.class, TextMessageItem.class);
        MessageViewRegistry.register(CircleShareMessage.class, ShareHouseMsgItem.class);
        MessageViewRegistry.register(LinkMessage.class, CompatibleItem.class);
        MessageViewRegistry.register(UserCardAttachment.class, CardMessageItem.class);
        MessageViewRegistry.register(CommentShareMessage.class, CommentItem.class);
        MessageViewRegistry.register(UserProfileMessage.class, UserCardItem.class);
        MessageViewRegistry.register(SubjectShareMessage.class, WenwenItem.class);
        MessageViewRegistry.register(BrokerSubjectMessage.class, YewenItem.class);
        MessageViewRegistry.register(FileAttachment2.class, FileMessageItem.class);
        MessageViewRegistry.register(GifMessage.class, StickerMessageItem.class);
        MessageViewRegistry.register(LinkCardMessage.class, SystemNoticeItem.class);
        MessageViewRegistry.register(AnnouncementAttachment.class, NoticeMessageItem.class);
        MessageViewRegistry.register(ActionMessage.class, ActionMessageItem.class);
        MessageViewRegistry.register(ImageTextAttachment.class, DynamicMessageItem.class);
        MessageViewRegistry.register(ArticleAttachment.class, LinkMessageItem.class);
        MessageViewRegistry.register(RejectMessage.class, ShieldMessageItem.class);

        // The true argument registers the observer with the SDK's auth observer service; the same
        // method with false is how an observer is removed. Once registered, every sync status
        // change reaches LoginSyncObserver.onEvent.
        NIMClient.getService(AuthServiceObserver.class).observeLoginSyncDataStatus(new LoginSyncObserver(), true);
        // The SDK hands custom message attachments to this parser, whose results are the
        // attachment objects that the pairs above are keyed on.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new AttachmentParser());
        // Link and browser requests raised inside chat reach ChatMessageHandler through this
        // listener.
        ImSession.setChatListener(new ChatMessageHandler());
    }
}
