/*
 * Shows community results for the search text of the host search activity. The query arrives
 * either through onQuery or, when the fragment becomes visible, from
 * SearchActivityV4.getSearchText. The presenter's search is called with an offset and the query,
 * and onResultsLoaded passes each result set to the adapter and sets the page step. query and
 * offset are shared by these paths, so a repeated query does not trigger a new search. Touching
 * the list hides the soft keyboard.
 */
package com.dortavel.search.ui.fragment;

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

import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.base.mvp.view.MvpView;
import com.dortavel.base.mvp.view.support.BaseMvpFragment;
import com.dortavel.circle.adapter.CircleAdapter;
import com.dortavel.circle.helper.CommunityRecommendContract;
import com.dortavel.circle.entity.RecommendCommunityEntity;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.util.ToastHelper;
import com.dortavel.dongdongbroker.R;
import com.dortavel.search.contract.SearchResultCircleContract;
import com.dortavel.search.presenter.SearchResultCirclePresenter;
import com.dortavel.search.ui.SearchActivityV4;
import com.dortavel.widget.LoadingView;

import java.util.List;

public class SearchResultCircleFragment extends BaseMvpFragment implements SearchResultCircleContract.View, SearchActivityV4.QueryListener {

    @BindView(R.id.rv_fsyr_search)
    XRecyclerView rvFsyrSearch;
    @BindView(R.id.loadview_fsyr_content)
    LoadingView loadviewFsyrContent;
    Unbinder unbinder;

    private View rootView;

    private CircleAdapter adapter;
    private InputMethodManager inputMethodManager;

    /**
     * Load-more step; onResultsLoaded replaces it with the page size of each result.
     */
    private int pageSize = 20;
    private int offset;
    /**
     * Last query sent to the presenter; null before the first one, and compared with incoming text
     * to skip repeats.
     */
    private String query;

    /**
     * The arguments Bundle is empty; the query comes from the host activity instead.
     */
    public static Fragment newInstance() {
        SearchResultCircleFragment fragment = new SearchResultCircleFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public SearchResultCircleContract.Presenter createPresenter() {
        return new SearchResultCirclePresenter();
    }

    public SearchResultCircleContract.View getContractView() {
        return this;
    }

    @Override
    public Presenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    public MvpView onCreateMvpView() {
        return getContractView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView is kept across view recreation and detached first, because a View can have only
        // one parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_search_result_circle, container, false);
        }
        // Bound again on every view creation because onDestroyView unbinds.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    CommunityRecommendContract.Listener listener = new CommunityRecommendContract.Listener() {
        @Override
        public void onCommunityClick(RecommendCommunityEntity entity) {

        }
    };

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvFsyrSearch.setLayoutManager(linearLayoutManager);
        rvFsyrSearch.setLoadingListener(loadingListener);
        // Created once; the reused rootView keeps the recycler, so the adapter stays attached.
        if (adapter == null) {
            adapter = new CircleAdapter(getActivity(), listener);
            rvFsyrSearch.setAdapter(adapter);
        }
        //滑动recycleview时，收起键盘
        rvFsyrSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch hides the keyboard while the input method is active; returning false
                // lets the recycler still handle the touch and scroll.
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(rvFsyrSearch.getWindowToken(), 0);
                }
                return false;
            }
        });
    }

    XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            // A refresh restarts at offset 0 with the same query.
            offset = 0;
            ((SearchResultCircleContract.Presenter) getPresenter()).search(offset, query);
        }

        @Override
        public void onLoadMore() {
            // Example: offset 20 with pageSize 20 searches from 40.
            offset += pageSize;
            ((SearchResultCircleContract.Presenter) getPresenter()).search(offset, query);
        }
    };

    @Override
    public void onResultsLoaded(List<Object> items, boolean hasMore, int pageSize) {
        this.pageSize = pageSize;
        adapter.setData(items);
        loadviewFsyrContent.setState(35);
        loadviewFsyrContent.setVisibility(adapter.getItemCount() <= 0 ? View.VISIBLE : View.GONE);
        rvFsyrSearch.setVisibility(adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
        finishLoading();
        // Runs after finishLoading, which would otherwise turn load-more back on.
        if (!hasMore) {
            disableLoadMore();
        }
    }

    @Override
    public void onQuery(String query) {
        // TextUtils.equals accepts nulls. The same query twice triggers one search, and a new
        // query restarts at offset 0.
        if (!TextUtils.equals(query, this.query)) {
            this.query = query;
            this.offset = 0;
            ((SearchResultCircleContract.Presenter) getPresenter()).search(this.offset, this.query);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The host must be a SearchActivityV4, or the cast throws ClassCastException.
        if (isVisibleToUser && getActivity() != null) {
            String searchText = ((SearchActivityV4) getActivity()).getSearchText();
            // Nothing happens when StringUtils.isEmpty reports the search text as empty.
            if (!StringUtils.isEmpty(searchText)) {
                // The Toast needs an attached fragment.
                if (isAdded()) {
                    if (searchText.length() < 1) {
                        ToastHelper.show((Context) getActivity(), (Object) "请输入1个以上字符");
                    } else {
                        // Only text that differs from the last query reaches onQuery.
                        if (!TextUtils.equals(this.query, searchText) && !TextUtils.isEmpty(searchText)) {
                            onQuery(searchText);
                        }
                    }
                }
            }
        }
    }

    /**
     * Both indicators are stopped whichever one started, and load-more is turned on again.
     */
    private void finishLoading() {
        rvFsyrSearch.refreshComplete();
        rvFsyrSearch.loadMoreComplete();
        rvFsyrSearch.setLoadingMoreEnabled(true);
    }

    private void disableLoadMore() {
        rvFsyrSearch.setLoadingMoreEnabled(false);
    }

}
