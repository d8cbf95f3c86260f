/*
 * Lists the user results of a search in a PullToRefreshListView fed from the inherited userList.
 * bindData hands userList to userAdapter and turns load-more off after a short page. A tap stores
 * the user in pendingUserId and pendingUserType and opens UserInfoActivity. When the fragment
 * resumes, onResume asks attentionManager for that user's follow state and writes it into the
 * matching row. UserRefreshListener passes pull actions to the inherited refresh and loadMore.
 */
package com.dortavel.search.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.dortavel.dongcircle.helper.AttentionManager;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.personalcenter.UserInfoActivity;
import com.dortavel.search.entity.SearchResultEntity;
import com.dortavel.search.entity.UserListItemEntity;
import com.dortavel.search.module.UserListAdapter;
import com.dortavel.widget.PullToRefreshListView;

import java.util.ArrayList;

public class SearchResultUserFragment extends SearchResultBaseFragment {

    private PullToRefreshListView listView;
    UserListAdapter userAdapter;
    private View emptyView;
    private AttentionManager attentionManager;
    /**
     * -1 until a user is opened; UserItemClickListener sets both fields and onResume reads them.
     */
    int pendingUserId = -1;
    int pendingUserType = -1;

    private AdapterView.OnItemClickListener itemClickListener = new UserItemClickListener(this);
    private PullToRefreshListView.RefreshListener refreshListener = new UserRefreshListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so it exists before onResume reads it.
        attentionManager = new AttentionManager(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        int isAttention = attentionManager.getAttentionState(pendingUserId, pendingUserType);
        // -1 means there is no state to apply, so the list is left as it is.
        if (isAttention == -1) return;

        for (UserListItemEntity entity : userList) {
            if (entity.UserId == pendingUserId && entity.UserType == pendingUserType) {
                // A state of 1 sets IsConcert to false and any other state sets it to true; only
                // the first row with the same UserId and UserType changes.
                entity.IsConcert = isAttention == 1 ? false : true;
                userAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 新建实体
     */
    public static SearchResultUserFragment newInstance(int CategoryId) {
        Bundle args = new Bundle();
        args.putInt("CategoryId", CategoryId);
        SearchResultUserFragment fragment = new SearchResultUserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_search_user, null);
    }

    @Override
    public void initViews() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.plv_users_list);
        emptyView = rootView.findViewById(R.id.view_user_empty);
        // Starts with load-more on and pull-to-refresh off; onRefreshed turns pull-to-refresh on.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setmListViewListener(refreshListener);
        userAdapter = new UserListAdapter(getActivity());
        listView.setAdapter(userAdapter);
        listView.setOnItemClickListener(itemClickListener);
    }


    @Override
    public void initListeners() {
        // CategoryId comes from newInstance; 1 is used when the key is missing.
        if (getArguments() != null)
            categoryId = getArguments().getInt("CategoryId", 1);
    }

    @Override
    public void bindData(SearchResultEntity bizInfo) {
        if (bizInfo != null) {
            userAdapter.setData(userList, keywords[0]);
            listView.setEmptyView(emptyView);
            // With pageSize 10, a page of 10 users keeps load-more on, while a page of 6, an empty
            // page or a null list turns it off.
            listView.setPullLoadEnable(bizInfo.UserList != null && !bizInfo.UserList.isEmpty() && bizInfo.UserList.size() >= pageSize);
        }
    }

    @Override
    public void initAdapter() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void onEmptyData() {

    }

    @Override
    public void onLoadError() {
        /**防止没有数据再次请求*/
        listView.setPullLoadEnable(false);
    }

    @Override
    public void onRefreshed() {
        listView.setPullRefreshEnable(true);
    }

    @Override
    public void onKeywordEmpty() {
        if (null == userList || userList.isEmpty()) {
            // Creates userList when it is missing, so the adapter is given a list rather than
            // null.
            if (null == userList) userList = new ArrayList<UserListItemEntity>();
            userAdapter.setData(userList, keywords[0]);
            listView.setEmptyView(emptyView);
        }
    }

    static class UserItemClickListener implements AdapterView.OnItemClickListener {
        private final SearchResultUserFragment fragment;

        UserItemClickListener(SearchResultUserFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Opens the user's page and remembers the user, so onResume can read the follow state
         * back.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object object = parent.getItemAtPosition(position);
            // Rows that are not a UserListItemEntity are ignored.
            if (object instanceof UserListItemEntity) {
                UserListItemEntity user = (UserListItemEntity) object;
                fragment.pendingUserId = user.UserId;
                fragment.pendingUserType = user.UserType;
                Intent intent = new Intent(fragment.getActivity(), UserInfoActivity.class);
                intent.putExtra("UserId", user.UserId);
                intent.putExtra("UserType", user.UserType);
                fragment.startActivity(intent);
            }
        }
    }

    static class UserRefreshListener implements PullToRefreshListView.RefreshListener {
        private final SearchResultUserFragment fragment;

        UserRefreshListener(SearchResultUserFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh() {
            fragment.refresh();
        }

        @Override
        public void onLoadMore() {
            fragment.loadMore();
        }
    }
}
