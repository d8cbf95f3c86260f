/*
 * Lists the groups under one big-group id, with a BigGroupListPresenter doing the fetching through
 * refresh and loadMore. onCreateView registers a login receiver and, the first time only, builds
 * the views, listeners and adapter. initAdapter calls the presenter's init before attaching the
 * adapter and calling refresh on the list. The presenter reports back through showGroupList,
 * setCanLoadMore, finishLoading, showLoadView and showMessage. showGroupList either replaces or
 * extends the adapter's own list. Tapping a row opens that group's detail, and a login broadcast
 * starts a new refresh.
 */
package com.dortavel.group.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.base.mvp.view.MvpView;
import com.dortavel.base.mvp.view.support.BaseMvpFragment;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserManager;
import com.dortavel.dongdongbroker.R;
import com.dortavel.group.contract.BigGroupListContract;
import com.dortavel.group.entity.GroupEntity;
import com.dortavel.group.presenter.BigGroupListPresenter;
import com.dortavel.module.adapter.CommonAdapter;
import com.dortavel.module.adapter.ItemClickListenerHolder;
import com.dortavel.module.adapter.holder.CommonViewHolder;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class BigGroupListFragment extends BaseMvpFragment implements BigGroupListContract.IView {

    private View rootView;
    private LoadingView lv_empty;
    private XRecyclerView recyclerView;
    private CommonAdapter<GroupEntity> adapter;

    /**
     * The id is stored under bigGroupId, the key requestGroupList reads back.
     */
    public static BigGroupListFragment newInstance(int bigGroupId) {
        Bundle args = new Bundle();
        args.putInt("bigGroupId", bigGroupId);

        BigGroupListFragment fragment = new BigGroupListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    public MvpView createView() {
        return mvpView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration happens on every onCreateView, including when the cached view is reused. It
        // pairs with the unregister in onDestroyView, so each view lifecycle registers and
        // unregisters exactly once.
        IntentFilter filter = new IntentFilter("action_login");
        getContext().registerReceiver(receiver, filter);
        if (rootView == null) {

            // Inflated against the container with attachToRoot false, so layout parameters apply
            // but the fragment framework does the attaching.
            rootView = inflater.inflate(R.layout.fragment_team_group_list, container, false);
            initViews();
            initListeners();
            initAdapter();
        } else {
            // The cached root view is reused. It is detached from its old parent so the view can
            // be returned again.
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
        // Starts hidden in state 6. showGroupList sets state 6 again, and showLoadView switches to
        // state -1.
        lv_empty = (LoadingView) rootView.findViewById(R.id.lv_empty);
        lv_empty.setState(6);
        lv_empty.setVisibility(View.GONE);
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.xrcv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    private void initListeners() {
        // Pull-to-refresh maps to refresh and scrolling to the end maps to loadMore. The loading
        // view's button also calls refresh.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                ((BigGroupListContract.IPresenter) getPresenter()).refresh();
            }

            @Override
            public void onLoadMore() {
                ((BigGroupListContract.IPresenter) getPresenter()).loadMore();
            }
        });
        lv_empty.setOnButtonClickListener(new LoadingView.OnButtonClickListener() {
            @Override
            public void btnClick(int model) {
                //刷新
                ((BigGroupListContract.IPresenter) getPresenter()).refresh();
            }
        });
    }

    private void initAdapter() {
        // Runs before the adapter is attached and refresh is called, so the presenter already
        // holds the big-group id when loading starts.
        requestGroupList();
        // The adapter starts with its own empty ArrayList. showGroupList later clears and fills
        // that same list in place.
        adapter = new CommonAdapter<GroupEntity>(getActivity(), R.layout.item_community_group_chat, new ArrayList<GroupEntity>()) {
            @Override
            protected void convert(CommonViewHolder holder, GroupEntity item, int position) {
                // Member text is count, slash, limit and a fixed suffix. For example, 12 members
                // of 50 gives 12/50 followed by the suffix.
                holder.setText(R.id.tv_group_name, item.GroupName)
                        .setText(R.id.tv_group_intro, item.GroupIntro)
                        .setText(R.id.tv_group_num, item.MemberCount + "/" + item.MemberLimit + "\u4eba");
                TextView tv_join_state = (TextView) holder.getView(R.id.tv_join_state);
                // Statuses 1, 3 and 4 show the badge with their own text. Status 1 uses
                // bg_is_join_group, 3 and 4 use bg_not_join_group, and status 2 hides the badge.
                if (item.GroupStatus == 1) {
                    tv_join_state.setVisibility(View.VISIBLE);
                    tv_join_state.setText("\u5df2\u52a0\u5165");
                    tv_join_state.setBackgroundResource(R.drawable.bg_is_join_group);
                } else if (item.GroupStatus == 2) {
                    tv_join_state.setVisibility(View.GONE);
                } else if (item.GroupStatus == 4) {
                    tv_join_state.setVisibility(View.VISIBLE);
                    tv_join_state.setText("\u5ba1\u6838\u4e2d");
                    tv_join_state.setBackgroundResource(R.drawable.bg_not_join_group);
                } else if (item.GroupStatus == 3) {
                    tv_join_state.setVisibility(View.VISIBLE);
                    tv_join_state.setText("\u5df2\u6ee1");
                    tv_join_state.setBackgroundResource(R.drawable.bg_not_join_group);
                }

                ImageView imgv_group_img = (ImageView) holder.getView(R.id.imgv_group_img);
                // The same ic_header_group drawable is passed to both c and a before loading
                // GroupImage.
                Glide.with(getActivity())
                        .load(item.GroupImage)
                        .c(R.drawable.ic_header_group)
                        .a(R.drawable.ic_header_group)
                        .into(imgv_group_img);
            }
        };
        adapter.setOnItemClickListener(new ItemClickListenerHolder.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // The reported position is shifted down by one before indexing the data. Anything
                // outside the list after the shift is ignored. For example, a reported 3 opens
                // data index 2, and a reported 0 becomes -1 and does nothing.
                position = position - 1;
                if (position >= 0 && position < adapter.getDatas().size()) {
                    GroupEntity item = adapter.getDatas().get(position);
                    ToastUtil.toGroupDetail(getActivity(), item.GroupId);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        // Called after the adapter is set so the first load fills an attached adapter.
        recyclerView.refresh();
    }

    private void requestGroupList() {
        // Reads the id that newInstance stored and hands it to the presenter's init.
        int bigGroupId = getArguments().getInt("bigGroupId");
        ((BigGroupListContract.IPresenter) getPresenter()).init(bigGroupId);
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GroupEntity item = (GroupEntity) v.getTag();
            switch (item.GroupStatus) {
                case 1: {//已加入
                    if (!UserManager.checkLogin(getActivity())) {
                        return;
                    }
                    ToastUtil.toGroupChat(getActivity(), item.TribeId, item.GroupName, item.GroupId);
                    break;
                }
                case 2: {
                    if (!UserManager.checkLogin(getActivity())) {
                        return;
                    }

                    ToastUtil.toJoinGroup(getActivity(), item.GroupId, 0);
                    break;
                }
                case 4: {//等待审核
                    ToastUtil.toGroupDetail(getActivity(), item.GroupId);
                    break;
                }
            }
        }
    };
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored once the fragment is no longer added. Only action_login
            // triggers a refresh.
            if (!isAdded()) {
                return;
            }
            String action = intent.getAction();
            if ("action_login".equals(action)) {
                ((BigGroupListContract.IPresenter) getPresenter()).refresh();
            }
        }
    };

    public BigGroupListContract.IPresenter newPresenter() {
        return new BigGroupListPresenter();
    }

    public BigGroupListContract.IView mvpView() {
        return this;
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(getContext(), msg);
    }

    @Override
    public void finishLoading() {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void showGroupList(List<GroupEntity> list, boolean loadMore) {
        // Works on the adapter's own list. Without loadMore, the list is cleared first. For
        // example, 10 rows plus a load-more page of 10 gives 20, while a refresh returning 3 gives
        // 3.
        List<GroupEntity> oldList = this.adapter.getDatas();
        if (!loadMore) {
            oldList.clear();
        }
        oldList.addAll(list);
        this.adapter.notifyDataSetChanged();
        lv_empty.setState(6);
        // The empty view and the list are toggled opposite to each other, based on the adapter's
        // item count after the update.
        lv_empty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(adapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setCanLoadMore(boolean canLoadMore) {
        // true re-enables load-more, and false calls noMoreLoading.
        if (canLoadMore)
            recyclerView.setLoadingMoreEnabled(true);
        else {
            recyclerView.noMoreLoading();
        }
    }

    @Override
    public void showLoadView() {
        // Switches the empty view to state -1 and shows it together with the list.
        lv_empty.setState(-1);
        lv_empty.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
    }

}
