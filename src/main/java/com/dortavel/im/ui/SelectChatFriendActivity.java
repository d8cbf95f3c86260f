/*
 * Lists the user's friends below a search header so that one friend can be picked and forwarded.
 * onCreate builds the views, binds the listeners and requests the friend list, and onFriendsLoaded
 * fills friends from a 200 reply. Tapping a row shows a ForwardDialog with sharing disabled and
 * requests that friend's home page. onUserInfoLoaded then copies the extra fields into
 * selectedFriend and enables sharing, or closes the dialog with the server message. Both requests
 * are cancelled in onDestroy.
 */
package com.dortavel.im.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.dortavel.api.FriendApi;
import com.dortavel.api.UserApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.LogUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.ChatFriendEntity;
import com.dortavel.entity.FriendDongListResponse;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.personalcenter.UserInfo;
import com.dortavel.im.module.ChatFriendAdapter;
import com.dortavel.im.widget.ForwardConfirmView;
import com.dortavel.im.widget.ForwardDialog;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.LoadingView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SelectChatFriendActivity extends BaseActivity {
    /**
     * friends holds every loaded friend and filteredFriends the current search result; the adapter
     * is pointed at one of the two.
     */
    private List<ChatFriendEntity> friends = new ArrayList<>(), filteredFriends = new ArrayList<>();
    private ChatFriendAdapter friendAdapter;
    ForwardDialog friendDialog;
    private FontTextView titleTv, actionTv;
    FontTextView cancelTv;
    EditText keywordEdit;
    View searchClickView;
    private ListView contactsList;
    private ForwardConfirmView friendInfoView;
    private LoadingView loadingView;
    /**
     * The friend whose dialog is open; onUserInfoLoaded writes the fetched details into this same
     * object.
     */
    ChatFriendEntity selectedFriend;
    private StringObserver friendListSubscriber = new SelectChatFriendSubscriber(this);
    StringObserver userInfoSubscriber = new SelectChatUserInfoSubscriber(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_share_select_friends);
        // initViews runs first, so the views and the header exist before the listeners bind and
        // before initData sets the adapter.
        initViews();
        bindListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The friend-list request and any home page request still in flight are cancelled here.
        friendListSubscriber.cancel();
        userInfoSubscriber.cancel();
    }

    private void initViews() {
        titleTv = findViewById(R.id.tv_title);
        actionTv = findViewById(R.id.tv_action);
        cancelTv = findViewById(R.id.tv_cancel);
        contactsList = findViewById(R.id.lv_share_contacts);
        loadingView = findViewById(R.id.view_no_msg_data);
        loadingView.setState(19);
        // The share button is hidden; a friend is picked by tapping a row and confirming in the
        // dialog.
        findViewById(R.id.btn_share).setVisibility(View.GONE);
        initHeader();
    }

    private void initHeader() {
        View header = getLayoutInflater().inflate(R.layout.include_header_circle_share_select_friends, null);
        keywordEdit = header.findViewById(R.id.edt_keyword);
        searchClickView = header.findViewById(R.id.llyt_search_click);
        View llytGroup = header.findViewById(R.id.llyt_group);
        View llytExpert = header.findViewById(R.id.llyt_experts);
        // The group and expert rows of the header layout are not used on this screen.
        llytGroup.setVisibility(View.GONE);
        llytExpert.setVisibility(View.GONE);
        ListView lv = findViewById(R.id.lv_share_contacts);
        // The header goes in before initData sets the adapter, so it becomes list position 0.
        lv.addHeaderView(header);
    }

    private void bindListeners() {
        cancelTv.setOnClickListener(clickListener);
        contactsList.setOnItemClickListener(itemClickListener);
        searchClickView.setOnClickListener(clickListener);
        keywordEdit.addTextChangedListener(keywordWatcher);
    }

    private void initData() {
        titleTv.setText(getString(R.string.share_select_friend));
        actionTv.setVisibility(View.GONE);
        cancelTv.setText("");
        friendAdapter = new ChatFriendAdapter(this);
        friendAdapter.setSelectionMode(false);
        friendAdapter.setFriends(friends);
        contactsList.setAdapter(friendAdapter);
        friendInfoView = new ForwardConfirmView(this);
        loadFriends(true);
    }

    private void loadFriends(boolean isCloseProgressDialog) {
        FriendApi.getFriendList(isCloseProgressDialog, friendListSubscriber);
    }

    private void loadFriendInfo(int userId) {
        UserApi.getHomePage(userId, 0, userInfoSubscriber);
    }

    /**
     * These listener fields are assigned during construction, before onCreate calls bindListeners,
     * so bindListeners never sees null.
     */
    private TextWatcher keywordWatcher = new SelectChatKeywordWatcher(this);


    private AdapterView.OnItemClickListener itemClickListener = new SelectChatItemClickListener(this);

    private View.OnClickListener clickListener = new SelectChatClickListener(this);

    final void exit() {
        finish();
    }

    final void onFriendItemClick(int position, long id) {
        // Position 0 is the header, so row positions are shifted by one: tapping position 3 opens
        // friend index 2.
        if (position < 1) {
            return;//点击header没有反应
        }
        selectedFriend = friendAdapter.getFriend(position - 1);
        if (friendDialog == null) {
            friendDialog = new ForwardDialog(this, dialogListener, friendInfoView);
        }
        friendInfoView.setFriend(selectedFriend);
        // Sharing stays disabled until the home page reply fills in the friend's details.
        friendDialog.setCancelClickable(true);
        friendDialog.setShareClickable(false);
        friendDialog.show();
        loadFriendInfo(selectedFriend.UserId);
    }

    private ForwardDialog.ForwardCallback dialogListener = new SelectChatDialogListener(this);

    final void updateEmptyView() {
        // The empty view follows the full friend list, not the filtered one.
        if (friends.size() == 0) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    final void onFriendsLoaded(String response, Gson gson, Type type) {
        JsonResponse result = gson.fromJson(response, type);
        // A non-200 reply leaves the old list in place, but the empty view is still updated.
        if (result.StatsCode == 200) {
            friends.clear();
            // Only the FriendList part of the reply is shown.
            friends.addAll((Collection<ChatFriendEntity>) ((FriendDongListResponse) result.Data).FriendList);
            friendAdapter.setFriends(friends);
        }
        updateEmptyView();
    }

    final void onUserInfoLoaded(String response, Gson gson, Type type) {
        LogUtils.logVerbose("SelectChatFriendActivity", response);
        JsonResponse result = gson.fromJson(response, type);
        UserInfo userInfo = (UserInfo) result.Data;
        // A non-200 code or missing data closes the dialog and shows the server message instead.
        if (result.StatsCode == 200 && userInfo != null) {
            selectedFriend.PublishCount = userInfo.PublishCount;
            selectedFriend.FansCount = userInfo.FansCount;
            // A non-empty TalentType marks the friend as a talent.
            selectedFriend.IsEstateTalent = userInfo.TalentType.length() > 0;
            selectedFriend.TalentType = userInfo.getTalentName();
            selectedFriend.UserType = userInfo.UserType;
            selectedFriend.desc = userInfo.ShareInfo.Desc;
            friendInfoView.setFriend(selectedFriend);
            friendDialog.setShareClickable(true);
        } else {
            friendDialog.dismiss();
            ActivityNavigator.showToast(getApplicationContext(), result.Message);
        }
    }

    public void resetFilter() {
        if (friendAdapter != null) {
            filteredFriends.clear();
            friendAdapter.setFriends(friends);
        }
    }

    public void filterFriends(String keyword) {
        if (friendAdapter != null) {
            // Anything other than ASCII letters, digits or CJK ideographs counts as a special
            // character.
            String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";

            Pattern specialEx = Pattern.compile(regEx);

            Matcher specialE = specialEx.matcher(keyword);
            // A keyword such as "a b" contains a space, so it is rejected with a toast and the
            // shown list is left as it was.
            if (specialE.find()) {
                ActivityNavigator.showToast(getApplicationContext(), "关键字不能有特殊字符");
            } else {
                filteredFriends.clear();
                int count = friends.size();
                // With no friends loaded, filteredFriends is cleared but the adapter keeps showing
                // its current list.
                if (friends != null && count > 0) {
                    // The check above leaves no regex metacharacters in keyword, so it matches as
                    // literal text, ignoring case: "li" finds "Li Ming". An empty keyword matches
                    // every friend.
                    Pattern p = Pattern.compile(keyword, Pattern.CASE_INSENSITIVE);
                    for (int i = 0; i < count; i++) {
                        try {
                            Matcher m = p.matcher(friends.get(i).UserName);
                            if (m.find()) {
                                filteredFriends.add(friends.get(i));
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                    friendAdapter.setFriends(filteredFriends);
                }
            }
        }
    }

    public void toggleKeyboard(Context context) {
        InputMethodManager in = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput hides the keyboard when it is shown and shows it when it is hidden.
        in.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
