/*
 * Shows one group's detail screen and lets the user join, quit, invite, mute or open the group's
 * sub-screens. On create it reads groupId from the intent extras, then fetches the group info and
 * the group QR code through GroupApi2 as two separate requests that may finish in either order.
 * The group-info response fills the views and shows or hides rows by the user's role and join
 * status. Every clickable row shares one listener that does nothing until groupInfo has loaded.
 * Muting goes through the NIM TeamService first and is then mirrored to the server's message
 * setting. onResume reloads only when another screen has set the AppContext refresh flag.
 */
package com.dortavel.group.ui;

import android.content.Context;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bumptech.glide.i;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.dortavel.api.GroupApi2;
import com.dortavel.api.GroupInviteRequest;
import com.dortavel.base.BaseActivity;
import com.dortavel.net.ApiSubscriber;
import com.dortavel.common.util.DateUtil;
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.util.NetworkUtils;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserManager;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.ShareEntity;
import com.dortavel.group.adapter.MemberAdapter;
import com.dortavel.group.entity.JsonGroupInfoEntity;
import com.dortavel.group.entity.JsonGroupMemberInfoEntity;
import com.dortavel.service.AppContext;
import com.dortavel.widget.CommonDialog;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.HeightBasedGridView;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupDetailActivity extends BaseActivity {

    private ImageButton backButton;
    private ImageView groupImage;
    private ImageView rightArrow;
    private ImageView chatMessageImage;
    private LinearLayout memberLayout;
    private RelativeLayout noticeLayout;
    private RelativeLayout groupFileLayout;
    private FontTextView lastNoticeText;
    private RelativeLayout managerLayout;
    private FontTextView titleText;
    private FontTextView groupTypeText;
    private FontTextView gradeText;
    private FontTextView locationText;
    private FontTextView timeText;
    private FontTextView remarkText;
    private FontTextView countText;
    private Button joinButton;
    private RelativeLayout inviteLayout;
    private RelativeLayout nicknameLayout;
    private FontTextView nicknameText;
    private HeightBasedGridView imagesGrid;
    private CommonDialog confirmDialog;

    /**
     * The same list instance is handed to MemberAdapter in initData, and loadGroupDetail refills
     * it in place, so the adapter always reads the latest members without being replaced.
     */
    private ArrayList<JsonGroupMemberInfoEntity> members = new ArrayList<>();
    private Team team;
    /**
     * NIM team id taken from the group info. It stays null until the first successful load, and
     * updateMuteIcon and toggleMute both pass it to TeamService.
     */
    private String tribeId;
    private MemberAdapter memberAdapter;
    private RelativeLayout messageSettingLayout;
    /**
     * Server-side message setting (0 or 1) read from the group info. It is flipped locally only
     * after setMessageSet answers with status 200.
     */
    private int messageSet = 0;
    private FontTextView validateText;
    private RelativeLayout validateLayout;

    /**
     * Mirrors the NIM team mute state. updateMuteIcon overwrites it whenever NIM returns a team,
     * and toggleMute flips it on success.
     */
    private boolean muted = false;
    /**
     * Blocks a second share screen from a double tap. It is cleared on the invite click and set
     * back to true in onResume.
     */
    private boolean canInvite = true;
    /**
     * Set to false for users who have not joined or whose request is pending, which stops both the
     * member row and the member grid from opening the member list.
     */
    private boolean memberClickable = true;
    private boolean isManager = false;
    private boolean isOwner = false;
    /**
     * Starts as true, so a tap before the first QR response arrives finds an empty URL and only
     * gets a toast. A failed fetch sets it to false so the next tap fetches again.
     */
    private boolean qrCodeReady = true;
    /**
     * Marks that the user tapped the QR row while a new fetch was running, so the success callback
     * opens the QR screen. Both callbacks clear it.
     */
    private boolean qrCodeRequested = false;
    private String qrCodeUrl;
    private RelativeLayout qrCodeLayout;
    /**
     * Stays 0 when the activity was started without extras. It is sent as-is to every group
     * request.
     */
    private int groupId;
    /**
     * Null until the first successful group-info response and never set back to null afterwards.
     * The click listener relies on this to refuse all actions before loading.
     */
    private JsonGroupInfoEntity groupInfo;

    private ImageView groupBgImage;
    private RelativeLayout groupTypeLayout;

    /**
     * The dialog is kept in a field so its own callbacks can dismiss it. Confirming dismisses
     * first and then calls quitGroup; cancelling only dismisses.
     */
    private void showQuitConfirm() {
        confirmDialog = new CommonDialog(this).setMessage("确定要退出此群吗？");
        confirmDialog.setListener(new CommonDialog.DialogListener() {
            @Override
            public void clickSure() {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
                quitGroup();
            }

            @Override
            public void clickCancel() {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
            }
        });
        confirmDialog.show();
    }

    /**
     * 将群主位置移到第一位
     *
     * @param groupInfo 群资料
     */
    private void moveAdminToFirst(JsonGroupInfoEntity groupInfo) {
        // Reorders groupInfo.Members in place so the admin comes first and the others keep their
        // order. For example, [A, B, Admin, C] removes index 2 and inserts it at 0, giving [Admin,
        // A, B, C]. If no member matches AdminUserId the list is unchanged. list.get(0) requires
        // at least one member, and an empty list throws IndexOutOfBoundsException.
        int adminId = groupInfo.AdminUserId;
        ArrayList<JsonGroupMemberInfoEntity> list = groupInfo.Members;
        //如果第一个人就是群主,不用处理
        if (list.get(0).UserId != adminId) {
            //从第二个开始遍历，找到群主
            for (int i = 1; i < list.size(); i++) {
                if (list.get(i).UserId == adminId) {
                    JsonGroupMemberInfoEntity admin = list.remove(i);
                    //将其放到第一个位置
                    list.add(0, admin);
                    break;
                }
            }
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every branch below reads groupInfo fields, so all clicks are rejected with a toast
            // until loadGroupDetail has stored a response.
            if (groupInfo == null) {
                ToastUtil.showToast(GroupDetailActivity.this, "获取群信息有误");
                return;
            }
            switch (v.getId()) {
                case R.id.rlyt_group_type:
                    ToastUtil.startGroupTypeActivity(GroupDetailActivity.this);
                    break;
                case R.id.llyt_group_member://查看群成员
                    if (memberClickable) {
                        ToastUtil.startGroupMemberActivity(GroupDetailActivity.this, groupInfo.GroupId, groupInfo.ShareUrl, UserManager.getInstance(GroupDetailActivity.this).getUserName() + "邀请你加入群组\"" + groupInfo.GroupName + "\"", memberClickable);
                    }
                    break;
                case R.id.rlyt_group_notice://群公告
                    ToastUtil.startGroupNoticeActivity(GroupDetailActivity.this, groupInfo.GroupId, isManager);
                    break;
                case R.id.rlyt_group_file://群空间
                    ToastUtil.startGroupFileActivity(GroupDetailActivity.this, groupInfo.GroupId, 0, 0);
                    break;
                case R.id.rlyt_qrcode:
                    // A user who is not logged in gets no action here. If the last fetch failed, a
                    // loading dialog is shown and a new fetch is started with qrCodeRequested set,
                    // so a successful response opens the QR screen. Otherwise an empty URL means
                    // the first fetch has not answered yet.
                    if (!UserManager.isLoggedIn(GroupDetailActivity.this)) {
                        return;
    } if (!qrCodeReady) {
                        createLoadingDialog(GroupDetailActivity.this, "正在加载...");
                        qrCodeRequested = true;
                        loadQrCode();
                    } else {
                        if (TextUtils.isEmpty(qrCodeUrl)) {
                            ToastUtil.showToast(GroupDetailActivity.this, "正在获取二维码...");
                        } else {
                            ToastUtil.startGroupQrCodeActivity(GroupDetailActivity.this, groupInfo.GroupId, groupInfo.GroupImage, groupInfo.GroupName, qrCodeUrl);
                        }
    } break;
                case R.id.rlyt_invite_new_members:
                    // The flag is cleared before starting the share screen so repeated taps open
                    // it only once until onResume runs. The invite text is built from the current
                    // user name and the group name.
                    if (canInvite) {
                        canInvite = false;
                        String userName = UserManager.getInstance(GroupDetailActivity.this).getUserName();
                        ShareEntity share = new ShareEntity(userName + "邀请你加入群组\"" + groupInfo.GroupName + "\"", groupInfo.GroupName, groupInfo.ShareUrl, groupId, 7);
                        ToastUtil.startShareActivity(GroupDetailActivity.this, share, 35);
                    }
                    break;
                case R.id.rlyt_group_nickname://群定义昵称
                    ToastUtil.startGroupNicknameActivity(GroupDetailActivity.this, groupInfo.GroupId, groupInfo.NickName);
                    break;

                case R.id.rlyt_group_message_setting:
                    ToastUtil.startMessageSettingActivity(GroupDetailActivity.this, 0);
                    break;
                case R.id.imgv_group_chat_message:  //群聊消息提醒
                    toggleMute();
                    break;
                case R.id.rlyt_group_setting_namager://群管理
                    // The manager screen gets the full group info through this static field in
                    // AppContext, in addition to the extras passed in the call below.
                    AppContext.toManagerGroupInfo = groupInfo;
                    ToastUtil.startGroupManagerActivity(GroupDetailActivity.this, groupInfo.GroupId, groupInfo.IsShowNearby, groupInfo.ShareUrl, UserManager.getInstance(GroupDetailActivity.this).getUserName() + "邀请你加入群组\"" + groupInfo.GroupName + "\"", isOwner);
                    break;
                case R.id.btn_join_group://加入或退出群
                    // The button label carries the membership state. "退出此群" is set only for joined
                    // members in loadGroupDetail, so that label leads to the quit confirmation.
                    // Any other label means a join attempt, which needs a logged-in user who
                    // passes canJoinGroup.
                    if (joinButton.getText().toString().equals("退出此群")) {
                        showQuitConfirm();
                    } else {
                        if (!UserManager.isLoggedIn(GroupDetailActivity.this) || !UserManager.canJoinGroup(GroupDetailActivity.this)) {
                            return;
    } ToastUtil.startJoinGroupActivity(GroupDetailActivity.this, groupInfo.GroupId, 0);
                    }
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);
        AppContext.isRefreshGroupDetailList = false;
        initViews();
        initData();
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.imgbtn_back);
        titleText = (FontTextView) findViewById(R.id.tv_title);
        validateText = (FontTextView) findViewById(R.id.tv_validate);

        groupBgImage=(ImageView)findViewById(R.id.imgv_group_bg);

        groupImage = (ImageView) findViewById(R.id.imgv_group);
        rightArrow = (ImageView) findViewById(R.id.imgv_right_arrow);
        joinButton = (Button) findViewById(R.id.btn_join_group);
        gradeText = (FontTextView) findViewById(R.id.tv_group_grade);
        locationText = (FontTextView) findViewById(R.id.tv_location);
        timeText = (FontTextView) findViewById(R.id.tv_time);
        remarkText = (FontTextView) findViewById(R.id.tv_remark);
        countText = (FontTextView) findViewById(R.id.tv_count);
        groupTypeText = (FontTextView) findViewById(R.id.tv_group_type);
        nicknameText = (FontTextView) findViewById(R.id.tv_group_nickname);
        imagesGrid = (HeightBasedGridView) findViewById(R.id.gv_imgs);
        messageSettingLayout = (RelativeLayout) findViewById(R.id.rlyt_group_message_setting);
        inviteLayout = (RelativeLayout) findViewById(R.id.rlyt_invite_new_members);
        qrCodeLayout = (RelativeLayout) findViewById(R.id.rlyt_qrcode);
        groupTypeLayout = (RelativeLayout) findViewById(R.id.rlyt_group_type);
        nicknameLayout = (RelativeLayout) findViewById(R.id.rlyt_group_nickname);
        validateLayout = (RelativeLayout) findViewById(R.id.rlyt_validate);
        memberLayout = (LinearLayout) findViewById(R.id.llyt_group_member);
        chatMessageImage = (ImageView) findViewById(R.id.imgv_group_chat_message);
        noticeLayout = (RelativeLayout) findViewById(R.id.rlyt_group_notice);
        groupFileLayout = (RelativeLayout) findViewById(R.id.rlyt_group_file);
        managerLayout = (RelativeLayout) findViewById(R.id.rlyt_group_setting_namager);
        lastNoticeText = (FontTextView) findViewById(R.id.tv_last_notice);

        groupFileLayout.setOnClickListener(clickListener);
        managerLayout.setOnClickListener(clickListener);

        // Back closes the screen without setting a result.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        joinButton.setOnClickListener(clickListener);
        inviteLayout.setOnClickListener(clickListener);

        nicknameLayout.setOnClickListener(clickListener);
        memberLayout.setOnClickListener(clickListener);
        chatMessageImage.setOnClickListener(clickListener);
        noticeLayout.setOnClickListener(clickListener);
        qrCodeLayout.setOnClickListener(clickListener);

        // The tapped position is ignored, so any grid item opens the full member list, guarded by
        // the same memberClickable flag as the member row.
        imagesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (memberClickable) {
                    ToastUtil.startGroupMemberActivity(GroupDetailActivity.this, groupInfo.GroupId, groupInfo.ShareUrl, UserManager.getInstance(GroupDetailActivity.this).getUserName() + "邀请你加入群组\"" + groupInfo.GroupName + "\"", memberClickable);
                }
            }
        });
    }


    /**
     * Without extras groupId stays 0. The adapter is attached to the still-empty members list
     * before either request is sent, so the later setData call only has to refresh it.
     */
    private void initData() {
        if (getIntent().getExtras() != null) {
            groupId = getIntent().getExtras().getInt("groupId");
        }
        memberAdapter = new MemberAdapter(this, members);
        imagesGrid.setAdapter(memberAdapter);
        loadGroupDetail(true);
        loadQrCode();
    }

    private void loadGroupDetail(boolean b) {
        //获取群资料
        GroupApi2.getGroupInfo(new ApiSubscriber() {
            @Override
            public void onError(Throwable e) {
                if (!NetworkUtils.isActivityDestroyed(GroupDetailActivity.this)) {
                    ToastUtil.showToast(GroupDetailActivity.this, e.toString());
                }
            }

            @Override
            public void onNext(String body) {
                String bodyStr = (String) body;
                //加载群资料
                if (!NetworkUtils.isActivityDestroyed(GroupDetailActivity.this)) {
                    Gson gson = new Gson();
                    JsonResponse<JsonGroupInfoEntity, String> data = gson.fromJson(bodyStr, new TypeToken<JsonResponse<JsonGroupInfoEntity, String>>() {
                    }.getType());
                    // A non-200 status or a missing Data object shows the server message and
                    // closes the screen.
                    if (data.StatsCode == 200 && data.Data != null) {
                        // RoleType 1 makes the user a manager, and 2 makes the user both manager
                        // and owner. Both show the management row. Any other value hides it.
                        switch (data.Data.RoleType) {
                            case 1:
                                isManager = true;
                                managerLayout.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                isManager = true;
                                isOwner = true;
                                managerLayout.setVisibility(View.VISIBLE);
                                break;
                            default:
                                managerLayout.setVisibility(View.GONE);
                                break;
                        }
                        tribeId = data.Data.TribeId;
                        messageSet = data.Data.MessageSet;
                        Logger.e("GroupDetailActivity", "MessageSet:" + messageSet);
                        groupInfo = data.Data;
                        // The admin is moved to the front of groupInfo.Members before the copy
                        // into members, so the adapter shows the admin first.
                        moveAdminToFirst(data.Data);
                        members.clear();
                        members.addAll(data.Data.Members);
                        memberAdapter.setData(members, data.Data.AdminUserId);
                        titleText.setText(data.Data.GroupName);
                        gradeText.setText("LV" + data.Data.Grade);
                        nicknameText.setText(data.Data.NickName);
                        String typeStr = "";
                        // Only location types 1 to 3 get a prefix such as "小区-". Any other value
                        // shows LocationName alone.
                        switch (data.Data.LocationType) {
                            case 1:
                                typeStr = "小区-";
                                break;
                            case 2:
                                typeStr = "写字楼-";
                                break;
                            case 3:
                                typeStr = "学校-";
                                break;
                        }
                        locationText.setText(typeStr + data.Data.LocationName);
                        // CreateTime arrives as a string and is parsed as a long, so a non-numeric
                        // value throws NumberFormatException here.
                        timeText.setText(getResources().getString(R.string.group_create_time) + DateUtil.formatDate(Long.parseLong(data.Data.CreateTime)));
                        if (TextUtils.isEmpty(data.Data.GroupIntro)) {
                            remarkText.setVisibility(View.GONE);
                        } else {
                            remarkText.setText(data.Data.GroupIntro);
                        }
                        groupTypeText.setText(data.Data.GroupTypeName);
                        // Shows the member count against the limit, for example 12 and 50 give
                        // "12/50人".
                        countText.setText(data.Data.MemberCount + "/" + data.Data.MemberLimit + "人");
                        if (!TextUtils.isEmpty(data.Data.GroupImage)) {
                            loadGroupImage("");
                            // This chain runs only when GroupImage is non-empty; otherwise
                            // groupImage keeps whatever the layout gives it.
                            i.a(GroupDetailActivity.this)
                                    .a(data.Data.GroupImage)
                                    .c(R.drawable.ic_group_default_head)
                                    .a(groupImage);
                        }
                        if (TextUtils.isEmpty(data.Data.LastNoticeContent)) {
                            lastNoticeText.setText("暂无公告");
                        } else {
                            lastNoticeText.setText(data.Data.LastNoticeContent);
                        }
                        // Owner check by string comparison: AdminUserId 1024 becomes "1024" and is
                        // compared with the stored user id. The owner never sees the join button
                        // and always gets the member-only rows.
                        if (UserManager.getInstance(GroupDetailActivity.this).getUserId().equals("" + data.Data.AdminUserId)) {  //判断是否为群主
                            updateMuteIcon();
                            joinButton.setVisibility(View.GONE);
                            // A GroupStatus other than 1 shows the validation row. Statuses not
                            // listed in the switch show it with empty text.
                            if (data.Data.GroupStatus != 1) {
                                String validateString = "";
                                switch (data.Data.GroupStatus) {
                                    case 0:
                                        validateString = "创建群审核中";
                                        break;
                                    case -3:
                                        validateString = "已解散";
                                        break;
                                    case -2:
                                        validateString = "禁用";
                                        break;
                                    case -1:
                                        validateString = "关闭";
                                        break;
                                    case 2:
                                        validateString = "修改资料审核中";
                                        break;
                                }
                                validateLayout.setVisibility(View.VISIBLE);
                                validateText.setText(validateString);
                            }
                            groupFileLayout.setVisibility(View.VISIBLE);
                            noticeLayout.setVisibility(View.VISIBLE);
                            inviteLayout.setVisibility(View.VISIBLE);
                            nicknameLayout.setVisibility(View.VISIBLE);
                            messageSettingLayout.setVisibility(View.VISIBLE);
                        } else {
                            // JoinStatus 1 (joined) turns the button into the quit action and
                            // shows member rows. 2 (not joined) hides member-only rows and turns
                            // off member navigation. 3 (pending) does the same and also shows a
                            // fixed, unclickable button. Any other value changes nothing here.
                            switch (data.Data.JoinStatus) {
                                case 1:  //加入
                                    joinButton.setVisibility(View.VISIBLE);
                                    joinButton.setText("退出此群");
                                    groupFileLayout.setVisibility(View.VISIBLE);
                                    noticeLayout.setVisibility(View.VISIBLE);
                                    inviteLayout.setVisibility(View.VISIBLE);
                                    nicknameLayout.setVisibility(View.VISIBLE);
                                    messageSettingLayout.setVisibility(View.VISIBLE);
                                    updateMuteIcon();
                                    break;
                                case 2:   //未加入
                                    memberClickable = false;
                                    memberLayout.setEnabled(false);
                                    joinButton.setVisibility(View.VISIBLE);
                                    messageSettingLayout.setVisibility(View.GONE);
                                    noticeLayout.setVisibility(View.GONE);
                                    inviteLayout.setVisibility(View.GONE);
                                    nicknameLayout.setVisibility(View.GONE);
                                    rightArrow.setVisibility(View.GONE);
                                    // A full group, for example 50 of 50, gets a greyed,
                                    // unclickable join button. Below the limit the button keeps
                                    // its default text and action.
                                    if (data.Data.MemberCount == data.Data.MemberLimit) {
                                        joinButton.setBackgroundResource(R.drawable.bg_btn_download_cancel_nor);
                                        joinButton.setClickable(false);
                                    }
                                    break;
                                case 3:  //审核中
                                    memberClickable = false;
                                    memberLayout.setEnabled(false);
                                    joinButton.setVisibility(View.VISIBLE);
                                    joinButton.setText("您的申请正在审核中");
                                    validateLayout.setVisibility(View.VISIBLE);
                                    messageSettingLayout.setVisibility(View.GONE);
                                    noticeLayout.setVisibility(View.GONE);
                                    joinButton.setBackgroundResource(R.drawable.btn_request_audit);
                                    joinButton.setClickable(false);
                                    inviteLayout.setVisibility(View.GONE);
                                    nicknameLayout.setVisibility(View.GONE);
                                    rightArrow.setVisibility(View.GONE);
                                    break;
                            }
                        }
                    } else {
                        ToastUtil.showToast(GroupDetailActivity.this, data.Message);
                        finish();
                    }
                }
            }
        }, groupId);

    }

    /**
     * Called once from initData and again from the QR click after a failure. Both outcomes dismiss
     * the loading dialog. A 200 status stores the URL, and any other status or an error sets
     * qrCodeReady to false so the next tap retries.
     */
    private void loadQrCode() {
        //获取二维码
        GroupApi2.getGroupQrCode(new ApiSubscriber() {

            @Override
            public void onError(Throwable e) {
                if (!NetworkUtils.isActivityDestroyed(GroupDetailActivity.this)) {
                    ToastUtil.showToast(GroupDetailActivity.this, e.toString());
                    qrCodeReady = false;
                    qrCodeRequested = false;
                    cancleLoadingDialog();
                }
            }

            @Override
            public void onNext(String body) {
                String bodyStr = (String) body;
                if (!NetworkUtils.isActivityDestroyed(GroupDetailActivity.this)) {
                    cancleLoadingDialog();
                    Gson gson = new Gson();
                    JsonResponse<String, String> data = gson.fromJson(bodyStr, new TypeToken<JsonResponse<String, String>>() {
                    }.getType());
                    if (data.StatsCode == 200) {
                        qrCodeUrl = data.Data;
                        qrCodeReady = true;
                        if (qrCodeRequested) {
                            // qrCodeRequested is set only by the click handler, which has already
                            // checked groupInfo, so groupInfo is non-null here.
                            ToastUtil.startGroupQrCodeActivity(GroupDetailActivity.this, groupInfo.GroupId, groupInfo.GroupImage, groupInfo.GroupName, qrCodeUrl);
                        }
                    } else {
                        qrCodeReady = false;
                        ToastUtil.showToast(GroupDetailActivity.this, data.Message);
                    }
                    qrCodeRequested = false;
                }

            }
        }, groupId);
    }

    /**
     * Sends the quit request for groupId. On status 200 it sets the AppContext flag so the
     * my-group list reloads, then returns RESULT_OK and closes the screen. Any other status shows
     * the server message and keeps the screen open.
     */
    private void quitGroup() {
        GroupInviteRequest.quitGroup(groupId, new ApiSubscriber() {
            @Override
            public void onError(Throwable e) {
                if (!NetworkUtils.isActivityDestroyed(GroupDetailActivity.this)) {
                    NetworkUtil.showNetworkError(GroupDetailActivity.this);
                }
            }

            @Override
            public void onNext(String body) {
                String bodyStr = (String) body;
                if (!NetworkUtils.isActivityDestroyed(GroupDetailActivity.this)) {
                    Gson gson = new Gson();
                    JsonResponse<Object, Object> data = gson.fromJson(bodyStr, new TypeToken<JsonResponse<Object, Object>>() {
                    }.getType());
                    if (data.StatsCode == 200) {
                        ToastUtil.showToast(GroupDetailActivity.this, "退出成功");
                        AppContext.isRefreshMyGroupList = true;
                        setResult(RESULT_OK, new Intent());
                        finish();
                    } else {
                        ToastUtil.showToast(GroupDetailActivity.this, data.Message);
                    }
                }
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A NickName result updates groupInfo as well as the label, so a later tap on the nickname
        // row passes the new value along.
        if (requestCode == 39 && resultCode == RESULT_OK) {
            String nickName = data.getStringExtra("NickName");
            groupInfo.NickName = nickName;
            nicknameText.setText(nickName);
        }
        if (requestCode == 32 && resultCode == RESULT_OK) {
            //群类别
            String type = data.getStringExtra("type");
            // Only the label changes for code 32. groupInfo.GroupTypeName keeps its old value
            // until the next reload.
            groupTypeText.setText(type);
        }

        if (requestCode == 36 && resultCode == RESULT_OK) {
            finish();
        }
        // For code 34, a result with extras only updates IsShowNearby when IsChange is true. A
        // result without extras closes this screen and passes RESULT_OK upward.
        if (requestCode == 34 && resultCode == RESULT_OK) {
            if (data.getExtras() != null) {
                boolean isChange = data.getBooleanExtra("IsChange", false);
                boolean isShowNearby = data.getBooleanExtra("IsShowNearby", false);
                if (isChange) {
                    groupInfo.IsShowNearby = isShowNearby;
                }
            } else {
                setResult(RESULT_OK, new Intent());
                finish();
            }
        }
    }

    /**
     * 切换免打扰
     */
    private void toggleMute() {
        // Asks for the opposite of the current state: when muted is true it requests All,
        // otherwise Mute. Only on success is muted flipped. updateMuteIcon then re-reads the state
        // from NIM, and toggleMessageSet syncs the server. A failure only shows a toast, and
        // exceptions are ignored.
        final TeamMessageNotifyTypeEnum notifyType = muted ? TeamMessageNotifyTypeEnum.All : TeamMessageNotifyTypeEnum.Mute;
        NIMClient.getService(TeamService.class).muteTeam(tribeId, notifyType).setCallback(new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                Void aVoid = (Void) o;
                muted = !muted;
                updateMuteIcon();
                ToastUtil.showToast(GroupDetailActivity.this, "修改成功");
                toggleMessageSet();
            }

            @Override
            public void onFailed(int i) {
                Logger.e("GroupDetailActivity", "muteTeam failed code:" + i);
                ToastUtil.showToast(GroupDetailActivity.this, "修改失败");
            }

            @Override
            public void onException(Throwable throwable) {

            }
        });
    }

    /**
     * 切换消息通知设置
     */
    private void toggleMessageSet() {
        // Sends the flipped value, so messageSet 1 sends 0 and messageSet 0 sends 1. The local
        // value is flipped only on status 200. Errors are ignored and leave messageSet unchanged.
        HashMap<String, Object> params = new HashMap<>();
        params.put("GroupId", groupId);
        params.put("MessageSet", messageSet == 1 ? 0 : 1);
        Logger.d("SetMessageSet", messageSet);
        GroupApi2.setMessageSet(new ApiSubscriber() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String body) {
                if (!NetworkUtils.isActivityDestroyed(GroupDetailActivity.this)) {
                    String bodyStr = (String) body;
                    Logger.e("GroupDetailActivity", bodyStr);
                    Gson gson = new Gson();
                    JsonResponse<Object, Object> data = gson.fromJson(bodyStr, new TypeToken<JsonResponse<Object, Object>>() {
                    }.getType());
                    if (data.StatsCode == 200) {
                        messageSet = messageSet == 1 ? 0 : 1;
                        Logger.d("onComplete", messageSet);
                    }
                }
            }


        }, params);
    }


    private void updateMuteIcon() {
        // 查询群屏蔽状态
        team = NIMClient.getService(TeamService.class).queryTeamBlock(tribeId);
        if (team != null) {
            muted = team.mute();
        }

        if (muted) {
            chatMessageImage.setBackgroundResource(R.drawable.ic_setting_cb_open);
        } else {
            chatMessageImage.setBackgroundResource(R.drawable.ic_setting_cb_close);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the invite row after returning from the share screen. The refresh flag is set
        // by other screens and consumed here once, and that reload goes through the same response
        // handling as the first load.
        canInvite = true;
        if (AppContext.isRefreshGroupDetailList) {
            AppContext.isRefreshGroupDetailList = false;
            loadGroupDetail(false);
        }
    }

    private void loadGroupImage(String url) {
        // Called from loadGroupDetail with an empty string. It runs the same call chain used for
        // groupImage, but targets groupBgImage with bg_user_defualt as the drawable argument.
        i.a(this)
                .a(url)
                .c(R.drawable.bg_user_defualt)
                .a(groupBgImage);
    }
}
