/*
 * Runs a temporary chat screen on top of ChatActivity, with a shield bar that lets the user block
 * or unblock the peer. parseIntent reads the peer's id, type and error status into fields; these
 * set the two shield flags, the bar text, input blocking and the add-friend button. Tapping the
 * bar sends a toggle request. Only when the reply in shieldListener reports success is isShielded
 * flipped, the bar and input updated, and a tip sent to the peer. isShielded means this user
 * blocked the peer, the static shieldResult means the peer blocked this user, and either one
 * blocks input.
 */
package com.dortavel.im.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.ApiClient;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.im.util.MessageSender;
import com.dortavel.im.widget.TemporaryChatShield;
import com.dortavel.nimim.login.AppContextHolder;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UIHelper;
import com.garnevex.http.async.RequestListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TemporaryChatActivity extends ChatActivity
{
    private TextView shieldTip;
    private TemporaryChatShield shield;
    /**
     * Static, so it is shared by every instance of this activity; it is set from ErrorStatus 17
     * and is not changed by the toggle here.
     */
    public static boolean shieldResult;
    /**
     * Whether this user has shielded the peer; it is seeded from ErrorStatus 16 and flipped only
     * after the server confirms a toggle.
     */
    boolean isShielded;
    /**
     * Peer's [id, type] parsed from the user info extension; onRightClick needs at least two
     * entries.
     */
    private List<Integer> groupUserIds = new ArrayList<>();
    private BroadcastReceiver receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
        }
    };

    @Override
    protected void initView()
    {
        super.initView();

        // The base content area is emptied and replaced by the shield bar, which is full width and
        // 33 dp tall.
        contentLayout.removeAllViews();
        shield = new TemporaryChatShield(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 33));
        contentLayout.addView(shield, layoutParams);
        shieldTip=(TextView)shield.findViewById(R.id.tv_shield_tip);

        shield.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                checkCameraPermission();
            }
        });

        initListener();
    }

    //切换屏蔽状态: 1屏蔽, 2取消屏蔽
    final void checkCameraPermission()
    {
        HashMap<String, Object> params = new HashMap<>();
        // sendCount and retryCount hold the peer's ReceiverUserUId and ReceiverGroupUserType set
        // in parseIntent, so this must run after parseIntent.
        params.put("GroupUserId", sendCount);
        params.put("GroupUserType", retryCount);
        params.put("OperateType", isShielded ? 2 : 1);
        // Any earlier pending toggle request is cancelled before a new one is sent, since each
        // successful reply flips isShielded.
        ApiClient.cancelRequest(618);
        ApiClient.request(this, 618, params, shieldListener, false);
    }

    private RequestListener shieldListener = new RequestListener()
    {
        @Override
        public void onComplete(String result, Object tag, int actionId)
        {
            JsonResponse<String, String> responsePackage = new Gson().fromJson(result,
                    new TypeToken<JsonResponse<String, String>>()
                    {
                    }.getType());
            if (responsePackage == null)
                return;
            if (responsePackage.ResultType == 0)
            {
                // State flips only on success; launchCamera then refreshes the bar text and input,
                // and requestSourceDetail tells the peer. For example, isShielded false becomes
                // true, the bar offers unshielding and input is blocked.
                isShielded = !isShielded;
                launchCamera();
                requestSourceDetail();
            }else
            {
                // A rejected toggle shows the server's Message; network and parse errors show a
                // fixed message instead.
                ToastUtil.showToast(TemporaryChatActivity.this, responsePackage.Message);
            }
        }

        @Override
        public void onIOException(IOException e, Object tag, int actionId)
        {
            ToastUtil.showToast(TemporaryChatActivity.this, "操作失败");
        }

        @Override
        public void onMessageException(Exception e, Object tag, int actionId)
        {
            ToastUtil.showToast(TemporaryChatActivity.this, "操作失败");
        }
    };

    @Override
    protected boolean parseIntent(Intent intent)
    {
        if (super.parseIntent(intent))
        {
            loaded = true;
            displayAlias = intent.getStringExtra("CHAT_USERNAME");

            if (!TextUtils.isEmpty(displayAlias))
                titleView.setText(displayAlias);

            relogin();

            //ErrorStatus :  16临时聊天( 我屏蔽对方 )  17临时聊天( 对方屏蔽我 )
            int errStatus = getIntent().getIntExtra("ErrorStatus", 0);
            sendCount = getIntent().getIntExtra("ReceiverUserUId", 0);
            retryCount = getIntent().getIntExtra("ReceiverGroupUserType", 0);

            // Peer types 2 and 3 get the more panel here and the add-friend button in
            // updateAddFriendButton; any other type hides both.
            if (retryCount != 2 && retryCount != 3)
                inputPanel.setMoreVisibility(View.GONE);
            else
                inputPanel.setMoreVisibility(View.VISIBLE);

            //是否屏蔽对方
            isShielded = errStatus == 16;
            // ErrorStatus defaults to 0, which sets neither flag. A value of 16 sets isShielded. A
            // value of 17 sets only shieldResult, so input is blocked while the bar still offers
            // shielding.
            shieldResult = errStatus == 17;

            launchCamera();
            updateAddFriendButton();

            // userInfo comes from the base class; when it is null, groupUserIds stays empty and
            // onRightClick only shows the failure toast.
            if (userInfo != null)
                groupUserIds = AppContextHolder.parseUserIdAndType(userInfo.getExtension());
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }


    final void launchCamera()
    {
        if (isShielded)
        {
            shield.setText("解除拉黑此人以恢复临时对话");
        } else
        {
            shield.setText("拉黑此人以屏蔽临时对话");
        }
        // Input is blocked when either side has shielded the other.
        setInputShielded(isShielded || shieldResult);
    }

    final void requestSourceDetail()
    {
        // Reads userInfo.getAccount(), so userInfo must be non-null; the tip sent matches the
        // already-flipped isShielded state.
        if (isShielded)
        {
            //----------------发送透传消息------------------//
            MessageSender.sendTip("你已屏蔽对方的临时对话", userInfo.getAccount());
        } else
        {
            //----------------发送透传消息------------------//
            MessageSender.sendTip("你已取消屏蔽对方的临时对话", userInfo.getAccount());
        }
    }

    //我屏蔽对方或对方屏蔽我,都不能说话
    private void setInputShielded(boolean isShiedd)
    {
        inputPanel.setShielded(isShiedd);
    }

    private void updateAddFriendButton()
    {
        //判断用户类型
        if (retryCount == 2 || retryCount == 3)
        {
            setRightVisible(true);
            setRightImage(getResources().getDrawable(R.drawable.ic_add_friend));
        } else
        {
            setRightVisible(false);
        }
    }

    @Override
    protected void onRightClick()
    {
        super.onRightClick();
        // Needs [id, type]; for example, [42, 2] opens the add-friend prompt for id 42 with type
        // 2.
        if (groupUserIds.size() >= 2)
        {
            ToastUtil.showAddFriend(this, groupUserIds.get(0), groupUserIds.get(1));
        } else
            ToastUtil.showToast(this, "添加聊友失败");
    }

    @Override
    public void onHeadClick(boolean b)
    {
        super.onHeadClick(b);

        List<Integer> ids = new ArrayList<>();
        // Same lookup as in P2PChatActivity: true resolves the peer, false the logged-in account,
        // and types 0, 5, 6 and 9 open no page.
        if(b)
        {
            ids= AppContextHolder.getInstance().getUserIdAndType(account);
        }else
        {
            ids= AppContextHolder.getInstance().getUserIdAndType(AppContextHolder.getInstance().getAccount());
        }
        if(ids.size()>=2)
        {
            int groupUserId=ids.get(0);
            int groupUserType=ids.get(1);
            if(groupUserType!=0&&groupUserType!=5&&groupUserType!=6&&groupUserType!=9)
                UIHelper.startUserPage(this, groupUserId, groupUserType);
        }

    }
}
