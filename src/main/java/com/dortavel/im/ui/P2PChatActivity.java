/*
 * Sets up a one-to-one chat screen on top of ChatActivity from the launching intent: the title, a
 * one-time greeting, public-account mode and customer-service mode. parseIntent drives the setup
 * in order. It reads the extras into fields, calls relogin, may send the greeting, sets the right
 * button and the input panel, and for customer-service chats asks the server for service info. The
 * reply arrives in csListener, which inserts a local-only custom tip message into messageAdapter.
 * Clicks on the right button or on a head resolve a user id and type and open that user's page.
 */
package com.dortavel.im.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.dortavel.api.ApiClient;
import com.dortavel.entity.CSAccidEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.im.attachment.CsAccidAttachment;
import com.dortavel.nimim.login.AppContextHolder;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UIHelper;
import com.garnevex.http.async.RequestListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class P2PChatActivity extends ChatActivity
{
    /**
     * True when the intent marks this chat as customer service; it makes parseIntent request the
     * service info and, when csId is still 0, disable input.
     */
    private boolean isCs = false;
    /**
     * Customer-service id from the CSID extra, sent as the only parameter of requestCsInfo; 0
     * means none was given.
     */
    int csId = 0;

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void initView()
    {
        super.initView();
    }

    @Override
    protected boolean parseIntent(Intent intent)
    {
        // All setup below runs only when the base class accepts the intent; otherwise the method
        // returns false without touching these fields.
        if (super.parseIntent(intent))
        {
            loaded = false;
            displayAlias = intent.getStringExtra("CHAT_USERNAME");
            sayHi = intent.getBooleanExtra("SAYHI", false);
            // The ISPUBLIC extra lands in pendingLoad, which checkCameraPermission then uses to
            // hide the right button and put the input panel in public-account mode.
            pendingLoad = intent.getBooleanExtra("ISPUBLIC", false);
            isCs = intent.getBooleanExtra("ISCS", false);
            csId = intent.getIntExtra("CSID", 0);

            if (!TextUtils.isEmpty(displayAlias))
                titleView.setText(displayAlias);

            // 0 is View.VISIBLE, so the more panel is always shown in this chat.
            inputPanel.setMoreVisibility(0);

            if (csId == 0 && isCs)
                inputEnabled = false;

            // Order matters: relogin runs first, then launchCamera may send the greeting through
            // sendMessage, and the customer-service request goes out last.
            relogin();
            launchCamera();
            checkCameraPermission();

            if (isCs)
                requestCsInfo();

            return true;
        }
        return false;
    }

    private void checkCameraPermission()
    {
        setRightVisible(!pendingLoad);
        inputPanel.setPublicAccount(pendingLoad);
    }

    private boolean sayHi = false;

    //首次打招呼时自动发送一条问候消息
    private void launchCamera()
    {
        if (sayHi)
        {
            // Cleared before sending, so a later call with the same fields cannot send the
            // greeting twice.
            sayHi = false;
            IMMessage message = MessageBuilder.createTextMessage(account, sessionType, "你好，很高兴与你聊天");
            sendMessage(message, null);
        }
    }

    @Override
    protected void onRightClick()
    {
        super.onRightClick();

        // Cached info is used when present. Otherwise the single account is fetched from the
        // server, and the page opens only if the reply has at least one entry; failures leave the
        // click with no effect.
        NimUserInfo userInfo = (NimUserInfo) AppContextHolder.getInstance().getUserInfoProvider().getUserInfo(account);
        if (userInfo != null)
        {
            applySourceType(userInfo);
        } else
        {
            // imagePaths is reused as the one-item request list, so it is cleared first to hold
            // just this account.
            imagePaths.clear();
            imagePaths.add(account);
            NIMClient.getService(UserService.class).fetchUserInfo(imagePaths).setCallback(new RequestCallback<List<NimUserInfo>>()
            {
                @Override
                public void onSuccess(List<NimUserInfo> nimUserInfos)
                {
                    if (nimUserInfos != null && !nimUserInfos.isEmpty())
                        applySourceType(nimUserInfos.get(0));
                }

                @Override
                public void onFailed(int i)
                {
                }

                @Override
                public void onException(Throwable throwable)
                {
                }
            });
        }
    }

    @Override
    public void onHeadClick(boolean b)
    {
        super.onHeadClick(b);

        List<Integer> ids = new ArrayList<>();
        // b picks whose head was clicked: true looks up the peer account, false the logged-in
        // account; the lookup yields [id, type].
        if (b)
        {
            ids = AppContextHolder.getInstance().getUserIdAndType(account);
        } else
        {
            ids = AppContextHolder.getInstance().getUserIdAndType(AppContextHolder.getInstance().getAccount());
        }
        // A list with fewer than two entries, or a type of 0, 5, 6 or 9, opens no page.
        if (ids.size() >= 2)
        {
            int groupUserId = ids.get(0);
            int groupUserType = ids.get(1);
            if (groupUserType != 0 && groupUserType != 5 && groupUserType != 6 && groupUserType != 9)
                UIHelper.startUserPage(this, groupUserId, groupUserType);
        }
    }

    private void applySourceType(NimUserInfo userInfo)
    {
        // Reads UserId and UserType from the user's JSON extension; for example
        // {"UserId":12,"UserType":3} opens startUserPage(this, 12, 3). A null or malformed
        // extension, or a missing key, throws inside the try and no page opens.
        String extension = userInfo.getExtension();
        JSONObject extJson;
        try
        {
            extJson = new JSONObject(extension);
            UIHelper.startUserPage(this, extJson.getInt("UserId"), extJson.getInt("UserType"));
        } catch (Exception e)
        {
        }
    }

    public void requestCsInfo()
    {
        HashMap<String, Object> params = new HashMap<>();
        params.put("CSID", csId);
        // The reply is handled asynchronously by csListener; no tip appears until it arrives.
        ApiClient.request(this, 616, params, csListener, false);
    }

    private RequestListener csListener = new RequestListener()
    {
        @Override
        public void onComplete(String result, Object tag, int actionId)
        {
            JsonResponse<CSAccidEntity, String> responsePackage = new Gson().fromJson(result,
                    new TypeToken<JsonResponse<CSAccidEntity, String>>()
                    {
                    }.getType());
            if (responsePackage == null)
                return;
            // Only ResultType 0 inserts the tip; other results, null parses and network or parse
            // errors are dropped without feedback.
            if (responsePackage.ResultType == 0)
            {
                sendCsAccidMessage(responsePackage);
            }
        }

        @Override
        public void onIOException(IOException e, Object tag, int actionId)
        {

        }

        @Override
        public void onMessageException(Exception e, Object tag, int actionId)
        {

        }
    };

    //在本地会话中插入客服提示消息,不计未读、不漫游
    private void sendCsAccidMessage(JsonResponse<CSAccidEntity, String> responsePackage)
    {
        CsAccidAttachment csAccidAttachment = new CsAccidAttachment();
        csAccidAttachment.setTips(responsePackage.Data.Tips);
        csAccidAttachment.setColor(responsePackage.Data.Color);
        csAccidAttachment.setCsAccid(responsePackage.Data.CSAccid);
        // The message is built for the current account but never passed to sendMessage. It exists
        // only in messageAdapter with history also disabled, and it is marked success rather than
        // left in its default status.
        IMMessage message = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, csAccidAttachment);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableHistory = false;
        config.enableUnreadCount = false;
        config.enableRoaming = false;
        message.setConfig(config);
        message.setStatus(MsgStatusEnum.success);
        messageAdapter.addMessage(message);
        messageAdapter.refresh();
    }
}
