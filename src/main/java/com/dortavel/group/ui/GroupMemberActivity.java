/*
 * Shows a group's member list and lets the current user search it, open member profiles and,
 * depending on the role number the server returns, remove members singly or in batches, transfer
 * the group, or grant and revoke manager status. onCreate builds the views and listeners. initData
 * then reads the intent extras and calls loadMembers, whose response goes to parseMemberList to
 * fill members, roleType and the manager quota. Item clicks and long presses store the tapped
 * entry in selectedMember; a ListMenuDialog row then opens a CommonDialog whose sure button sends
 * that entry to removeMembers, operateManager or transferOwner. Each successful change reloads the
 * list and sets refresh flags on AppContext, and search fills filteredMembers, which most list
 * actions use when it is non-empty and fall back to members otherwise.
 */
package com.dortavel.group.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.GroupApi2;
import com.dortavel.api.GroupInviteRequest;
import com.dortavel.base.BaseActivity;
import com.dortavel.net.ApiSubscriber;
import com.dortavel.util.LogUtil;
import com.dortavel.common.widget.ListMenuDialog;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.group.adapter.GroupMemberAdapter;
import com.dortavel.group.entity.JsonGroupMemberEntity;
import com.dortavel.group.entity.JsonGroupMemberListEntity;
import com.dortavel.service.AppContext;
import com.dortavel.util.NetworkUtils;
import com.dortavel.util.UIHelper;
import com.dortavel.util.UserManager;
import com.dortavel.widget.CommonDialog;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GroupMemberActivity extends BaseActivity {
    private ImageButton backButton;

    private FontTextView actionButton;

    private LinearLayout searchLayout;

    private PullToRefreshListView memberListView;

    private GroupMemberAdapter memberAdapter;

    /**
     * Full list from the last successful parseMemberList. It is cleared and refilled in place, so
     * the adapter keeps receiving the same list object.
     */
    private ArrayList<JsonGroupMemberEntity> members = new ArrayList<>();

    /**
     * Subset of members matching the search text, holding the same entry objects, so flipping
     * isSelected here also changes members. Across the class an empty list is read as no active
     * filter, and actions then fall back to members.
     */
    private ArrayList<JsonGroupMemberEntity> filteredMembers = new ArrayList<>();

    private EditText searchEditText;

    private ListMenuDialog removeMemberDialog;

    private ListMenuDialog managerDialog;

    private ListMenuDialog managerCancelDialog;

    private CommonDialog confirmDialog;

    /**
     * Entry last tapped or long-pressed. The confirm dialogs read it only when their sure button
     * is pressed, after the menu that opened them has closed.
     */
    private JsonGroupMemberEntity selectedMember;

    private int groupId;

    /**
     * True while batch selection is on. It is passed to the adapter on every setData and flipped
     * by the action button.
     */
    private boolean editMode;

    private InputMethodManager inputMethodManager;

    private String pageUrl;

    private String pageTitle;

    private FontTextView titleView;

    private TextView searchCancelView;

    private View emptyView;

    private LinearLayout searchInputLayout;

    private LinearLayout searchClickLayout;

    private String[] inviteMenuItems = new String[] {"邀请新成员", "取消"};

    private String[] removeMenuItems = new String[] {"删除群成员", "取消"};

    /**
     * The selectItem switches match rows by index, so reordering these arrays changes which action
     * each row runs.
     */
    private String[] memberMenuItems = new String[] {"删除群成员", "群组转让", "设为管理员", "取消"};

    private String[] managerMenuItems = new String[] {"删除群成员", "群组转让", "取消管理员", "取消"};

    /**
     * Current user's role number from the member-list response. Values 0 and -1 block selection
     * and long-press actions, 2 gets the manager menus, and only 1 and 2 show the action button.
     */
    public int roleType;

    public int maxManagerCount;

    /**
     * Remaining manager slots from the server. Setting a manager is refused with a toast at 0, and
     * operateManager moves it by one after each successful change until the next load overwrites
     * it.
     */
    public int maxSetManagerCount;

    /**
     * Read by operateManager both when building the request and when its response arrives: 1 sets
     * a manager, 0 cancels one. The confirm handlers assign it just before calling operateManager.
     */
    private int operateType = 1;

    /**
     * From the IsGroupMember extra; when false, tapping a member outside edit mode opens no
     * profile.
     */
    private boolean isGroupMember = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before initData, because initData uses titleView, actionButton and
        // memberListView, which are looked up there.
        setContentView(R.layout.activity_group_member);
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Leaves the screen whenever the user is not logged in, including on return from another
        // screen.
        if(!UserManager.isLogin(this)){
            finish();
            return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard that the search box may have opened.
        inputMethodManager.hideSoftInputFromWindow(
                searchEditText.getWindowToken(), 0);
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.imgbtn_back);
        titleView = (FontTextView) findViewById(R.id.tv_title);
        actionButton = (FontTextView) findViewById(R.id.tv_action);
        searchLayout = (LinearLayout) findViewById(R.id.llyt_search);
        searchInputLayout = (LinearLayout) findViewById(R.id.llyt_search_input);
        searchClickLayout = (LinearLayout) findViewById(R.id.llyt_search_click);
        memberListView = (PullToRefreshListView) findViewById(R.id.lv_member_list);
        searchEditText = (EditText) findViewById(R.id.et_search);
        searchCancelView = (TextView) findViewById(R.id.tv_search_cancel);
        emptyView = (View) findViewById(R.id.llyt_empty);

        // Loading starts enabled and pull-to-refresh off; parseMemberList turns loading off once a
        // list has been shown.
        memberListView.setPullLoadEnable(true);
        memberListView.setPullRefreshEnable(false);

        backButton.setOnClickListener(clickListener);
        searchClickLayout.setOnClickListener(clickListener);
        actionButton.setOnClickListener(clickListener);
        searchCancelView.setOnClickListener(clickListener);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        removeMemberDialog = new ListMenuDialog(this, removeMenuItems,
                com.dortavel.common.R.style.notitle_dialog);
        // Removal-only menu: row 0 opens the removal confirm, and the cancel row just closes it.
        removeMemberDialog.setOnItemSelectListener(new ListMenuDialog.OnItemSelectListener() {
            @Override
            public void selectItem(int postion) {
                if(removeMemberDialog.isShowing()){
                    removeMemberDialog.dismiss();
                }
                switch (postion) {
                    case 0:
                        showRemoveDialog();
                        break;
                    default:
                        break;
                }
            }
        });

        // Full menu used when roleType is 2 and the target's RoleType is 0: remove, transfer or
        // set as manager.
        managerDialog = new ListMenuDialog(this, memberMenuItems,
                com.dortavel.common.R.style.notitle_dialog);
        managerDialog.setOnItemSelectListener(new ListMenuDialog.OnItemSelectListener() {
            @Override
            public void selectItem(int postion) {
                if(managerDialog.isShowing()){
                    managerDialog.dismiss();
                }
                switch (postion) {

                    case 0:
                        showRemoveDialog();
                        break;
                    case 1:
                        showTransferDialog();
                        break;
                    case 2:
                        // The quota is checked here, before any confirm dialog, so a full quota
                        // never reaches the server.
                        if(0 == maxSetManagerCount){
                            UIHelper.showToast(GroupMemberActivity.this, "管理员已满");
                            break;
                        }
                        showSetManagerDialog();
                        break;
                    default:
                        break;
                }
            }
        });

        // Same as managerDialog except that row 2 revokes manager status; used for targets whose
        // RoleType is not 0. Revoking needs no quota check.
        managerCancelDialog = new ListMenuDialog(this, managerMenuItems,
                com.dortavel.common.R.style.notitle_dialog);
        managerCancelDialog.setOnItemSelectListener(new ListMenuDialog.OnItemSelectListener() {
            @Override
            public void selectItem(int postion) {
                if(managerCancelDialog.isShowing()){
                    managerCancelDialog.dismiss();
                }
                switch (postion) {
                    case 0:
                        showRemoveDialog();
                        break;
                    case 1:
                        showTransferDialog();
                        break;
                    case 2:
                        showCancelManagerDialog();
                        break;
                    default:
                        break;
                }
            }
        });

        memberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode a tap flips the tapped entry's isSelected in whichever list is
                // showing and redraws; outside edit mode it opens the member's profile.
                if (editMode == true) {
                    // Position 0 is ignored and the others are shifted down by one to index the
                    // adapter, as in the long-press handler.
                    if (position < 1 || roleType == 0 || roleType == -1) {
                        return;
                    }
                    selectedMember = memberAdapter.getMember(position - 1);
                    // Entries with a negative UserId are skipped by every click path.
                    if(selectedMember.UserId>=0){
                        // Only members with a lower role than the current user, other than the user, can be selected
                        if (roleType <= selectedMember.RoleType
                                || ("" + selectedMember.UserId).equals(UserManager.getInstance(GroupMemberActivity.this).getUserId())) {
                            return;
                        }

                        // Every entry with the same UserId is set to the opposite of the tapped
                        // entry's state. For example, if the tapped entry is unselected, all
                        // matches become selected. Because the lists share entries,
                        // hasSelectedMember sees the change too.
                        if (filteredMembers != null && filteredMembers.size() > 0) {
                            for (int i = 0; i < filteredMembers.size(); i++) {
                                if (filteredMembers.get(i).UserId == selectedMember.UserId) {
                                    if (selectedMember.isSelected == true) {
                                        filteredMembers.get(i).isSelected = false;
                                    } else {
                                        filteredMembers.get(i).isSelected = true;
                                    }
                                }
                            }
                            memberAdapter.setData(filteredMembers, editMode);
                        } else {
                            for (int i = 0; i < members.size(); i++) {
                                if (members.get(i).UserId == selectedMember.UserId) {
                                    if (selectedMember.isSelected == true) {
                                        members.get(i).isSelected = false;
                                    } else {
                                        members.get(i).isSelected = true;
                                    }
                                }
                            }
                            memberAdapter.setData(members, editMode);
                        }
                    }
                } else {

                    // Outside edit mode, only group members may open profiles.
                    if (position < 1 || isGroupMember == false) {
                        return;
                    }
                    selectedMember = memberAdapter.getMember(position - 1);
                    if(selectedMember.UserId>=0){
                        UIHelper.openUserProfile(GroupMemberActivity.this, selectedMember.UserId);
                    }
                }
            }
        });

        memberListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // Every path returns true, which consumes the long press so that a plain item
                // click does not fire as well.
                LogUtil.d("setOnItemLongClickListener", position);
                if (position < 1) {
                    return true;
                }

                if (editMode == true) {
                    return true;
                }

                selectedMember = memberAdapter.getMember(position - 1);
                if(selectedMember.UserId>=0){
                    // Role rules: 0 and -1 get no menu; 2 gets the manager menus for anyone but
                    // themselves; any other role gets the removal menu only for targets whose
                    // RoleType is 0 or less.
                    if (roleType == 0 || roleType == -1) {
                        return true;
                    }

                    if (roleType == 2) {
                        // UserId is turned into text and compared with the stored login id, so the
                        // user can never act on their own entry.
                        if(("" + selectedMember.UserId).equals(UserManager.getInstance(GroupMemberActivity.this).getUserId())){
                            return true;
                        }
                        if (selectedMember.RoleType == 0) {
                            // Any copy already showing is dismissed before show, so only one copy
                            // of the menu is ever up.
                            if(managerDialog.isShowing()){
                                managerDialog.dismiss();
                            }
                            managerDialog.show();
                        } else {
                            if(managerCancelDialog.isShowing()){
                                managerCancelDialog.dismiss();
                            }
                            managerCancelDialog.show();
                        }
                        return true;
                    }

                    if (selectedMember.RoleType > 0) {
                        return true;
                    }
                    if(removeMemberDialog.isShowing()){
                        removeMemberDialog.dismiss();
                    }
                    removeMemberDialog.show();
                }

                return true;
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty: the full list is restored and
                // filteredMembers is cleared, which marks search as off everywhere else. Any other
                // text re-filters from members with the untrimmed string.
                if (searchEditText.getText().toString().trim().equals("")) {
                    memberAdapter.setData(members, editMode);
                    filteredMembers.clear();
                } else {
                    filterMembers(searchEditText.getText().toString());
                }
            }
        });
    }

    /**
     * Sets operateType to 0 only once the user confirms, then sends one UserId|GroupUserType pair;
     * for example, UserId 17 with GroupUserType 2 gives "17|2".
     */
    private void showCancelManagerDialog() {
        confirmDialog = new CommonDialog(this)
                .setMessage("确定取消该管理员吗？");
        confirmDialog.setListener(new CommonDialog.DialogListener() {
            @Override
            public void clickSure() {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }

                operateType = 0;
                operateManager(selectedMember.UserId + "|" + selectedMember.GroupUserType);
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
     * Same flow as cancelling, but with operateType 1, so a success uses one slot of
     * maxSetManagerCount.
     */
    private void showSetManagerDialog() {
        confirmDialog = new CommonDialog(this)
                .setMessage("确定设置该成员为管理员吗？");
        confirmDialog.setListener(new CommonDialog.DialogListener() {
            @Override
            public void clickSure() {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }

                operateType = 1;
                operateManager(selectedMember.UserId + "|" + selectedMember.GroupUserType);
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
     * Unlike the other confirms, this one passes UserId and GroupUserType as two separate numbers
     * rather than a pair string.
     */
    private void showTransferDialog() {
        confirmDialog = new CommonDialog(this)
                .setMessage("确定将群组转让给该成员吗？");
        confirmDialog.setListener(new CommonDialog.DialogListener() {
            @Override
            public void clickSure() {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
                transferOwner(selectedMember.UserId, selectedMember.GroupUserType);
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
     * Sends the single selected member in the same pair format that batch removal joins with
     * commas.
     */
    private void showRemoveDialog() {
        confirmDialog = new CommonDialog(this)
                .setMessage("确定移除该成员吗？");
        confirmDialog.setListener(new CommonDialog.DialogListener() {
            @Override
            public void clickSure() {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }

                removeMembers(selectedMember.UserId + "|" + selectedMember.GroupUserType);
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
     * Scans members rather than filteredMembers; it still sees selections made while filtered,
     * because the lists share entry objects.
     */
    private boolean hasSelectedMember() {
        boolean mIsSelectedMember = false;

        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).isSelected == true) {
                mIsSelectedMember = true;
                break;
            }
        }
        return mIsSelectedMember;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgbtn_back:
                    finish();
                    break;
                // Swaps the tappable search bar for the input row, focuses the box and brings up
                // the keyboard.
                case R.id.llyt_search_click:
                    searchClickLayout.setVisibility(View.GONE);
                    searchInputLayout.setVisibility(View.VISIBLE);
                    searchEditText.setFocusable(true);
                    searchEditText.setFocusableInTouchMode(true);
                    searchEditText.requestFocus();
                    toggleSoftInput();
                    break;

                // Setting the text to null fires afterTextChanged, which puts the full list back
                // before the keyboard is hidden.
                case R.id.tv_search_cancel:
                    searchInputLayout.setVisibility(View.GONE);
                    searchClickLayout.setVisibility(View.VISIBLE);
                    searchEditText.setText(null);
                    inputMethodManager.hideSoftInputFromWindow(
                            searchEditText.getWindowToken(), 0);
                    break;
                case R.id.tv_action:
                    if (editMode == true) {
                        // With a selection, the button asks to confirm batch removal, and edit
                        // mode stays on until removeMembers succeeds; with no selection, it simply
                        // leaves edit mode.
                        if(hasSelectedMember()){
                            showBatchRemoveDialog("确定要将这些用户从本群删除？");
                        }else{
                            editMode = false;
                            actionButton.setText("批处理");
                            if (filteredMembers.size() > 0) {
                                memberAdapter.setData(filteredMembers, editMode);
                            } else {
                                memberAdapter.setData(members, editMode);
                            }
                        }
                    } else {
                        // Entering edit mode relabels the button and redraws the currently shown
                        // list with selection enabled.
                        editMode = true;
                        actionButton.setText("删除");
                        if (filteredMembers.size() > 0) {
                            memberAdapter.setData(filteredMembers, editMode);
                        } else {
                            memberAdapter.setData(members, editMode);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void initData() {
        titleView.setText("群成员");
        actionButton.setText("批处理");
        // Without extras, groupId stays 0 and the flags keep their defaults, but the list is still
        // requested.
        if (getIntent().getExtras() != null) {
            groupId = getIntent().getExtras().getInt("GroupId");
            pageUrl = getIntent().getExtras().getString("Url");
            pageTitle = getIntent().getExtras().getString("Title");
            isGroupMember = getIntent().getExtras().getBoolean("IsGroupMember");
        }

        memberAdapter = new GroupMemberAdapter(GroupMemberActivity.this);
        memberListView.setAdapter(memberAdapter);
        loadMembers(true);
    }

    /**
     * Rebuilds filteredMembers from scratch on each text change. The adapter is updated only when
     * members has entries; otherwise it keeps what it last showed.
     */
    private void filterMembers(String filterStr) {
        filteredMembers.clear();
        if (members != null && members.size() > 0) {
            Pattern p;
            Matcher m;
            try {
                for (int i = 0; i < members.size(); i++) {
                    // Match the search text literally against nickname and user name
                    p = Pattern.compile(Pattern.quote(filterStr), Pattern.CASE_INSENSITIVE);
                    // Nickname and user name are matched separately, so a query cannot span
                    // them: NickName "ab" and UserName "cd" do not match "bc".
                    m = p.matcher(String.valueOf(members.get(i).NickName));

                    if (m.find() || p.matcher(String.valueOf(members.get(i).UserName)).find()) {
                        filteredMembers.add(members.get(i));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            memberAdapter.setData(filteredMembers, editMode);
        }
    }

    /**
     * Requests groupId's member list and hands the response text to parseMemberList, which updates
     * the list, role and quota.
     */
    private void loadMembers(boolean isFastLoad) {
        GroupInviteRequest.getMemberList(groupId, true, new ApiSubscriber() {
            @Override
            public void onNext(String o) {
                String response = (String)o;
                if (!NetworkUtils.isNetworkConnected(GroupMemberActivity.this)) {
                    parseMemberList(response);
                }
            }
            @Override
            public void onError(Throwable e) {
                if (!NetworkUtils.isNetworkConnected(GroupMemberActivity.this)) {
                    memberListView.setPullLoadEnable(false);
                }
            }
        });
    }

    /**
     * Flips the keyboard's visibility instead of forcing it shown, so calling this while the
     * keyboard is already open closes it.
     */
    public void toggleSoftInput() {
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * memberIds is a comma-separated list of UserId|GroupUserType pairs, holding a single pair for
     * a one-member removal.
     */
    private void removeMembers(String memberIds) {
        GroupInviteRequest.removeMember(groupId, memberIds, new ApiSubscriber() {
            @Override
            public void onNext(String o) {
                String response = (String)o;
                if (!NetworkUtils.isNetworkConnected(GroupMemberActivity.this)) {
                    JsonResponse<Object, Object> entity = new Gson().fromJson(response,
                            new TypeToken<JsonResponse<Object, Object>>() {}.getType());

                    // Success resets the screen: edit mode off, the button relabelled, the search
                    // text cleared (which fires the watcher and empties filteredMembers), and the
                    // list reloaded. The AppContext flag asks other screens to refresh.
                    if (entity.StatsCode == 200) {
                        UIHelper.showToast(GroupMemberActivity.this, "删除成功");
                        editMode = false;
                        memberAdapter.setData(members, editMode);
                        actionButton.setText("批处理");
                        searchEditText.setText("");
                        loadMembers(false);
                        AppContext.isRefreshGroupDetailList = true;
                    } else {
                        UIHelper.showToast(GroupMemberActivity.this, entity.Message);
                    }
                }
            }
            @Override
            public void onError(Throwable e) {
                if (!NetworkUtils.isNetworkConnected(GroupMemberActivity.this)) {
                    UIHelper.showToast(GroupMemberActivity.this, e.getMessage());
                }
            }
        });
    }

    private void showBatchRemoveDialog(String message) {
        confirmDialog = new CommonDialog(this)
                .setMessage(message);
        confirmDialog.setListener(new CommonDialog.DialogListener() {
            @Override
            public void clickSure() {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
                // Selected members as comma-separated "UserId|GroupUserType" pairs
                String temp = "";
                // The filtered list wins when it is non-empty, so only selections among the
                // visible matches are sent. For example, selected entries 5|1 and 9|0 give
                // "5|1,9|0". The full-list branch appends a comma after every pair and strips the
                // last one, giving the same format.
                if (filteredMembers != null && filteredMembers.size() > 0) {

                    for (int i = 0; i < filteredMembers.size(); i++) {
                        if (filteredMembers.get(i).isSelected == true) {
                            if (temp.equals("")) {
                                temp = filteredMembers.get(i).UserId + "|" + filteredMembers.get(i).GroupUserType;
                            } else {
                                temp += "," + filteredMembers.get(i).UserId + "|" + filteredMembers.get(i).GroupUserType;
                            }
                        }
                    }
                } else if (members != null && members.size() > 0) {
                    for (int i = 0; i < members.size(); i++) {
                        if (members.get(i).isSelected == true) {
                            temp += members.get(i).UserId + "|" + members.get(i).GroupUserType + ",";
                        }
                    }

                    if (temp.endsWith(",")) {
                        temp = temp.substring(0, temp.length() - 1);
                    }
                }

                removeMembers(temp);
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
     * The members parameter is the pair string and shadows the field of the same name. The request
     * map carries GroupId, OperateType and OperateUserIds to GroupApi2.setManager.
     */
    private void operateManager(String members) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("GroupId", groupId);
        map.put("OperateType", operateType);
        map.put("OperateUserIds", members);
        GroupApi2.setManager(new ApiSubscriber(){
                         @Override
                         public void onNext(String o) {
                             String response = (String)o;
                             if(!NetworkUtils.isNetworkConnected(GroupMemberActivity.this)){
                                 LogUtil.e("GroupMemberActivity", response);
                                 JsonResponse<Object, Object> entity = new Gson().fromJson(response,
                                         new TypeToken<JsonResponse<Object, Object>>() {}.getType());

                                 if (entity.StatsCode == 200) {
                                     // operateType is read when the response arrives, so it holds
                                     // the value from the last confirm pressed. Setting a manager
                                     // uses one slot and cancelling frees one; for example, a
                                     // quota of 1 drops to 0, and the set option is then refused.
                                     if (operateType == 1) {
                                         UIHelper.showToast(GroupMemberActivity.this, "设置成功");
                                         maxSetManagerCount-=1;
                                     } else {
                                         UIHelper.showToast(GroupMemberActivity.this, "取消成功");
                                         maxSetManagerCount+=1;
                                     }
                                     AppContext.isRefreshGroupDetailList = true;
                                     loadMembers(false);
                                 } else {
                                     UIHelper.showToast(GroupMemberActivity.this, entity.Message);
                                 }
                             }
                         }

                         @Override
                         public void onError(Throwable e) {
                             if(!NetworkUtils.isNetworkConnected(GroupMemberActivity.this)){
                                 UIHelper.showToast(GroupMemberActivity.this, e.getMessage());
                             }
                         }
                     },
                map
        );
    }

    /**
     * Sends the new owner's UserId and GroupUserType together with groupId to
     * GroupApi2.transferOwner.
     */
    private void transferOwner(int owner, int OwnerGroupUserType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("GroupId", groupId);
        map.put("NewOwnerUserId", owner);
        map.put("NewOwnerGroupUserType", OwnerGroupUserType);
        GroupApi2.transferOwner(new ApiSubscriber(){
                                    @Override
                                    public void onNext(String o) {
                                        String response = (String)o;
                                        if(!NetworkUtils.isNetworkConnected(GroupMemberActivity.this)){
                                            LogUtil.e("GroupMemberActivity", response);
                                            JsonResponse<Object, Object> entity = new Gson().fromJson(response,
                                                    new TypeToken<JsonResponse<Object, Object>>() {}.getType());

                                            // On success both AppContext refresh flags are set and
                                            // the action button is hidden at once; the reload then
                                            // sets its visibility again from the new roleType.
                                            if (entity.StatsCode == 200) {
                                                UIHelper.showToast(GroupMemberActivity.this, "转让成功");
                                                AppContext.isRefreshMyGroupList = true;
                                                AppContext.isRefreshGroupDetailList = true;
                                                actionButton.setVisibility(View.GONE);
                                                loadMembers(false);
                                            } else {
                                                UIHelper.showToast(GroupMemberActivity.this, entity.Message);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        if(!NetworkUtils.isNetworkConnected(GroupMemberActivity.this)){
                                            UIHelper.showToast(GroupMemberActivity.this, e.getMessage());
                                        }
                                    }
                                },
                map
        );
    }

    /**
     * Returns true only when the status is 200 and Data holds a non-empty List. An empty list
     * returns false and keeps the members, roleType and quota from the previous load; a non-200
     * status or null Data shows the server's Message.
     */
    private boolean parseMemberList(String response) {
        LogUtil.e("GroupMemberActivity", response);
        JsonResponse<JsonGroupMemberListEntity, String> entity = new Gson().fromJson(response,
                new TypeToken<JsonResponse<JsonGroupMemberListEntity, String>>() {}.getType());
        if (entity.StatsCode == 200
                && entity.Data != null) {
            if (entity.Data.List != null && entity.Data.List.size() != 0) {
                memberListView.setVisibility(View.VISIBLE);
                members.clear();
                members.addAll(entity.Data.List);
                // The role is passed to the adapter as well as stored, so the rows and the click
                // handlers use the same value.
                roleType = entity.Data.RoleType;
                memberAdapter.setRoleType(roleType);
                maxManagerCount = entity.Data.MaxManagerCount;
                maxSetManagerCount = entity.Data.MaxSetManagerCount;
                memberAdapter.setData(members, editMode);
                // After a list has been shown, the empty view is attached and further loading on
                // the list is turned off.
                memberListView.setEmptyView(emptyView);
                memberListView.setPullLoadEnable(false);
                // Only roles 1 and 2 may use batch removal, so for any other role the button is
                // hidden.
                if (roleType != 1 && roleType != 2){
                    actionButton.setVisibility(View.GONE);
                }else{
                    actionButton.setVisibility(View.VISIBLE);
                }
                return true;
            } else {
                return false;
            }
        } else {
            UIHelper.showToast(GroupMemberActivity.this, entity.Message);
            return false;
        }
    }
}
