/*
 * Shows community search results in a paged pull-to-refresh list whose data comes from a
 * presenter. A keyword reaches the fragment in one of two ways: the host search activity pushes it
 * through search(), or the fragment reads it from the activity when it becomes visible. Either way
 * the item offset Start resets to 0 and the presenter's loadSearchList is called. Pull-to-refresh
 * also resets Start, while load-more advances it by PageSize. The presenter answers through
 * getDataSuccess or getDataFail; both end the list's loading indicators, and a failure also rolls
 * the offset back. The root view and adapter are kept across view recreation, and the view fields
 * are rebound each time.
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

import com.dortavel.module.contract.search.SearchListContract;
import com.dortavel.base.mvp.view.support.BaseMvpFragment;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.search.SearchActivityV4;
import com.dortavel.entity.circle.RecommendCommunityEntity;
import com.dortavel.module.circle.holder.RecommendCommunityHolder;
import com.dortavel.module.circle.CircleAdapter;
import com.dortavel.search.presenter.SearchCirclePresenter;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.widget.LoadingView;

import java.util.List;

/**
 * 圈子搜索fragment
 */
public class SearchResultCircleFragment extends BaseMvpFragment<SearchListContract.SearchListPresenter, SearchListContract.SearchListView> implements SearchListContract.SearchListView, SearchActivityV4.ISearchView {
    /**
     * Filled by ButterKnife in onCreateView and set to null again by the unbind in onDestroyView.
     */
    @BindView(R.id.rv_fsyr_search)
    XRecyclerView rvFsyrSearch;
    @BindView(R.id.loadview_fsyr_content)
    LoadingView loadviewFsyrContent;
    private String mParam1;
    private View mRootView;
    /**
     * Created once in initUi and then kept, so it outlives a destroyed and recreated view.
     */
    private CircleAdapter circleHomeAdapter;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    Unbinder unbinder;

    /**
     * Item offset of the page being requested, not a page number; with PageSize 20, two load-mores
     * after a refresh give 40.
     */
    int Start;
    /**
     * Step used for Start; each successful response overwrites it with the page size it reports.
     */
    int PageSize = 20;
    /**
     * Keyword of the last search; search() ignores a keyword equal to it.
     */
    String mKeyWord;
    /**
     * Fetched in onViewCreated after initUi; the touch listener reads it only when a touch
     * happens, which is later.
     */
    InputMethodManager imm;

    public static Fragment newInstance() {
        SearchResultCircleFragment fragment = new SearchResultCircleFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public SearchListContract.SearchListPresenter createPresenter() {
        return new SearchCirclePresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
            mRootView = inflater.inflate(R.layout.fragment_search_result_circle, container, false);
        // Binding runs on every call, reused root included, so the fields point at the kept root's
        // views and the unbinder is replaced.
        unbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; they stay null until the next onCreateView binds again.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi();
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void initUi() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvFsyrSearch.setLayoutManager(layoutManager);
        rvFsyrSearch.setLoadingListener(loadingListener);
        // When the root is reused, the recycler view is the same instance and still holds the
        // adapter, so it is not set again.
        if (null == circleHomeAdapter) {
            circleHomeAdapter = new CircleAdapter(getActivity(), onCollectClickListener);
            rvFsyrSearch.setAdapter(circleHomeAdapter);
        }
        // Any touch on the list hides the soft keyboard; returning false lets the list still
        // scroll and handle the touch.
        rvFsyrSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(rvFsyrSearch.getWindowToken(), 0);
                }
                return false;
            }
        });
    }

    /**
     * 查询结果
     *
     * @param resultList
     * @param hasMore
     */
    @Override
    public void getDataSuccess(List<Object> resultList, boolean hasMore, int pageSize) {
        // Adopting the reported size makes the next load-more advance Start by the size the data
        // source actually uses.
        PageSize = pageSize;
        circleHomeAdapter.setItems(resultList);
        loadviewFsyrContent.setState(35);
        // The placeholder and the list always get opposite visibility: an empty adapter shows only
        // the placeholder.
        loadviewFsyrContent.setVisibility(circleHomeAdapter.getItemCount() <= 0 ? View.VISIBLE : View.GONE);
        rvFsyrSearch.setVisibility(circleHomeAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
        // Must run before noMoreData, because refreshComplate turns load-more back on; in the
        // other order the last page would leave load-more enabled.
        refreshComplate();
        if (!hasMore) {
            noMoreData();
        }
    }

    /**
     * With Start 40 and PageSize 20, a failure sets Start to 20, so the next load-more asks for 40
     * again; at 0 nothing changes.
     */
    @Override
    public void getDataFail() {
        // A failed later page steps the offset back so the same page is requested again.
        if (Start > 0) {
            Start -= PageSize;
        }
        refreshComplate();
    }

    /**
     * Passed to the adapter; its body is empty, so collect taps cause no action in this fragment.
     */
    RecommendCommunityHolder.CollectCallback onCollectClickListener = new RecommendCommunityHolder.CollectCallback() {
        @Override
        public void click(RecommendCommunityEntity recommendCommunityEntity) {
        }
    };

    /**
     * Refresh restarts from offset 0; load-more moves the offset forward before asking the
     * presenter for the same keyword.
     */
    XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            Start = 0;
            getPresenter().loadSearchList(Start, mKeyWord);
        }

        @Override
        public void onLoadMore() {
            Start += PageSize;
            getPresenter().loadSearchList(Start, mKeyWord);
        }
    };

    @Override
    public void search(String mKeyWord) {
        // TextUtils.equals treats two nulls as equal, so pushing the same keyword again sends no
        // request.
        if (TextUtils.equals(mKeyWord, this.mKeyWord)) {
            return;
        }
        this.mKeyWord = mKeyWord;
        Start = 0;
        getPresenter().loadSearchList(Start, this.mKeyWord);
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
     * 刷新完成
     */
    private void refreshComplate() {
        // Ends both the refresh and load-more indicators and re-enables load-more for the next
        // page.
        rvFsyrSearch.refreshComplete();
        rvFsyrSearch.loadMoreComplete();
        rvFsyrSearch.setLoadingMoreEnabled(true);
    }

    /**
     * 没有更多加载
     */
    private void noMoreData() {
        // Only load-more is turned off; pull-to-refresh stays available and re-enables it through
        // refreshComplate.
        rvFsyrSearch.setLoadingMoreEnabled(false);
    }

    @Override
    public SearchListContract.SearchListView getUiRealization() {
        // Hands this fragment to the base class as the view side of the presenter contract.
        return this;
    }
}
