/*
 * Lists a team's members, minus the logged-in account, so the user can pick one member to mention
 * or pick everyone; the choice returns to the caller as an activity result. onCreate builds the
 * views and the header, then loads data. queryMembers fills members, allMembers and
 * indexByAccount. loadMemberInfos then takes names from the local cache, and fetchNextPage pulls
 * the rest from the server in pages of pageSize, with each callback advancing pageIndex and
 * requesting the next page. Search input is debounced through handler, which filters allMembers by
 * name or account into filteredMembers.
 */
package com.dortavel.nimim.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.dortavel.common.base.CommonActivity;
import com.dortavel.common.util.Logger;
import com.dortavel.nimim.R;
import com.dortavel.nimim.chat.adapter.ChatAtListAdapter;
import com.dortavel.nimim.chat.model.TeamMemberItem;
import com.dortavel.nimim.login.AppContextHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatAtListActivity extends CommonActivity {
    LinearLayout searchClickLayout;
    ListView memberList;
    ChatAtListAdapter memberAdapter;
    InputMethodManager inputManager;

    private TextView titleView;
    ImageButton backButton;
    private LinearLayout searchLayout;
    EditText searchEdit;
    String account = "";  //群ID
    /**
     * members and allMembers receive the same items in the same order, so an index into one points
     * at the same item in the other; the adapter is built over members.
     */
    ArrayList<TeamMemberItem> members = new ArrayList<>();
    ArrayList<TeamMemberItem> allMembers = new ArrayList<>();
    private ArrayList<TeamMemberItem> filteredMembers = new ArrayList<>();
    /**
     * Maps each account to its position in members, stored as it is added, so names returned later
     * land on the right item.
     */
    HashMap<String, Object> indexByAccount = new HashMap<>();
    View headerView = null;
    LinearLayout allUserLayout;    //全体用户
    TextView teamNumView;          //群人数
    Team team = null;

    boolean isSearching = false;
    boolean isFetching = false;
    /**
     * Accounts still without a name; after loadMemberInfos only those missing from the local cache
     * remain, and pages are cut from this list.
     */
    ArrayList<String> pendingAccounts = new ArrayList<>();
    /**
     * Page arithmetic for fetchNextPage: totalCount pending accounts are split into pageCount
     * pages of pageSize, and pageIndex is the page in progress.
     */
    int pageSize = 150;
    int totalCount = 0;
    int pageCount = 0;
    int pageIndex = 0;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Each message filters by the search text current when it is handled, not when it was
            // sent.
            filterMembers(searchEdit.getText().toString());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_at_list);
        initViews();
        initHeader();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fetchCallback = null;
        // Hides the keyboard that the search click may have forced open.
        inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    private void initViews() {
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        backButton = (ImageButton) findViewById(R.id.imgbtn_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        searchLayout = (LinearLayout) findViewById(R.id.llyt_search);
        memberList = (ListView) findViewById(R.id.lv_team_user_list);
        searchClickLayout = (LinearLayout) findViewById(R.id.llyt_search_click);
        searchEdit = (EditText) findViewById(R.id.et_search);

        backButton.setOnClickListener(clickListener);
        searchClickLayout.setOnClickListener(clickListener);
        memberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemPosition accounts for the header row; the header carries no
                // TeamMemberItem, so tapping it does nothing here and its own click listener
                // returns AT_ALL instead.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof TeamMemberItem) {
                    TeamMemberItem member = (TeamMemberItem) item;
                    Intent data = new Intent();
                    data.putExtra("ACCOUNT", member.account);
                    data.putExtra("NAME", member.name);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //输入停止300毫秒后再过滤
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, 300);
                // When the text becomes empty, the full adapter is reset on the list; the delayed
                // filter with an empty keyword then matches every member.
                if (s.length() > 0) {
                    if (!isSearching) {
                        isSearching = true;
                    }
                } else {
                    if (isSearching) {
                        isSearching = false;
                        memberList.setAdapter(memberAdapter);
                    }
                }

                // The mention-everyone row is hidden while a search is active.
                if (isSearching) {
                    allUserLayout.setVisibility(View.GONE);
                } else {
                    allUserLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initHeader() {
        // The header is only inflated here; it is attached in the member query callbacks, always
        // before setAdapter, the order older ListView versions require.
        headerView = LayoutInflater.from(this).inflate(R.layout.view_at_list_header, null);
        allUserLayout = (LinearLayout) headerView.findViewById(R.id.llyt_all_user);
        teamNumView = (TextView) headerView.findViewById(R.id.tv_team_num);

        allUserLayout.setOnClickListener(clickListener);
    }

    private void initData() {
        titleView.setText("选择用户");
        // The adapter wraps members itself, so items added later show up after
        // notifyDataSetChanged.
        memberAdapter = new ChatAtListAdapter(this, members);
        account = getIntent().getStringExtra("ACCOUNT");
        queryMembers();
    }

    private void queryMembers() {
        Logger.debug("QRS", "--> ChatAtListActivity account : " + account);
        NIMClient.getService(TeamService.class).queryMemberList(account).setCallback(new RequestCallback<List<TeamMember>>() {
            @Override
            public void onSuccess(List<TeamMember> teamMemberList) {
                if (teamMemberList != null) {
                    for (TeamMember teamMember : teamMemberList) {
                        // The logged-in account is left out, so it cannot be mentioned.
                        if (!teamMember.getAccount().equals(AppContextHolder.getInstance().getAccount())) {
                            TeamMemberItem member = new TeamMemberItem();
                            member.account = teamMember.getAccount();
                            members.add(member);
                            allMembers.add(member);

                            indexByAccount.put(member.account, members.size() - 1);
                            // A new item is queued for name loading when its name is empty.
                            if (TextUtils.isEmpty(member.name)) {
                                pendingAccounts.add(member.account);
                            }
                        }
                    }
                    // The count is the full team size including the logged-in account: a team of
                    // 10 shows 10 over 9 rows.
                    teamNumView.setText(String.valueOf(teamMemberList.size()));
                }

                memberList.addHeaderView(headerView);
                memberList.setAdapter(memberAdapter);
                // Names are loaded only after the list is built, since loadMemberInfos looks items
                // up through indexByAccount.
                loadMemberInfos();
            }

            @Override
            public void onFailed(int code) {
                onQueryMembersFailed();
            }

            @Override
            public void onException(Throwable throwable) {
                onQueryMembersFailed();
            }
        });
    }

    private void onQueryMembersFailed() {
        // The header and adapter are still attached, so the screen shows the mention-everyone row
        // over an empty list.
        memberList.addHeaderView(headerView);
        memberList.setAdapter(memberAdapter);
        Toast.makeText(ChatAtListActivity.this, "获取群成员失败", Toast.LENGTH_SHORT).show();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.llyt_all_user) {  //艾特全体
                Intent data = new Intent();
                data.putExtra("AT_ALL", true);
                setResult(RESULT_OK, data);
                finish();
            } else if (id == R.id.llyt_search_click) {  //搜索
                searchLayout.setVisibility(View.VISIBLE);
                searchClickLayout.setVisibility(View.GONE);
                // Focusing the edit box and forcing the keyboard lets the user type at once after
                // the search bar opens.
                searchEdit.setFocusable(true);
                searchEdit.setFocusableInTouchMode(true);
                searchEdit.requestFocus();
                inputManager.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
            } else if (id == R.id.imgbtn_back) {  //返回
                finish();
            }
        }
    };

    /**
     * Handles one page of fetched users and writes their names through indexByAccount. Every
     * outcome advances pageIndex and asks for the next page, so one failed page does not stop the
     * rest.
     */
    RequestCallback fetchCallback = new RequestCallback<List<NimUserInfo>>() {
        @Override
        public void onSuccess(List<NimUserInfo> nimUserInfos) {
            if (nimUserInfos != null) {
                for (NimUserInfo user : nimUserInfos) {
                    Object index = indexByAccount.get(user.getAccount());
                    if (index != null) {
                        members.get((Integer) index).name = user.getName();
                    }
                }
                memberAdapter.notifyDataSetChanged();
            }
            pageIndex++;
            fetchNextPage();
        }

        @Override
        public void onFailed(int code) {
            pageIndex++;
            fetchNextPage();
        }

        @Override
        public void onException(Throwable exception) {
            pageIndex++;
            fetchNextPage();
        }
    };

    //先取本地缓存的用户信息,剩下的再分页向服务器拉取
    final void loadMemberInfos() {

        List<NimUserInfo> infos = AppContextHolder.getInstance().getUserInfoList(pendingAccounts);
        if (infos != null) {
            for (NimUserInfo user : infos) {
                int index = (Integer) indexByAccount.get(user.getAccount());
                TeamMemberItem member = members.get(index);
                member.name = user.getName();
                // Cached accounts leave pendingAccounts, so only uncached ones are fetched from
                // the server.
                pendingAccounts.remove(user.getAccount());
            }
            memberAdapter.notifyDataSetChanged();
        }

        totalCount = pendingAccounts.size();
        // Page count rounds up: 320 pending with pageSize 150 leaves 320 % 150 = 20, so there are
        // 3 pages; 300 gives 2 and 0 gives 0.
        if (totalCount % pageSize > 0) {
            pageCount = (totalCount / pageSize) + 1;
        } else {
            pageCount = totalCount / pageSize;
        }
        fetchNextPage();
    }

    final void fetchNextPage() {

        int offset = 0;
        int count = 0;

        // pageIndex equal to pageCount means every page is done, or that there were none when both
        // are 0; pageIndex is reset and nothing is requested.
        if (pageIndex == pageCount) {
            pageIndex = 0;
        } else if (pageCount != 0) {
            offset = pageSize * pageIndex;
            // count is the exclusive end index, and the last page ends at totalCount; with 320
            // pending the pages are [0,150), [150,300) and [300,320).
            count = (pageIndex + 1) * pageSize;
            if (pageIndex == pageCount - 1) {
                count = totalCount;
            }
            // subList is a view over pendingAccounts, not a copy.
            List<String> accounts = pendingAccounts.subList(offset, count);
            NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(fetchCallback);
        }
    }

    private void filterMembers(String keyword) {
        filteredMembers.clear();
        if (allMembers == null || allMembers.size() <= 0) {
            return;
        }

        // Matching is a plain case-sensitive contains on name or account; an empty keyword matches
        // everyone, and a null name counts as empty.
        for (int i = 0; i < allMembers.size(); i++) {
            String name = "";
            try {
                name = allMembers.get(i).name == null ? "" : allMembers.get(i).name;
                if (name.contains(keyword) || (allMembers.get(i).account != null && allMembers.get(i).account.contains(keyword))) {
                    // members.get(i) is the same item as allMembers.get(i), because both lists
                    // were filled together.
                    TeamMemberItem member = members.get(i);
                    filteredMembers.add(member);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The adapter gets the same filteredMembers list each time; it is cleared and refilled on
        // every filter rather than replaced.
        memberAdapter.setData(filteredMembers);
    }
}
