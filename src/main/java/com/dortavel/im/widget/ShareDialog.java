/*
 * Parses shared content for a message type, previews it in a confirm dialog, and on confirmation
 * sends it as a custom message, or for type 15 as a compressed image sent with no preview, to the
 * targets. parseShareData runs in the constructor before initViews, choosing shareType and the
 * matching data object, and initViews builds the preview from that. Sending goes through
 * shareToUsers, which asks ChatBlockHelper for each user's block status; ShareCallback stores the
 * answer and calls finishShare, which sends per target. Targets marked with T go out as team
 * messages directly, the rest through checkAndSend, with targets and users matched by index.
 */
package com.dortavel.im.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.UserSettingsStore;
import com.dortavel.im.message.ArticleAttachment;
import com.dortavel.im.message.BaseAttachment;
import com.dortavel.im.message.BrokerSubjectMessage;
import com.dortavel.im.message.CircleShareMessage;
import com.dortavel.im.message.RejectMessage;
import com.dortavel.im.message.UserProfileMessage;
import com.dortavel.im.customNotificationEntity.IsCanChat;
import com.dortavel.im.customNotificationEntity.UserNimInfoEntity;
import com.dortavel.im.manager.ChatBlockHelper;
import com.dortavel.im.manager.LocalMessageStore;
import com.dortavel.im.manager.MessageSendHelper;
import com.dortavel.nimim.common.util.ImageViewUtil;
import com.dortavel.nimim.common.widget.emoji.EmojiHelper;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import dortavel.com.yituimageutil.ImageUtil;
import dortavel.com.yituimageutil.entity.ImageResult;

public class ShareDialog extends Dialog implements View.OnClickListener {

    /**
     * Package-private; ShareCallback shows its failure toasts with it.
     */
    Context context;
    /**
     * 分享的内容：json格式的数据或图片路径
     */
    private String sessionId;
    /**
     * 分享的对象
     */
    private List<String> targets;
    /**
     * 分享对象的列表
     */
    private ArrayList<UserNimInfoEntity> users;
    /**
     * Block statuses from ChatBlockHelper, set by ShareCallback just before finishShare;
     * checkAndSend reads it by index, so it only holds data once the check has answered.
     */
    List<IsCanChat> chatList;
    /**
     * 当前聊天的类型
     */
    private int sessionType = 0;

    /**
     * Chosen by parseShareData from messageType: 2 uses houseData, 4 cardData, 5 linkData, 6
     * questionData, 7 an image path in sessionId; 0 means the message type matched no case.
     */
    private int shareType = 0;

    /**
     * Set by sendImage when the image could not be compressed or sent.
     */
    private boolean imageSendFailed = false;

    /**
     * 是否可以分享的回调
     */
    private ChatBlockHelper.ChatCheckListener shareCallback = new ShareCallback(this);

    public interface ShareDialogCallback {
        void onShared();

        void onDismissed();
    }

    /**
     * Package-private; ShareDismissListener calls onDismissed on it directly.
     */
    ShareDialogCallback callback;

    /**
     * 对话框消失时的回调
     */
    private DialogInterface.OnDismissListener dismissListener = new ShareDismissListener(this);

    /**
     * Parsed payloads; parseShareData fills at most one of these, chosen by messageType.
     */
    private CircleShareMessage houseData;
    private UserProfileMessage cardData;
    private ArticleAttachment linkData;
    private BrokerSubjectMessage questionData;
    private RelativeLayout cancelButton, shareButton;
    private View shareView, contentView;
    private FrameLayout contentContainer;
    private TextView nameText;
    private TextView priceText;
    private TextView contentText;
    private ImageView imageView;

    /**
     * @param sessionType 当前聊天的类型
     * @param callback    回调
     */
    public ShareDialog(Context context, String sessionId, int messageType, ArrayList<String> targets, int sessionType, ShareDialogCallback callback, ArrayList<UserNimInfoEntity> users) {
        super(context, com.dortavel.common.R.style.notitle_dialog);
        this.context = context;
        this.sessionId = sessionId;
        this.targets = targets;
        this.users = users;
        this.sessionType = sessionType;
        this.callback = callback;
        // parseShareData must run before initViews, which reads shareType and the parsed data; for
        // type 15 it already starts the image send here, before any view exists.
        parseShareData(messageType);
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 分享图片时直接发送，不显示对话框内容
        if (shareType == 7) {
            return;
        }
        setContentView(shareView);
    }

    /**
     * 初始化布局控件
     */
    private void initViews() {
        // 初始化分享对话框界面
        shareView = LayoutInflater.from(context).inflate(R.layout.view_share_dialog, null);
        contentContainer = (FrameLayout) shareView.findViewById(R.id.flyt_share_content);
        cancelButton = (RelativeLayout) shareView.findViewById(R.id.rlyt_cancel);
        shareButton = (RelativeLayout) shareView.findViewById(R.id.rlyt_share);
        cancelButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        setOnDismissListener(dismissListener);
        // An unmatched type, a parse error, or the image case 15 leaves all four null, so no
        // preview is built and the dialog closes.
        if (houseData == null && cardData == null && linkData == null && questionData == null) {
            dismiss();
            return;
        }
        switch (shareType) {
            case 2:
                contentView = LayoutInflater.from(context).inflate(R.layout.listitem_share_house, null);
                priceText = (TextView) contentView.findViewById(R.id.tv_share_price);
                nameText = (TextView) contentView.findViewById(R.id.tv_share_name);
                contentText = (TextView) contentView.findViewById(R.id.tv_share_content);
                imageView = (ImageView) contentView.findViewById(R.id.iv_share_image);
                nameText.setText(houseData.getProjectName());
                EmojiHelper.showEmoji(context, contentText, houseData.getProjectInfo() ,0);
                // For example, sourceType 2 appends price_unit, while sourceType 3 or 0 appends
                // price_unit_rent.
                if (houseData.getSourceType()== 1 || houseData.getSourceType()== 2){
                    priceText.setText(houseData.getPrice() + context.getString(R.string.price_unit));
                }else{
                    priceText.setText(houseData.getPrice() + context.getString(R.string.price_unit_rent));
                }
                Glide.with(context).load(houseData.getImageUrl()).placeholder(R.drawable.bg_default_img).error(R.drawable.bg_default_img).into(imageView);
                break;
            case 4:
                contentView = LayoutInflater.from(context).inflate(R.layout.listitem_chat_message_card_txt, null);
                ((TextView) contentView.findViewById(R.id.tv_share_card)).setText(String.format(context.getString(R.string.share_card), cardData.getUserName()));
                break;
            case 5:
                contentView = LayoutInflater.from(context).inflate(R.layout.listitem_message_item_link, null);
                ImageView picView = (ImageView) contentView.findViewById(R.id.imgv_pic);
                TextView titleView = (TextView) contentView.findViewById(R.id.tv_title);
                String imgUrl = linkData.getImgUrl();
                String title = linkData.getTitle();
                // A link without an image URL shows the bundled link icon instead of loading
                // through Glide.
                if (TextUtils.isEmpty(imgUrl)) {
                    picView.setImageResource(R.drawable.ic_share_link);
                } else {
                    Glide.with(context).load(imgUrl).placeholder(R.drawable.bg_default_img).error(R.drawable.bg_default_img).into(picView);
                }
                titleView.setText(title);
                break;
            case 6:
                contentView = LayoutInflater.from(context).inflate(R.layout.listitem_share_yewen, null);
                TextView yewenView = (TextView) contentView.findViewById(R.id.tv_share_yewen);
                picView = (ImageView)contentView.findViewById(R.id.imgv_pic);
                // Subject types 1 and 2 show ic_wenwen; any other value falls back to the launcher
                // icon.
                if (questionData.getSubjectType() == 1 || questionData.getSubjectType() == 2){
                    ImageViewUtil.setImageRes(picView, R.drawable.ic_wenwen);
                }else{
                    ImageViewUtil.setImageRes(picView, com.dortavel.nimim.R.drawable.ic_launcher);
                }
                yewenView.setText(questionData.getTitle());
                break;
        }
        if (contentView != null) {
            contentContainer.addView(contentView);
        }
    }

    /**
     * 根据消息类型解析分享的json数据
     *
     * @param messageType
     */
    private void parseShareData(int messageType) {
        Gson gson = new Gson();
        switch (messageType) {
            case 3:
                // Each branch sets shareType before parsing, so on malformed JSON the type stays
                // set while its data stays null; the catch shows a toast and dismisses, and
                // initViews then finds no data and skips the preview.
                shareType = 2;
                Type houseType = new HouseTypeToken(this).getType();
                try {
                    houseData = gson.fromJson(sessionId, houseType);
                } catch (Exception e) {
                    e.printStackTrace();
                    ActivityNavigator.showToast(context, "分享房源格式有误");
                    dismiss();
                }
                break;
            case 17: //发送名片
                shareType = 4;
                Type cardType = new CardTypeToken(this).getType();
                try {
                    cardData = gson.fromJson(sessionId, cardType);
                } catch (Exception e) {
                    e.printStackTrace();
                    ActivityNavigator.showToast(context, "分享名片格式有误");
                    dismiss();
                }
                break;
            case 8:
            case 6:
                shareType = 5;
                Type linkType = new LinkTypeToken(this).getType();
                try {
                    linkData = gson.fromJson(sessionId, linkType);
                } catch (Exception e) {
                    e.printStackTrace();
                    ActivityNavigator.showToast(context, "分享网页链接格式有误");
                    dismiss();
                }
                break;
            case 13:
            case 14:
            case 11:
            case 16:
                shareType = 6;
                Type questionType = new QuestionTypeToken(this).getType();
                try {
                    questionData = gson.fromJson(sessionId, questionType);
                } catch (Exception e) {
                    e.printStackTrace();
                    ActivityNavigator.showToast(context, "分享业问格式有误");
                    dismiss();
                }
                break;
            case 15:
                // Here sessionId is an image path and sending starts immediately, before initViews
                // runs, and the dialog is dismissed without ever showing a preview.
                shareType = 7;
                shareToUsers();
                dismiss();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            // dismiss also fires ShareDismissListener, so on cancel the callback receives
            // onDismissed from both calls.
            callback.onDismissed();
            dismiss();
        } else if (v == shareButton) {
            // A blank stored token means the user is not logged in, so login opens instead of a
            // send.
            if (!StringUtils.isBlank(new UserSettingsStore(context).getUser().getToken())) {
                shareToUsers();
                // Closing here also reports onDismissed through ShareDismissListener, separately
                // from the onShared that finishShare reports.
                dismiss();
            } else {
                ActivityNavigator.startLogin(context);
                callback.onDismissed();
                dismiss();
            }
        }
    }

    private void shareToUsers() {
        // With no users there is nothing to check, so sending starts immediately.
        if (users == null || users.isEmpty()) {
            finishShare();
            return;
        }
        //获取用户列表中userid所有聊天的限制信息
        StringBuilder userIds = new StringBuilder();
        for (UserNimInfoEntity user : this.users) {
            userIds.append(user.UserId + ",");
        }
        // Drops the trailing comma: ids 12 and 34 build "12,34," and then "12,34"; the empty case
        // returned above, so a comma is always there to remove.
        userIds.setLength(userIds.length() - 1);
        // The answer reaches shareCallback, which stores chatList and calls finishShare, or shows
        // a retry toast on an empty result or an error.
        ChatBlockHelper.checkCanChat(context, userIds.toString(), shareCallback);
    }

    /**
     * 判断用户能否分享
     *
     * @param target
     * @param id
     * @param message
     */
    private void checkAndSend(String target, String id, IMMessage message) {
        // Loops up to users.size() but reads chatList, so chatList must hold at least that many
        // entries; the first entry whose UserId matches id decides the outcome.
        for (int i = 0, size = users.size(); i < size; i++) {
            IsCanChat chatEntity = chatList.get(i);
            String userId = String.valueOf(chatEntity.UserId);
            if (id.equals(userId)) {
                // 3、5：需开启接收消息；4：对方已拒收；2：可以发送
                if (chatEntity.BlockStatus == 3
                        || chatEntity.BlockStatus == 5) {
                    sendTipMessage("开启接收消息后方可发送", sessionType == 0 ? target : target.replace("T", ""));
                    // Blocked messages are not transmitted: the tip and the message, marked
                    // failed, are only saved to the local store.
                    message.setStatus(MsgStatusEnum.fail);
                    LocalMessageStore.saveIncomingMessage(message);
                } else if (chatEntity.BlockStatus == 4) {
                    sendTipMessage("对方已拒收您的消息", sessionType == 0 ? target : target.replace("T", ""));
                    message.setStatus(MsgStatusEnum.fail);
                    LocalMessageStore.saveIncomingMessage(message);
                } else if (chatEntity.BlockStatus == 2) {
                    MessageSendHelper.sendMessage2(message);
                }
                // A status outside 2 to 5, or no matching UserId, leaves the message neither sent
                // nor stored.
                break;
            }
        }
    }

    /**
     * Builds a RejectMessage tip marked outgoing and read, in the same session type as the share,
     * and stores it locally without sending it.
     */
    private void sendTipMessage(String content, String target) {
        RejectMessage rejectMessage = new RejectMessage();
        rejectMessage.setText(content);
        IMMessage message = MessageBuilder.createCustomMessage(target, SessionTypeEnum.typeOfValue(sessionType), rejectMessage);
        message.setStatus(MsgStatusEnum.read);
        message.setDirect(MsgDirectionEnum.Out);
        LocalMessageStore.saveIncomingMessage(message);
    }

    /**
     * Called directly when there are no users, or from ShareCallback once block statuses arrive.
     * onShared fires even when shareType matched nothing; a failed image send gets onDismissed.
     */
    final void finishShare() {
        if (shareType == 2) {
            sendShareMessage(houseData);
        } else if (shareType == 4) {
            sendShareMessage(cardData);
        } else if (shareType == 5) {
            sendShareMessage(linkData);
        } else if (shareType == 6) {
            sendShareMessage(questionData);
        } else if (shareType == 7) {
            sendImage(sessionId);
        }
        // Only sendImage sets this flag, so non-image shares always end in onShared.
        if (imageSendFailed) {
            callback.onDismissed();
            return;
        }
        callback.onShared();
    }

    /**
     * 发送分享的消息
     */
    private void sendShareMessage(BaseAttachment data) {
        // Without targets nothing is sent, yet finishShare still reports onShared.
        if (targets == null) {
            return;
        }
        // targets and users are paired by index, so both lists must share one order and users must
        // be at least as long; e.g. targets [T77, 42] sends 77 as a team message and checks 42
        // against users.get(1).
        for (int i = 0, size = targets.size(); i < size; i++) {
            String target = targets.get(i);
            // 带"T"标记的对象为群聊
            if (target.contains("T")) {
                // replace strips every T, and team sends skip the block-status check.
                MessageSendHelper.sendMessage2(MessageBuilder.createCustomMessage(
                        target.replace("T", ""), SessionTypeEnum.Team, data));
            } else {
                IMMessage message = MessageBuilder.createCustomMessage(sessionType == 0 ? target : target.replace("T", ""), SessionTypeEnum.typeOfValue(sessionType), data);
                checkAndSend(target, String.valueOf(users.get(i).UserId), message);
            }
        }
    }

    /**
     * 发送分享的图片
     */
    private void sendImage(String imgPath) {
        try {
            // A null target list returns without setting imageSendFailed, so finishShare still
            // reports onShared.
            if (targets == null) {
                return;
            }
            // Compression is bounded to 640 by 640 at quality 100, with imgPath passed as both
            // source and destination.
            ImageResult compress = ImageUtil.builder(getContext())
                    .setMaxWidth(640).setMaxHeight(640).setQuality(100).build()
                    .compressToFile(imgPath, imgPath);
            // A compression error or a missing file ends the send, and finishShare then skips
            // onShared.
            if (!TextUtils.isEmpty(compress.error)) {
                imageSendFailed = true;
                return;
            }
            File file = (File) compress.imageData;
            if (file == null) {
                imageSendFailed = true;
                return;
            }
            // Targets are handled as in sendShareMessage: T-marked ones become team images, the
            // rest go through checkAndSend with users paired by index.
            for (int i = 0, size = targets.size(); i < size; i++) {
                String target = targets.get(i);
                if (target.contains("T")) {
                    MessageSendHelper.sendMessage2(MessageBuilder.createImageMessage(
                            target.replace("T", ""), SessionTypeEnum.Team, file));
                } else {
                    IMMessage message = MessageBuilder.createImageMessage(sessionType == 0 ? target : target.replace("T", ""), SessionTypeEnum.typeOfValue(sessionType), file);
                    checkAndSend(target, String.valueOf(users.get(i).UserId), message);
                }
            }
        } catch (Exception e) {
            // Any exception, including one thrown inside checkAndSend, marks the send failed so
            // finishShare reports onDismissed; images already sent to earlier targets stay sent.
            e.printStackTrace();
            imageSendFailed = true;
        }
    }
}
