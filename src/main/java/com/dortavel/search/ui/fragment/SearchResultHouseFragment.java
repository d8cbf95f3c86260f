/*
 * Shows house-search results in one list with up to two sections, each led by a title entry, with
 * no paging. A keyword comes in through onKeywordChanged, or from the activity when the tab
 * becomes visible. It goes to SearchApi.searchProject, and the reply is rebuilt into items, the
 * same list object handed to HouseAdapter at view creation. Pull-to-refresh and load-more both
 * repeat the whole search. Tapping a result forwards to the activity's SearchHotKeyListener, if
 * the activity implements it.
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
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.util.ToastUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.search.adapter.HouseAdapter;
import com.dortavel.search.listener.SearchHotKeyListener;
import com.dortavel.search.entity.SearchProjectRespone;
import com.dortavel.search.entity.SearchProjectTitleEntity;
import com.dortavel.search.ui.SearchActivityV4;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class SearchResultHouseFragment extends BaseFragment implements SearchActivityV4.QueryListener {

    private XRecyclerView recyclerView;
    private HouseAdapter adapter;
    private SearchHotKeyListener searchListener;
    private LoadingView emptyView;
    private View rootView;
    private InputMethodManager inputMethodManager;
    /**
     * The adapter is given this exact list, and parseResult clears and refills it in place rather
     * than replacing it.
     */
    private List<Object> items = new ArrayList<>();


    public static Fragment newInstance() {
        SearchResultHouseFragment fragment = new SearchResultHouseFragment();
        return fragment;
    }

    public SearchResultHouseFragment() {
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
        // The keyboard manager is set here, after the view exists. The list's touch listener reads
        // it only when a touch happens.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews runs only when the view is first inflated. A reused rootView keeps its adapter
        // and listeners and is only detached from its old parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_house, container, false);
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
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.rclv_list);
        emptyView = (LoadingView) rootView.findViewById(R.id.loadview_empty);
        adapter = new HouseAdapter(getActivity(), items, new HouseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick() {
                if (searchListener != null)
                    searchListener.onResultClick();
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(refreshListener);

        emptyView.setVisibility(View.GONE);
        // The list stays hidden and the empty view stays off until the first reply arrives.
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

        if (isVisibleToUser && getActivity() != null) {
            String keyword = ((SearchActivityV4) getActivity()).getSearchText();
            if (!StringUtils.isEmpty(keyword) && isAdded()) {
                // This tab needs at least two characters: "a" shows a toast and sends no request,
                // while "ab" searches if it differs from the last keyword.
                if (keyword.length() < 2) {
                    ToastUtil.show((Context) getActivity(), (Object) "请输入2个以上字符");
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
        // Unlike the visibility path, this does not compare against the previous keyword, so every
        // call made while the fragment is added sends a request.
        if (!isAdded())
            return;
        this.keyword = keyword;
        loadData();
    }

    private String keyword;

    private void loadData() {
        // Only the keyword is sent. There is no page or offset, so each reply is the full result
        // set.
        SearchApi.searchProject(keyword, new ApiSubscriber() {
            @Override
            public void onNext(String json) {
                parseResult((String) json);
            }

            public void parseResult(String json) {
                Logger.debug("SearchResultHouse", json);
                // A reply that arrives after the fragment has been detached is logged and then
                // dropped.
                if (SearchResultHouseFragment.this.isAdded())
                    SearchResultHouseFragment.this.parseResult(json);
            }

            @Override
            public void onError(Throwable e) {
                if (SearchResultHouseFragment.this.isAdded()) {
                    NetworkUtil.showNetworkError(getContext());
                    finishRefresh();
                }
            }
        });
    }

    private void finishRefresh() {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    private void parseResult(String json) {
        JsonResponse<SearchProjectRespone, Object> response = new Gson().fromJson(json, new TypeToken<JsonResponse<SearchProjectRespone, Object>>() {
        }.getType());
        // items is rebuilt from scratch for each reply. A section appears only when its list is
        // non-empty, and it is preceded by a title entry.
        items.clear();
        if (response.StatsCode == 200) {
            if (response.Data != null && response.Data.BolList != null && !response.Data.BolList.isEmpty()) {
                // New-house rows come first under their title entry, then community rows under
                // theirs. With 3 and 0 rows the list holds 4 entries.
                SearchProjectTitleEntity entity = new SearchProjectTitleEntity("新房");
                items.add(entity);
                items.addAll(response.Data.BolList);
            }
            if (response.Data != null && response.Data.EsfList != null && !response.Data.EsfList.isEmpty()) {
                SearchProjectTitleEntity entity = new SearchProjectTitleEntity("小区");
                items.add(entity);
                items.addAll(response.Data.EsfList);
            }
            adapter.notifyDataChanged();
        } else {
            ToastUtil.show(getContext(), (Object) response.Message);
        }
        emptyView.setVisibility(adapter.getDataCount() == 0 ? View.VISIBLE : View.GONE);
        emptyView.setState(35);
        recyclerView.setVisibility(adapter.getDataCount() == 0 ? View.GONE : View.VISIBLE);
        // Load-more is switched off after every reply, because one response already carries all
        // results.
        recyclerView.setLoadingMoreEnabled(false);
        finishRefresh();
    }


    /**
     * Refresh and load-more both send the same keyword search again.
     */
    private XRecyclerView.LoadingListener refreshListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            loadData();
        }

        @Override
        public void onLoadMore() {
            loadData();
        }
    };
}
