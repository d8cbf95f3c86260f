/*
 * Lists special articles from UserCenterApi in a one-column pull-to-refresh list, and opens an
 * item's TargetUrl as a web page when it is tapped. The XRecyclerView loading listener sets page
 * and the refreshing flag, and loadData sends the request. The shared responseCallback passes the
 * body to handleResponse, which replaces or appends adapter rows according to that flag, then
 * updates the empty view and stops the spinners. A LoadingView serves as the empty and error
 * state, and its button re-runs a refresh. The inflated view is cached and reused when the view is
 * recreated.
 */
package com.dortavel.personalcenter.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortavel.api.UserCenterApi;
import com.dortavel.base.BaseFragment;
import com.dortavel.net.StringObserver;
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.util.UIHelper;
import com.dortavel.util.JsonParser;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.SubjectDataEntity;
import com.dortavel.search.entity.SearchWenZEntity;
import com.dortavel.search.module.WenZAdapter;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class SpecialFragment
        extends BaseFragment
{
    private View rootView;

    private XRecyclerView recyclerView;
    private LoadingView emptyView;

    /**
     * Created with the fragment rather than the view, so rows survive when the cached view is
     * reused.
     */
    private WenZAdapter adapter = new WenZAdapter();
    /**
     * Zero-based page index. It is incremented before each load-more and stepped back when that
     * load fails.
     */
    private int page;
    /**
     * True for the first load and refresh, false for load-more. It decides replace or append, and
     * whether a failure steps page back.
     */
    private boolean refreshing = true;

    /**
     * The anonymous subclass with an empty body records the JsonResponse<SubjectDataEntity,
     * Object> type argument in its class, where reflection can read it.
     */
    private JsonParser<JsonResponse<SubjectDataEntity, Object>> responseParser = new JsonParser<JsonResponse<SubjectDataEntity, Object>>()
    {
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflating and wiring happen once; a reused view is only detached from its old parent,
        // which Android requires before it is added again.
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.fragment_search_wenz, container, false);

            initViews();
            init();
        } else
        {
            if (rootView.getParent() != null)
                ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    private void initViews()
    {
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.rclv_wenz_result);
        emptyView = (LoadingView) rootView.findViewById(R.id.loadview_empty);
        // This class uses two empty-view states: 6 at start and after success, and -1 after a
        // failure.
        emptyView.setState(6);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(loadingListener);
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setShowHeader(false);

        // A single-column grid, which lays out like a vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(layoutManager);

        emptyView.setOnButtonClickListener(new LoadingView.OnButtonClickListener()
        {
            @Override
            public void btnClick(int mode)
            {
                // The empty-view button reuses the pull-to-refresh path, so it reloads from page 0
                // and replaces the rows.
                loadingListener.onRefresh();
            }
        });
    }

    private void init()
    {
        loadData();
    }

    private XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener()
    {
        @Override
        public void onRefresh()
        {
            refreshing = true;
            page = 0;

            loadData();
        }

        @Override
        public void onLoadMore()
        {
            refreshing = false;
            // Example: with pages 0 and 1 shown, page becomes 2 and its rows are appended.
            page++;

            loadData();
        }
    };

    private void loadData()
    {
        UserCenterApi.getSpecialList(page, responseCallback);
    }

    private StringObserver responseCallback = new StringObserver()
    {
        @Override
        public void onNext(String o)
        {
            handleResponse((String) o);
        }

        private void handleResponse(String o)
        {
            // Responses after detach are ignored. The order below matters: rows are updated first,
            // then the empty-state visibility is taken from the new count, then the spinners stop.
            if (!isAdded())
            {
                return;
            }

            SpecialFragment.this.handleResponse(o);
            updateEmptyState();
            finishLoading();
        }

        @Override
        public void onError(Throwable e)
        {
            // Only a load-more with page above 0 is stepped back, so page never drops below 0.
            // Example: a failed page 3 returns to 2.
            if (!refreshing && page > 0)
            {
                page--;
            }

            if (!isAdded())
            {
                return;
            }

            Logger.e("SpecialFragment", e.toString());
            emptyView.setState(-1);
            NetworkUtil.showNetworkError(getContext());
            finishLoading();

            // With no rows, the empty view, already in state -1, is shown; with rows it is hidden
            // and the existing list stays.
            if (adapter.getDataCount() == 0)
            {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
            } else
            {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }

            UIHelper.showToast(getActivity().getApplicationContext(), e.toString());
        }
    };

    /**
     * Stops both indicators whichever request ran, so callers need not track the mode.
     */
    private void finishLoading()
    {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    /**
     * Turns each entry's TargetId into a String by concatenation; returns at once on a null or
     * empty list.
     */
    private void collectTargetIds(List<SearchWenZEntity> newList)
    {
        if (newList == null || newList.isEmpty())
            return;

        List<String> ids = new ArrayList<>();
        for (SearchWenZEntity tmp : newList)
        {
            ids.add("" + tmp.TargetId);
        }
    }

    /**
     * Shows exactly one of the empty view and the list, based on the adapter's row count after the
     * latest response.
     */
    private void updateEmptyState()
    {
        if (adapter.getDataCount() == 0)
        {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else
        {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private WenZAdapter.OnItemClickListener itemClickListener = new WenZAdapter.OnItemClickListener()
    {
        @Override
        public void onItemClick(Object entity)
        {
            if (entity instanceof SearchWenZEntity)
            {
                SearchWenZEntity wenz = (SearchWenZEntity) entity;
                UIHelper.openWebPage(getActivity(), wenz.TargetUrl);
            }
        }
    };

    private void handleResponse(String response)
    {
        JsonResponse<SubjectDataEntity, Object> json = responseParser.parse(response);
        if (json.StatsCode == 200)
        {
            List<Object> newList = new ArrayList<>();
            SubjectDataEntity filterListEntity = json.Data;
            // A missing Data or ResultList still reaches setData or addData with an empty list, so
            // a refresh then clears the rows. When ResultList is present, fewer rows than PageSize
            // ends paging: with PageSize 10, 4 rows calls noMoreLoading, while 10 rows re-enables
            // load-more.
            if (filterListEntity != null && filterListEntity.ResultList != null)
            {
                newList.addAll(filterListEntity.ResultList);

                //loadMore
                if (filterListEntity.ResultList.size() < filterListEntity.PageSize)
                    recyclerView.noMoreLoading();
                else
                    recyclerView.setLoadingMoreEnabled(true);
                collectTargetIds(filterListEntity.ResultList);
            }

            if (refreshing)
            {
                adapter.setData(newList);
            } else
            {
                adapter.addData(newList);
            }

            // Success resets the empty view to state 6, undoing a -1 left by an earlier failure.
            emptyView.setState(6);
        } else
        {
            // A failed load-more page is requested again next time.
            if (!refreshing)
            {
                page--;
            }
            emptyView.setState(-1);
            UIHelper.showToast(getContext(), json.Message);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // One cancel covers whichever load is pending, since every request shares this callback.
        responseCallback.cancel();
    }
}
