/*
 * Shows the P2P message history of the system account as a list of group notices, join
 * applications and group chat messages, and lets the user act on them. On create, the UI is built
 * and the history is loaded from the IM SDK into mData. A receive observer also adds newly
 * arriving system messages to the front of mData. Both paths refresh the adapter through the
 * Handler. Adapter callbacks reach refresh with a numeric action code, which either opens another
 * screen or sends an application decision through passInvite. A decision whose response is handled
 * rewrites the attachment status, saves it, and reloads the whole list; on destroy the observer is
 * unregistered and the session's unread count is cleared.
 */
package com.dortavel.dongdongbroker.group;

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
import com.dortavel.api.GroupUserApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.LogUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.group.JsonOperateApply;
import com.dortavel.entity.group.UserJoinGroupEntity;
import com.dortavel.im.message.GroupJoinApplyMessage;
import com.dortavel.im.message.GroupNoticeMessage;
import com.dortavel.im.message.TribeChatMessage;
import com.dortavel.module.group.MessageAdapter;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.LoadingDialog;
import com.dortavel.widget.dialog.JoinGroupDialog;

import java.util.ArrayList;
import java.util.List;

public class GroupSystemMsgActivity extends BaseActivity implements MessageAdapter.OnHeaderClickListener {

    /**
     * Peer account of the P2P session; it is used to query history, to filter incoming messages
     * and to clear the unread count.
     */
    private static final String SYSTEMACCOUNT="jz_system";
    private ImageButton imgbtn_back;
    private FontTextView tv_title;
    private ListView lv_system_msg;

    /**
     * Maximum number of messages one LoadData query returns; messages beyond this count are not
     * shown.
     */
    private int limit=1000;
    /**
     * Backing list shared by the adapter, the load callback, the receive observer and passInvite;
     * indices passed to refresh and passInvite refer to it directly.
     */
    ArrayList<IMMessage> mData=new ArrayList<>();
    MessageAdapter mAdapter;
    private View view;
    /**
     * Whatever the message, handleMessage only calls notifyDataSetChanged, so SDK callbacks can
     * request a redraw with sendEmptyMessage.
     */
    Handler handler;
    JoinGroupDialog mDialog;
    LoadingDialog loadingDialog;
    /**
     * Lets only one operateApply request run at a time; it is set back to true on error, on
     * cancel, or on a response that arrives while the activity is still valid.
     */
    boolean isCanOpera=true;
    // 注册与注销需使用同一个实例
    private Observer<List<IMMessage>> receiveMessageObserver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group_system_msg);

        InitUI();
        InitData();
    }

    private void InitUI()
    {
        imgbtn_back=(ImageButton)findViewById(R.id.imgbtn_back);
        tv_title=(FontTextView)findViewById(R.id.tv_title);
        lv_system_msg=(ListView)findViewById(R.id.lv_system_msg);
        // The empty header makes every ListView position one greater than its mData index, which
        // the item click listener corrects for.
        view=new View(this);
        lv_system_msg.addHeaderView(view);

        imgbtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupSystemMsgActivity.this.finish();
            }
        });
        // Created without a Looper argument, the Handler binds to the thread running InitUI, so
        // notifyDataSetChanged runs there.
        handler = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                mAdapter.notifyDataSetChanged();
            }
        };
    }
    private void InitData()
    {
        tv_title.setText("群组通知");
        // The adapter must exist before LoadData and the observer, because both end in the
        // Handler, which calls mAdapter.
        mAdapter=new MessageAdapter(this,mData);
        lv_system_msg.setAdapter(mAdapter);
        mAdapter.setListener(this);
        mAdapter.setClickable(true);
        LoadData();
        receiveMessageObserver = new Observer<List<IMMessage>>() {
                    @Override
                    public void onEvent(List<IMMessage> imMessages) {
                        // Each message's sender is checked. Only messages from the system account
                        // are taken, and a batch without any is ignored.
                        List<IMMessage> systemMessages = new ArrayList<>();
                        for (IMMessage m : imMessages) {
                            if (SYSTEMACCOUNT.equals(m.getFromAccount())) {
                                systemMessages.add(m);
                            }
                        }
                        if(systemMessages.size()>0)
                        {
                            // New system messages go ahead of the existing entries, at the top of
                            // the list.
                            mData.addAll(0,systemMessages);
                            handler.sendEmptyMessage(1);
                        }

                    }
                };
        // Registered with true; onDestroy passes this same instance with false to unregister it.
        NIMClient.getService(MsgServiceObserve.class)
                .observeReceiveMessage(receiveMessageObserver, true);
        lv_system_msg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts the header offset: position 1 becomes index 0, and a tap on the header
                // gives -1, which the range check rejects.
                int pos = position - 1;
                if (mData != null && pos < mData.size() && pos >= 0) {
                    // Notices open the group chat only when their notice type is 1, and join
                    // applications only when their status is 6; other view types do nothing here.
                    int type = mAdapter.getItemViewType(pos);
                    switch (type) {
                        case 0:// 通知消息
                            GroupNoticeMessage attachment = (GroupNoticeMessage) mAdapter.getMessage(pos).getAttachment();
                            if (attachment.getNoticeType() ==1) {
                                ActivityNavigator.startGroupChat(GroupSystemMsgActivity.this, attachment.getTribeId(), attachment.getGroupName(), attachment.getGroupId());
                            }
                            break;
                        case 2:// 请求加入群组的消息
                            GroupJoinApplyMessage message = (GroupJoinApplyMessage) mAdapter.getMessage(pos).getAttachment();
                            if (message.getStatus() == 6) {
                                ActivityNavigator.startGroupChat(GroupSystemMsgActivity.this, message.getTribeId(), message.getGroupName(), message.getGroupId());
                            }
                            break;
                    }
                }
            }
        });

        // 获取当前用户是否在白名单中
        loadGetUserIsWhiteList();
    }

    /**
     * Asks the server whether the current user is on the white list. On a 200 response, Data
     * replaces the clickable flag of true set in InitData; errors are ignored and leave it true.
     */
    private void loadGetUserIsWhiteList() {
        GroupUserApi.getWhiteListStatus(new StringObserver() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String string) {
                if (LifecycleUtils.isActivityInvalid(GroupSystemMsgActivity.this)) {
                    return;
                }
                // The raw string is parsed with Gson into a response whose Data is a Boolean.
                JsonResponse<Boolean,String> result =(JsonResponse<Boolean,String>) new Gson().fromJson(string,
                        new TypeToken<JsonResponse<Boolean, String>>(){}.getType());
                if (result.StatsCode==200){
                    mAdapter.setClickable(result.Data);
                }
            }
        });
    }

    /**
     * 查询系统消息列表
     */
     final void LoadData() {
        // The anchor is an empty message with time 0 in the system P2P session; the query reads up
        // to limit messages in the QUERY_OLD direction from it.
        IMMessage anchor= MessageBuilder.createEmptyMessage(SYSTEMACCOUNT, SessionTypeEnum.P2P,0);
        NIMClient.getService(MsgService.class)
                .queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD,limit, false)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> param) {

                        // The contents are replaced rather than appended, so each reload after
                        // passInvite shows the stored list once. A failure or exception leaves the
                        // list as it was.
                        mData.clear();
                        mData.addAll(param);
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

    /**
     * @param index 点击事件在列表中的位置
     * @param isAdmin 是否是管理后台发的申请消息
     * */

    public void passInvite(final int index, final boolean isAdmin, int applyId, final int status, String message) {
        // A tap made while an earlier request is still pending is dropped without feedback.
        if(!isCanOpera)
        {
            return;
        }
        isCanOpera=false;
        // The message is read before the asynchronous call, so the response updates this entry.
        final IMMessage target = mData.get(index);
        GroupUserApi.operateApply(applyId, status, message, new StringObserver() {
            @Override
            public void onError(Throwable e) {
                isCanOpera=true;
            }

            @Override
            public void onNext(String string) {
                if (LifecycleUtils.isActivityInvalid(GroupSystemMsgActivity.this)) {
                    return;
                }
                isCanOpera=true;
                JsonResponse<JsonOperateApply,String> result =(JsonResponse<JsonOperateApply,String>) new Gson().fromJson(string,
                        new TypeToken<JsonResponse<JsonOperateApply, String>>() {
                        }.getType());
                // On a non-200 response the server message is shown and no status changes.
                if (result.StatsCode != 200) {
                    ActivityNavigator.showToast(GroupSystemMsgActivity.this, result.Message);
                    return;
                }

                // A response status other than 1, 3 or 4 shows the server message as a toast;
                // processing then continues.
                if (result.Data.Status!=1&& result.Data.Status != 3 && result.Data.Status != 4) {
                    ActivityNavigator.showToast(GroupSystemMsgActivity.this, result.Message);

                }

                // The message taken from mData at index when the request was sent is the one
                // whose attachment is updated.
                IMMessage iMMessage = target;
                GroupJoinApplyMessage msg = (GroupJoinApplyMessage) iMMessage.getAttachment();
                // Response statuses 2, 3 and 4 set the admin message status to 8, 1 and 2, then
                // save and reload. For a non-admin message they return without changing anything.
                if (result.Data.Status == 2) {
                    if(isAdmin){
                        msg.setStatus(8);
                        iMMessage.setAttachment(msg);
                        NIMClient.getService(MsgService.class).updateIMMessageStatus(iMMessage);
                        LoadData();
                    }
                    return;
                }

                if (result.Data.Status == 3) {
                    ActivityNavigator.showToast(GroupSystemMsgActivity.this, result.Message);
                    if(isAdmin){
                        msg.setStatus(1);
                        iMMessage.setAttachment(msg);
                        NIMClient.getService(MsgService.class).updateIMMessageStatus(iMMessage);
                        LoadData();
                    }
                    return;
                }

                if (result.Data.Status == 4) {
                    ActivityNavigator.showToast(GroupSystemMsgActivity.this, result.Message);
                    if(isAdmin){
                        msg.setStatus(2);
                        iMMessage.setAttachment(msg);
                        NIMClient.getService(MsgService.class).updateIMMessageStatus(iMMessage);
                        LoadData();
                    }
                    return;
                }

                // For any other response status, the new local status comes from the request:
                // admin gets 1 for status 1, else 2; non-admin gets 6 for status 1, else 7. For
                // example, code 999 sends a non-admin request with status 1, which ends as 6, and
                // the item click then opens that group chat.
                if(isAdmin){
                    if(status==1){
                        msg.setStatus(1);
                    }else {
                        msg.setStatus(2);
                    }
                }else {
                    if(status==1){
                        msg.setStatus(6);
                    }else {
                        msg.setStatus(7);
                    }
                }
                iMMessage.setAttachment(msg);
                // The changed attachment is written to the SDK store, and LoadData reads it back
                // into mData.
                NIMClient.getService(MsgService.class).updateIMMessageStatus(iMMessage);
                LoadData();
            }

            @Override
            public void onCancel() {
                isCanOpera=true;
            }
        });
    }

    @Override
    public void refresh(Object... params) {
        super.refresh(params);
        // params[0] is the action code and params[1] the mData index. An optional params[2] is a
        // remark, and an empty string is used when it is absent or null.
        int msgType = (int) params[0];
        int pos = (int) params[1];
        String remarkName="";
        if (!(params.length > 2 && params[2]!=null)) {
            remarkName = "";
        } else {
            remarkName = (String) params[2];
        }
        // Codes 996 and 997 send admin decisions with status 2 and 1; 998 and 999 send non-admin
        // decisions with status 2 and 1. Code 993 opens group detail and 994 the group chat for a
        // TribeChatMessage; 995 opens group validation with the group id and apply id.
        switch (msgType) {
            case 996:
                passInvite(pos,true,((GroupJoinApplyMessage) mData.get(pos).getAttachment()).getApplyId(),2,remarkName);
                break;
            case 997:
                passInvite(pos,true,((GroupJoinApplyMessage) mData.get(pos).getAttachment()).getApplyId(),1,remarkName);
                break;
            case 998:
                passInvite(pos,false,((GroupJoinApplyMessage) mData.get(pos).getAttachment()).getApplyId(),2,remarkName);
                break;
            case 999:
                passInvite(pos,false,((GroupJoinApplyMessage) mData.get(pos).getAttachment()).getApplyId(),1,remarkName);
                break;
            case 993:
                TribeChatMessage attachment = (TribeChatMessage) mData.get(pos).getAttachment();
                ActivityNavigator.startGroupDetail(GroupSystemMsgActivity.this, attachment.getGroupId());
                break;
            case 994:
                attachment = (TribeChatMessage) mData.get(pos).getAttachment();
                ActivityNavigator.startGroupChat(GroupSystemMsgActivity.this, attachment.getTribeId(), attachment.getGroupName(),attachment.getGroupId());
                break;
            case 995:
                GroupJoinApplyMessage msgk = (GroupJoinApplyMessage) mData.get(pos).getAttachment();
                ActivityNavigator.startGroupVaildate(GroupSystemMsgActivity.this,msgk.getGroupId(), msgk.getApplyId());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The loading dialog shown by headerOrUserNameOnClick is closed so it does not outlive the
        // activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
        NIMClient.getService(MsgServiceObserve.class)
                .observeReceiveMessage(receiveMessageObserver, false);
        // Leaving the screen marks the system session as read.
        NIMClient.getService(MsgService.class).clearUnreadCount(SYSTEMACCOUNT,SessionTypeEnum.P2P);

    }

    @Override
    public void headerOrUserNameOnClick(final String name, String userId, int type) {
        LogUtils.logVerbose("jdoe", "=====2017/1/17-15:34====>com.dortavel.dongdongbroker.ui.GroupSystemMsgActivity.headerOrUserNameOnClick========>" + userId + "==>" + type);
        // A loading dialog is shown, then the groups that userId has joined are fetched. The
        // dialog is kept in a field so the callbacks and onDestroy can close it, and a failure
        // while showing it is only logged.
        try {
            loadingDialog = new LoadingDialog(this, "加载中...");
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        GroupUserApi.getJoinedGroupList(userId, type, new StringObserver() {
            @Override
            public void onNext(String string) {
                if (LifecycleUtils.isActivityInvalid(GroupSystemMsgActivity.this)) {
                    return;
                }

                // The loading dialog is cancelled before parsing, so it closes for every response
                // that arrives while the activity is valid.
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
                JsonResponse<ArrayList<UserJoinGroupEntity>,String> result =(JsonResponse<ArrayList<UserJoinGroupEntity>,String>) new Gson().fromJson(string,
                        new TypeToken<JsonResponse<ArrayList<UserJoinGroupEntity>, String>>() {
                        }.getType());
                // A 200 response with null or empty Data shows a toast. Otherwise one
                // JoinGroupDialog is reused to list the groups under the tapped name. Any other
                // status code only closes the loading dialog.
                if (result.StatsCode == 200) {
                    if (result.Data == null || result.Data.size() == 0) {
                        ActivityNavigator.showToast(GroupSystemMsgActivity.this, "用户未增加过任何群");
                        return;
                    }

                    if (mDialog == null) {
                        mDialog = new JoinGroupDialog(GroupSystemMsgActivity.this);
                    }
                    mDialog.showJoinedGroups(name, result.Data)
                            .show();
                    return;
                }

            }

            @Override
            public void onError(Throwable e) {
                // Errors close the loading dialog without any message, unless the activity is no
                // longer valid.
                if (LifecycleUtils.isActivityInvalid(GroupSystemMsgActivity.this)) {
                    return;
                }

                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
            }
        });
    }
}
