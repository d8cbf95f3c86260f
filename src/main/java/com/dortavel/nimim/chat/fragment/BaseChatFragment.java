package com.dortavel.nimim.chat.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.dortavel.common.permission.PermissionHelper;
import com.dortavel.common.permission.PermissionResult;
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
import com.dortavel.nimim.common.base.CommonFragment;
import com.dortavel.nimim.login.ImSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseChatFragment extends CommonFragment implements ChatCallback {

    public MessageController inputBar;
    public ChatInputBar extraPanel;

    protected RelativeLayout customLayout;
    RelativeLayout chatLayout;
    ImageView backgroundImage;

    public SessionTypeEnum sessionType;
    public String account = "";

    // ui
    private View rootView;
    private View cachedView;
    private CustomMessageSender sessionStore;

    // 头部显示的新消息条数
    NewMessagePopup newMessagePopup;
    int unreadCount = 0;
    IMMessage lastMessage = null;
    private boolean ignoreVisibilityChange = true;
    boolean layoutAdjusted = false;

    // controller
    protected ChatHost messageManager;

    // message

    Observer<List<IMMessage>> messageObserver = new MessageObserverAdapter(this);

    protected RecentContact recentContact = null;

    // 可发送消息标识
    public boolean ready = true;
    private boolean visibleToUser = false;
    private Handler unreadHandler = new UnreadPopupHandler(this);


    public BaseChatFragment() {
    }

    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ChatLayoutListener(this);

    // 生命周期
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        observeMessages(true);
        sessionStore = new CustomMessageSender(getActivity(), ImSession.getInstance().getAccount());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (cachedView != null) {
            ViewGroup parent = (ViewGroup) cachedView.getParent();
            if (parent != null) {
                parent.removeView(cachedView);
            }
            return cachedView;
        }
        rootView = inflater.inflate(R.layout.fragment_base_chat, null);
        initViews();
        initChatComponents();
        cachedView = rootView;
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        inputBar.switchToSpeaker();
        // 当前聊天对象设置为接收消息状态，如果frament所在的activity在前台。
        if (sessionType == SessionTypeEnum.Team) {
            if (visibleToUser) {
                NIMClient.getService(MsgService.class).setChattingAccount(account, sessionType);
            }
        } else {
            NIMClient.getService(MsgService.class).setChattingAccount(account, sessionType);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, sessionType);
        if (newMessagePopup != null) {
            newMessagePopup.dismiss();
        }
        if (inputBar != null) {
            inputBar.stopPlayback();
        }
        if (extraPanel != null) {
            extraPanel.onPause();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (ignoreVisibilityChange) {
            ignoreVisibilityChange = false;
            return;
        }
        if (isVisibleToUser) {
            NIMClient.getService(MsgService.class).setChattingAccount(account, sessionType);
            visibleToUser = true;
        } else {
            visibleToUser = false;
            if (newMessagePopup != null) {
                newMessagePopup.dismiss();
            }
            NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, sessionType);
            if (inputBar != null) {
                inputBar.stopPlayback();
            }
            if (extraPanel != null) {
                extraPanel.onPause();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        inputBar.onDestroy();
        extraPanel.onDestroy();
        observeMessages(false);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        } else {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    // 基础
    protected void initViews() {
        customLayout = (RelativeLayout) rootView.findViewById(R.id.rlyt_custom);
        chatLayout = (RelativeLayout) rootView.findViewById(R.id.rlyt_chat);
        backgroundImage = (ImageView) rootView.findViewById(R.id.imgv_background);
        newMessagePopup = new NewMessagePopup(getActivity());
        newMessagePopup.setCallback(new NewMessagePopupCallback(this));
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    protected void initChatComponents() {
        messageManager = new ChatHost(getActivity(), account, sessionType, this);
        inputBar = new MessageController(messageManager, rootView);
        extraPanel = new ChatInputBar(messageManager, rootView);
        if (isAdded()) {
            getActivity().setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            loadRecentContact();
        }
    }

    private void loadRecentContact() {
        List<RecentContact> items = NIMClient.getService(MsgService.class).queryRecentContactsBlock();
        String messageId = "";
        if (items == null) {
            return;
        }
        int count = items.size();
        for (int i = 0; i < count; i++) {
            RecentContact item = items.get(i);
            if (item.getContactId().equals(account)) {
                unreadCount = item.getUnreadCount();
                messageId = item.getRecentMessageId();
                recentContact = item;
                break;
            }
        }
        boolean valid = queryLastMessage(messageId);
        if (valid) {
            if (unreadCount > 10) {
                unreadHandler.sendEmptyMessageDelayed(1000, 1000);
            }
        }
    }

    private boolean queryLastMessage(String messageId) {
        boolean valid;
        String lastMessageId = sessionStore.getMessageUuid(account);
        if (StringUtils.isBlank(lastMessageId)) {
            valid = false;
        } else {
            ArrayList<String> messageIds = new ArrayList<String>();
            messageIds.add(lastMessageId);
            NIMClient.getService(MsgService.class).queryMessageListByUuid(messageIds)
                .setCallback(new HistoryMessageCallback(this));
            valid = true;
        }
        sessionStore.saveMessageId(account, messageId);
        return valid;
    }

    private void observeMessages(boolean enable) {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, enable);
    }

    // 消息接口
    @Override
    public boolean sendMessage(IMMessage message, String eventName, boolean isNeedClear) {
        if (!ready) {
            ToastUtils.show(ImSession.getInstance().getContext(), "请稍候重试");
            return false;
        }
        if (NIMClient.getStatus() == StatusCode.KICKOUT) {
            ToastUtils.show(ImSession.getInstance().getContext(), "你当前未登录");
            return false;
        }
        // 是否发起漫游
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableRoaming = false;
        message.setConfig(config);

        if (message.getMsgType() == MsgTypeEnum.text) {
            message.setPushContent("发来了一条消息");
        } else if (message.getMsgType() == MsgTypeEnum.image) {
            message.setPushContent("发来了一张图片");
        } else if (message.getMsgType() == MsgTypeEnum.audio) {
            message.setPushContent("发来了一段语音");
        }

        //扩展字段
        Map<String, Object> extensionMap = new HashMap<>();
        extensionMap.put("showTime", 0);
        extensionMap.put("sourceType",ImSession.getInstance().getSessionType());
        message.setRemoteExtension(extensionMap);

        //消息推送payload
        Map<String, Object> payload = new HashMap<>();
        payload.put("sessionType", message.getSessionType().getValue());
        message.setPushPayload(payload);


        NIMClient.getService(MsgService.class).sendMessage(message, isNeedClear).setCallback(
            new FragmentSendMessageCallback(this, eventName, message));
        if (!isNeedClear) {
            inputBar.addMessage(message);
        }
        return true;
    }

    @Override
    public boolean acceptMessage(IMMessage message) {
        return true;
    }

    @Override
    public boolean canSend() {
        return true;
    }

    @Override
    public void scrollToLatest() {
        inputBar.scrollToLatest();
    }

    @Override
    public void dismissFacePanel() {
        extraPanel.dismissFacePanel(false);
    }

    @Override
    public boolean isNotRecording() {
        return !extraPanel.isRecording();
    }

    @Override
    public void saveLastMessageId(String messageUuid) {
        sessionStore.saveMessageId(account, messageUuid);
    }

    @Override
    public void openFriendCardSelector() {

    }

    @Override
    public boolean bindMessage(IMMessage message, String source) {
        ImSyncManager.getInstance().syncUserInfo(message.getFromAccount(), new FragmentUserInfoCallback(this, message, source));
        return true;
    }

    @Override
    public void onInputShown() {

    }

    @Override
    public void onPanelOpened() {
        onPanelShown();
    }

    @Override
    public void onVoiceRecordStartRequested() {
        onVoiceRecordStart();
    }

    @Override
    public void openHouseList() {
        onVoiceRecordEnd();
    }

    @Override
    public void requestRecordPermission() {
        String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
        HashMap<String, Object> map = new HashMap();
        map.put(permissions[0], 0);
        PermissionHelper.requestPermission(this, permissions, map, 100);
    }

    // 消息回调
    protected void onPanelShown() {

    }

    protected void onVoiceRecordStart() {

    }

    protected void onVoiceRecordEnd() {

    }

    @Override
    public void onMessagesLoaded(List<IMMessage> messages) {

    }

    protected void onReceivedMessages(List<IMMessage> messages) {
        inputBar.addMessages(messages, getUserVisibleHint());
    }

    protected void onMessageSent(IMMessage message) {

    }


    @Override
    public void onAvatarClick(boolean isMyMessage) {

    }

    @Override
    public void onMemberAvatarClick(boolean isTarget, String account) {

    }

    @Override
    public void onMenuClick() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 100:
                if (data.hasExtra("data")) {
                    Bundle bundle = data.getBundleExtra("data");
                    String[] arrStrings = bundle.getStringArray("permission");
                    PermissionResult permissionResult = (PermissionResult) bundle.getSerializable("result");
                    if (arrStrings != null && permissionResult != null && arrStrings.length > 0 && arrStrings[0].equals(Manifest.permission.RECORD_AUDIO)) {
                        int nStatus = (Integer) permissionResult.getResults().get(arrStrings[0]);
                        if (nStatus != 0) {
                            Toast.makeText(getActivity().getApplicationContext()
                                    , "没有该权限，请到设置-应用-权限中开启权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case 1001:
                String username = data.getStringExtra("USERNAME");
                String userid = data.getStringExtra("USERID");
                String sourcetype = data.getStringExtra("SOURCETYPE");
                extraPanel.insertAtMember(username, userid, sourcetype);
                break;
        }
    }
}
