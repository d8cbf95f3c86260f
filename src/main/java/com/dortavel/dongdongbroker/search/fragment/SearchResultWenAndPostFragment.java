/*
 * Shows question and post search results for the keyword held by SearchActivityV4, paged by
 * offset. Start holds the offset and PageSize the step. search and onRefresh reset Start to 0, and
 * onLoadMore advances it by one page. getData captures Start and mKeyWord with each request,
 * ignores replies that no longer match, and steps Start back one page when a later page fails.
 * handleSearchResult builds user and subject rows for the first page and replaces the adapter
 * content, appends rows for later pages, adopts the server's page size, and turns load-more on
 * only after a full page.
 */
package com.dortavel.dongdongbroker.search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.SearchApi;
import com.dortavel.base.BaseFragment;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.search.SearchActivityV4;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.circle.SubjectListEntity;
import com.dortavel.entity.search.SearchSubjectEntity;
import com.dortavel.module.circle.CommunityPostAdapter;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.search.SearchTagListener;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索 问答 和贴子
 */

public class SearchResultWenAndPostFragment extends BaseFragment implements SearchActivityV4.ISearchView {
    private static final String SEARCH_TYPE = "searchType";
    private View mRootView;
    public static final String TAG = "SearchResultWenAndPostFragment";

    public static Fragment newInstance() {
        SearchResultWenAndPostFragment fragment = new SearchResultWenAndPostFragment();

        return fragment;
    }

    XRecyclerView rclv_result;
    /**
     * Offset of the page most recently requested. It is 0 for the first page.
     */
    int Start;//请求数据的启始下标
    /**
     * The starting step is 20. handleSearchResult replaces it with the server's PageSize whenever
     * a response carries a subject list.
     */
    int PageSize = 20;//请求数据的数目
    private CommunityPostAdapter mAdapter;
    private String mKeyWord;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            // As in the house results page, the root view is inflated once; a reused view is
            // detached from its old parent before being returned.
            mRootView = inflater.inflate(R.layout.fragment_search_wenz, container, false);
            initUI();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    private LoadingView loadview_empty;
    SearchTagListener mActivityListener;

    private void initUI() {
        rclv_result = (XRecyclerView) mRootView.findViewById(R.id.rclv_wenz_result);
        loadview_empty = (LoadingView) mRootView.findViewById(R.id.loadview_empty);
        mAdapter = new CommunityPostAdapter(getActivity(), 0, new CommunityPostAdapter.OnHistorySaveListener() {
            @Override
            public void saveHistory() {
                if (mActivityListener != null) {
                    mActivityListener.sSearchWord();
                }
            }
        });

        rclv_result.setAdapter(mAdapter);
        rclv_result.setLoadingListener(mLoadingListener);
        loadview_empty.setVisibility(View.GONE);
        rclv_result.setVisibility(mAdapter.getItemCount() != 0 ? View.VISIBLE : View.GONE);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 1);
        rclv_result.setLayoutManager(manager);

        // With a host that does not implement SearchTagListener, the adapter's saveHistory
        // callback does nothing.
        if (mActivityListener == null && getActivity() instanceof SearchTagListener)
            mActivityListener = (SearchTagListener) getActivity();
        // Hide the soft keyboard when the list is touched
        rclv_result.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(rclv_result.getWindowToken(), 0);
                }
                return false;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    InputMethodManager imm;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (getActivity() == null) {
                return;
            }
            String keyword = ((SearchActivityV4) getActivity()).getKeyWd();
            if (StringUtils.isBlank(keyword)) {
                return;
            }
            if (!isAdded()) {
                return;
            }
            // The minimum here is one character, against two on the house results page.
            if (keyword.length() < 1) {
                ActivityNavigator.showToast(getActivity(), "请输入1个以上字符");
                return;
            }
            if (!TextUtils.equals(mKeyWord, keyword) && !TextUtils.isEmpty(keyword)) {
                search(keyword);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void search(String keyword) {
        if (!isAdded()) {
            return;
        }
        // A repeat of the current keyword returns early, so the loaded pages and the offset are
        // kept.
        if (TextUtils.equals(mKeyWord, keyword)) {
            return;
        }

        //重置页面信息
        Start = 0;

        mKeyWord = keyword;
        getData();
    }

    private XRecyclerView.LoadingListener mLoadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            Start = 0;//重新加载时 页面变成0
            getData();
        }

        @Override
        public void onLoadMore() {
            // Example: with PageSize 20, successive load-mores request offsets 20, 40, 60.
            Start = Start + PageSize;
            getData();


        }
    };

    final void getData() {
        // One page is requested at offset Start for mKeyWord. Replies that arrive after the
        // fragment is detached, or after the offset or keyword has moved on, are dropped.
        final int requestStart = Start;
        final String requestKeyword = mKeyWord;
        SearchApi.searchSubject(new StringObserver() {
            @Override
            public void onNext(String string) {
                LogUtils.logObject(TAG, string);
                if (!isAdded()) {
                    return;
                }
                // Example: a load-more at offset 40 is pending when a refresh resets Start to 0;
                // the reply for 40 no longer matches Start and is dropped.
                if (requestStart != Start || !TextUtils.equals(requestKeyword, mKeyWord)) {
                    return;
                }
                handleSearchResult(string);
            }

            @Override
            public void onError(Throwable e) {
                if (!isAdded()) {
                    return;
                }
                if (requestStart != Start || !TextUtils.equals(requestKeyword, mKeyWord)) {
                    return;
                }
                // Rolling back makes the next load-more ask for the same page again. Example: a
                // failure at 40 sets Start to 20, and the next onLoadMore requests 40 once more. A
                // failed first page leaves Start at 0 rather than going negative.
                if (Start > 0) {
                    Start = Start - PageSize;
                }
                resetViewState();
                NetworkUtil.showNetworkError(getContext());
            }
        }, Start, mKeyWord);
    }

    private void resetViewState() {
        rclv_result.refreshComplete();
        rclv_result.loadMoreComplete();
    }

    final void handleSearchResult(String string) {
        JsonResponse<SearchSubjectEntity, Object> response = new Gson().fromJson(string, new TypeToken<JsonResponse<SearchSubjectEntity, Object>>() {
        }.getType());
        if (response.StatsCode == 200) {
            List<SubjectListEntity> head = new ArrayList<>();
            List<SubjectListEntity> headUsers = new ArrayList<>();
            List<SubjectListEntity> allData = new ArrayList<>();
            // Stale replies are filtered in getData, so Start here is the offset this response was
            // requested with. The user section and headers are built only for the first page.
            if (Start == 0 && response.Data != null) {
                //添加用户数据
                if (response.Data.UserList != null && !response.Data.UserList.isEmpty()) {

                    SubjectListEntity titleUser = new SubjectListEntity();
                    titleUser.Title = "用户";
                    titleUser.IconType = 1002;
                    head.add(titleUser);

                    headUsers.addAll(response.Data.UserList);
                    // headUsers holds the same entry objects as UserList, so this loop changes
                    // those parsed entries in place.
                    for (int i = 0; i < headUsers.size(); i++) {
                        headUsers.get(i).IconType = 1001;
                    }
                    head.addAll(headUsers);
                }
                allData.addAll(head);
                // The "专题" header is added only when the first page has subjects. Example: 2 users
                // and 5 subjects give 9 rows: user header, 2 users, subject header, 5 subjects.
                if (response.Data.SubjectList != null && response.Data.SubjectList.size() > 0) {
                    SubjectListEntity titleUser = new SubjectListEntity();
                    titleUser.Title = "专题";
                    titleUser.IconType = 1002;
                    allData.add(titleUser);
                }
            }

            //将第分数据添加到ALL中
            if (response.Data != null && response.Data.SubjectList != null)
                allData.addAll(response.Data.SubjectList);

            // The first page replaces everything shown, while later pages are added after the
            // existing rows.
            if (Start == 0)
                mAdapter.refreshSubjects(allData);
            else
                mAdapter.appendSubjects(allData);

        } else {
            // On a failed status the adapter content is left unchanged.
            ActivityNavigator.showToast(getContext(), response.Message);
        }
        loadview_empty.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        loadview_empty.setState(35);
        rclv_result.setVisibility(mAdapter.getItemCount() != 0 ? View.VISIBLE : View.GONE);
        if (response.Data != null && response.Data.SubjectList != null) {
            // A page shorter than the server's page size is taken as the last one, so load-more is
            // disabled. Example: PageSize 20 and 7 items returned. A full page turns it back on.
            rclv_result.setLoadingMoreEnabled(response.Data.SubjectList.size() >= response.Data.PageSize);
            // PageSize is updated after the check above, so the next onLoadMore steps by the
            // server's size. Example: a server PageSize of 15 makes the next offset 15.
            PageSize = response.Data.PageSize;
        }
        resetViewState();
    }


}
