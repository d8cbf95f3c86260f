package com.dortavel.nimim.chat.input;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * Calls from the message list (MessageController) and the input bar (ChatInputBar) into the chat
 * screen that hosts them.
 */
public interface ChatCallback {

    /** Sends a message; false when the screen refuses it. */
    boolean sendMessage(IMMessage message, String eventName, boolean isNeedClear);

    /** Whether a message is shown in the list. */
    boolean acceptMessage(IMMessage message);

    /** Whether voice input may be used. */
    boolean canSend();

    void scrollToLatest();

    void dismissFacePanel();

    /** Long-click menus are offered only while no voice is being recorded. */
    boolean isNotRecording();

    /** Keeps the uuid of the latest message of the session. */
    void saveLastMessageId(String messageUuid);

    /** A long click on a received avatar: @-mentions its sender. */
    boolean bindMessage(IMMessage message, String account);

    void onAvatarClick(boolean isMyMessage);

    void onMemberAvatarClick(boolean isTarget, String account);

    void onMessagesLoaded(List<IMMessage> messages);

    /** Input bar: the photo button. */
    void onPanelOpened();

    /** Input bar: the camera button. */
    void onVoiceRecordStartRequested();

    /** Input bar: the house button. */
    void openHouseList();

    /** Input bar: the card button. */
    void openFriendCardSelector();

    /** Input bar: "@" typed in a team chat. */
    void onMenuClick();

    /** Input bar: the keyboard was shown. */
    void onInputShown();

    /** Input bar: RECORD_AUDIO is not granted. */
    void requestRecordPermission();
}
