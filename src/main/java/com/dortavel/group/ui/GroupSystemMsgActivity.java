/*
 * Lists system notifications from the "jz_system" peer-to-peer session of the NIM SDK and lets the
 * user act on group join applications and invitations. The messages live in one list that is also
 * given to GroupSystemMsgAdapter. loadMessages replaces that list, the receive observer prepends
 * to it, and every change reaches the list view through refreshHandler. Row actions come back
 * through the adapter's OnUserClickListener callbacks. refresh maps an action code to an agree, a
 * reject or a navigation, and operateApply sends the decision to the server, writes the resulting
 * status into the message's attachment and reloads. The observer registered in initData is removed
 * in onDestroy, and the session's unread count is cleared there too.
 */
package com.dortavel.group.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.dortavel.api.GroupInviteRequest;
import com.dortavel.base.BaseActivity;
import com.dortavel.net.ApiSubscriber;
import com.dortavel.common.util.Logger;
import com.dortavel.util.NetworkUtils;
import com.dortavel.util.ToastUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.group.adapter.GroupSystemMsgAdapter;
import com.dortavel.group.entity.JsonOperateApply;
import com.dortavel.group.entity.UserJoinGroupEntity;
import com.dortavel.group.dialog.JoinedGroupsDialog;
import com.dortavel.im.attachment.CommonAuditAttachment;
import com.dortavel.im.attachment.GroupApplyAttachment;
import com.dortavel.im.attachment.GroupNoticeAttachment;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class GroupSystemMsgActivity extends BaseActivity implements GroupSystemMsgAdapter.OnUserClickListener {
    private ImageButton backButton;
    private FontTextView titleView;
    private ListView msgListView;
    private View headerView;
    private GroupSystemMsgAdapter msgAdapter;
    /**
     * Every change to messages is followed by a message posted here, whose handler only tells the
     * adapter that the data changed.
     */
    private Handler refreshHandler;
    private Observer<List<IMMessage>> receiveMessageObserver;

    /**
     * Upper bound on how many history messages loadMessages requests in one query.
     */
    private int pageSize = 1000;
    /**
     * Given to the adapter at construction; loadMessages and the receive observer both write into
     * it.
     */
    private ArrayList<IMMessage> messages = new ArrayList<>();
    /**
     * True while no apply operation is in flight. operateApply clears it before sending a request
     * and each outcome sets it back, so repeated taps are ignored until the previous request
     * finishes.
     */
    private boolean operating = true;
    JoinedGroupsDialog joinGroupDialog;
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_system_msg);
        initViews();
        initData();
    }


    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.imgbtn_back);
        titleView = (FontTextView) findViewById(R.id.tv_title);
        msgListView = (ListView) findViewById(R.id.lv_system_msg);
        // The empty header view makes list positions one higher than the matching indices into
        // messages, which onItemClick corrects for.
        headerView = new View(GroupSystemMsgActivity.this);
        msgListView.addHeaderView(headerView);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The SDK callback and the observer both post here instead of notifying the adapter
        // themselves.
        refreshHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                msgAdapter.notifyDataSetChanged();
            }
        };
    }

    private void initData() {
        titleView.setText("群组通知");
        msgAdapter = new GroupSystemMsgAdapter(this, messages);
        msgListView.setAdapter(msgAdapter);
        msgAdapter.setOnUserClickListener(this);
        // Rows start as operable; loadAdapterState may change this once the server answers.
        msgAdapter.setOperable(true);
        loadMessages();

        receiveMessageObserver = new Observer<List<IMMessage>>() {
            @Override
            public void onEvent(List<IMMessage> messageList) {
                // Each message's sender is checked. Only messages from the system account are
                // taken, and a batch without any is skipped.
                List<IMMessage> systemMessages = new ArrayList<>();
                for (IMMessage m : messageList) {
                    if ("jz_system".equals(m.getFromAccount())) {
                        systemMessages.add(m);
                    }
                }
                if (systemMessages.size() > 0) {
                    // New system messages go to index 0, ahead of the messages already loaded.
                    messages.addAll(0, systemMessages);
                    refreshHandler.sendEmptyMessage(1);
                }
            }
        };
        // Registered with true here and unregistered with false in onDestroy; without the second
        // call the observer would keep receiving messages for a closed screen.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveMessageObserver, true);

        msgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list has a header view, so shift the position by one
                position = position - 1;
                // The bounds check also drops a tap on the header itself, which maps to position
                // -1.
                if (messages != null && position < messages.size() && position >= 0) {
                    int viewType = msgAdapter.getItemViewType(position);
                    // Rows of view type 0 are cast to GroupNoticeAttachment and rows of type 2 to
                    // GroupApplyAttachment, so the adapter's view types must match those
                    // attachment classes.
                    if (viewType == 0) {
                        GroupNoticeAttachment noticeAttachment = (GroupNoticeAttachment) msgAdapter.getMessage(position).getAttachment();
                        // Only a notice with action type 1 opens the group detail; taps on other
                        // notices are ignored.
                        if (noticeAttachment.getActionType() == 1) {
                            ToastUtil.startGroupDetail(GroupSystemMsgActivity.this, noticeAttachment.getGroupName(), noticeAttachment.getTeamId(), noticeAttachment.getGroupId());
                        }
                    } else if (viewType == 2) {
                        GroupApplyAttachment applyAttachment = (GroupApplyAttachment) msgAdapter.getMessage(position).getAttachment();
                        // Likewise, an application opens the group detail only when its status is
                        // 6.
                        if (applyAttachment.getStatus() == 6) {
                            ToastUtil.startGroupDetail(GroupSystemMsgActivity.this, applyAttachment.getGroupName(), applyAttachment.getTeamId(), applyAttachment.getGroupId());
                        }
                    }
                }
            }
        });

        loadAdapterState();

    }

    private void loadAdapterState() {
        // Asks the server whether this user may act on applications. On an error or a non-200
        // status, the adapter keeps the operable value set in initData.
        GroupInviteRequest.checkOperateRight(new ApiSubscriber() {

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String obj) {
                handleResponse((String) obj);
            }

            public void handleResponse(String content) {
                if (NetworkUtils.isActivityDestroyed(GroupSystemMsgActivity.this))
                    return;

                Gson gson = new Gson();
                JsonResponse<Boolean, String> response = gson.fromJson(content, new TypeToken<JsonResponse<Boolean, String>>() {
                }.getType());
                if (response.StatsCode == 200) {
                    msgAdapter.setOperable(response.Data);
                }
            }
        });
    }

    private void loadMessages() {
        // An empty message on the jz_system P2P session with time 0 serves as the query anchor. Up
        // to pageSize messages are fetched from it in the QUERY_OLD direction.
        IMMessage anchor = MessageBuilder.createEmptyMessage("jz_system", SessionTypeEnum.P2P, 0);
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, pageSize, false).setCallback(new RequestCallback<List<IMMessage>>() {
            @Override
            public void onSuccess(List<IMMessage> imMessages) {
                handleMessages(imMessages);
            }

            public void handleMessages(List<IMMessage> imMessages) {
                // The list is replaced wholesale, so messages the observer prepended are
                // superseded by the fresh query result.
                messages.clear();
                messages.addAll(imMessages);
                refreshHandler.sendEmptyMessage(1);
            }

            // On failure or exception the current list stays as it is.
            @Override
            public void onFailed(int errCode) {

            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }

    /**
     * position indexes messages. applyType is 1 or 2 as refresh passes it, and reason is the
     * rejection text, which is empty when none was given.
     */
    public void operateApply(int position, boolean isAgree, int applyId, int applyType, String reason) {
        if (operating) {
            operating = false;
            // The target message is captured now, so the callback updates the message that was
            // tapped even if the list is reloaded or prepended to in the meantime.
            final IMMessage target = messages.get(position);
            GroupInviteRequest.requestOperateApply(applyId, applyType, reason, new ApiSubscriber() {
                @Override
                public void onError(Throwable e) {
                    // An error or a cancel re-enables operations and changes nothing locally.
                    operating = true;
                }

                @Override
                public void onCancel() {
                    operating = true;
                }

                @Override
                public void onNext(String obj) {
                    handleResponse((String) obj);
                }

                public void handleResponse(String content) {
                    if (NetworkUtils.isActivityDestroyed(GroupSystemMsgActivity.this))
                        return;

                    // Operations are re-enabled before parsing, so a non-200 result still allows
                    // another attempt.
                    operating = true;

                    Gson gson = new Gson();
                    JsonResponse<JsonOperateApply, String> response = gson.fromJson(content, new TypeToken<JsonResponse<JsonOperateApply, String>>() {
                    }.getType());
                    if (response.StatsCode == 200) {
                        // Statuses 1, 3 and 4 get no toast here; statuses 3 and 4 show the message
                        // in their own branches below.
                        if (response.Data.Status != 1 && response.Data.Status != 3 && response.Data.Status != 4) {
                            ToastUtil.show(GroupSystemMsgActivity.this, response.Message);
                        }

                        IMMessage msg = target;
                        GroupApplyAttachment applyAttachment = (GroupApplyAttachment) msg.getAttachment();

                        // Statuses 2, 3 and 4 each write a fixed attachment status, only for an
                        // agree, and then return: 2 sets 8, 3 sets 1 and 4 sets 2. A rejection
                        // with any of these statuses changes nothing locally.
                        if (response.Data.Status == 2) {
                            if (isAgree) {
                                applyAttachment.setStatus(8);
                                msg.setAttachment(applyAttachment);
                                // The attachment is saved through updateIMMessageStatus before
                                // reloading, so the reloaded list shows the new status.
                                NIMClient.getService(MsgService.class).updateIMMessageStatus(msg);
                                loadMessages();
                            }
                            return;
                        }
                        if (response.Data.Status == 3) {
                            ToastUtil.show(GroupSystemMsgActivity.this, response.Message);
                            if (isAgree) {
                                applyAttachment.setStatus(1);
                                msg.setAttachment(applyAttachment);
                                NIMClient.getService(MsgService.class).updateIMMessageStatus(msg);
                                loadMessages();
                            }
                            return;
                        }

                        if (response.Data.Status == 4) {
                            ToastUtil.show(GroupSystemMsgActivity.this, response.Message);
                            if (isAgree) {
                                applyAttachment.setStatus(2);
                                msg.setAttachment(applyAttachment);
                                NIMClient.getService(MsgService.class).updateIMMessageStatus(msg);
                                loadMessages();
                            }
                            return;
                        }

                        // Any other response status maps the decision and the application type to
                        // a status. For example, rejecting with applyType 2 (code 998) stores 7,
                        // and agreeing with applyType 1 (code 997) stores 1.
                        if (isAgree) {
                            if (applyType == 1) {
                                applyAttachment.setStatus(1);
                            } else {
                                applyAttachment.setStatus(2);
                            }
                        } else {
                            if (applyType == 1) {
                                applyAttachment.setStatus(6);
                            } else {
                                applyAttachment.setStatus(7);
                            }
                        }

                        msg.setAttachment(applyAttachment);
                        NIMClient.getService(MsgService.class).updateIMMessageStatus(msg);
                        loadMessages();
                    } else {
                        ToastUtil.show(GroupSystemMsgActivity.this, response.Message);
                    }
                }
            });
        }
    }

    /*子项刷新回调*/
    @Override
    public void refresh(Object... values) {
        // values[0] is the action code and values[1] the index into messages. An optional non-null
        // values[2] carries the rejection text; otherwise the text stays empty.
        super.refresh(values);
        int adapterType = (Integer) values[0];
        int index = (Integer) values[1];

        String rejectContent = "";
        if (values.length > 2 && values[2] != null) {
            rejectContent = (String) values[2];
        }

        // Codes 999 and 998 reject and codes 997 and 996 agree, with applyType 1 for the odd codes
        // and 2 for the even ones. Code 995 opens the application detail, 994 the group detail and
        // 993 the group info; any other code does nothing.
        switch (adapterType) {
            case 999: {
                // Codes 999 to 995 expect the message at index to carry a GroupApplyAttachment,
                // while codes 994 and 993 expect a CommonAuditAttachment.
                GroupApplyAttachment applyAttachment = (GroupApplyAttachment) messages.get(index).getAttachment();
                int notificationId = applyAttachment.getNotificationId();
                // The attachment's notification id is sent to the server as the apply id.
                operateApply(index, false, notificationId, 1, rejectContent);
                break;
            }
            case 998: {
                GroupApplyAttachment applyAttachment = (GroupApplyAttachment) messages.get(index).getAttachment();
                int notificationId = applyAttachment.getNotificationId();
                operateApply(index, false, notificationId, 2, rejectContent);
                break;
            }
            case 997: {
                GroupApplyAttachment applyAttachment = (GroupApplyAttachment) messages.get(index).getAttachment();
                int notificationId = applyAttachment.getNotificationId();
                operateApply(index, true, notificationId, 1, rejectContent);
                break;
            }
            case 996: {
                GroupApplyAttachment applyAttachment = (GroupApplyAttachment) messages.get(index).getAttachment();
                int notificationId = applyAttachment.getNotificationId();
                operateApply(index, true, notificationId, 2, rejectContent);
                break;
            }
            case 995: {
                GroupApplyAttachment applyAttachment = (GroupApplyAttachment) messages.get(index).getAttachment();
                ToastUtil.startApplyDetail(GroupSystemMsgActivity.this, applyAttachment.getGroupId(), applyAttachment.getNotificationId());
                break;
            }
            case 994: {
                CommonAuditAttachment commonAttachment = (CommonAuditAttachment) messages.get(index).getAttachment();
                ToastUtil.startGroupDetail(GroupSystemMsgActivity.this, commonAttachment.getGroupName(), commonAttachment.getTeamId(), commonAttachment.getGroupId());
                break;
            }
            case 993: {
                CommonAuditAttachment commonAttachment = (CommonAuditAttachment) messages.get(index).getAttachment();
                int groupId = commonAttachment.getGroupId();
                ToastUtil.startGroupInfo(this, groupId);
                break;
            }

        }
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed before the activity goes away, so it is not left
        // attached to a finished window.
        if (loadingDialog != null)
            loadingDialog.dismiss();
        super.onDestroy();
        // Pairs with the registration in initData.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveMessageObserver, false);

        // 清空指定会话的未读数
        NIMClient.getService(MsgService.class).clearUnreadCount("jz_system", SessionTypeEnum.P2P);
    }

    /*点击看他加入的群*/
    @Override
    public void headerOrUserNameOnClick(final String name, String userCode, int position) {
        Logger.e("debug", "=====2017/1/17-15:34====>com.dortavel.group.ui.GroupSystemMsgActivity.headerOrUserNameOnClick========>" + userCode + "==>" + position);
        // Failures while creating or showing the dialog are only printed, and the request below
        // still runs.
        try {
            loadingDialog = new LoadingDialog(GroupSystemMsgActivity.this, "加载中...");
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The clicked user's code and the row position are sent with the request for that user's
        // joined groups.
        GroupInviteRequest.getUserJoinedGroups(userCode, position, new ApiSubscriber() {
            @Override
            public void onError(Throwable e) {
                if (NetworkUtils.isActivityDestroyed(GroupSystemMsgActivity.this))
                    return;

                // Both the error path and the response path cancel the loading dialog, unless the
                // activity is already destroyed.
                if (loadingDialog != null)
                    loadingDialog.cancel();
            }

            @Override
            public void onNext(String obj) {
                handleResponse((String) obj);
            }

            public void handleResponse(String content) {
                if (NetworkUtils.isActivityDestroyed(GroupSystemMsgActivity.this))
                    return;

                if (loadingDialog != null)
                    loadingDialog.cancel();

                Gson gson = new Gson();
                // Data is the list of groups the user has joined.
                JsonResponse<ArrayList<UserJoinGroupEntity>, String> response = gson.fromJson(content, new TypeToken<JsonResponse<ArrayList<UserJoinGroupEntity>, String>>() {
                }.getType());
                if (response.StatsCode == 200) {
                    // A null or empty group list shows a toast instead of the dialog.
                    if (response.Data == null || response.Data.size() == 0) {
                        ToastUtil.show(GroupSystemMsgActivity.this, "用户未增加过任何群");
                    } else {
                        // The dialog is created on first use and reused afterwards, refilled each
                        // time with the clicked name and the returned groups.
                        if (joinGroupDialog == null)
                            joinGroupDialog = new JoinedGroupsDialog(GroupSystemMsgActivity.this);
                        joinGroupDialog.setData(name, response.Data).show();
                    }

                }
            }
        });
    }

}
