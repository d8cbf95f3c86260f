/*
 * Shows a paged list of one user's property sources of a single sourceType, loaded through a
 * UserHousePresenter and rendered by a ProjectSourceAdapter in an XRecyclerView. Refresh resets
 * pageIndex to 0 and replaces the items, while load-more advances pageIndex and appends. The
 * presenter reports back through showList, showError and refreshComplete, and showError undoes a
 * failed load-more's page step. Tapping an item opens its SourceUrl as a web page.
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
import com.dortavel.util.ToastUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.personalcenter.adapter.ProjectSourceAdapter;
import com.dortavel.personalcenter.contract.UserHouseContract;
import com.dortavel.personalcenter.entity.ProjectSourceItem;
import com.dortavel.personalcenter.presenter.UserHousePresenter;
import com.dortavel.widget.LoadingView;

import java.util.List;

/**
 * 用户个人中心 楼盘页面
 */
public class UserInfoHouseFragment extends BaseMvpFragment implements UserHouseContract.View {


    private View rootView;
    private XRecyclerView recyclerView;
    private LoadingView loadingView;

    private int userId;
    /**
     * Read from the arguments and passed unchanged to the presenter with every request.
     */
    private int sourceType;

    private boolean isRefreshing;
    private int pageIndex;

    private ProjectSourceAdapter adapter;

    @Override
    public Presenter getPresenter() {
        return createPresenter();
    }

    @Override
    public MvpView getMvpView() {
        return getContractView();
    }

    @Override
    public Context getContext() {
        return getHostActivity();
    }

    /**
     * @param sourceType 类型（1：销售，2：租赁）
     */
    public static UserInfoHouseFragment newInstance(int userId, int sourceType) {
        UserInfoHouseFragment fragment = new UserInfoHouseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("UserId", userId);
        bundle.putInt("SourceType",sourceType);
        fragment.setArguments(bundle);
        return fragment;
    }

    public UserHouseContract.Presenter createPresenter() {
        return new UserHousePresenter();
    }

    public UserHouseContract.View getContractView() {
        return this;
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(getHostActivity(), msg);
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys missing from the arguments read as 0.
        if (getArguments() != null) {
            userId = getArguments().getInt("UserId");
            sourceType = getArguments().getInt("SourceType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_userinfo_house, container, false);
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
        loadingView = (LoadingView) rootView.findViewById(R.id.pro_view);
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.rclv_content);
        recyclerView.setLoadingListener(refreshListener);
    }

    private void initList() {
        adapter = new ProjectSourceAdapter(getHostActivity());
        adapter.setOnItemClickListener(new ProjectSourceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ProjectSourceItem item) {
                ToastUtil.openWebPage(getHostActivity(),item.SourceUrl);
            }
        });
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.rclv_content);
        LinearLayoutManager manager = new LinearLayoutManager(getHostActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // The first load runs with pageIndex 0 and isRefreshing false, so its items are appended
        // to the empty adapter.
        loadData();
    }

    /**
     * Arguments are passed as page, type, user. The cast requires the current presenter to
     * implement UserHouseContract.Presenter.
     */
    private void loadData() {
        ((UserHouseContract.Presenter) getCurrentPresenter()).getHouseList(pageIndex, sourceType, userId);
    }

    private XRecyclerView.LoadingListener refreshListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            isRefreshing = true;
            pageIndex = 0;
            loadData();
        }

        @Override
        public void onLoadMore() {
            isRefreshing = false;
            pageIndex += 1;
            loadData();
        }
    };

    @Override
    public void showList(List<ProjectSourceItem> list, int pageSize) {
        if (list != null) {
            // The page size comes from the presenter with each result. Example: with pageSize 20,
            // a full page of 20 keeps load-more on, while 12 items turn it off. A null list
            // changes nothing but the loading state.
            if (list.size() < pageSize) {
                recyclerView.noMoreLoading();
            } else {
                recyclerView.setLoadingMoreEnabled(true);
            }
            if (isRefreshing) {
                adapter.setItems(list);
            } else {
                adapter.addItems(list);
            }
        }
        showContent();
    }


    public void showContent() {
        loadingView.setVisibility(adapter.getDataCount() == 0 ? View.VISIBLE : View.GONE);
        loadingView.setState(6);
    }

    @Override
    public void showError() {
        // Example: load-more raised pageIndex from 1 to 2 and the request failed, so pageIndex
        // returns to 1 and the next load-more re-requests page 2. A failed refresh keeps pageIndex
        // 0.
        if (!isRefreshing && pageIndex > 0) {
            pageIndex -= 1;
        }
        loadingView.setVisibility(adapter.getDataCount() == 0 ? View.VISIBLE : View.GONE);
        loadingView.setState(33);
    }

    @Override
    public void refreshComplete() {
        // Ends both indicators, whichever kind of request just finished.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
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
