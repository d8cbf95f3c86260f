/*
 * Shows the user's contacts in a pull-to-refresh list with a search header and a letter side bar.
 * onCreateView inflates the layout once, wires the listeners and asks FriendApi for the list with
 * results going to refreshSubscriber. handleFriendList parses a list response and bindFriendList
 * rebuilds the rows: a fixed helper entry, the DongList entries, then sorted friends with a header
 * row before each new initial. Deleting runs showDeleteDialog, deleteSelectedFriend and
 * applyResponse, which drops the friend and any header left empty. The listener and subscriber
 * objects each get this fragment and reach its package-private fields and methods.
 */
package com.dortavel.im.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.api.FriendApi;
import com.dortavel.base.BaseFragment;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.ChatFriendEntity;
import com.dortavel.entity.FriendDongListResponse;
import com.dortavel.entity.JsonResponse;
import com.dortavel.im.module.FriendListAdapter;
import com.dortavel.widget.PullToRefreshListView;
import com.dortavel.widget.SelectDialog;
import com.dortavel.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatFriendListFragment extends BaseFragment {
    private View rootView;
    PullToRefreshListView friendListView;
    SideBar sideBar;
    private View headerView;
    LinearLayout searchClickLayout;
    LinearLayout searchInputLayout;
    EditText searchEdit;
    private TextView searchCancelView;
    private InputMethodManager inputMethodManager;
    FriendListAdapter adapter;
    /**
     * Rows exactly as the adapter shows them, in order: isDong entries, then letter headers
     * (isCurrentLetterFirst) each followed by their friends.
     */
    List<ChatFriendEntity> items;
    /**
     * The server's friend list, sorted in place by bindFriendList; only its emptiness decides
     * whether the side bar shows, so the helper entries never count.
     */
    private List<ChatFriendEntity> friendList;
    SelectDialog selectDialog;
    ChatFriendEntity selectedFriend;
    /**
     * Set before a delete request; while true, deleteSelectedFriend sends nothing.
     */
    boolean loadingFriends;
    private String[] menuItems = {"删除", "取消"};

    private TextWatcher searchWatcher = new SearchTextWatcher(this);

    List<ChatFriendEntity> pendingItems = new ArrayList<>();

    private AdapterView.OnItemClickListener itemClickListener = new ChatFriendItemClickListener(this);
    private AdapterView.OnItemLongClickListener itemLongClickListener = new ChatFriendLongClickListener(this);

    private PullToRefreshListView.RefreshListener refreshListener = new ChatFriendRefreshListener(this);
    private SideBar.OnSelectListener sideBarListener = new ChatFriendSideBarListener(this);
    private StringObserver friendListSubscriber = new ChatFriendListSubscriber(this);
    private StringObserver refreshSubscriber = new ChatFriendRefreshSubscriber(this);

    /**
     * One letter per header row, in list order; buildSectionLetters turns it into the array the
     * side bar shows.
     */
    private List<Character> sectionLetters = new ArrayList<>();

    private View.OnClickListener searchClickListener = new SearchClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated and set up once and kept across view recreation; on reuse it
        // is detached from its old parent, because a view with a parent cannot be added to a new
        // container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_chat_friend, null);
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            initViews();
            initHeader(inflater);
            loadFriends();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Depends on initHeader having set searchEdit.
        inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    private void loadFriends() {
        loadFriendList(true);
    }

    private void initViews() {
        friendListView = (PullToRefreshListView) rootView.findViewById(R.id.xrlv_friend);
        sideBar = (SideBar) rootView.findViewById(R.id.sb_list);
        sideBar.init();
        sideBar.setOnSelectListener(sideBarListener);
        adapter = new FriendListAdapter(getActivity());
        friendListView.setRefreshListener(refreshListener);
        friendListView.setOnItemClickListener(itemClickListener);
        friendListView.setOnItemLongClickListener(itemLongClickListener);
        // Only pull-to-refresh is used; the full list comes in one response.
        friendListView.setLoadMoreEnabled(false);
        friendListView.setAdapter(adapter);
    }

    /**
     * Must run after initViews, since it adds the header to friendListView; the open-search area
     * and the cancel button share one click listener.
     */
    private void initHeader(LayoutInflater inflater) {
        headerView = inflater.inflate(R.layout.view_chat_friend_head, null);
        LinearLayout searchLayout = (LinearLayout) headerView.findViewById(R.id.llyt_search);
        searchClickLayout = (LinearLayout) headerView.findViewById(R.id.llyt_search_click);
        searchInputLayout = (LinearLayout) headerView.findViewById(R.id.llyt_search_input);
        searchEdit = (EditText) headerView.findViewById(R.id.et_search);
        searchEdit.addTextChangedListener(searchWatcher);
        searchCancelView = (TextView) headerView.findViewById(R.id.tv_search_cancel);
        searchClickLayout.setOnClickListener(searchClickListener);
        searchCancelView.setOnClickListener(searchClickListener);
        friendListView.addHeaderView(headerView);
    }

    final void showDeleteDialog() {
        // The dialog's labels come from menuItems and its selections go to a listener bound to
        // this fragment.
        selectDialog = new SelectDialog(getActivity(), menuItems, com.dortavel.common.R.style.notitle_dialog);
        selectDialog.setOnItemSelectListener(new ChatFriendMenuItemListener(this));
    }

    /**
     * Requires selectedFriend to be set; the flag is raised before the request so a second tap
     * cannot send a second delete.
     */
    final void deleteSelectedFriend() {
        if (loadingFriends) {
            return;
        }
        loadingFriends = true;
        FriendApi.deleteFriend(selectedFriend.UserId, friendListSubscriber);
    }

    void loadFriendList(boolean cache) {
        // The cache flag is handed to FriendApi as is; the result arrives at refreshSubscriber.
        FriendApi.getFriendList(cache, refreshSubscriber);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both request observers are cancelled once the fragment is destroyed.
        refreshSubscriber.cancel();
        friendListSubscriber.cancel();
    }

    /**
     * On code 200 removes selectedFriend from items and friendList, plus its header if nothing
     * else is left under it; any other code only shows the server message.
     */
    void applyResponse(String response) {
        JsonResponse jsonResponse = (JsonResponse) new com.google.gson.Gson().fromJson(response, new ChatFriendResponseType(this).getType());
        if (jsonResponse.StatsCode == 200) {
            // If selectedFriend is not in items, index is -1, preIndex is -2 and the header check
            // is skipped.
            int index = items.indexOf(selectedFriend);
            int preIndex = index - 1;
            if (preIndex > -1) {
                ChatFriendEntity preItem = items.get(preIndex);
                // 该字母分组只剩此好友时，一并移除分组标题
                if (preItem.isCurrentLetterFirst) {
                    int nextIndex = index + 1;
                    // The header goes only when the friend is alone in its group: the next row is
                    // another header or the end. Example: [helper, A, Alice, B, Bob] deleting
                    // Alice: index 2, row 1 is header A, row 3 is header B, so A is removed; with
                    // Amy after Alice, A stays.
                    if ((nextIndex < items.size() && items.get(nextIndex).isCurrentLetterFirst) || nextIndex >= items.size()) {
                        items.remove(preIndex);
                        // The header's name is its uppercased initial, so its first char is the
                        // letter to drop from the side bar.
                        String name = preItem.UserName.toUpperCase();
                        if (sectionLetters.contains(name.charAt(0))) {
                            sectionLetters.remove(sectionLetters.indexOf(name.charAt(0)));
                            sideBar.setLetters(buildSectionLetters());
                        }
                    }
                }
            }
            // Removed by object, so the earlier header removal shifting indexes does not matter.
            items.remove(selectedFriend);
            // friendList is null until a list has been bound.
            if (friendList != null) {
                friendList.remove(selectedFriend);
            }
            adapter.setFriends(items);
            updateSideBarVisibility();
        } else {
            ActivityNavigator.showToast(getActivity(), jsonResponse.Message);
        }
    }

    /**
     * Parses with FriendListTypeToken and binds the data on code 200; otherwise toasts the server
     * message.
     */
    final void handleFriendList(String response, boolean showRefresh) {
        JsonResponse friendResponse = (JsonResponse) new com.google.gson.Gson().fromJson(response, new FriendListTypeToken(this).getType());
        if (friendResponse.StatsCode == 200) {
            FriendDongListResponse<List<ChatFriendEntity>, List<ChatFriendEntity>> data = (FriendDongListResponse<List<ChatFriendEntity>, List<ChatFriendEntity>>) friendResponse.Data;
            bindFriendList(data);
        } else {
            ActivityNavigator.showToast(getActivity(), friendResponse.Message);
        }
    }

    private void bindFriendList(FriendDongListResponse<List<ChatFriendEntity>, List<ChatFriendEntity>> response) {
        // Items and letters are rebuilt from scratch on each bind, so a refresh replaces the whole
        // list.
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();
        sectionLetters.clear();
        // A fixed first row marked isDong with JumpType -1, added before any server data.
        ChatFriendEntity dongEntity = new ChatFriendEntity();
        dongEntity.isDong = true;
        dongEntity.UserName = "淘房哥";
        dongEntity.JumpType = -1;
        items.add(dongEntity);
        if (response.DongList != null && !response.DongList.isEmpty()) {
            for (int i = 0; i < response.DongList.size(); i++) {
                ChatFriendEntity item = response.DongList.get(i);
                response.DongList.get(i).isDong = true;
                items.add(item);
            }
        }
        friendList = response.FriendList;
        if (response.FriendList != null && !response.FriendList.isEmpty()) {
            // Uses ChatFriendEntity's own ordering and sorts friendList itself, since both fields
            // point to the same list.
            Collections.sort(response.FriendList);
        }
        // Starts empty, and every Pyszm is made non-empty below, so the first friend always gets a
        // header.
        String pyszm = "";
        List<ChatFriendEntity> list = new ArrayList<>();
        if (response.FriendList != null) {
            list.addAll(response.FriendList);
        }
        // Iterates a copy of FriendList, so the rows follow the sorted order without touching the
        // list being read.
        for (ChatFriendEntity entity : list) {
            if (TextUtils.isEmpty(entity.Pyszm)) {
                entity.Pyszm = "#";
            }
            // 首字母变化时插入分组标题
            if (!pyszm.equalsIgnoreCase(entity.Pyszm)) {
                ChatFriendEntity newEntity = new ChatFriendEntity();
                newEntity.UserName = entity.Pyszm.toUpperCase();
                newEntity.isCurrentLetterFirst = true;
                items.add(newEntity);
                if (!TextUtils.isEmpty(newEntity.UserName)) {
                    sectionLetters.add(entity.Pyszm.toUpperCase().charAt(0));
                }
            }
            pyszm = entity.Pyszm;
            items.add(entity);
        }
        adapter.setFriends(items);
        sideBar.setLetters(buildSectionLetters());
        updateSideBarVisibility();
    }

    /**
     * Copies sectionLetters into a char array; an empty list gives an empty array.
     */
    private char[] buildSectionLetters() {
        char[] chars = new char[sectionLetters.size()];
        for (int i = 0; i < sectionLetters.size(); i++) {
            chars[i] = sectionLetters.get(i);
        }
        return chars;
    }

    final void updateSideBarVisibility() {
        sideBar.setVisibility((friendList != null && !friendList.isEmpty()) ? View.VISIBLE : View.GONE);
    }

    final void toggleKeyboard(boolean open) {
        if (open) {
            // SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
            inputMethodManager.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
        } else {
            // Hiding is attempted only while the input method is active.
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(searchEdit.getApplicationWindowToken(), 0);
            }
        }
    }
}
