/*
 * Lists the groups under one big group id, as the view side of an MVP pair over
 * GroupListPresenter. Each onCreateView registers a receiver for "action_login", and onDestroyView
 * removes it, so each registration is paired with the life of one view. The first onCreateView
 * also builds the views, the listeners and the adapter, asks the presenter for the first page and
 * starts the list's refresh. The presenter's results then replace or extend the adapter data and
 * switch between the loading view and the list.
 */
package com.dortavel.fragment.group;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortavel.base.mvp.view.support.BaseMvpFragment;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.group.GroupEntity;
import com.dortavel.module.recycler.SingleItemTypeAdapter;
import com.dortavel.group.contract.GroupListContract;
import com.dortavel.group.presenter2.GroupListPresenter;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class BigGroupListFragment  extends BaseMvpFragment<GroupListContract.GroupListPresenter,GroupListContract.GroupListView> implements  GroupListContract.GroupListView {

    private View rootView;
    private XRecyclerView recyclerView;
    SingleItemTypeAdapter<GroupEntity> adapter;

    private LoadingView loadingView;

    private View.OnClickListener clickListener = new GroupJoinClickListener(this);

    /**
     * The key "bigGroupId" is read back by loadGroups, which gets 0 if it is missing.
     */
    public static BigGroupListFragment newInstance(int bigGroupId) {
        Bundle args = new Bundle();
        args.putInt("bigGroupId",bigGroupId);
        BigGroupListFragment fragment = new BigGroupListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private BroadcastReceiver receiver = new GroupLoginReceiver(this);
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This runs even when the cached view is reused, which balances the unregister in
        // onDestroyView for each view lifecycle.
        IntentFilter iFilter = new IntentFilter("action_login");
        getContext().registerReceiver(receiver, iFilter);
        if (rootView == null) {
            // Passing container with attachToRoot false resolves layout params against the
            // container and leaves attaching to the fragment framework.
            rootView = inflater.inflate(R.layout.fragment_team_group_list, container, false);
            initViews();
            bindListeners();
            setupAdapter();

        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getContext().unregisterReceiver(receiver);
    }

    private void initViews() {
        loadingView = (LoadingView) rootView.findViewById(R.id.lv_empty);
        loadingView.setState(6);
        // Hidden at first; showGroupList shows it again only when the adapter ends up empty.
        loadingView.setVisibility(View.GONE);

        recyclerView = (XRecyclerView) rootView.findViewById(R.id.xrcv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
    }

    private void bindListeners() {
        recyclerView.setLoadingListener(new ListRefreshListener(this));
        loadingView.setOnButtonClickListener(new ListLoadingListener(this));
    }

    private void setupAdapter() {
        // The page request is made before the adapter is created, and refresh is started only
        // after the adapter is set on the list.
        loadGroups();
        adapter = new GroupListAdapter(this,getActivity(),R.layout.item_community_group_chat,new ArrayList<GroupEntity>());
        adapter.setOnItemClickListener(new GroupItemClickListener2(this));
        recyclerView.setAdapter(adapter);
        recyclerView.refresh();
    }

    private void loadGroups() {
        // getArguments() must be non-null here, so the fragment has to be built through
        // newInstance or given arguments some other way.
        int bigGroupId = getArguments().getInt("bigGroupId");
        getPresenter().loadGroupListPage(bigGroupId);
    }

    @Override
    public GroupListContract.GroupListPresenter createPresenter() {
        return new GroupListPresenter();
    }

    @Override
    public GroupListContract.GroupListView getUiRealization() {
        return this;
    }

    @Override
    public void showMessage(String text) {
        ActivityNavigator.showToast(getContext(), text);
    }

    /**
     * Only ends the refresh and load-more states; the visibility of the list and the loading view
     * stays as it was.
     */
    @Override
    public void showEmpty() {


        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void showGroupList(List<GroupEntity> groupEntities, boolean isListEmpty) {

        // The list from getDatas is changed in place. With isListEmpty false it is cleared first;
        // with true the new items are appended. For example, 20 items held plus 20 received gives
        // 20 or 40.
        List<GroupEntity> datas = adapter.getDatas();
        if (!isListEmpty)
            datas.clear();

        datas.addAll(groupEntities);
        adapter.notifyDataSetChanged();

        loadingView.setState(6);
        // The loading view and the list are exclusive here: 0 items shows only the loading view,
        // and any items show only the list.
        loadingView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);

        recyclerView.setVisibility(adapter.getItemCount() != 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLoading(boolean isRefresh) {
        // true switches load-more off with setNoMore(true), and false calls reset so load-more
        // works again.
        if (isRefresh) {
            recyclerView.setNoMore(true);
        } else {
            recyclerView.reset();
        }
    }

    @Override
    public void hideLoading() {
        // Unlike showGroupList, this leaves both the loading view and the list visible.
        loadingView.setState(-1);
        loadingView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
    }




}
