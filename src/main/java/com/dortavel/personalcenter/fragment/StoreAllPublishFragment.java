/*
 * Shows a paged list of the posts one user has published, fetched with CommunityApi and rendered
 * by a CommunityPostAdapter inside an XRecyclerView. A LoadingView covers the list when the
 * adapter is empty. Pull-to-refresh resets pageIndex to 0 and sets isRefreshing, load-more
 * advances pageIndex, and both call loadData. Every response lands in the shared requestCallback,
 * which parses the JSON and either replaces or appends items depending on isRefreshing. When a
 * load-more fails, the callback steps pageIndex back, so the next attempt asks for the same page
 * again.
 */
package com.dortavel.personalcenter.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.CommunityApi;
import com.dortavel.base.BaseFragment;
import com.dortavel.net.ApiSubscriber;
import com.dortavel.circle.adapter.CommunityPostAdapter;
import com.dortavel.circle.entity.JsonCommunityContentEntity;
import com.dortavel.circle.entity.SubjectListEntity;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.util.ToastUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.widget.LoadingView;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class StoreAllPublishFragment extends BaseFragment {

    @BindView(R.id.rclv_content)
    XRecyclerView rclv_content;

    @BindView(R.id.pro_view)
    LoadingView pro_view;

    private View rootView;
    private Unbinder unbinder;
    private boolean isRefreshing;
    private CommunityPostAdapter adapter;

    /**
     * Zero-based page sent to the server; onLoadMore raises it and a failed load-more lowers it
     * again.
     */
    private int pageIndex;
    /**
     * Overwritten with the server's PageSize on every successful non-null list and compared with
     * the list size to detect the last page.
     */
    private int pageSize = 20;

    //用户id
    private int userId;

    /**
     * Stores userId under "UserId"; onCreate reads it back, with 0 when the key is absent.
     */
    public static StoreAllPublishFragment newInstance(int userId) {
        StoreAllPublishFragment fragment = new StoreAllPublishFragment();
        Bundle args = new Bundle();
        args.putInt("UserId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userId = getArguments().getInt("UserId", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated, bound and loaded only once per fragment instance, so adapter
        // contents survive when the view is destroyed and requested again.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_user_info_issue, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initViews();
        } else {
            // The cached view may still be attached to its old container, and a view with a parent
            // can't be added to another one, so it is detached first.
            ViewGroup p = (ViewGroup)rootView.getParent();
            if (null != p) {
                p.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initViews() {
        rclv_content.setLoadingListener(refreshListener);
        adapter = new CommunityPostAdapter(getContext(), true, 0);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        rclv_content.setLayoutManager(manager);
        rclv_content.setAdapter(adapter);
        // The first load runs with pageIndex 0 and isRefreshing false, so its items go through
        // addItems onto the empty adapter.
        loadData();
    }

    private void loadData(){
        CommunityApi.getUserPublishList(userId, pageIndex, requestCallback);
    }

    /**
     * One subscriber instance serves every request; onDestroy cancels it.
     */
    private ApiSubscriber requestCallback = new ApiSubscriber() {


        @Override
        public void onError(Throwable e) {
            // The rollback runs before the isAdded check, so the page index stays consistent even
            // when the fragment is gone. Example: load-more moves pageIndex from 2 to 3, the
            // request fails, pageIndex returns to 2, and the next load-more asks for page 3 again.
            // A failed refresh leaves pageIndex at 0.
            if (!isRefreshing && pageIndex > 0) {
                pageIndex--;
            }
            // While detached, getActivity() is null, so all UI work is skipped.
            if (!isAdded()) return;

            NetworkUtil.showNetworkError(getActivity());
            finishRefresh();
            showError();
        }

        @Override
        public void onNext(String o) {
            if (!isAdded()) return;

            handleResponse((String) o);
        }

        public void handleResponse(String data) {
            Gson gson = new Gson();

            Type type = new TypeToken<JsonResponse<JsonCommunityContentEntity, String>>() {
            }.getType();

            JsonResponse<JsonCommunityContentEntity, String> response =
                    gson.fromJson(data, type);

            // Only StatsCode 200 counts as success. Any other code steps a failed load-more's page
            // back (as onError does), shows the error state and toasts the server Message.
            if (response.StatsCode == 200) {
                ArrayList<SubjectListEntity> subjectListEntities = response.Data.List;

                if (null != subjectListEntities) {

                    pageSize = response.Data.PageSize;

                    // A short page ends the list. Example: with PageSize 20 and 7 items returned,
                    // load-more is turned off, item 7 gets IsLast, and a footer entity with
                    // IconType 1004 is appended, giving 8 items. An empty page gets only the
                    // footer.
                    if (subjectListEntities.size() < pageSize) {

                        rclv_content.noMoreLoading();

                        if (!subjectListEntities.isEmpty()) {
                            subjectListEntities.get(subjectListEntities.size() - 1).IsLast = true;
                        }
                        SubjectListEntity lastEntity = new SubjectListEntity();
                        lastEntity.IconType = 1004;
                        subjectListEntities.add(lastEntity);
                    } else {
                        rclv_content.setLoadingMoreEnabled(true);
                    }

                    // A refresh replaces the adapter contents; the first load and load-more
                    // append.
                    if (isRefreshing) {
                        adapter.setItems(subjectListEntities);
                    } else {
                        adapter.addItems(subjectListEntities);
                    }
                }

                // Also runs when Data.List is null, leaving the adapter unchanged.
                showContent();
            } else {
                if (!isRefreshing && pageIndex > 0) {
                    pageIndex--;
                }
                showError();
                ToastUtil.showToast(getActivity(), response.Message);
            }

            // Both branches end the refresh and load-more indicators, whichever one started the
            // request.
            finishRefresh();
        }
    };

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
            pageIndex++;

            loadData();
        }
    };

    public void showContent() {
        // The LoadingView is visible only while the adapter holds no items; showContent and
        // showError differ only in the state value passed.
        pro_view.setVisibility(adapter.getDataCount() == 0 ? View.VISIBLE : View.GONE);
        pro_view.setState(6);
    }

    public void finishRefresh() {
        rclv_content.refreshComplete();
        rclv_content.loadMoreComplete();
    }

    public void showError() {
        pro_view.setVisibility(adapter.getDataCount() == 0 ? View.VISIBLE : View.GONE);
        pro_view.setState(33);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // unbinder is null if onCreateView never ran.
        if (null != unbinder) {
            unbinder.unbind();
        }

        requestCallback.cancel();
    }
}
