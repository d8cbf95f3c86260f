/*
 * Shows the details of one group, picked by the "groupId" intent extra, and lets the user join,
 * leave, share, open its QR code, mute it or manage it. onCreate runs InitUI, which binds views
 * and registers click handlers, then InitData, which attaches the member grid adapter and starts
 * the group-info and QR-code requests. The group-info response fills groupInfo and teamId,
 * reorders members, and shows or hides rows by the viewer's role and join status. The click
 * handlers, QR callbacks and messaging helpers all read that shared state. Static AppContext flags
 * link this screen to others, so it can refresh in onResume or tell the group list to reload.
 */
package com.dortavel.dongdongbroker.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.dortavel.api.GroupApi;
import com.dortavel.api.GroupUserApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.DateUtils;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.ShareEntity;
import com.dortavel.entity.group.JsonGroupInfoEntity;
import com.dortavel.entity.group.JsonGroupMemberInfoEntity;
import com.dortavel.module.group.GroupMemberInfoAdapter;
import com.dortavel.net.StringObserver;
import com.dortavel.service.AppContext;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.HeightBasedGridView;
import com.dortavel.widget.CommonDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The layout is bound in onCreate. Every click handler works from groupInfo, which is only set
 * once the group-info request returns code 200 with data.
 */
public class GroupDetailActivity extends BaseActivity {
    private final static String TAG = "GroupDetailActivity";
    private ImageButton imgbtn_back;
    /**
     * Filled from the group-info response; tv_count shows members against the limit, for example
     * "12/50人".
     */
    FontTextView tv_title,tv_remark,tv_count,tv_group_type,tv_group_grade,tv_location,tv_time,tv_group_nickname;
    FontTextView tv_last_notice;
    FontTextView tv_validate;
    ImageView imgv_group;
    ImageView imgv_member_right_arrow;
    RelativeLayout rlyt_invite_new_members;
    private RelativeLayout rlyt_group_type;
    RelativeLayout rlyt_group_nickname;
    RelativeLayout rlyt_group_notice;
    RelativeLayout rlyt_validate;
    RelativeLayout rlyt_group_setting_namager;
    RelativeLayout rlyt_group_file;
    private RelativeLayout rlyt_qrcode;
    private ImageView imgv_group_bg;
    LinearLayout llyt_group_member;
    Button btn_join_group;
    private HeightBasedGridView gv_imgs;
    GroupMemberInfoAdapter mAdapter;
    /**
     * Read from the intent extras in InitData and passed to every server call. It stays 0 when the
     * intent has no extras.
     */
    int groupId;
    private Team team;
    /**
     * Team id of the instant-messaging service, taken from the response's TribeId. setCheck and
     * SetMessageReceive use it to query and mute the team.
     */
    String teamId;

    /**
     * The list the member grid adapter holds. It is cleared and refilled in place on each
     * group-info response, so the adapter keeps the same list object.
     */
    ArrayList<JsonGroupMemberInfoEntity> mData = new ArrayList<>();
    /**
     * Null until the first successful group-info response. The click listener refuses every action
     * while it is null.
     */
    JsonGroupInfoEntity groupInfo;
    /**
     * The server-side message setting, kept as 0 or 1. SetMessageSet sends the opposite value and
     * flips this field only when the server answers 200.
     */
    int MessageSet = 0;
    /**
     * Holds the team's mute() value as read by setCheck, and chooses the switch icon: true shows
     * the "open" drawable.
     */
    boolean IsReceiveMessage = false;
    /**
     * Stops a second share screen from opening before the first returns. Cleared on invite tap,
     * set back to true in onResume.
     */
    boolean IsShare = true;
    /**
     * Starts true and becomes false for the join statuses 2, 3 and 4. While false, taps on the
     * member row and grid do nothing.
     */
    boolean IsGroupMember = true;
    /**
     * Set for role types 1 and 2. Passed to the notice screen.
     */
    boolean isAdminUser = false;
    RelativeLayout rlyt_group_message_setting;
    private ImageView imgv_group_chat_message;
    /**
     * Starts true, so a QR tap before the first reply only shows a "fetching" toast. Once a fetch
     * fails, the next tap triggers a fresh fetch.
     */
    boolean getQRCodeSuccess=true;
    String qrCode;
    /**
     * Set when the user taps the QR row after a failed fetch, so the next successful reply opens
     * the QR screen directly. Every reply path resets it to false.
     */
    boolean goToQRCodeActivit=false;
    CommonDialog commonDialog;
    /**
     * True only for role type 2. Passed to the group management screen.
     */
    boolean isOwner=false;

    /**
     * Must run after setContentView, since it looks up every view by id. The two listeners set up
     * here are the shared clickListener and the grid's item listener.
     */
    private void InitUI() {
       imgbtn_back =(ImageButton)findViewById(R.id.imgbtn_back);
       tv_title =(FontTextView) findViewById(R.id.tv_title);
       tv_validate =(FontTextView) findViewById(R.id.tv_validate);
       imgv_group_bg =(ImageView) findViewById(R.id.imgv_group_bg);
       imgv_group =(ImageView)findViewById(R.id.imgv_group);
       imgv_member_right_arrow=(ImageView)findViewById(R.id.imgv_right_arrow);
       btn_join_group =(Button) findViewById(R.id.btn_join_group);
       tv_group_grade =(FontTextView)findViewById(R.id.tv_group_grade);
       tv_location =(FontTextView) findViewById(R.id.tv_location);
       tv_time =(FontTextView)findViewById(R.id.tv_time);
       tv_remark =(FontTextView)findViewById(R.id.tv_remark);
       tv_count =(FontTextView)findViewById(R.id.tv_count);
       tv_group_type =(FontTextView)findViewById(R.id.tv_group_type);
       tv_group_nickname =(FontTextView)findViewById(R.id.tv_group_nickname);
       gv_imgs =(HeightBasedGridView)findViewById(R.id.gv_imgs);
       rlyt_group_message_setting =(RelativeLayout) findViewById(R.id.rlyt_group_message_setting);
       rlyt_invite_new_members =(RelativeLayout)findViewById(R.id.rlyt_invite_new_members);
       rlyt_qrcode =(RelativeLayout)findViewById(R.id.rlyt_qrcode);
       rlyt_group_type =(RelativeLayout)findViewById(R.id.rlyt_group_type);
       rlyt_group_nickname =(RelativeLayout)findViewById(R.id.rlyt_group_nickname);
       rlyt_validate =(RelativeLayout)findViewById(R.id.rlyt_validate);
       llyt_group_member =(LinearLayout)findViewById(R.id.llyt_group_member);
       imgv_group_chat_message =(ImageView)findViewById(R.id.imgv_group_chat_message);
       rlyt_group_notice =(RelativeLayout)findViewById(R.id.rlyt_group_notice);
       rlyt_group_file =(RelativeLayout)findViewById(R.id.rlyt_group_file);
       rlyt_group_setting_namager =(RelativeLayout)findViewById(R.id.rlyt_group_setting_namager);
       tv_last_notice=(FontTextView)findViewById(R.id.tv_last_notice);
        rlyt_group_file.setOnClickListener(clickListener);
        rlyt_group_setting_namager.setOnClickListener(clickListener);
       imgbtn_back.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               finish();
           }
       });
       btn_join_group.setOnClickListener(clickListener);
       rlyt_invite_new_members.setOnClickListener(clickListener);
       rlyt_group_nickname.setOnClickListener(clickListener);
       llyt_group_member.setOnClickListener(clickListener);
       imgv_group_chat_message.setOnClickListener(clickListener);
       rlyt_group_notice.setOnClickListener(clickListener);
        rlyt_qrcode.setOnClickListener(clickListener);
       // A tap on any member cell opens the full member list with the same share text as the
       // member row, but only for members.
       gv_imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
               if(IsGroupMember){
                   ActivityNavigator.startGroupMember(GroupDetailActivity.this, groupInfo.GroupId, groupInfo.ShareUrl, BrokerHelper.getInstance(GroupDetailActivity.this).getUserName() + "邀请你加入群组\"" + groupInfo.GroupName + "\"", IsGroupMember);
               }
           }
       });
    }

    /**
     * The adapter has to be attached before GetGroupInfo, because the response calls
     * mAdapter.setMembers. The QR request runs in parallel, so its reply may arrive before or
     * after the group info.
     */
    private void InitData() {
        if (getIntent().getExtras() != null) {
            groupId = getIntent().getExtras().getInt("groupId");
        }

        mAdapter = new GroupMemberInfoAdapter(this,mData);
        gv_imgs.setAdapter(mAdapter);
        GetGroupInfo(true);
        getQRCodeData();
    }


    /**
     * Handles all clickable rows and the join button, telling them apart by view id. Before group
     * info has loaded, it shows an error toast and does nothing else.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(groupInfo==null){
                ActivityNavigator.showToast(GroupDetailActivity.this,"获取群信息有误");
                return;
            }
            switch (v.getId()) {
                case R.id.btn_join_group:
                    // The button's label doubles as state. It only reads the leave text once the
                    // JoinStatus 1 branch has set it, so then the tap asks to leave instead of
                    // join.
                    if(btn_join_group.getText().toString().equals("退出此群")){
                        showLeveGroupDialog();
                        return;
                    }
                    // Joining needs a logged-in user with join permission. If either check fails,
                    // no screen is opened.
                    if(!BrokerHelper.checkLogin(GroupDetailActivity.this)){
                        return;
                    }
                    if(!BrokerHelper.checkJoinPermission(GroupDetailActivity.this))
                    {
                        return;
                    }
                    ActivityNavigator.startGroupVaildate(GroupDetailActivity.this,groupInfo.GroupId,0);
                    break;
                case R.id.rlyt_group_type:
                    ActivityNavigator.startGroupType(GroupDetailActivity.this);
                    break;
                case R.id.rlyt_group_nickname:
                    ActivityNavigator.startEditGroupNickname(GroupDetailActivity.this,groupInfo.GroupId,groupInfo.NickName);
                    break;
                case R.id.llyt_group_member:
                    if(IsGroupMember){
                        ActivityNavigator.startGroupMember(GroupDetailActivity.this,groupInfo.GroupId, groupInfo.ShareUrl, BrokerHelper.getInstance(GroupDetailActivity.this).getUserName() + "邀请你加入群组\"" +groupInfo.GroupName + "\"", IsGroupMember);
                    }
                    break;
                case R.id.imgv_group_chat_message:
                    SetMessageReceive();
                    break;
                case R.id.rlyt_group_message_setting:
                    ActivityNavigator.startGroupMessageSetting(GroupDetailActivity.this,0);
                    break;
                case R.id.rlyt_group_notice:
                    ActivityNavigator.startGroupNotice(GroupDetailActivity.this,groupInfo.GroupId,isAdminUser);
                    break;
                case R.id.rlyt_group_file:
                    ActivityNavigator.startGroupFileDownloadList(GroupDetailActivity.this,groupInfo.GroupId,0,0);
                    break;
                case R.id.rlyt_qrcode:
                    if (!BrokerHelper.checkLogin(GroupDetailActivity.this)) {
                        return;
                    }
                    // After a failed fetch, this shows a loading dialog and fetches again.
                    // goToQRCodeActivit makes the success callback open the QR screen. If an
                    // earlier fetch worked but returned empty data, it only toasts.
                    if(!getQRCodeSuccess){
                        createLoadingDialog(GroupDetailActivity.this,"正在加载...");
                        goToQRCodeActivit=true;
                        getQRCodeData();

                    }else{
                        if(!TextUtils.isEmpty(qrCode)){
                            ActivityNavigator.startGroupQrCode(GroupDetailActivity.this,groupInfo.GroupId,groupInfo.GroupImage,groupInfo.GroupName,qrCode);
                        }else{
                            ActivityNavigator.showToast(GroupDetailActivity.this,"正在获取二维码...");
                        }
                    }
                    break;
                case R.id.rlyt_group_setting_namager:
                    // The whole group entity goes to the management screen through a static
                    // AppContext field, along with the explicit extras.
                    AppContext.toManagerGroupInfo=groupInfo;
                    ActivityNavigator.startGroupManage(GroupDetailActivity.this, groupInfo.GroupId,groupInfo.IsShowNearby, groupInfo.ShareUrl, BrokerHelper.getInstance(GroupDetailActivity.this).getUserName() + "邀请你加入群组\"" + groupInfo.GroupName + "\"",  isOwner);
                    break;
                case R.id.rlyt_invite_new_members:
                    // IsShare blocks repeated taps until onResume sets it back. The share entity
                    // carries the invite text, the group name, the share URL, the group id and the
                    // type value 7.
                    if (!IsShare) {
                        return;
                    }
                    IsShare = false;
                    String userName = BrokerHelper.getInstance(GroupDetailActivity.this).getUserName();
                    ShareEntity shareEntity =new ShareEntity(userName + "邀请你加入群组\"" + groupInfo.GroupName + "\"", groupInfo.GroupName, groupInfo.ShareUrl, groupId, 7);
                    ActivityNavigator.startShareForResult(GroupDetailActivity.this, shareEntity, 35);
                    break;
            }
        }
    };

    /**
     * Asks for confirmation before leaving. Only clickSure calls LeaveGroup; both buttons dismiss
     * the dialog first.
     */
    void showLeveGroupDialog(){
        commonDialog=new CommonDialog(GroupDetailActivity.this).setContent("确定要退出此群吗？");
        commonDialog.setListener(new CommonDialog.DialogListener() {
            @Override
            public void clickSure() {
                if(commonDialog!=null){
                    commonDialog.dismiss();
                }
                LeaveGroup();
            }

            @Override
            public void clickCancel() {
                if(commonDialog!=null){
                    commonDialog.dismiss();
                }
            }
        });
        commonDialog.show();
    }

    /**
     * Moves the member whose UserId equals AdminUserId to the front, keeping the others in order.
     * Example: members [A, B, C] with admin C gives index 2, and remove plus add(0) yields [C, A,
     * B]. If the admin is not found, index stays 0 and the list is unchanged. It changes
     * entity.Members in place, before mData copies it.
     */
    void letAdminFirst(JsonGroupInfoEntity entity) {
        int adminUserId = entity.AdminUserId;
        ArrayList<JsonGroupMemberInfoEntity> datas = entity.Members;
        if (datas.get(0).UserId == adminUserId) {
            return;
        }
        int index = 0, size = datas.size();
        for (int i = 1; i < size; i++) {
            if (datas.get(i).UserId == adminUserId) {
                index = i;
                break;
            }
        }
        if (index != 0) {
            datas.add(0, datas.remove(index));
        }
    }


    /**
     * isRefreshGroupDetailList is cleared before loading, so a flag left over from another screen
     * does not cause a second fetch in the first onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);
        AppContext.isRefreshGroupDetailList=false;
        InitUI();
        InitData();
    }

    /**
     * Loads the group by groupId and rebuilds the whole screen from the reply. A non-200 status or
     * missing data shows the server message and closes the screen. Network errors only show a
     * toast.
     */
    private void GetGroupInfo(boolean b) {
        GroupApi.getGroupInfo(new StringObserver() {
            @Override
            public void onError(Throwable e) {
                if (LifecycleUtils.isDestroyed(GroupDetailActivity.this)) return;
                ActivityNavigator.showToast(GroupDetailActivity.this,e.toString());
            }

            @Override
            public void onNext(String s) {
                // Each callback returns early once the activity is destroyed, so a late reply
                // never touches views that are gone.
                if (LifecycleUtils.isDestroyed(GroupDetailActivity.this)) return;
                JsonResponse<JsonGroupInfoEntity, String> response = new Gson().fromJson(s, new TypeToken<JsonResponse<JsonGroupInfoEntity, String>>() {
                }.getType());
                if (response.StatsCode == 200 && response.Data != null) {
                    // Role type 1 gives admin rights and type 2 gives admin plus owner, and both
                    // show the management row. Any other value hides it.
                    switch (response.Data.RoleType) {
                        case 1:
                            isAdminUser=true;
                            rlyt_group_setting_namager.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            isAdminUser=true;
                            isOwner=true;
                            rlyt_group_setting_namager.setVisibility(View.VISIBLE);
                            break;
                        default:
                            rlyt_group_setting_namager.setVisibility(View.GONE);
                            break;
                    }
                    // teamId has to be set before setCheck runs further down, because setCheck
                    // looks up the team by this id.
                    teamId = response.Data.TribeId;
                    MessageSet = response.Data.MessageSet;
                    LogUtils.logVerbose(TAG, "MessageSet:" + MessageSet);
                    groupInfo = response.Data;
                    letAdminFirst(response.Data);
                    mData.clear();
                    mData.addAll(response.Data.Members);
                    mAdapter.setMembers(mData, response.Data.AdminUserId);
                    tv_title.setText(response.Data.GroupName);
                    tv_group_grade.setText("LV" + response.Data.Grade);
                    tv_group_nickname.setText(response.Data.NickName);
                    String location = "";
                    // Location types 1, 2 and 3 add a category prefix before LocationName. Other
                    // values show the name with no prefix.
                    switch (response.Data.LocationType) {
                        case 1:
                            location = "小区-";
                            break;
                        case 2:
                            location = "写字楼-";
                            break;
                        case 3:
                            location = "学校-";
                            break;
                        default:
                            break;

                    }
                    tv_location.setText(location + response.Data.LocationName);

                    // CreateTime comes as a numeric string of epoch time. Long.parseLong throws if
                    // it is not a plain number.
                    tv_time.setText(getResources().getString(R.string.group_create_time) + DateUtils.formatChineseDate(Long.parseLong(response.Data.CreateTime)));
                    if (TextUtils.isEmpty(response.Data.GroupIntro)) {
                        tv_remark.setVisibility(View.GONE);
                    } else {
                        tv_remark.setText(response.Data.GroupIntro);

                    }

                    tv_group_type.setText(response.Data.GroupTypeName);
                    tv_count.setText(response.Data.MemberCount + "/" + response.Data.MemberLimit + "人");
                    if (!TextUtils.isEmpty(response.Data.GroupImage)) {
                        getBackground("");
                            Glide.with(GroupDetailActivity.this).load(response.Data.GroupImage).placeholder(R.drawable.ic_group_default_head).into(imgv_group);
                    }
                    if (TextUtils.isEmpty(response.Data.LastNoticeContent)) {
                        tv_last_notice.setText("暂无公告");
                    } else {
                        tv_last_notice.setText(response.Data.LastNoticeContent);
                    }

                    // The admin is found by comparing the current user id string with AdminUserId
                    // turned into a string, for example "1024" equals 1024 + "". The admin gets
                    // the member rows, never sees the join button, and sees a review or status
                    // label whenever GroupStatus is not 1.
                    if (BrokerHelper.getInstance(GroupDetailActivity.this).getUserId().equals(response.Data.AdminUserId + "")) {// 管理员
                        setCheck();
                        btn_join_group.setVisibility(View.GONE);
                        if (response.Data.GroupStatus != 1) {
                            rlyt_validate.setVisibility(View.VISIBLE);
                            String text = "";
                            int groupStatus = response.Data.GroupStatus;
                            // Status 2, 0, -1, -2 and -3 each map to a label. Any other value
                            // leaves the label empty.
                            switch (groupStatus) {
                                case 2:
                                    text = "修改资料审核中";
                                    break;
                                case 0:
                                    text = "创建群审核中";
                                    break;
                                case -1:
                                    text = "关闭";
                                    break;
                                case -2:
                                    text = "禁用";
                                    break;
                                case -3:
                                    text = "已解散";
                                    break;
                            }
                            tv_validate.setText(text);
                        }
                        rlyt_group_file.setVisibility(View.VISIBLE);
                        rlyt_group_notice.setVisibility(View.VISIBLE);

                        rlyt_invite_new_members.setVisibility(View.VISIBLE);
                        rlyt_group_nickname.setVisibility(View.VISIBLE);
                        rlyt_group_message_setting.setVisibility(View.VISIBLE);
                    } else {
                        // Non-admins are handled by JoinStatus. Status 1 is a member, who gets the
                        // member rows and the leave button. Status 2 has not joined, 3 is awaiting
                        // review, and 4 was rejected. No other value changes the layout.
                        switch (response.Data.JoinStatus) {
                            case 1://	1:群成员
                                btn_join_group.setVisibility(View.VISIBLE);
                                btn_join_group.setText("退出此群");
                                rlyt_group_file.setVisibility(View.VISIBLE);
                                rlyt_group_notice.setVisibility(View.VISIBLE);
                                rlyt_invite_new_members.setVisibility(View.VISIBLE);
                                rlyt_group_nickname.setVisibility(View.VISIBLE);
                                rlyt_group_message_setting.setVisibility(View.VISIBLE);
                                setCheck();
                                break;
                            case 2://	2:未加入
                                IsGroupMember = false;
                                llyt_group_member.setEnabled(false);
                                btn_join_group.setVisibility(View.VISIBLE);
                                rlyt_group_message_setting.setVisibility(View.GONE);
                                rlyt_group_notice.setVisibility(View.GONE);
                                rlyt_invite_new_members.setVisibility(View.GONE);
                                rlyt_group_nickname.setVisibility(View.GONE);
                                imgv_member_right_arrow.setVisibility(View.GONE);
                                // A full group disables joining. For example, MemberCount 50 with
                                // MemberLimit 50 greys the button and makes it unclickable.
                                if(response.Data.MemberCount==response.Data.MemberLimit){
                                    btn_join_group.setBackgroundResource(R.drawable.bg_btn_download_cancel_nor);
                                    btn_join_group.setClickable(false);
                                }
                                break;
                            case 3://	3:加群审核中
                                IsGroupMember = false;
                                llyt_group_member.setEnabled(false);
                                btn_join_group.setVisibility(View.VISIBLE);
                                btn_join_group.setText("您的申请正在审核中");
                                rlyt_validate.setVisibility(View.VISIBLE);
                                rlyt_group_message_setting.setVisibility(View.GONE);
                                rlyt_group_notice.setVisibility(View.GONE);
                                btn_join_group.setBackgroundResource(R.drawable.btn_request_audit);
                                btn_join_group.setClickable(false);
                                rlyt_invite_new_members.setVisibility(View.GONE);
                                rlyt_group_nickname.setVisibility(View.GONE);
                                imgv_member_right_arrow.setVisibility(View.GONE);
                                break;
                            case 4://	4:申请被拒绝
                                IsGroupMember = false;
                                llyt_group_member.setEnabled(false);
                                btn_join_group.setVisibility(View.VISIBLE);
                                btn_join_group.setText("该群已拒绝再次申请");
                                rlyt_validate.setVisibility(View.GONE);
                                rlyt_group_message_setting.setVisibility(View.GONE);
                                rlyt_group_notice.setVisibility(View.GONE);
                                btn_join_group.setBackgroundResource(R.drawable.btn_request_audit);
                                btn_join_group.setClickable(false);
                                rlyt_invite_new_members.setVisibility(View.GONE);
                                rlyt_group_nickname.setVisibility(View.GONE);
                                imgv_member_right_arrow.setVisibility(View.GONE);
                                break;
                        }

                    }
                } else {
                    ActivityNavigator.showToast(GroupDetailActivity.this, response.Message);
                    finish();
                }
            }
        }, groupId);
    }
    /**
     * 获取二维码data
     */
    void getQRCodeData(){
        GroupApi.getGroupQrCodeUrl(new StringObserver() {
            @Override
            public void onError(Throwable e) {
                if (LifecycleUtils.isDestroyed(GroupDetailActivity.this)) return;
                ActivityNavigator.showToast(GroupDetailActivity.this,e.toString());
                getQRCodeSuccess=false;
                goToQRCodeActivit=false;
                cancleLoadingDialog();
            }

            @Override
            public void onNext(String s) {
                if (LifecycleUtils.isDestroyed(GroupDetailActivity.this)) return;
                cancleLoadingDialog();
                JsonResponse<String, String> response = new Gson().fromJson(s, new TypeToken<JsonResponse<String, String>>() {
                }.getType());
                if (response.StatsCode == 200) {
                    qrCode=response.Data;
                    getQRCodeSuccess=true;
                    if(goToQRCodeActivit){
                        // Uses groupInfo, so this direct launch only happens when the user tapped
                        // the row, which needs groupInfo to be loaded.
                        ActivityNavigator.startGroupQrCode(GroupDetailActivity.this,groupInfo.GroupId,groupInfo.GroupImage,groupInfo.GroupName,qrCode);
                    }
                }else {
                    getQRCodeSuccess=false;
                    ActivityNavigator.showToast(GroupDetailActivity.this,response.Message);
                }
                goToQRCodeActivit=false;
            }
        },groupId);
    }

    /**
     * Asks the server to remove the current user from groupId. On code 200 it flags the group list
     * for refresh, returns RESULT_OK to the caller and closes. Other codes show the server message
     * and keep the screen open.
     */
    void LeaveGroup() {
        GroupUserApi.leaveGroup(groupId, new StringObserver() {
            @Override
            public void onError(Throwable e) {
                if (LifecycleUtils.isDestroyed(GroupDetailActivity.this)) return;
                NetworkUtil.showNetworkError(GroupDetailActivity.this);
            }

            @Override
            public void onNext(String s) {
                if (LifecycleUtils.isDestroyed(GroupDetailActivity.this)) return;
                JsonResponse<Object, Object> response = new Gson().fromJson(s, new TypeToken<JsonResponse<Object, Object>>() {
                }.getType());
                if (response.StatsCode == 200) {
                    ActivityNavigator.showToast(GroupDetailActivity.this,"退出成功");
                    AppContext.isRefreshMyGroupList=true;
                    setResult(RESULT_OK, new Intent());
                    finish();
                } else {
                    ActivityNavigator.showToast(GroupDetailActivity.this,response.Message);
                }
            }
        });
    }

    /**
     * Results come back from the screens this one starts. Code 39 carries a new NickName, 32 a new
     * type label, 36 closes this screen, and 34 brings back the management result. Each branch
     * only acts on RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 39 && resultCode == RESULT_OK) {
            String name = data.getStringExtra("NickName");
            // Stores the new nickname in groupInfo as well as the label, so a later edit opens
            // with the current value.
            groupInfo.NickName = name;
            tv_group_nickname.setText(name);
        }
        if (requestCode == 32 && resultCode == RESULT_OK) {
            String type = data.getStringExtra("type");
            tv_group_type.setText(type);
        }
        if(requestCode == 36 && resultCode == RESULT_OK){
            finish();
        }
        if(requestCode == 34 && resultCode == RESULT_OK){
            // With extras, the nearby flag is updated only when IsChange is true. Without extras,
            // RESULT_OK is passed on to the caller and this screen closes.
            if(data.getExtras()!=null){
                boolean IsChange=data.getBooleanExtra("IsChange",false);
                boolean IsShowNearby=data.getBooleanExtra("IsShowNearby",false);
                if(IsChange){
                    groupInfo.IsShowNearby=IsShowNearby;
                }
            }else{
                setResult(RESULT_OK, new Intent());
                finish();
            }

        }
    }

    /**
     * Chooses the new mode from IsReceiveMessage: true asks for All, false asks for Mute. After
     * the SDK confirms, the flag flips, the icon refreshes from the team record, and SetMessageSet
     * mirrors the change on the server.
     */
    final void SetMessageReceive() {
        TeamMessageNotifyTypeEnum mode = IsReceiveMessage ? TeamMessageNotifyTypeEnum.All : TeamMessageNotifyTypeEnum.Mute;
        NIMClient.getService(TeamService.class).muteTeam(teamId, mode).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                IsReceiveMessage = !IsReceiveMessage;
                setCheck();
                ActivityNavigator.showToast(GroupDetailActivity.this,"修改成功");
                SetMessageSet();
            }

            @Override
            public void onFailed(int i) {
                LogUtils.logVerbose(TAG, "muteTeam failed code:" + i);
                ActivityNavigator.showToast(GroupDetailActivity.this,"修改失败");
            }

            @Override
            public void onException(Throwable throwable) {

            }
        });
    }

    /**
     * Sends the inverse of MessageSet. For example, MessageSet 1 sends 0, and on a 200 reply the
     * field becomes 0. The local value stays the same on error or on any other status.
     */
    final void SetMessageSet() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("GroupId", groupId);
        params.put("MessageSet", MessageSet == 1 ? 0 : 1);
        LogUtils.logFormattedWarning("SetMessageSet", MessageSet);
        GroupApi.setMessageSettings(new StringObserver() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(String s) {
                if (LifecycleUtils.isDestroyed(GroupDetailActivity.this)) return;
                LogUtils.logVerbose(TAG, s);

                JsonResponse<Object, Object> response = new Gson().fromJson(s, new TypeToken<JsonResponse<Object, Object>>() {
                }.getType());
                if (response.StatsCode == 200) {
                    MessageSet = MessageSet == 1 ? 0 : 1;
                    LogUtils.logFormattedWarning("onComplete", MessageSet);
                }
            }
        }, params);
    }

    /**
     * Reads the locally stored team for teamId and copies its mute() value into IsReceiveMessage,
     * then sets the switch icon. If no team is found, the previous flag value is kept.
     */
    final void setCheck() {
        team = NIMClient.getService(TeamService.class).queryTeamBlock(teamId);
        if (team != null) {
            IsReceiveMessage = team.mute();
        }
        if (IsReceiveMessage) {
            imgv_group_chat_message.setBackgroundResource(R.drawable.ic_setting_cb_open);
        } else {
            imgv_group_chat_message.setBackgroundResource(R.drawable.ic_setting_cb_close);
        }
    }

    /**
     * Runs every time the screen returns to the front. It re-allows sharing and reloads group info
     * only when another screen has set the shared refresh flag. The flag is cleared first, so one
     * request triggers one reload.
     */
    @Override
    protected void onResume() {
        super.onResume();
        IsShare = true;
        if(AppContext.isRefreshGroupDetailList){
            AppContext.isRefreshGroupDetailList=false;
            GetGroupInfo(false);
        }
    }

    /**
     * Loads url into the background image view, showing the default user background as
     * placeholder.
     */
    final void getBackground(String url) {
        Glide.with(this).load(url).placeholder(R.drawable.bg_user_defualt).into(imgv_group_bg);
    }
}
