/*
 * Base chat screen for one account or team on the NIM SDK. onCreate inflates the layout and wires
 * the header clicks. parseIntent then reads the account and session type, builds a ChatHost shared
 * by the MessageController list and the ChatInputBar, and registers MessageObserver for incoming
 * messages; onNewIntent repeats that parse. ChatHost calls back into this class through
 * ChatCallback to send messages, resolve at-members and request the microphone permission.
 * onResume and onPause restore and save the unsent input as a per-account draft, and subclasses
 * fill in the title and the empty hook methods.
 */
package com.dortavel.nimim.chat.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.dortavel.common.permission.PermissionHelper;
import com.dortavel.common.permission.PermissionResult;
import com.dortavel.util.PreferenceStore;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.util.ToastUtils;
import com.dortavel.nimim.R;
import com.dortavel.nimim.manager.CustomMessageSender;
import com.dortavel.nimim.manager.ImSyncManager;
import com.dortavel.nimim.chat.input.ChatCallback;
import com.dortavel.nimim.chat.input.ChatHost;
import com.dortavel.nimim.chat.input.ChatInputBar;
import com.dortavel.nimim.chat.input.MessageController;
import com.dortavel.nimim.chat.popup.NewMessagePopup;
import com.dortavel.common.base.CommonActivity;
import com.dortavel.nimim.common.base.SessionKeys;
import com.dortavel.nimim.login.ImSession;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseChatActivity extends CommonActivity implements ChatCallback {
    /**
     * Peer or team id from the intent. It is also the key for the saved draft and the account
     * reported to the SDK as being chatted with.
     */
    protected String account = "";
    protected ImageButton backButton;
    protected ImageButton infoButton;
    protected TextView titleView;
    protected RelativeLayout headerBar;
    protected RelativeLayout customLayout;
    protected MessageController messageListView;
    protected ChatInputBar inputBar;
    protected SessionTypeEnum sessionType;
    /**
     * pendingPosition and pendingMessage are passed to loadHistory when the NewMessagePopup is
     * clicked. Nothing in this class changes them from 0 and null.
     */
    int pendingPosition = 0;
    IMMessage pendingMessage = null;
    /**
     * Registered and unregistered through observeMessages. It forwards each non-empty batch of
     * received messages to showMessages.
     */
    Observer<List<IMMessage>> messageObserver = new MessageObserver(this);
    /**
     * Read only in onPause, to mirror the draft text into the recent contact's extension. It stays
     * null unless a subclass sets it.
     */
    protected RecentContact recentContact = null;
    /**
     * When false, sendMessage refuses to send and returns false. This is separate from the
     * canSend() method, which always returns true.
     */
    protected boolean canSend = true;
    protected ChatHost chatSession;
    private Handler handler = new ChatActivityHandler(this);
    private View.OnClickListener clickListener = new ChatClickListener(this);
    private CustomMessageSender messageSender;
    private NewMessagePopup keyboardWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_chat);
        this.initViews();
        this.parseIntent(this.getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.parseIntent(intent);
    }

    protected void initViews() {
        this.backButton = (ImageButton) this.findViewById(R.id.imgbtn_back);
        this.titleView = (TextView) this.findViewById(R.id.tv_title);
        this.infoButton = (ImageButton) this.findViewById(R.id.imgbtn_info);
        this.headerBar = (RelativeLayout) this.findViewById(R.id.rlyt_header_bar);
        this.customLayout = (RelativeLayout) this.findViewById(R.id.rlyt_custom);
        this.backButton.setOnClickListener(this.clickListener);
        this.infoButton.setOnClickListener(this.clickListener);
        this.titleView.setOnClickListener(this.clickListener);
        keyboardWatcher = new NewMessagePopup(this);
        keyboardWatcher.setCallback(new InputLayoutListener(this));
    }

    /**
     * Returns false and finishes the activity if the intent has no extras, no account or no
     * session type; the controllers are then left null. Otherwise it rebuilds the ChatHost, the
     * list and the input bar for the new account.
     */
    protected boolean parseIntent(Intent intent) {
        if (intent.getExtras() == null) {
            ToastUtils.show(this,"无此用户");
            finish();
            return false;
        } else if (!intent.hasExtra(SessionKeys.keyAccount)) {
            ToastUtils.show(this,"无此用户");
            finish();
            return false;
        } else if (!intent.hasExtra(SessionKeys.keySessionType)) {
            ToastUtils.show(this,"用户类型出错");
            finish();
            return false;
        }
        this.account = intent.getStringExtra(SessionKeys.keyAccount);
        this.sessionType = (SessionTypeEnum) intent.getExtras().getSerializable(SessionKeys.keySessionType);
        // The first child of the content frame is the layout set in onCreate, and both controllers
        // are given this root view.
        ViewGroup decorView = (ViewGroup) this.findViewById(android.R.id.content);
        View rootView = decorView.getChildAt(0);
        this.chatSession = new ChatHost(this,account,sessionType,this);
        this.messageListView = new MessageController(chatSession, rootView);
        this.inputBar = new ChatInputBar(chatSession, rootView);
        // Observation is switched off before it is switched on, each time with the same observer
        // instance. This matters because parseIntent can run again from onNewIntent.
        this.observeMessages(false);
        this.observeMessages(true);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        messageListView.switchToSpeaker();
        inputBar.onStop();
        // While this screen is shown, the hardware volume keys adjust the voice-call stream.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        // Tells the SDK which conversation is open; onPause resets it to
        // MSG_CHATTING_ACCOUNT_NONE.
        NIMClient.getService(MsgService.class).setChattingAccount(account, sessionType);
        // Drafts live in the "chatDraft" preferences, keyed by account. A restored draft is
        // removed, so it is put into the input only once.
        PreferenceStore pref = new PreferenceStore(this, "chatDraft");
        if (!StringUtils.isBlank(pref.getString(account, ""))) {
            inputBar.setInputText(pref.getString(account, ""));
            pref.remove2(account);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, sessionType);
        messageListView.stopPlayback();
        PreferenceStore pref = new PreferenceStore(this, "chatDraft");
        // Non-blank input is saved as this account's draft, and blank input clears any saved
        // draft.
        if (!StringUtils.isBlank(inputBar.getInputText())) {
            pref.putString2(account, inputBar.getInputText());
            if (recentContact != null) {
                // When a recent contact is set, it gets isDraft set to false together with the
                // text under draftText, and the SDK's recent entry is updated.
                HashMap<String, Object> map = new HashMap();
                map.put("isDraft", false);
                map.put("draftText", inputBar.getInputText());
                recentContact.setExtension(map);
                NIMClient.getService(MsgService.class).updateRecent(recentContact);
            }
        } else {
            pref.remove2(account);
        }
        inputBar.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // messageListView is null when parseIntent stopped early on a bad intent.
        if (messageListView != null) {
            messageListView.onDestroy();
        }
        this.observeMessages(false);
    }

    /**
     * Only acts on request code 100, the code requestRecordPermission uses. The "data" bundle
     * carries the requested permissions and a PermissionResult, and a toast tells the user to
     * enable the permission in settings when RECORD_AUDIO was not granted.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 100) {
            if (data.hasExtra("data")) {
                Bundle bundle = data.getBundleExtra("data");
                String[] re_permissions = bundle.getStringArray("permission");
                PermissionResult permissionResult = (PermissionResult) bundle.getSerializable("result");
                if (re_permissions != null && permissionResult != null) {
                    if (re_permissions.length > 0 && re_permissions[0].equals(Manifest.permission.RECORD_AUDIO)) {
                        // getResults maps each permission name to a grant code, which is unboxed
                        // here and compared with PERMISSION_GRANTED.
                        int audioFlag = (Integer) permissionResult.getResults().get(re_permissions[0]);
                        if (audioFlag != PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(getApplicationContext(), "没有该权限，请到设置-应用-权限中开启权限",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }

    private void observeMessages(boolean on) {
        NIMClient.getService(com.netease.nimlib.sdk.msg.MsgServiceObserve.class).observeReceiveMessage(this.messageObserver, on);
    }

    @Override
    public boolean sendMessage(IMMessage msg, String fileName, boolean appendTime) {
        if (!canSend) {
            return false;
        }

        // Roaming is turned off for every message sent from here.
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableRoaming = false;
        msg.setConfig(config);

        // Push text is set only for text, image and audio messages; other types keep whatever push
        // content they already had.
        if (msg.getMsgType() == MsgTypeEnum.text) {
            msg.setPushContent("发来了一条消息");
        } else if (msg.getMsgType() == MsgTypeEnum.image) {
            msg.setPushContent("发来了一张图片");
        } else if (msg.getMsgType() == MsgTypeEnum.audio) {
            msg.setPushContent("发来了一段语音");
        }

        // showTime 0 and the current ImSession session type travel with the message as its remote
        // extension.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("showTime", 0);
        map.put("sourceType",ImSession.getInstance().getSessionType());
        msg.setRemoteExtension(map);

        // The push payload carries the numeric value of the message's session type.
        Map<String, Object> paylod = new HashMap<String, Object>();
        paylod.put("sessionType", msg.getSessionType().getValue());
        msg.setPushPayload(paylod);
        // The message is added to the list as soon as the send starts, before any result arrives.
        // The callback deletes fileName on success, failure or exception.
        NIMClient.getService(MsgService.class).sendMessage(msg, appendTime).setCallback(new ChatSendMessageCallback(this, fileName, msg));
        this.messageListView.addMessage(msg);
        return true;
    }

    protected void showMessages(List<IMMessage> msgs) {
        this.messageListView.addMessages(msgs, true);
    }

    @Override
    public void scrollToLatest() {
        this.messageListView.scrollToLatest();
    }

    @Override
    public void dismissFacePanel() {
        this.inputBar.dismissFacePanel(false);
    }

    @Override
    public boolean isNotRecording() {
        return !inputBar.isRecording();
    }

    /**
     * A new CustomMessageSender is built on each call for the logged-in account, and it is handed
     * this chat's account and the given type.
     */
    @Override
    public void saveLastMessageId(String type) {
        this.messageSender = new CustomMessageSender(this, ImSession.getInstance().getAccount());
        messageSender.saveMessageId(account, type);
    }

    /**
     * Starts an asynchronous user-info sync for the sender; ChatUserInfoCallback later inserts the
     * sender into the input bar. It returns true before the lookup completes.
     */
    @Override
    public boolean bindMessage(IMMessage msg, String sessionId) {
        ImSyncManager.getInstance().syncUserInfo(msg.getFromAccount(), new ChatUserInfoCallback(this, msg, sessionId));
        return true;
    }

    protected void onInfoClick() {

    }

    protected void onTitleClick() {

    }

    /**
     * ChatSendMessageCallback calls this only after a successful send. It is empty here so
     * subclasses can override it.
     */
    protected void onMessageSent(IMMessage msg) {
    }

    /**
     * onPanelOpened, onVoiceRecordStartRequested and openHouseList only forward to the empty hooks
     * onPrepareInput, onFinishInput and onLoadMore, so subclasses override those hooks.
     */
    @Override
    public void onPanelOpened() {
        onPrepareInput();
    }

    protected void onPrepareInput() {
    }

    @Override
    public void onVoiceRecordStartRequested() {
        onFinishInput();
    }

    protected void onFinishInput() {
    }

    @Override
    public void openHouseList() {
        onLoadMore();
    }

    protected void onLoadMore() {
    }

    @Override
    public void onMemberAvatarClick(boolean hasText, String totalText) {

    }

    @Override
    public void onAvatarClick(boolean visible) {

    }

    @Override
    public void onMessagesLoaded(List<IMMessage> messages) {

    }

    /**
     * Always true here. sendMessage checks the canSend field instead.
     */
    @Override
    public boolean canSend() {
        return true;
    }

    /**
     * The map gives the requested permission a starting value of 0. Request code 100 matches the
     * code that onActivityResult checks.
     */
    @Override
    public void requestRecordPermission() {
        String permission[] = new String[]{Manifest.permission.RECORD_AUDIO};
        HashMap<String, Object> items = new HashMap<>();
        items.put(permission[0], 0);
        PermissionHelper.requestPermission(this, permission, items, 100);
    }

    @Override
    public boolean acceptMessage(IMMessage message) {
        return true;
    }

    @Override
    public void openFriendCardSelector() {
    }

    @Override
    public void onInputShown() {
    }

    @Override
    public void onMenuClick() {
    }
}
