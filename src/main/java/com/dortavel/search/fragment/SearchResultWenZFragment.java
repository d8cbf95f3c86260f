package com.dortavel.search.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dortavel.base.BaseFragment;
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.api.ApiClient;
import com.dortavel.search.entity.SearchWenZEntity;
import com.dortavel.search.helper.WenZOperateHelper;
import com.dortavel.search.module.WenZResultAdapter;
import com.dortavel.search.ui.SearchKeyActivity;
import com.garnevex.http.async.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends BaseFragment directly, so keyword, page index and hasMore are kept here rather than in
 * SearchResultBaseFragment.
 */
public class SearchResultWenZFragment extends BaseFragment implements SearchKeyActivity.KeywordCallback {

    private View rootView;
    LinearLayout emptyLayout;
    XRecyclerView recyclerView;
    private WenZOperateHelper wenZAdapter;
    private String keyword;
    int pageIndex;
    Handler handler = new Handler();

    WenZResultAdapter listModule = new WenZResultAdapter();
    boolean hasMore = true;
    private XRecyclerView.LoadingListener refreshListener = new WenZLoadingListener(this);

    private WenZResultAdapter.OnDataChangedListener moduleListener = new WenZBindListener(this);

    private RequestListener requestListener = new WenZSearchListener(this);
    private WenZOperateHelper.Listener adapterListener = new WenZArticleListener(this);


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built with the application context and released in onDestroy.
        wenZAdapter = new WenZOperateHelper(adapterListener, getActivity().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept and reused each time the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_wenz, container,
                    false);
            initViews();
        } else {
            // A view can have only one parent, so the reused root is detached from its old parent
            // before it is returned.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }

        return rootView;
    }

    private void initViews() {
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.rclv_wenz_result);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.llyt_empty);

        recyclerView.setAdapter(listModule);
        recyclerView.setLoadingListener(refreshListener);
        // Visibility follows the adapter's current count, so a reused or recreated view shows
        // results already loaded.
        emptyLayout.setVisibility(listModule.getDataCount() == 0 ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(listModule.getDataCount() == 0 ? View.GONE : View.VISIBLE);
        listModule.setOnDataChangedListener(moduleListener);
        // One span, so items are laid out in a single column.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Assumes the host is SearchKeyActivity. When this tab becomes visible it picks up the
            // search text, but only if the text is non-empty and differs from the current keyword.
            String text = ((SearchKeyActivity) getActivity()).getSearchText();
            if (!StringUtils.isEmpty(text)
                    && !TextUtils.equals(keyword, text) && !TextUtils.isEmpty(text)) {
                onKeywordSelected(text);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wenZAdapter != null) {
            wenZAdapter.release();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Cancels the request with the same id that loadData sends.
        ApiClient.cancel(3104);
    }

    @Override
    public void onKeywordSelected(String keyword) {
        // Repeating the same keyword does nothing. A new keyword restarts from page 0 with hasMore
        // reset.
        if (!TextUtils.equals(keyword, this.keyword)) {
            pageIndex = 0;
            this.keyword = keyword;
            hasMore = true;
            loadData();
        }
    }

    final void loadData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Keyword", keyword);
        params.put("PageIndex", pageIndex);
        Logger.d("SearchResultWenZFragment", params);
        // The application context is passed so the request does not hold the activity.
        ApiClient.request(getContext().getApplicationContext(), 3104, params, requestListener, false);
    }

    void requestArticleStatus(List<SearchWenZEntity> WenZs) {
        if (WenZs == null || WenZs.isEmpty()) return;
        List<String> articleIds = new ArrayList<>();
        for (SearchWenZEntity wenZ : WenZs) {
            // Ids are passed to the helper as strings.
            articleIds.add("" + wenZ.ArticleId);
        }
        wenZAdapter.queryStatus(articleIds);
    }

    final void stopRefreshing() {
        recyclerView.u();
        recyclerView.s();
    }

    public static Fragment newInstance() {
        return new SearchResultWenZFragment();
    }
}
