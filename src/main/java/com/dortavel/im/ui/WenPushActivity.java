/*
 * Shows the message history of the fixed P2P account wenwen_notice in a list with pull-refresh and
 * load-more turned off. onCreate sets up the list and its handler. loadMessages then creates the
 * adapter over messages, queries up to 1000 older messages, registers an incoming-message observer
 * and fetches that account's user info. onDestroy unregisters the observer, clears the session's
 * unread count and releases the ButterKnife bindings.
 */
package com.dortavel.im.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.im.module.WenPushAdapter;
import com.dortavel.nimim.manager.ImSyncManager;

import java.util.ArrayList;
import java.util.List;

public class WenPushActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rclv_message_list)
    XRecyclerView rclvMessageList;
    private Unbinder butterKnifeUnbinder;

    /**
     * All history comes in one query of up to this many messages, since load-more is off.
     */
    private int pageSize = 1000;
    WenPushAdapter adapter;
    ArrayList<IMMessage> messages = new ArrayList<>();
    private Observer<List<IMMessage>> messageObserver = new WenPushMessageObserver(this);
    Handler messageHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_wen_push);
        butterKnifeUnbinder = ButterKnife.bind(this);
        initList();
        loadMessages();
    }

    private void initList() {
        rclvMessageList.setLayoutManager(new LinearLayoutManager(this));
        rclvMessageList.setItemAnimator(new DefaultItemAnimator());
        rclvMessageList.setLoadingMoreEnabled(false);
        rclvMessageList.setPullRefreshEnabled(false);
        // The handler exists before loadMessages starts any query or observer.
        messageHandler = new WenPushHandler(this);
    }


    private void loadMessages() {
        if (adapter == null) {
            adapter = new WenPushAdapter(this, messages);
            rclvMessageList.setAdapter(adapter);
        }
        queryHistory();
        // Registering with true must be paired with the false call in onDestroy; otherwise the
        // observer stays registered after the screen is gone.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, true);
        ImSyncManager.getInstance().fetchUserInfo("wenwen_notice", new WenPushUserInfoCallback(this));
    }

    private void queryHistory() {
        // An empty message in the wenwen_notice P2P session with time 0 serves as the anchor for
        // the query toward older messages.
        IMMessage anchor = MessageBuilder.createEmptyMessage("wenwen_notice", SessionTypeEnum.P2P, 0);
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, pageSize, false)
                .setCallback(new WenPushMessageCallback(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, false);
        // Leaving the screen marks the whole wenwen_notice session as read.
        NIMClient.getService(MsgService.class).clearUnreadCount("wenwen_notice", SessionTypeEnum.P2P);
        if (butterKnifeUnbinder != null)
            butterKnifeUnbinder.unbind();
    }


    @OnClick(R.id.imgbtn_back)
    public void onViewClicked() {
        finish();
    }
}
