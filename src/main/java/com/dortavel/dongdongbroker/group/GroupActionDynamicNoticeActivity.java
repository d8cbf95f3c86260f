/*
 * Shows the notices one P2P account sent, taking the account from the "account" intent extra and
 * using "jz_action" to choose between dynamic and promotion notices. Setup builds the views and
 * handler first, then queries up to limit older messages, registers the incoming-message observer
 * and clears the session's unread count. The query callback and the observer both add to the
 * shared mData list and send message 1 to the handler, which refreshes the adapter. Tapping a row
 * opens a detail screen for the id in that message's attachment.
 */
package com.dortavel.dongdongbroker.group;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.dortavel.base.BaseActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.im.message.ReplyAttachment;
import com.dortavel.im.message.UserActionMessage;
import com.dortavel.module.group.ChatNoticeAdapter;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.widget.FontTextView;

import java.util.ArrayList;
import java.util.List;

public class GroupActionDynamicNoticeActivity extends BaseActivity {
    ChatNoticeAdapter mAdapter;
    private View view;
    private ImageButton imgbtn_back;
    private FontTextView tv_title;
    private ListView lv_notice;
    /**
     * Maximum number of older messages fetched by the single history query in LoadData.
     */
    private int limit = 1000;
    ArrayList<IMMessage> mData = new ArrayList<>();
    Handler handler;
    /**
     * Starts as an empty string, not null, so the equals checks in setup and in the observer work
     * when the intent has no extras.
     */
    String account = "";

    // Registered in InitData and unregistered with the same instance in onDestroy
    private final Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            // 只处理当前账号发来的消息
            List<IMMessage> fromAccount = new ArrayList<>();
            for (IMMessage message : imMessages) {
                if (account.equals(message.getFromAccount())) {
                    fromAccount.add(message);
                }
            }
            if (fromAccount.size() > 0) {
                // Each message's sender is checked, and only the matching messages are added.
                // New messages go in at index 0 so they show at the top.
                mData.addAll(0, fromAccount);
                handler.sendEmptyMessage(1);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_action_dynamic_notice);

        InitUI();

        InitData();
    }

    private void InitUI() {
        imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
        tv_title = (FontTextView) findViewById(R.id.tv_title);

        lv_notice = (ListView) findViewById(R.id.lv_notice);
        // A blank header view occupies list position 0, so every row's position is one more than
        // its mData index.
        view = new View(this);
        lv_notice.addHeaderView(view);

        imgbtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Created in onCreate on the UI thread, so handleMessage runs there. It ignores msg.what
        // and only calls notifyDataSetChanged, so every list change reaches the screen through
        // this handler.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                mAdapter.notifyDataSetChanged();
            }
        };

        lv_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mData == null || mData.isEmpty())
                    return;
                // position 0 is the list header
                if (position > 0 && position <= mData.size()) {
                    // Subtracts one to skip the header. For example, position 1 maps to mData
                    // index 0, the newest message from the observer or the first query result.
                    IMMessage message = mData.get(position - 1);

                    // For "jz_action", the attachment is cast to ReplyAttachment and a positive
                    // dynamic id opens the dynamic detail screen. For other accounts, it is cast
                    // to UserActionMessage and a positive action id opens promotion details.
                    if (account.equals("jz_action")) {
                        ReplyAttachment attachment = (ReplyAttachment) message.getAttachment();
                        if (attachment.getDynamicId() > 0) {
                            ActivityNavigator.startGroupDynamicDetail(GroupActionDynamicNoticeActivity.this, attachment.getDynamicId());
                        }
                    } else {
                        UserActionMessage attachment = (UserActionMessage) message.getAttachment();
                        if (attachment.getActionId() > 0)
                            ActivityNavigator.startGroupPromotionDetails(GroupActionDynamicNoticeActivity.this, attachment.getActionId());
                    }
                }
            }
        });
    }

    private void InitData() {
        if (getIntent().getExtras() != null) {
            account = getIntent().getStringExtra("account");
        }
        if (account.equals("jz_action")) {
            tv_title.setText("群动态通知");
        } else
            tv_title.setText("群活动通知");

        // The adapter is given mData itself, so later in-place additions appear once the handler
        // calls notifyDataSetChanged.
        mAdapter = new ChatNoticeAdapter(this, mData);
        lv_notice.setAdapter(mAdapter);
        // The history query is asynchronous, so the observer is already registered by the time
        // most results arrive.
        LoadData();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);

        // Marks this account's P2P session as read when the screen opens.
        NIMClient.getService(MsgService.class).clearUnreadCount(account, SessionTypeEnum.P2P);
    }

    private void LoadData() {
        // An empty message stamped with the current time is used as the anchor, so with QUERY_OLD
        // the query returns messages sent before now.
        IMMessage anchorMessage = MessageBuilder.createEmptyMessage(account, SessionTypeEnum.P2P, System.currentTimeMillis());
        NIMClient.getService(MsgService.class).queryMessageListEx(anchorMessage, QueryDirectionEnum.QUERY_OLD, limit, false)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> param) {
                        // The older query result goes after the messages the observer added
                        // before this callback ran, so those are kept at the top.
                        mData.addAll(param);
                        handler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onFailed(int code) {

                    }

                    @Override
                    public void onException(Throwable excfeption) {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing false unregisters the same observer instance, which stops callbacks into this
        // destroyed activity.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, false);
    }
}
