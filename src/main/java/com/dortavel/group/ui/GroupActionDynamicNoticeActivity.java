/*
 * Shows one peer account's message history as a tappable list and keeps it current. initData reads
 * the account from the intent and picks the title. It then attaches the adapter to the shared
 * messages list, loads history, registers a receive observer and clears that session's unread
 * count. The history callback and the observer both change messages and then post to handler,
 * which redraws the adapter on the main thread. The observer registered in initData is removed in
 * onDestroy using the same instance.
 */
package com.dortavel.group.ui;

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
import com.dortavel.util.ToastUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.group.c.NoticeAdapter;
import com.dortavel.im.a.ActivityAttachment;
import com.dortavel.im.a.JzAttachment;
import com.dortavel.widget.FontTextView;

import java.util.ArrayList;
import java.util.List;

public class GroupActionDynamicNoticeActivity extends BaseActivity {

    private ImageButton backButton;
    private FontTextView titleView;
    private ListView noticeList;
    private NoticeAdapter adapter;
    /**
     * Empty placeholder added as the list header, which shifts every item position up by one; the
     * click handler subtracts that offset again.
     */
    private View headerView;
    /**
     * Built during onCreate, so it is bound to the main thread's looper; SDK callbacks ask it to
     * redraw instead of touching the adapter themselves.
     */
    private Handler handler;
    /**
     * Upper bound on how many messages the single history query in loadHistory asks for.
     */
    private int queryLimit = 1000;
    /**
     * NoticeAdapter is given this same list instance, so changes made here show after
     * notifyDataSetChanged. loadHistory replaces the contents and the receive observer prepends to
     * them.
     */
    private ArrayList<IMMessage> messages = new ArrayList();
    /**
     * Peer account whose session is shown. The value "jz_action" switches both the title and the
     * attachment type read from a tapped message.
     */
    private String account = "";
    /**
     * Kept in a field so onDestroy can unregister the exact instance that was registered.
     */
    private Observer<List<IMMessage>> incomingObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_action_dynamic_notice);

        initViews();
        initData();
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.imgbtn_back);
        titleView = (FontTextView) findViewById(R.id.tv_title);
        noticeList = (ListView) findViewById(R.id.lv_notice);

        headerView = new View(this);

        noticeList.addHeaderView(headerView);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Any message triggers a redraw; the what value 1 sent by callers is not inspected.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                adapter.notifyDataSetChanged();
            }
        };

        noticeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (messages == null || messages.isEmpty()) {return;}
                // position 0 is the header view
                if (position > 0 && position <= messages.size()) {
                    // Maps list position to list index, so tapping position 1 opens
                    // messages.get(0); the range check above rejects the header and any position
                    // past the end.
                    IMMessage msg = messages.get(position - 1);
                    if (account.equals("jz_action")) {
                        // For the jz_action account the attachment is read as JzAttachment,
                        // otherwise as ActivityAttachment. A detail screen opens only for a
                        // positive id, so an id of 0 does nothing.
                        JzAttachment ac = (JzAttachment) msg.getAttachment();if (ac.getId() > 0) ToastUtil.openJzDetail(GroupActionDynamicNoticeActivity.this, ac.getId());
                    } else {
                        ActivityAttachment ac = (ActivityAttachment)msg.getAttachment(); if (ac.getId() > 0) ToastUtil.openActivityDetail(GroupActionDynamicNoticeActivity.this, ac.getId());

                    }
                }

            }
        });
    }

    private void initData() {
        // account keeps its empty default when the intent carries no extras.
        if (getIntent().getExtras() != null)
            account = getIntent().getStringExtra("account");

        if (account.equals("jz_action")) titleView.setText("群动态通知");
        else titleView.setText("群活动通知");

        // The adapter must exist before loadHistory runs, because the history callback calls
        // notifyDataSetChanged on it.
        adapter = new NoticeAdapter(this, messages);
        noticeList.setAdapter(adapter);
        loadHistory();

        incomingObserver = new Observer<List<IMMessage>>() {
            @Override
            public void onEvent(List<IMMessage> imMessages) {
                // Each message's sender is checked, and the matching messages are then inserted
                // at the top of the list.
                List<IMMessage> fromAccount = new ArrayList<IMMessage>();
                for (IMMessage m : imMessages) {
                    if (account.equals(m.getFromAccount())) fromAccount.add(m);
                }
                if (fromAccount.size() > 0) {
                    // Inserting at index 0 puts new matches ahead of the loaded history. When
                    // nothing matches, no redraw is posted.
                    messages.addAll(0, fromAccount);
                    handler.sendEmptyMessage(1);
                }
            }
        };
        // true registers the observer; the same call with false in onDestroy removes it.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, true);

        // Marks the P2P session with this account as read as soon as the screen opens.
        NIMClient.getService(MsgService.class).clearUnreadCount(account, SessionTypeEnum.P2P);
    }

    private void loadHistory() {
        // Empty anchor stamped with the current time, so QUERY_OLD asks for up to queryLimit
        // messages older than now in this P2P session.
        IMMessage anchor = MessageBuilder.createEmptyMessage(account, SessionTypeEnum.P2P, System.currentTimeMillis());
        QueryDirectionEnum direction = QueryDirectionEnum.QUERY_OLD;
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, direction, queryLimit, false)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> imMessages) {
                        // Clears before adding, so a result replaces the list rather than
                        // appending to it and never duplicates entries.
                        messages.clear();
                        messages.addAll(imMessages);
                        handler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onFailed(int code) {

                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, false);
    }
}
