/*
 * One-to-one chat screen built on ChatFragment, configured from the arguments set in newInstance
 * and read back in onCreate. initChatComponents applies public-account and customer-service modes,
 * asks the server for a customer-service account when needed, and loads the peer's NIM user info.
 * The shared field chatStatus gates sending: it is set by handleBlockStatusResponse, by incoming
 * RejectMessage attachments and by the customer-service path, and it is read by sendMessage,
 * canSendMessage and buildReceiveDialog. The hosting activity must implement
 * OnMessageUnreadListener, which receives title, input, menu, loading and block-status updates
 * while the fragment is attached.
 */
package com.dortavel.im.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.dortavel.api.ChatApi;
import com.dortavel.api.FriendApi;
import com.dortavel.api.HouseSourceApi;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.ToastUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.CSAccidEntity;
import com.dortavel.entity.ChatFriendEntity;
import com.dortavel.entity.JsonOpenHouseImages;
import com.dortavel.entity.JsonResponse;
import com.dortavel.im.customNotificationEntity.IsCanChat;
import com.dortavel.im.customNotificationEntity.UserNimInfoEntity;
import com.dortavel.im.manager.ChatBlockHelper;
import com.dortavel.im.manager.LocalMessageStore;
import com.dortavel.im.message.CustomTipMessage;
import com.dortavel.im.message.LinkCardMessage;
import com.dortavel.im.message.RejectMessage;
import com.dortavel.im.message.UserProfileMessage;
import com.dortavel.net.StringObserver;
import com.dortavel.nimim.common.base.SessionKeys;
import com.dortavel.nimim.login.ImSession;
import com.dortavel.service.AppContext;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.widget.CommonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class P2PChatFragment extends ChatFragment {

    /**
     * The argument keys written here must match those read in onCreate. csId and customType are
     * passed on to ChatApi.getCsAccid when isCustomerService is true.
     */
    public static P2PChatFragment newInstance(String account, SessionTypeEnum sessionType, boolean isPublic, boolean isCustomerService, int csId, int customType) {
        P2PChatFragment f = new P2PChatFragment();
        Bundle args = new Bundle();
        args.putString(SessionKeys.keyAccount, account);
        args.putSerializable(SessionKeys.keySessionType, sessionType);
        args.putBoolean("isPublic", isPublic);
        args.putBoolean("isCustomerService", isCustomerService);
        args.putInt("CSId", csId);
        args.putInt("CustomType", customType);
        f.setArguments(args);
        return f;
    }

    protected boolean isPublic = false;
    boolean isCustomerService = false;
    /**
     * A csId above 0 selects the branch in handleCsResponse that targets one agent; 0 uses the
     * general customer-service channel.
     */
    private int csId = 0;//客服id
    private int customType = 1;
    protected NimUserInfo userInfo;
    ArrayList<JsonOpenHouseImages> images = new ArrayList<>();
    CommonDialog receiveDialog;
    IsCanChat blockInfo;
    int chatStatus = 0; //聊天状态 0正在加载，1屏蔽中，2聊天中，3屏蔽对方，4被拒收对方，5拒收对方
    private int sourceType = 0;
    private int userId = 0;
    private int userType = 0;
    private UserNimInfoEntity userEntity = new UserNimInfoEntity();
    OnMessageUnreadListener listener;
    /**
     * These callbacks are built during field initialization with this fragment, so they exist
     * before onCreate runs.
     */
    private StringObserver csCallback = new P2PChatTextSubscriber(this);
    private StringObserver blockCallback = new P2PChatResultSubscriber(this);
    private ChatBlockHelper.ChatCheckListener blockStatusCallback = new CanChatCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the method returns early, leaving account and sessionType unset and
        // every flag at its default.
        if (getArguments() == null) {
            ToastUtils.show(getActivity(), "无此用户");
            return;
        }
        Bundle bundle = getArguments();
        // 和对方的帐号
        account = bundle.getString(SessionKeys.keyAccount);
        // 会话类型
        sessionType = (SessionTypeEnum) bundle.getSerializable(SessionKeys.keySessionType);
        //是否公共号
        isPublic = bundle.getBoolean("isPublic", false);
        //是否客服
        isCustomerService = bundle.getBoolean("isCustomerService", false);
        //客服ID
        csId = bundle.getInt("CSId", 0);
        //客服类型
        customType = bundle.getInt("CustomType", 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initChatComponents() {
        super.initChatComponents();

        // Customer-service chats skip this block and keep the panel state that initCustomerService
        // sets.
        if (!isCustomerService) {
            extraPanel.setInputEnabled(true);
            ready = false;
            if (listener != null) {
                listener.setLoading(false);
            }
        }
        // The order matters: initCustomerService runs after applyPublicMode, so for a
        // customer-service chat setInputLocked(true) wins even when isPublic is false.
        applyPublicMode();
        initCustomerService();
        // Despite its name, this loads the peer's NIM user info and delivers it to
        // userInfoCallback.
        startCameraCapture();
    }

    @Override
    public void onAvatarClick(boolean visible) {
        super.onAvatarClick(visible);
        List<Integer> currentLsit = new ArrayList<>();
        // visible true reads the peer's extension; false reads the logged-in user's own extension.
        if (visible)
            currentLsit = ImSession.getInstance().parseUserExtension(account);
        else
            currentLsit = ImSession.getInstance().parseUserExtension(ImSession.getInstance().getAccount());
        ImSession.getInstance();
        // The list is read as [userId, userType, appSource]. For example, [42, 6, 0] does not
        // navigate, while [42, 6, 1] opens user 42 because appSource 1 is checked first.
        if (currentLsit.size() >= 3) {
            int otherUserId = currentLsit.get(0);
            int otherUserType = currentLsit.get(1);
            int appSource = currentLsit.get(2);

            if (appSource == 1) {
                ActivityNavigator.launchWithHelper(getActivity(), otherUserId);
            } else if (otherUserType == 5 || otherUserType == 6 || otherUserType == 9 || otherUserType == 12) {
                //不跳转
            } else {
                ActivityNavigator.launchWithHelper(getActivity(), otherUserId);
            }

        }
    }

    @Override
    public void openFriendCardSelector() {
        super.openFriendCardSelector();
        //返回常用联系人
        ActivityNavigator.startSelectChatFriend(this);
    }

    @Override
    public boolean canSend() {
        // This can have side effects: for statuses 3, 4 and 5, canSendMessage stores a tip message
        // on every call.
        return canSendMessage();
    }

    @Override
    protected void onPanelShown() {
        // The extra panel opens only when sending is allowed. A blocked state leaves it closed,
        // and for statuses 3 to 5 it stores a tip.
        if (!canSendMessage()) {
            return;
        }
        super.onPanelShown();
    }

    @Override
    protected void onVoiceRecordStart() {
        if (!canSendMessage()) {
            return;
        }

        super.onVoiceRecordStart();
    }

    @Override
    public void openHouseList() {
        super.openHouseList();
        //进入房源列表
        ActivityNavigator.startHouseListForResult(this, 10010);
    }

    @Override
    public boolean sendMessage(IMMessage imMessage, String text, boolean isInit) {
        // Status 0 means the block check has not answered yet, so every send is refused until
        // handleBlockStatusResponse sets a value.
        if (chatStatus == 0) {
            // 正在检测聊天状态，禁止发送消息
            ToastUtils.show(ImSession.getInstance().getContext(), "请稍候重试");
            return false;
        }
        // 404 is outside the 0 to 5 range. It can arrive as BlockStatus or through the default
        // branch of onReceivedMessages, and the server's BlockText is shown only when blockInfo is
        // set.
        if (chatStatus == 404) {
            //屏蔽功能异常
            if (blockInfo != null) {
                ToastUtils.show(ImSession.getInstance().getContext(), blockInfo.BlockText);
            }
            return false;
        } else if (chatStatus == 1) {
            // 用户被屏蔽，禁止发送消息
            return false;
        } else if (chatStatus == 3 || chatStatus == 5) {
            // 提示发送失败
            imMessage.setStatus(MsgStatusEnum.fail);
            // isInit true skips the local store, so a message that is being replayed is not saved
            // a second time.
            if (!isInit) {
                LocalMessageStore.saveIncomingMessage(imMessage);
            }
            // 系统提示
            queryLastMessage("开启接收消息后方可发送");
            return true;
        } else if (chatStatus == 4) {
            //提示发送失败
            imMessage.setStatus(MsgStatusEnum.fail);
            if (!isInit) {
                LocalMessageStore.saveIncomingMessage(imMessage);
            }
            // 系统提示
            queryLastMessage("对方已拒收您的消息");
            return true;
        }
        // Only status 2, and any status not matched above, reaches the normal send path.
        return super.sendMessage(imMessage, text, isInit);
    }

    @Override
    protected void onReceivedMessages(List<IMMessage> messages) {
        super.onReceivedMessages(messages);
        // Only custom messages carrying a RejectMessage attachment change chatStatus; every other
        // message is left to the superclass.
        for (IMMessage msg : messages) {
            if (msg.getMsgType() == MsgTypeEnum.custom) {
                if (msg.getAttachment() instanceof RejectMessage) {
                    RejectMessage rejectMessage = (RejectMessage) msg.getAttachment();
                    int rejectionType = rejectMessage.getRejectionType();//拒收消息类型
                    // Type 0 toggles between the paired states 2↔4 and 3↔5. For example, at status
                    // 2, isReject true gives 4; at status 4, isReject false gives 2 again.
                    // Statuses 0 and 1 are not changed by type 0.
                    if (rejectionType == 0) {
                        //拒收消息
                        boolean isReject = rejectMessage.isReject();//拒收状态
                        switch (chatStatus) {
                            case 2:
                                if (isReject) {
                                    //被拒收状态
                                    chatStatus = 4;
                                    extraPanel.setInputEnabled(true);
                                }
                                break;
                            case 3:
                                if (isReject) {
                                    //拒收状态
                                    chatStatus = 5;
                                    extraPanel.setInputEnabled(true);
                                }
                                break;
                            case 4:
                                if (!isReject) {
                                    //正常状态
                                    chatStatus = 2;
                                }
                                // This is the only transition here that does not call
                                // setInputEnabled.
                                break;
                            case 5:
                                if (!isReject) {
                                    //正常状态
                                    chatStatus = 3;
                                    extraPanel.setInputEnabled(true);
                                }
                                break;
                        }
                    } else if (rejectionType == -1) {
                        //已关系状态
                    } else {
                        //默认状态
                        chatStatus = rejectMessage.getRejectionType();
                        if (chatStatus != 2) {
                            extraPanel.setInputEnabled(true);
                        }
                    }
                }
            }
        }
    }

    private void queryLastMessage(final String tipMessage) {
        // new Handler() binds to the calling thread's Looper, and the tip task runs 300 ms later.
        new Handler().postDelayed(new SendCustomMessageTask(this, tipMessage), 300);
    }

    /**
     * Returns false only for statuses 1, 3, 4 and 5. Statuses 0, 2, 404 and any others allow the
     * action, and sendMessage checks them again later.
     */
    private boolean canSendMessage() {
        switch (chatStatus) {
            case 1:
                // 用户被屏蔽，禁止发送消息
                return false;
            case 3:
                // 提示发送失败
                // 系统提示
                sendTipMessage("系统提示：开启接收消息后方可发送。");

                return false;
            case 4:
                //提示发送失败
                // 系统提示
                sendTipMessage("系统提示：对方已拒收您的消息。");
                return false;
            case 5:
                //提示发送失败
                // 系统提示
                sendTipMessage("系统提示：开启接收消息后方可发送。");
                return false;
            case 2:
                return true;
            default:
                return true;
        }
    }

    //发送提示消息
    private void sendTipMessage(String tipMessage) {
        // The tip is a LinkCardMessage marked read and outgoing. It goes only to
        // LocalMessageStore, not through sendMessage, so chatStatus cannot block it.
        LinkCardMessage linkCardMessage = new LinkCardMessage();
        linkCardMessage.setContent(tipMessage);
        IMMessage message = MessageBuilder.createCustomMessage(account, sessionType, linkCardMessage);
        message.setStatus(MsgStatusEnum.read);
        message.setDirect(MsgDirectionEnum.Out);
        LocalMessageStore.saveIncomingMessage(message);
    }

    private void applyPublicMode() {
        if (listener != null) {
            // For public accounts the host's input is disabled and the panel is locked; other
            // accounts get both reversed.
            listener.setInputEnabled(!isPublic);
        }
        extraPanel.setInputLocked(isPublic);
    }

    private void initCustomerService() {
        if (!isCustomerService) {
            return;
        }
        if (listener != null) {
            listener.setInputEnabled(!isCustomerService);
            listener.setMenuEnabled(!isCustomerService);
        }
        extraPanel.setInputLocked(isCustomerService);
        // Forcing status 2 lets customer-service chats send at once, and queryBlockStatus returns
        // early for them, so this value is not overwritten by a block check.
        chatStatus = 2;
        requestCameraPermission();
    }

    public void requestCameraPermission() {
        // Despite its name, this asks ChatApi for the customer-service account for csId and
        // customType, with the result going to csCallback.
        ChatApi.getCsAccid(csId, customType, csCallback);
    }

    protected void startCameraCapture() {
        ImSession.getInstance().loadUserInfo(account, this.userInfoCallback);
    }

    protected RequestCallback<NimUserInfo> userInfoCallback = new UserInfoCallback(this);

    /*
     * 查询黑名单
     * */
    final void queryBlockStatus() {
        if (!isAdded()) {
            return;
        }
        if (isCustomerService) {
            return;
        }
        ChatBlockHelper.checkCanChat(getActivity(), "" + userEntity.UserId, blockStatusCallback);
    }

    /**
     * 屏蔽好友
     */
    void observeMessages(boolean isBlock) {
        // Sends a block or unblock request for the peer id parsed from the extension, with the
        // response going to blockCallback.
        FriendApi.blockUser(userEntity.UserId, isBlock, blockCallback);
    }

    /**
     * 解析云信用户资料中的扩展信息
     */
    void parseUserExtension(NimUserInfo nimUserInfo) {
        try {
            if (nimUserInfo.getExtension() == null) {
                return;
            }
            // For an extension such as {"SourceType":1,"UserType":9,"UserId":42}, keys that are
            // missing become 0. A null extension, or JSON that fails to parse, leaves every field
            // unchanged, because only the constructor can throw.
            JSONObject json = new JSONObject(nimUserInfo.getExtension());
            sourceType = json.optInt("SourceType", 0);
            userType = json.optInt("UserType", 0);
            userId = json.optInt("UserId", 0);
            userEntity.UserId = userId;
            userEntity.UserType = userType;
            userEntity.AppSource = sourceType;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
     * 更新顶部和底部的样式
	 * */
    final void updateHeaderVisibility() {
        // Both entries are reset to visible first, so a GONE set for an earlier user does not
        // remain; only user types 12 and 9 hide them.
        extraPanel.setHouseVisibility(View.VISIBLE);
        extraPanel.setCardVisibility(View.VISIBLE);
        //根据校验屏蔽
        if (userType == 12 || userType == 9) {
            extraPanel.setHouseVisibility(View.GONE);
            extraPanel.setCardVisibility(View.GONE);
        }
    }

    protected void initLoginFailLayout() {
        if (listener == null) {
            return;
        }

        // sourceType 1 enables input whatever the userType is. The enabling branches never turn
        // the menu back on after an earlier setMenuEnabled(false).
        if (sourceType == 1) {
            listener.setInputEnabled(true);
        } else {
            if (userType == 5 || userType == 6 || userType == 9 || userType == 12) {
                listener.setInputEnabled(false);
                listener.setMenuEnabled(false);
            } else {
                listener.setInputEnabled(true);
            }
        }

    }

    final void setTitle(String title) {
        if (listener == null) {
            return;
        }
        listener.setTitle(title);
    }

    //发送提醒
    private void sendCsAccidMessage(JsonResponse<CSAccidEntity, String> jsonResponse) {
        //商户不在线提示训息attachment
        CustomTipMessage customTipMessage = new CustomTipMessage();
        // This needs jsonResponse.Data to be non-null, which handleCsResponse checks before
        // calling.
        customTipMessage.setTip(jsonResponse.Data.Tips);
        customTipMessage.setColor(jsonResponse.Data.Color);
        customTipMessage.setAccount(jsonResponse.Data.CSAccid);//商家het帐号
        customTipMessage.setNeteaseId(jsonResponse.Data.NeteaseId);
        customTipMessage.setCustomType(customType);
        IMMessage message = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, customTipMessage);
        //发送到本地
        CustomMessageConfig config = new CustomMessageConfig();
        // History, unread count and roaming are turned off, and the message is only appended to
        // the visible list and not sent through sendMessage, so it shows locally as a notice.
        config.enableHistory = false;
        config.enableUnreadCount = false;
        config.enableRoaming = false;
        message.setConfig(config);
        message.setStatus(MsgStatusEnum.success);
        inputBar.appendMessage(message);
        inputBar.refreshList();
    }

    //发送名片
    private void sendFriendCard(ChatFriendEntity friendEntity) {
        UserProfileMessage userEntity = new UserProfileMessage();
        userEntity.setUserName(friendEntity.UserName);
        userEntity.setUserId(friendEntity.UserId);
        userEntity.setMarks(friendEntity.userTags);
        userEntity.setImageIcon(friendEntity.UserFace);
        userEntity.setPublishCount(friendEntity.PublishCount);
        userEntity.setFansCount(friendEntity.FansCount);
        userEntity.setEstateTalent(friendEntity.IsEstateTalent);
        userEntity.setUserType(friendEntity.UserType);
        userEntity.setDesc(friendEntity.desc);
        // The card goes through this class's sendMessage, so the chatStatus gating applies to it
        // as well.
        IMMessage chatMessage = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, userEntity);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableRoaming = false;
        chatMessage.setConfig(config);
        chatMessage.setPushContent(getResources().getString(R.string.house_get_friend_card_message));
        HashMap<String, Object> pushMap = new HashMap<>();
        // The remote extension carries showTime 0 and the current session type, while the push
        // payload carries the numeric value of the message's session type.
        pushMap.put("showTime", 0);
        pushMap.put("sourceType", ImSession.getInstance().getSessionType());
        chatMessage.setRemoteExtension(pushMap);

        HashMap<String, Object> map = new HashMap<>();
        map.put("sessionType", chatMessage.getSessionType().getValue());
        chatMessage.setPushPayload(map);
        sendMessage(chatMessage, "", false);
    }

    /*
     * 获取房源详情，并发送
     * */
    private void sendBrokerSourceCard() {
        if (!isAdded())
            return;
        // The house to share is read from the static AppContext field, so it must be set before
        // the house list returns RESULT_OK.
        if (AppContext.toSendBrokerSourceListEntity == null) {
            return;
        }
        HashMap<String, Object> param = new HashMap<>();

        param.put("SourceId", AppContext.toSendBrokerSourceListEntity.getId()); //房源ID
        // Source types above 2 are sent as 3 and all others as 1; for example, 4 becomes 3 and 2
        // becomes 1.
        param.put("SourceType", AppContext.toSendBrokerSourceListEntity.getSourceType() > 2 ? 3 : 1);

        // The fetched house is handled by HouseShareSubscriber with this fragment.
        HouseSourceApi.getSourceById(param, new HouseShareSubscriber(this));
    }

    public void updateLoginStatus() {
        if (listener != null) {
            listener.setLoading(false);
        }
        buildReceiveDialog();
    }

    /**
     * The dialog text follows the current status: 3 and 5 ask whether to resume receiving, and
     * every other status asks whether to reject. Each call builds a new dialog and replaces the
     * receiveDialog reference.
     */
    private void buildReceiveDialog() {
        String message;
        if (chatStatus == 3 || chatStatus == 5) {
            message = "开启接收对方发来的消息？";
        } else {
            message = "拒收对方发来的消息？";
        }
        receiveDialog = new CommonDialog(getActivity())
                .setContent(message);
        receiveDialog.setListener(new P2PChatDialogListener(this));
        receiveDialog.show();
    }

    final void handleCsResponse(String s) {
        if (!isAdded()) {
            return;
        }
        com.google.gson.Gson gson = new com.google.gson.Gson();
        LogUtils.logObject("CSLog", "客服 json:" + s);
        // The JSON is parsed with the generic type from CSAccidTypeToken. Success needs StatsCode
        // 200 and non-null Data; anything else shows Message and closes the host activity.
        JsonResponse<CSAccidEntity, String> jsonResponse = gson.fromJson(s, new CSAccidTypeToken(this).getType());
        if (jsonResponse.StatsCode == 200 && jsonResponse.Data != null) {
            // When a specific agent is requested, the offline tip appears only if all agents, or
            // this agent, are offline; otherwise nothing is shown.
            if (csId > 0) {
                if (jsonResponse.Data.IsAllOffline) {
                    //所有客服都不在线
                    sendCsAccidMessage(jsonResponse);
                } else if (!jsonResponse.Data.CSIsOnline) {
                    //客服不在线，团队在线
                    sendCsAccidMessage(jsonResponse);
                }
            } else {
                //普通客服消息通道,设置客服Het帐号
                ready = true;
                // account is replaced before sendCsAccidMessage or startGroupChat reads it. For
                // example, with csId 0 and IsAllOffline false, a group chat opens with the
                // returned NeteaseId.
                account = jsonResponse.Data.NeteaseId;
                if (jsonResponse.Data.IsAllOffline) {
                    //全部客服都不在线
                    sendCsAccidMessage(jsonResponse);
                } else {
                    //有任何客服在线
                    ActivityNavigator.startGroupChat(getActivity(), account, String.valueOf(jsonResponse.Data.CSAccid), customType);
                }
            }
        } else {
            ActivityNavigator.showToast(getActivity().getApplicationContext(), jsonResponse.Message);
            getActivity().finish();
        }
    }

    final void handleBlockStatusResponse(String s) {
        if (!isAdded()) {
            return;
        }
        if (listener != null) {
            listener.setLoading(true);
        }
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // The server Message is shown as a toast on every response, whether it succeeds or not.
        JsonResponse<IsCanChat, String> jsonResponse = gson.fromJson(s, new IsCanChatTypeToken(this).getType());
        ActivityNavigator.showToast(getActivity(), jsonResponse.Message);
        // A non-200 response leaves chatStatus unchanged; if it is still 0, sendMessage keeps
        // answering "please try again later".
        if (jsonResponse.StatsCode == 200) {
            chatStatus = jsonResponse.Data.BlockStatus;
            if (chatStatus != 2) {
                extraPanel.setInputEnabled(true);
            }
            // 当前屏蔽状态
            if (listener != null) {
                listener.onBlockStatusChanged(chatStatus);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. 10010 matches the request code used in
        // openHouseList.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 10010:
                //房源分享
                sendBrokerSourceCard();
                break;
            case 50:
                //发送名片
                if (data != null) {
                    ChatFriendEntity userEntity = data.getParcelableExtra("userEntity");
                    sendFriendCard(userEntity);
                }
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnMessageUnreadListener, or attaching fails with a
        // RuntimeException.
        if (context instanceof OnMessageUnreadListener)
            listener = (OnMessageUnreadListener) context;
        else
            throw new RuntimeException(context.toString()
                    + " must implement OnMessageUnreadListener");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The listener is cleared on detach, so every use of it checks for null first.
        listener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the two StringObserver callbacks are cancelled here; blockStatusCallback and
        // userInfoCallback are not.
        blockCallback.cancel();
        csCallback.cancel();
    }

    /**
     * Implemented by the hosting activity, this is the only way the fragment updates the title
     * bar, input and menu state, the loading indicator and the reported block status.
     */
    public interface OnMessageUnreadListener {
        void setTitle(String title);

        void setInputEnabled(boolean enable);

        void setMenuEnabled(boolean enable);

        void setLoading(boolean loading);

        void onBlockStatusChanged(int blockStatus);
    }
}
