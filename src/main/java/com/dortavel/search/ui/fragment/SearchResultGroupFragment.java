/*
 * Shows the group results of a keyword search as a paged list that can be pulled to refresh and
 * loaded further. The hosting search activity pushes a keyword through onKeywordChanged, or the
 * fragment reads it itself when its tab becomes visible. Either path resets pageIndex and calls
 * loadData, which sends Keyword and PageIndex to GroupApi2.searchGroup. The reply lands in
 * parseResult, which replaces or extends groups, feeds the adapter and toggles the empty view.
 * Refresh and load-more only move pageIndex before calling loadData, and a failed request steps it
 * back so the same page is asked for again.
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.GroupApi2;
import com.dortavel.base.BaseFragment;
import com.dortavel.net.ApiSubscriber;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.util.ToastUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.search.adapter.GroupAdapter;
import com.dortavel.search.listener.SearchHotKeyListener;
import com.dortavel.search.entity.SearchGroupEntity;
import com.dortavel.search.entity.SearchGroupListEntity;
import com.dortavel.search.ui.SearchActivityV4;
import com.dortavel.toutiao.model.SearchCategory;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchResultGroupFragment extends BaseFragment implements SearchActivityV4.QueryListener {
    @BindView(R.id.rclv_groups)
    XRecyclerView rclvGroups;
    @BindView(R.id.lv_empty)
    LoadingView lvEmpty;
    Unbinder unbinder;

    private GroupAdapter adapter;
    /**
     * Accumulated results across pages: replaced by the reply list on page 0 and appended to on
     * later pages.
     */
    private List<SearchGroupListEntity> groups = new ArrayList<>();
    private SearchHotKeyListener searchListener;
    private InputMethodManager inputMethodManager;
    private String keyword;
    /**
     * Zero-based page sent as PageIndex. A new keyword or a refresh sets it to 0, load-more adds
     * 1, and a failed request takes 1 back off.
     */
    private int pageIndex = 0;
    private View rootView;

    /**
     * The category id travels in the arguments so it survives re-creation; onCreate reads it back.
     */
    public static Fragment newInstance(int param1) {
        Bundle args = new Bundle();
        args.putInt("CategoryId", param1);
        SearchResultGroupFragment fragment = new SearchResultGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // SearchCategory.categoryId is static, so every instance writes the same field and the
            // last one created sets it. A missing key gives 2.
            SearchCategory.categoryId = getArguments().getInt("CategoryId", 2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view re-creation. It is detached from its old parent
        // before being returned, because a view can have only one parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragmen_searchresult_group, container, false);
        }
        // Binding runs on every view creation and is paired with unbind in onDestroyView, which
        // clears the bound fields.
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

    private void initRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rclvGroups.setLayoutManager(mLayoutManager);
        rclvGroups.setLoadingListener(loadingListener);
        // The listener is taken from the activity only when it implements SearchHotKeyListener;
        // otherwise it stays null.
        if (searchListener == null && getActivity() instanceof SearchHotKeyListener) {
            searchListener = (SearchHotKeyListener) getActivity();
        }
        // Any touch on the list hides the soft keyboard. Returning false leaves the event to the
        // list, so scrolling still works.
        rclvGroups.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(rclvGroups.getWindowToken(), 0);
                }
                return false;
            }
        });
    }

    private void refreshAdapter(List<SearchGroupListEntity> gs) {
        // When the adapter's list is the same object as gs, clearing it first would also empty the
        // source before addAll ran, so the copy is skipped and only the notify happens.
        if (adapter.getData() != null && adapter.getData() != gs) {
            adapter.getData().clear();
            adapter.getData().addAll(gs);
        }
        adapter.notifyDataChanged();
    }

    @Override
    public void onKeywordChanged(String keyword) {
        // Repeating the current keyword does nothing. A different one restarts from page 0.
        if (!TextUtils.equals(keyword, this.keyword)) {
            this.keyword = keyword;
            pageIndex = 0;
            loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // On becoming visible, the tab picks up the activity's current search text and loads only
        // if it differs from the last keyword used. Empty text is ignored.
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

    private void finishLoading() {
        rclvGroups.refreshComplete();
        rclvGroups.loadMoreComplete();
        rclvGroups.setLoadingMoreEnabled(true);
    }

    private void disableLoadMore() {
        rclvGroups.setLoadingMoreEnabled(false);
    }

    /**
     * A reply counts as current only while both the page and the keyword it was sent with are
     * still the fragment's.
     */
    private boolean isCurrentRequest(int requestPage, String requestKeyword) {
        return requestPage == pageIndex && TextUtils.equals(requestKeyword, keyword);
    }

    public void loadData() {
        if (getActivity() == null)
            return;

        HashMap<String, Object> param = new HashMap<>();
        param.put("Keyword", keyword);
        param.put("PageIndex", pageIndex);
        // Page and keyword are captured at send time so the reply can be matched against the state
        // that is current when it arrives.
        final int requestPage = pageIndex;
        final String requestKeyword = keyword;

        GroupApi2.searchGroup(new ApiSubscriber() {
            @Override
            public void onNext(String json) {
                parseResult((String) json);
            }

            public void parseResult(String json) {
                // The response can arrive after the fragment was detached, after its view was
                // destroyed, or after a newer request was issued, and is then dropped.
                if (!isAdded() || rclvGroups == null || !isCurrentRequest(requestPage, requestKeyword))
                    return;

                JsonResponse<SearchGroupEntity, String> response = new Gson().fromJson(json, new TypeToken<JsonResponse<SearchGroupEntity, String>>() {
                }.getType());

                // A reply with a 200 code but no Data or List is treated like a failure: the page
                // is rolled back and the message is shown.
                if (response.StatsCode == 200 && response.Data != null && response.Data.List != null) {
                    if (pageIndex == 0) {
                        groups = response.Data.List;
                    } else {
                        if (groups == null) {
                            groups = new ArrayList<>();
                        }
                        groups.addAll(response.Data.List);
                    }

                    // The adapter is created on the first successful reply, using the keyword that
                    // is current at that moment. Later replies go through refreshAdapter.
                    if (adapter == null) {
                        adapter = new GroupAdapter(getActivity(), R.layout.listitem_group_small_group, groups, keyword);
                        rclvGroups.setAdapter(adapter);
                    } else {
                        refreshAdapter(groups);
                    }
                    lvEmpty.setState(35);
                    lvEmpty.setVisibility(adapter.getDataCount() <= 0 ? View.VISIBLE : View.GONE);
                    rclvGroups.setVisibility(adapter.getDataCount() > 0 ? View.VISIBLE : View.GONE);

                    // finishLoading turns load-more back on before the short-page check. With
                    // PageSize 20, a page of 12 turns it off again, while a page of 20 leaves it
                    // on.
                    finishLoading();
                    // A short page means there is nothing more to load
                    if (response.Data.List.size() < response.Data.PageSize) {
                        disableLoadMore();
                    }
                } else {
                    // Rolling back keeps the next load-more on the page that failed. For example,
                    // if page 3 fails, pageIndex returns to 2 and the next load-more asks for 3
                    // again.
                    if (pageIndex > 0) {
                        pageIndex--;
                    }
                    finishLoading();
                    ToastUtil.show((Context) getActivity(), (Object) response.Message);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (isAdded() && rclvGroups != null && isCurrentRequest(requestPage, requestKeyword)) {
                    if (pageIndex > 0) {
                        pageIndex--;
                    }
                    finishLoading();
                    NetworkUtil.showNetworkError(getActivity());
                }
            }
        }, param);
    }

    /**
     * Pull-to-refresh restarts at page 0, and load-more asks for the next page. Both go through
     * loadData with the new pageIndex.
     */
    private XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            pageIndex = 0;
            loadData();
        }

        @Override
        public void onLoadMore() {
            pageIndex++;
            loadData();
        }
    };

}
