/*
 * Shows one user's replies and interactions as a paged, pull-to-refresh list, and opens a
 * different screen for each tapped item depending on its action type. newInstance stores the user
 * id in the arguments, and onCreate reads it back. The first view creation builds the list and
 * triggers loadData, which sends the current pageIndex and userId to the presenter. Results arrive
 * through onRepliesLoaded or onLoadFailed, and onLoadFinished stops both list indicators.
 * pageIndex and isRefresh are shared between the loading listener and these callbacks, and decide
 * whether the next results replace or extend replyList.
 */
package com.dortavel.personalcenter.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.base.mvp.view.MvpView;
import com.dortavel.base.mvp.view.support.BaseMvpFragment;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.util.ToastUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.messagenotify.entity.ReplyEntity;
import com.dortavel.personalcenter.adapter.ReplyAdapter;
import com.dortavel.personalcenter.contract.UserInfoInteractContract;
import com.dortavel.personalcenter.presenter.UserInfoInteractPresenter;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心-互动
 */
public class UserInfoInteractFragment extends BaseMvpFragment implements UserInfoInteractContract.IView {
    /**
     * Inflated once and then kept, so a later onCreateView returns the same view tree with its
     * list and scroll state instead of reloading.
     */
    private View rootView;
    private XRecyclerView recyclerView;
    private LoadingView loadingView;
    /**
     * Stays 0 if the fragment was created without arguments.
     */
    private int userId;
    private ReplyAdapter replyAdapter;
    /**
     * Zero-based page number that loadData sends. Refresh resets it, load-more advances it, and a
     * failed load-more steps it back.
     */
    private int pageIndex;
    /**
     * Starts false, so the first load appends to the empty replyList. A refresh sets it true so
     * the results replace the list.
     */
    private boolean isRefresh;
    /**
     * Holds all loaded replies in display order. Item clicks look up entries by adapter position,
     * so this list has to stay in step with what the adapter shows.
     */
    private List<ReplyEntity> replyList = new ArrayList<>();

    @Override
    public Presenter providePresenter() {
        // Returns a new presenter instance on every call.
        return createPresenter();
    }

    @Override
    public MvpView provideView() {
        return getMvpView();
    }

    /**
     * Returns null while the fragment is not attached to an activity.
     */
    @Override
    public Context getContext() {
        return getHostActivity();
    }

    /**
     * Putting the id in the arguments Bundle lets it survive recreation of the fragment. onCreate
     * reads it back under the same "UserId" key.
     */
    public static UserInfoInteractFragment newInstance(int userId) {
        UserInfoInteractFragment fragment = new UserInfoInteractFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("UserId", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public UserInfoInteractContract.IPresenter createPresenter() {
        return new UserInfoInteractPresenter();
    }

    public UserInfoInteractContract.IView getMvpView() {
        return this;
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(getHostActivity(), msg);
    }


    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userId = getArguments().getInt("UserId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_user_info_interact,container,false);
            initViews();
            initAdapter();
        } else {
            // The kept view may still be attached to its previous ViewPager, and Android will not
            // add a view that already has a parent, so it is detached here before being returned.
            ViewPager parent = (ViewPager) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initViews() {
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.rclv_content);
        // loadingListener is a field initializer, so it is already set by the time this runs.
        recyclerView.setLoadingListener(loadingListener);
        loadingView = (LoadingView) rootView.findViewById(R.id.pro_view);
    }

    private void initAdapter() {
        replyAdapter = new ReplyAdapter(getHostActivity());
        replyAdapter.setOnItemClickListener(new ReplyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter position is used directly as the index into replyList.
                ReplyEntity item = replyList.get(position);
                if (item != null) {
                    // Each branch passes CommentId and ReplyFloor along; the reply branches also
                    // pass ReplyId and the item's own PageIndex.
                    FragmentActivity activity = getActivity();
                    //按消息类型跳转
                    if (item.ActionType == 101) {
                        ToastUtil.openPostDetail(activity, item.CommentId, 0, item.ReplyFloor);
                    } else if (item.ActionType == 2 || item.ActionType == 6) {
                        ToastUtil.openCommentReply(activity, 0, 0, item.CommentId, item.ReplyFloor, item.ReplyId, item.PageIndex);
                    } else if (item.ActionType == 104) {
                        ToastUtil.openPostDetail(activity, item.CommentId, 0, item.ReplyFloor);
                    } else if (item.ActionType == 201 || item.ActionType == 202) {
                        ToastUtil.openPostAtReply(activity, item.CommentId, 0, item.ReplyFloor, item.ReplyId, item.PageIndex);
                    } else {
                        // An action type not listed above falls back to the item's LinkUrl, and
                        // nothing happens when that is null or empty.
                        if (!TextUtils.isEmpty(item.LinkUrl))
                            ToastUtil.openUrl(activity, item.LinkUrl);
                    }
                }
            }
        });
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.rclv_content);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getHostActivity());
        recyclerView.setLayoutManager(linearLayoutManager);//给RecyclerView设置布局管理器为线性
        recyclerView.setAdapter(replyAdapter);
        // Runs only on first inflation, with pageIndex 0 and isRefresh false, so the first page is
        // appended.
        loadData();
    }

    /**
     * Casts the base presenter to the contract type and reads pageIndex and userId at call time,
     * so callers must set both before calling.
     */
    private void loadData() {
        ((UserInfoInteractContract.IPresenter) getPresenter()).loadReplies(pageIndex, userId);
    }

    @Override
    public void onRepliesLoaded(List<ReplyEntity> list, int pageSize) {
        // A null list leaves the data and the paging state unchanged, but the loading view is
        // still updated.
        if (list != null) {
            // A short page ends paging. With pageSize 20, a page of 12 calls noMoreLoading, while
            // a full page of 20 keeps load-more enabled, so an exact final page costs one more
            // request.
            if (list.size() < pageSize)
                recyclerView.noMoreLoading();
            else
                recyclerView.setLoadingMoreEnabled(true);

            // Clearing before addAll makes a refresh replace the list instead of duplicating
            // entries.
            if (isRefresh)
                replyList.clear();
            replyList.addAll(list);

            replyAdapter.setData(replyList);
        }
        updateLoadingView();
    }

    @Override
    public void onLoadFinished() {
        // The same callback ends either a pull-to-refresh or a load-more, so both indicators are
        // reset.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    /**
     * Each handler sets isRefresh and pageIndex before calling loadData, so the callbacks can tell
     * how to merge the results.
     */
    private XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            isRefresh = true;
            pageIndex = 0;
            loadData();
        }

        @Override
        public void onLoadMore() {
            isRefresh = false;
            pageIndex++;
            loadData();
        }
    };

    public void updateLoadingView() {
        // The loading view is visible only while the adapter holds no data.
        loadingView.setVisibility(replyAdapter.getDataCount() == 0 ? View.VISIBLE : View.GONE);
        loadingView.setState(6);
    }

    @Override
    public void onLoadFailed() {
        // Undoes the increment from a failed load-more so the next attempt requests the same page.
        // For example, pageIndex goes from 2 back to 1, and the next onLoadMore asks for page 2
        // again.
        if (!isRefresh && pageIndex > 0)
            pageIndex--;
        loadingView.setVisibility(replyAdapter.getDataCount() == 0 ? View.VISIBLE : View.GONE);
        loadingView.setState(33);
    }

    /**
     * Can be called before onCreateView, when recyclerView is still null, so the call is skipped
     * then.
     */
    public void setPullRefreshEnabled(boolean enable) {
        if (recyclerView != null)
            recyclerView.setPullRefreshEnabled(enable);
    }
}
