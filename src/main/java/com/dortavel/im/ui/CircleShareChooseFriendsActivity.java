/*
 * Friend-picker share screen. It loads friends through FriendApi into a selectable
 * ChatFriendAdapter under a search header, shows the current selection as a horizontal avatar
 * strip, and opens a ShareDialog for the chosen P2P recipients. onCreate runs initView,
 * initHeaderView, then initData, and that order matters: the header step needs lvShareContacts
 * from initView, and initData needs the adapter the header step creates. Clicks, item taps, text
 * changes, the network reply, dialog callbacks and Handler messages are each handled by a separate
 * listener object built with this activity. updateSelectView refreshes selectFriendList, which
 * shareToFriends then reads.
 */
package com.dortavel.im.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.dortavel.api.FriendApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.net.StringObserver;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.ChatFriendEntity;
import com.dortavel.im.customNotificationEntity.UserNimInfoEntity;
import com.dortavel.im.widget.ShareDialog;
import com.dortavel.nimim.login.ImSession;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.HeightBasedGridView;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CircleShareChooseFriendsActivity extends BaseActivity {
    CircleShareChooseFriendsActivity mContext = CircleShareChooseFriendsActivity.this;
    private FontTextView tvTitle;
    private FontTextView tvAction;
    private Button btnShare;
    private LoadingView loadingView;
    EditText edtKeyword;
    protected HorizontalScrollView hsvImage;
    ListView lvShareContacts;
    private RelativeLayout rlytSelChat;
    private HeightBasedGridView gvImgs;
    private com.dortavel.im.module.SelectMemberAdapter<ChatFriendEntity> groupShareAdapter;
    LinearLayout llytSearchClick;
    private LinearLayout llytGroup;
    private LinearLayout llytExperts;
    com.dortavel.im.module.ChatFriendAdapter shareFriendAdapter;
    AlertDialog alreadyShareDialog;
    InputMethodManager inputMethodManager;
    List<ChatFriendEntity> friendList = new ArrayList<>();
    List<ChatFriendEntity> friendPool = new ArrayList<>();
    /**
     * Current selection. updateSelectView replaces it with the adapter's selected friends, and
     * shareToFriends reads it.
     */
    LinkedList<ChatFriendEntity> selectFriendList = new LinkedList<ChatFriendEntity>();
    View emptyView;

    int shareType;
    String shareJsonData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_share_select_friends);
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        initView();
        initHeaderView();
        initData();
    }

    protected void initView() {
        tvTitle = (FontTextView) findViewById(R.id.tv_title);
        tvAction = (FontTextView) findViewById(R.id.tv_action);
        FontTextView tvCancel = (FontTextView) findViewById(R.id.tv_cancel);
        // Blanks the cancel label while keeping it clickable.
        tvCancel.setText("");
        tvCancel.setOnClickListener(clickListener);
        tvTitle.setText(getString(R.string.share_select_friend));
        tvAction.setVisibility(View.GONE);

        btnShare = (Button) findViewById(R.id.btn_share);
        btnShare.setOnClickListener(clickListener);

        loadingView = (LoadingView) findViewById(R.id.view_no_msg_data);
        loadingView.setState(20);
        lvShareContacts = (ListView) findViewById(R.id.lv_share_contacts);
        rlytSelChat = (RelativeLayout) findViewById(R.id.rlyt_sel_chat);
        gvImgs = (HeightBasedGridView) findViewById(R.id.gv_imgs);

        // The strip adapter starts with the empty initial list. Later selections reach it through
        // setItems in updateSelectView.
        groupShareAdapter = new com.dortavel.im.module.SelectMemberAdapter<ChatFriendEntity>(mContext, selectFriendList);
        gvImgs.setAdapter(groupShareAdapter);
    }

    protected void initHeaderView() {
        // Inflated without a parent and added as a list header before setAdapter. Because the
        // header occupies position 0, item positions in the list are offset by one.
        View header = getLayoutInflater().inflate(R.layout.include_header_circle_share_select_friends, null);
        edtKeyword = (EditText) header.findViewById(R.id.edt_keyword);
        llytSearchClick = (LinearLayout) header.findViewById(R.id.llyt_search_click);
        emptyView = header.findViewById(R.id.llyt_empty);
        ((TextView) header.findViewById(R.id.tv_empty_info)).setText("暂无聊友");
        llytGroup = (LinearLayout) header.findViewById(R.id.llyt_group);
        llytExperts = (LinearLayout) header.findViewById(R.id.llyt_experts);
        // Looked up in the activity layout rather than in the header.
        hsvImage = (HorizontalScrollView) findViewById(R.id.hsv_image);
        edtKeyword.addTextChangedListener(textWatcher);
        llytSearchClick.setOnClickListener(clickListener);
        llytGroup.setOnClickListener(clickListener);
        llytExperts.setOnClickListener(clickListener);
        lvShareContacts.addHeaderView(header);
        shareFriendAdapter = new com.dortavel.im.module.ChatFriendAdapter(mContext);
        lvShareContacts.setOnItemClickListener(onItemClickListener);
        lvShareContacts.setAdapter(shareFriendAdapter);
    }

    /**
     * Sets the column count to the selection size so every avatar sits in one row. The width is
     * 50dp per friend, so four friends at density 2 give 400px. The height of 50 is in raw pixels.
     */
    final void updateSelectView() {
        selectFriendList = shareFriendAdapter.getSelectedFriends();
        // An empty selection hides the strip and returns without updating groupShareAdapter.
        if (selectFriendList == null || selectFriendList.isEmpty()) {
            rlytSelChat.setVisibility(View.GONE);
            return;
        }
        rlytSelChat.setVisibility(View.VISIBLE);
        // Scrolling to the right end brings the last avatar into view.
        gvImgs.setNumColumns(selectFriendList.size());// 重新设置一次GridView的列数
        int width = DensityUtil.dpToPx(mContext, 50) * selectFriendList.size();
        LinearLayout.LayoutParams itemlinearpara = new LinearLayout.LayoutParams(width, 50);
        // 添加属性
        gvImgs.setLayoutParams(itemlinearpara);
        hsvImage.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
        groupShareAdapter.setItems(selectFriendList);
    }


    private AdapterView.OnItemClickListener onItemClickListener = new CircleShareChooseFriendsItemClickListener(this);

    private TextWatcher textWatcher = new CircleShareChooseFriendsTextWatcher(this);


    protected void initData() {
        // Turns on selection mode before the friend request starts.
        shareFriendAdapter.setSelectionMode(true);
        requestFriends();

        shareJsonData = getIntent().getStringExtra(CircleShareActivity.SHARE_JSON_DATA);
        shareType = getIntent().getIntExtra(CircleShareActivity.SHARE_TYPE, 0);
    }

    private StringObserver requestCallback = new CircleShareChooseFriendsSubscriber(this);


    private void requestFriends() {
        FriendApi.getFriendList(true, requestCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here ties the friend request to this screen's lifetime.
        requestCallback.cancel();
    }


    private View.OnClickListener clickListener = new ChooseFriendsClickListener(this);


    /**
     * 分享到多个页面
     */
    final void shareToFriends() {
        // Offline taps return silently. Unlike the base screen, this method has no click-switch
        // gate.
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            return;
        }
        if (selectFriendList.size() <= 0) {
            ActivityNavigator.showToast(mContext, "请选择至少一个分享对象！");
            return;
        }
        ArrayList<String> members = new ArrayList<String>();
        ArrayList<UserNimInfoEntity> nimUserInfoList = new ArrayList<>();
        // Every selected friend yields both a target and an info entry, so the two lists always
        // have the same length.
        for (ChatFriendEntity fe : selectFriendList) {
            members.add(fe.NeteaseId);
            UserNimInfoEntity nimInfoEntity = new UserNimInfoEntity();
            nimInfoEntity.UserId = fe.UserId;
            // 从云信用户扩展信息中解析用户类型和来源
            NimUserInfo userInfo = ImSession.getInstance().getUserInfo(fe.NeteaseId);
            // When no user info is returned, the entry carries only UserId.
            if (userInfo != null) {
                String userInfoJson = userInfo.getExtension();
                // The NIM extension JSON is parsed into integers. Index 1 becomes the user type
                // and index 2 the app source, so [7, 2, 5] gives type 2 and source 5. Lists with
                // fewer than three entries leave both fields at their defaults.
                List<Integer> crmUserInfos = ImSession.getInstance().parseUserJson(userInfoJson);
                if (crmUserInfos.size() > 2) {
                    nimInfoEntity.UserType = crmUserInfos.get(1);
                    nimInfoEntity.AppSource = crmUserInfos.get(2);
                }
            }
            nimUserInfoList.add(nimInfoEntity);
        }
        showShareContentDialog(members, SessionTypeEnum.P2P.getValue(), nimUserInfoList);
    }

    /***
     * nimInfoList中的UserType、AppSource字段已由调用方填充
     *
     * @param members
     * @param type
     * @param nimInfoList
     */
    private void showShareContentDialog(ArrayList<String> members, int type, ArrayList<UserNimInfoEntity> nimInfoList) {
        ShareDialog dialog = new ShareDialog(mContext, shareJsonData, shareType, members, type, onSelectListener, nimInfoList);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Same sizing as the base screen: screen width minus 82dp, with wrapped height.
        params.width = screenWidth - DensityUtil.dpToPx(mContext, 82);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * 打开已分享弹窗
     */
    final void showAlreadyShareDialog() {
        // The dialog is built on first use and reused afterwards.
        if (alreadyShareDialog == null) {
            createAlreadyShareDialog();
        }
        alreadyShareDialog.show();
        WindowManager.LayoutParams params = alreadyShareDialog.getWindow().getAttributes();
        params.width = screenWidth - DensityUtil.dpToPx(mContext, 82);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        alreadyShareDialog.getWindow().setAttributes(params);
        // Posts what=3 to ShareOverHandler after two seconds.
        handler.sendEmptyMessageDelayed(3, 2 * 1000);
    }

    public ShareDialog.ShareDialogCallback onSelectListener = new ChooseFriendsSwitchListener(this);

    private void createAlreadyShareDialog() {
        View logoutDialog = LayoutInflater.from(mContext).inflate(R.layout.view_already_share_dialog, null, false);
        alreadyShareDialog = new AlertDialog.Builder(this).setTitle(null).setView(logoutDialog).create();
    }

    private Handler handler = new ShareOverHandler(this);
}
