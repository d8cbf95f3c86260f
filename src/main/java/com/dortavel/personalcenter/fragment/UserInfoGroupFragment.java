/*
 * Lists the groups belonging to one user in an XRecyclerView, built on the MVP base class. It
 * supplies a UserGroupPresenter and itself as the view, asks the presenter for the user's groups,
 * and gets results back through showGroups, showError and refreshComplete. The list is not paged:
 * load-more stays off, and every pull-to-refresh re-requests the whole list and replaces the
 * adapter items. A DaoSession opened in onCreate lets the adapter know whether the shown user
 * differs from the session user. Tapping an item branches on its JoinStatus.
 */
package com.dortavel.personalcenter.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.base.mvp.view.MvpView;
import com.dortavel.base.mvp.view.support.BaseMvpFragment;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.util.DaoManager;
import com.dortavel.util.ToastUtil;
import com.dortavel.dao.db.session.DaoSession;
import com.dortavel.dongdongbroker.R;
import com.dortavel.personalcenter.adapter.UserGroupAdapter;
import com.dortavel.personalcenter.contract.UserGroupContract;
import com.dortavel.personalcenter.entity.UserInfoGroupEntity;
import com.dortavel.personalcenter.entity.UserInfoGroupList;
import com.dortavel.personalcenter.presenter.UserGroupPresenter;
import com.dortavel.widget.LoadingView;

/**
 * 用户个人中心 群页面
 */
public class UserInfoGroupFragment extends BaseMvpFragment implements UserGroupContract.View {

    public DaoManager daoManager;
    public DaoSession daoSession;

    private View rootView;
    private XRecyclerView recyclerView;
    private LoadingView loadingView;

    private int userId;

    private UserGroupAdapter adapter;

    /**
     * Each call builds a new UserGroupPresenter; loadGroups reaches the active presenter through
     * getCurrentPresenter instead.
     */
    @Override
    public Presenter getPresenter() {
        return createPresenter();
    }

    @Override
    public MvpView getMvpView() {
        return getContractView();
    }

    /**
     * Returns the host activity, which is null while the fragment is detached.
     */
    @Override
    public Context getContext() {
        return getHostActivity();
    }

    public static UserInfoGroupFragment newInstance(int userId){
        UserInfoGroupFragment fragment = new UserInfoGroupFragment();
        Bundle bundle  = new Bundle();
        bundle.putInt("UserId", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public UserGroupContract.Presenter createPresenter() {
        return new UserGroupPresenter();
    }

    public UserGroupContract.View getContractView() {
        return this;
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(getHostActivity(),msg);
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        daoManager = new DaoManager(getHostActivity());
        daoSession = daoManager.getDaoSession();

        if(getArguments() != null){
            // Without a default, a missing "UserId" reads as 0.
            userId = getArguments().getInt("UserId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_user_info_group, container, false);
            initViews();
            initList();
        } else {
            // Assumes the cached view's old parent is a ViewPager or null, since the cast would
            // fail for any other container.
            ViewPager p = (ViewPager) rootView.getParent();
            if (null != p) {
                p.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initViews() {
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.rclv_content);
        recyclerView.setLoadingListener(refreshListener);
        loadingView = (LoadingView) rootView.findViewById(R.id.pro_view);
    }

    private void initList() {
        adapter = new UserGroupAdapter(getHostActivity());
        // Flags the list as another user's groups when userId differs from the id stored in the
        // session.
        adapter.setIsOtherUser(userId != daoSession.getUserId());
        adapter.setOnItemClickListener(new UserGroupAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                UserInfoGroupEntity entity = (UserInfoGroupEntity) adapter.getItem(position);
                // Items with GroupId -1 ignore taps. JoinStatus -3, -2, -1 and 0 each show a
                // status message, 1 opens the group chat, and values above 1 open the group info
                // page. Values below -3 do nothing.
                if(entity.GroupId != -1) {
                    if(entity.JoinStatus == -3) {
                        ToastUtil.showToast(getHostActivity(), "该群已解散");
                    } else if(entity.JoinStatus == -2) {
                        ToastUtil.showToast(getHostActivity(), "该群已禁用");
                    } else if(entity.JoinStatus == -1) {
                        ToastUtil.showToast(getHostActivity(), "该群已关闭");
                    } else if(entity.JoinStatus == 0) {
                        ToastUtil.showToast(getHostActivity(), "群组正在审核中");
                    } else if(entity.JoinStatus >= 1) {
                        if(entity.JoinStatus == 1) {
                            ToastUtil.openGroupChat(getHostActivity(), entity.TribeId, entity.GroupName, entity.GroupId);
                        } else {
                            ToastUtil.openGroupInfo(getHostActivity(), entity.GroupId);
                        }
                    }
                }
            }
        });
        // Looks up the same view that initViews already assigned.
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.rclv_content);
        LinearLayoutManager manager = new LinearLayoutManager(getHostActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // Load-more is off from the start, and refreshComplete turns it off again after every
        // refresh.
        recyclerView.noMoreLoading();
        loadGroups();
    }

    /**
     * The cast requires the base class's current presenter to implement
     * UserGroupContract.Presenter.
     */
    private void loadGroups(){
        ((UserGroupContract.Presenter) getCurrentPresenter()).getUserGroups(userId);
    }

    private XRecyclerView.LoadingListener refreshListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            loadGroups();
        }

        // Never triggered while load-more stays disabled.
        @Override
        public void onLoadMore() {

        }
    };

    @Override
    public void showGroups(UserInfoGroupList entity) {
        // A null result keeps the current items, but the empty or content state is still updated.
        if(entity != null){
            adapter.setItems(entity.List);
        }
        showContent();
    }

    @Override
    public void refreshComplete() {
        recyclerView.refreshComplete();
        recyclerView.noMoreLoading();
    }

    public void showContent() {
        loadingView.setVisibility(adapter.getDataCount() == 0 ? View.VISIBLE : View.GONE);
        loadingView.setState(6);
    }

    @Override
    public void showError() {
        loadingView.setVisibility(adapter.getDataCount() == 0 ? View.VISIBLE : View.GONE);
        loadingView.setState(33);
    }

    /**
     * Does nothing when called before onCreateView has created recyclerView.
     */
    public void setRefreshEnabled(boolean refreshEnabled){
        if(recyclerView != null){
            recyclerView.setPullRefreshEnabled(refreshEnabled);
        }
    }
}
