/*
 * Shows post and subject search results with offset-based paging. The first page can also carry a
 * user section. A keyword arrives through onKeywordChanged, or from the activity when the tab
 * becomes visible, and loadData sends it with the current offset to SearchApi.searchSubject. The
 * reply goes to the outer parseResult only if the offset and keyword are still the ones it was
 * sent with. A first-page reply replaces the adapter's items, and later pages are appended.
 * Load-more moves the offset forward by pageSize, a failure moves it back, and the server's
 * PageSize then sets the next step.
 */
package com.dortavel.search.ui.fragment;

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
import com.dortavel.net.ApiSubscriber;
import com.dortavel.circle.adapter.CommunityPostAdapter;
import com.dortavel.circle.entity.SubjectListEntity;
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.util.ToastUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.search.listener.SearchHotKeyListener;
import com.dortavel.search.entity.SearchSubjectEntity;
import com.dortavel.search.ui.SearchActivityV4;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class SearchResultWenAndPostFragment extends BaseFragment implements SearchActivityV4.QueryListener {

    private XRecyclerView recyclerView;
    private CommunityPostAdapter adapter;
    private SearchHotKeyListener searchListener;
    private LoadingView emptyView;
    private View rootView;
    private InputMethodManager inputMethodManager;
    /**
     * Count of subjects already requested, sent with each request. It is 0 for the first page and
     * moves by pageSize.
     */
    private int offset;
    /**
     * Paging step, starting at 20 and replaced by the server's PageSize after each reply that has
     * a subject list.
     */
    private int pageSize = 20;


    public static Fragment newInstance() {
        SearchResultWenAndPostFragment fragment = new SearchResultWenAndPostFragment();
        return fragment;
    }

    public SearchResultWenAndPostFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_wenz, container, false);
            initViews();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initViews() {
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.rclv_wenz_result);
        emptyView = (LoadingView) rootView.findViewById(R.id.loadview_empty);
        adapter = new CommunityPostAdapter(getActivity(), 0, new CommunityPostAdapter.OnItemClickListener() {
            @Override
            public void onItemClick() {
                if (searchListener != null)
                    searchListener.onResultClick();
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(refreshListener);

        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(adapter.getDataCount() == 0 ? View.GONE : View.VISIBLE);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(mLayoutManager);
        if (searchListener == null && getActivity() instanceof SearchHotKeyListener) {
            searchListener = (SearchHotKeyListener) getActivity();
        }
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(recyclerView.getWindowToken(), 0);
                }
                return false;
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // On becoming visible, the tab picks up the activity's search text and searches only if it
        // differs from the last keyword. Empty text does nothing.
        if (isVisibleToUser && getActivity() != null) {
            String keyword = ((SearchActivityV4) getActivity()).getSearchText();
            if (!StringUtils.isEmpty(keyword) && isAdded()) {
                if (keyword.length() < 1) {
                    ToastUtil.show((Context) getActivity(), (Object) "请输入1个以上字符");
                    return;
                }

                if (!TextUtils.equals(this.keyword, keyword) && !TextUtils.isEmpty(keyword)) {
                    onKeywordChanged(keyword);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onKeywordChanged(String keyword) {
        // Repeating the current keyword is ignored. A new one restarts from offset 0.
        if (!isAdded() || TextUtils.equals(keyword, this.keyword))
            return;
        offset = 0;
        this.keyword = keyword;
        loadData();
    }

    private String keyword;

    private void loadData() {
        // offset and keyword are read when the request is built, so they must be set before this
        // call. A reply that arrives after the offset or keyword has moved on is dropped.
        final int requestOffset = offset;
        final String requestKeyword = keyword;
        SearchApi.searchSubject(new ApiSubscriber() {
            @Override
            public void onNext(String json) {
                parseResult((String) json);
            }

            public void parseResult(String json) {
                Logger.debug("SearchResultWenAndPostFragment", json);
                if (requestOffset != offset || !TextUtils.equals(requestKeyword, keyword))
                    return;
                if (SearchResultWenAndPostFragment.this.isAdded())
                    SearchResultWenAndPostFragment.this.parseResult(json);
            }

            @Override
            public void onError(Throwable e) {
                // A late failure for an older offset or keyword is ignored, so it cannot move the
                // offset of a newer request.
                if (requestOffset != offset || !TextUtils.equals(requestKeyword, keyword))
                    return;
                // This undoes the load-more step. For example, a failed request at offset 40 with
                // pageSize 20 returns offset to 20, and the next load-more retries 40.
                if (offset > 0)
                    offset = offset - pageSize;
                if (SearchResultWenAndPostFragment.this.isAdded()) {
                    NetworkUtil.showNetworkError(getContext());
                    finishRefresh();
                }
            }

        }, offset, keyword);
    }

    private void finishRefresh() {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    private void parseResult(String json) {
        JsonResponse<SearchSubjectEntity, Object> response = new Gson().fromJson(json, new TypeToken<JsonResponse<SearchSubjectEntity, Object>>() {
        }.getType());
        // parseResult reads offset here, and the stale-reply check makes it equal the offset this
        // request was sent with.
        if (response.StatsCode == 200) {
            List<SubjectListEntity> list = new ArrayList<>();
            List<SubjectListEntity> listUser = new ArrayList<>();
            List<SubjectListEntity> listAll = new ArrayList<>();
            // Only the first page carries the user section and the section headers
            if (offset == 0 && response.Data != null) {
                if (response.Data.UserList != null && !response.Data.UserList.isEmpty()) {
                    SubjectListEntity entity = new SubjectListEntity();
                    entity.Title = "用户";
                    // Title entries are marked 1002 and user rows 1001, so the adapter can tell
                    // them apart from subject rows.
                    entity.IconType = 1002;
                    list.add(entity);
                    listUser.addAll(response.Data.UserList);
                    for (int i = 0; i < listUser.size(); i++) {
                        listUser.get(i).IconType = 1001;
                    }
                    list.addAll(listUser);
                }
                // listAll starts with the user section, if there is one, and then gets the subject
                // title entry when subjects are present.
                listAll.addAll(list);
                if (response.Data.SubjectList != null && response.Data.SubjectList.size() > 0) {
                    SubjectListEntity entity = new SubjectListEntity();
                    entity.Title = "专题";
                    entity.IconType = 1002;
                    listAll.add(entity);
                }
            }
            // Subject rows are appended on every page. Only the title entries and users are
            // limited to offset 0.
            if (response.Data != null && response.Data.SubjectList != null) {
                listAll.addAll(response.Data.SubjectList);
            }
            // The first page replaces the adapter's items, and later pages are appended.
            if (offset == 0) {
                adapter.setItems(listAll);
            } else {
                adapter.addItems(listAll);
            }

        } else {
            ToastUtil.show(getContext(), (Object) response.Message);
        }
        emptyView.setVisibility(adapter.getDataCount() == 0 ? View.VISIBLE : View.GONE);
        emptyView.setState(35);
        recyclerView.setVisibility(adapter.getDataCount() == 0 ? View.GONE : View.VISIBLE);
        if (response.Data != null && response.Data.SubjectList != null) {
            // Load-more stays on only for a full page. With PageSize 20, a page of 20 keeps it on
            // and a page of 7 turns it off.
            recyclerView.setLoadingMoreEnabled(response.Data.SubjectList.size() >= response.Data.PageSize);
            // The server's page size becomes the next load-more step, so offsets follow what the
            // server actually returns.
            pageSize = response.Data.PageSize;
        }
        finishRefresh();
    }


    /**
     * Refresh restarts at offset 0, and load-more moves forward by one page before calling
     * loadData.
     */
    private XRecyclerView.LoadingListener refreshListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            offset = 0;
            loadData();
        }

        @Override
        public void onLoadMore() {
            offset = offset + pageSize;
            loadData();
        }
    };
}
