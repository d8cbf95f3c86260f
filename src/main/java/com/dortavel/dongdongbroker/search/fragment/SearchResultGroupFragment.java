/*
 * Searches groups by keyword with its own network call, without a presenter, and shows the results
 * in a paged pull-to-refresh list. A keyword from the host activity resets PageIndex to 0 and
 * calls getData; it is either pushed through search() or read from the activity when the fragment
 * becomes visible. Refresh also resets PageIndex, and load-more increments it. getData records the
 * page and keyword it asked for, and the reply is dropped if either has changed since. Otherwise
 * page 0 replaces mData, later pages append to it, and failures step PageIndex back. onCreate also
 * writes the category id from the arguments into a static field of CategoryAdapter.
 */
package com.dortavel.dongdongbroker.search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.GroupApi;
import com.dortavel.base.BaseFragment;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.search.SearchActivityV4;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.search.SearchGroupEntity;
import com.dortavel.entity.search.SearchGroupListEntity;
import com.dortavel.module.search.SearchGroupListAdapter;
import com.dortavel.module.toutiao.CategoryAdapter;
import com.dortavel.net.StringObserver;
import com.dortavel.search.SearchTagListener;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索结果-小组fragment
 */
public class SearchResultGroupFragment extends BaseFragment implements SearchActivityV4.ISearchView {
    private String mParam1;
    @BindView(R.id.rclv_groups)
    XRecyclerView rclvGroups;
    @BindView(R.id.lv_empty)
    LoadingView lvEmpty;
    private View mRootView;
    SearchGroupListAdapter mAdapter;
    String mKeyWord;
    private SearchTagListener mActivityListener;
    Unbinder unbinder;

    InputMethodManager imm;

    /**
     * The category id travels in the arguments under "CategoryId" and is read back in onCreate.
     */
    public static Fragment newInstance(int i) {
        Bundle bundle = new Bundle();
        bundle.putInt("CategoryId", i);
        SearchResultGroupFragment groupFragment = new SearchResultGroupFragment();
        groupFragment.setArguments(bundle);
        return groupFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The field is static, so the most recently created fragment's id wins for every user
            // of CategoryAdapter; 2 is used when the key is absent.
            CategoryAdapter.selectedCategoryId = getArguments().getInt("CategoryId", 2);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused root view is first detached from its old parent, because a view can have only
        // one parent. Siblings in that parent are left in place.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null)
                parent.removeView(mRootView);
        } else
            mRootView = inflater.inflate(R.layout.fragmen_searchresult_group, container, false);
        // Binding runs on every call, reused root included, so the fields point at the kept root's
        // views.
        unbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls rclvGroups, which the response handlers check before touching the list.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi();
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * List behind the adapter: a page-0 response replaces it with the response's own list, and
     * later pages are appended to it.
     */
    List<SearchGroupListEntity> mData = new ArrayList<>();
    /**
     * Zero-based page number sent as "PageIndex"; a refresh followed by two load-mores gives 2.
     */
    int PageIndex = 0;

    private void initUi() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rclvGroups.setLayoutManager(layoutManager);
        rclvGroups.setLoadingListener(loadingListener);
        // Taken only when the host implements SearchTagListener; otherwise it stays null.
        if (mActivityListener == null && getActivity() instanceof SearchTagListener ){
            mActivityListener = (SearchTagListener) getActivity();
        }
        // Any touch on the list hides the soft keyboard; returning false lets the list still
        // scroll and handle the touch.
        rclvGroups.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(rclvGroups.getWindowToken(), 0);
                }
                return false;
            }
        });
    }

    XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            PageIndex = 0;
            getData();
        }

        @Override
        public void onLoadMore() {
            PageIndex++;
            getData();
        }
    };

    /**
     * Copies data into the adapter's list only when that list is a different object. When it is
     * the same object, clear() would empty the source before addAll, so the method only notifies
     * the adapter.
     */
    final void notifyAdapter(List<SearchGroupListEntity> data) {
        if (mAdapter.getDatas() != null && mAdapter.getDatas() != data) {
            mAdapter.getDatas().clear();
            mAdapter.getDatas().addAll(data);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void search(String key) {
        // TextUtils.equals treats two nulls as equal, so pushing the same keyword again sends no
        // request.
        if (TextUtils.equals(key, mKeyWord)) {
            return;
        }
        this.mKeyWord = key;
        PageIndex = 0;
        getData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (getActivity() == null) {
                return;
            }
            // Casts the host to SearchActivityV4; any other host would throw ClassCastException
            // here.
            String key = ((SearchActivityV4) getActivity()).getKeyWd();
            if (StringUtils.isBlank(key) || !isAdded())
                return;
            if (key.length() < 1) {
                ActivityNavigator.showToast(getActivity(), "请输入1个以上字符");
                return;
            }
            if (!TextUtils.equals(mKeyWord, key) && !TextUtils.isEmpty(key)) {
                search(key);
            }
        }
    }

    /**
     * Ends both the refresh and load-more indicators and re-enables load-more.
     */
    final void refreshComplate() {
        rclvGroups.refreshComplete();
        rclvGroups.loadMoreComplete();
        rclvGroups.setLoadingMoreEnabled(true);
    }

    final void noMoreData() {
        rclvGroups.setLoadingMoreEnabled(false);
    }

    /**
     * Returns true only if the reply's page and keyword still match the current ones. Example:
     * page 1 is requested for "abc", then a search for "abd" resets PageIndex to 0, so the late
     * reply for "abc" is rejected.
     */
    final boolean isCurrentRequest(int page, String keyWord) {
        return page == PageIndex && TextUtils.equals(keyWord, mKeyWord);
    }

    public void getData() {
        if (getActivity() == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("Keyword", mKeyWord);
        params.put("PageIndex", PageIndex);
        // The values are captured before the call so the callback can compare them with the state
        // at the time the reply arrives.
        final int requestPage = PageIndex;
        final String requestKeyWord = mKeyWord;
        GroupApi.getGroupListV2(new StringObserver() {
            @Override
            public void onNext(String s) {
                // Responses that arrive after the fragment is detached, after its view is destroyed
                // or after a newer request was sent are dropped.
                if (!isAdded() || rclvGroups == null || !isCurrentRequest(requestPage, requestKeyWord)) {
                    return;
                }
                // The raw JSON string is parsed with Gson into a JsonResponse carrying a
                // SearchGroupEntity.
                JsonResponse<SearchGroupEntity, String> response = new Gson().fromJson(s, new TypeToken<JsonResponse<SearchGroupEntity, String>>() {
                }.getType());
                // A page counts as a success only with status 200 and a non-null Data and List.
                if (response.StatsCode == 200 && response.Data != null && response.Data.List != null) {
                    if (PageIndex == 0) {
                        mData = response.Data.List;
                    } else {
                        // Guards the append for the case where mData is null.
                        if (mData == null) {
                            mData = new ArrayList<>();
                        }
                        mData.addAll(response.Data.List);
                    }
                    // The first successful reply creates the adapter around mData with the current
                    // keyword; later replies go through notifyAdapter.
                    if (mAdapter == null) {
                        mAdapter = new SearchGroupListAdapter(getActivity(), R.layout.listitem_group_small_group, mData, mKeyWord);
                        rclvGroups.setAdapter(mAdapter);
                    } else {
                        notifyAdapter(mData);
                    }
                    // The empty view and the list always get opposite visibility, depending on
                    // whether the adapter has items.
                    lvEmpty.setState(35);
                    lvEmpty.setVisibility(mAdapter.getItemCount() <= 0 ? View.VISIBLE : View.GONE);
                    rclvGroups.setVisibility(mAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
                    refreshComplate();
                    // A short page means the end. With PageSize 20, 7 items turn load-more off;
                    // exactly 20 leave it on, so one more request may come back empty.
                    if (response.Data.List.size() < response.Data.PageSize) {
                        noMoreData();
                    }
                } else {
                    // On a non-200 status or missing list, the list is left unchanged, a failed later
                    // page is stepped back and the server message is shown.
                    if (PageIndex > 0) {
                        PageIndex--;
                    }
                    refreshComplate();
                    ActivityNavigator.showToast(getActivity(), response.Message);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Same stale-reply check as onNext, so a late error cannot roll back a newer page
                // index.
                if (!isAdded() || rclvGroups == null || !isCurrentRequest(requestPage, requestKeyWord)) {
                    return;
                }
                // A failed later page steps the index back so the same page is requested again.
                if (PageIndex > 0) {
                    PageIndex--;
                }
                refreshComplate();
                NetworkUtil.showNetworkError(getActivity());
            }
        }, params);
    }

}
