/*
 * Shows a paged, pull-to-refresh list of praise notifications fetched from UserCenterApi.
 * onCreateView inflates and wires the list once, then starts the first load. The XRecyclerView
 * loading listener sets page and the refreshing flag before calling loadData. The shared
 * responseCallback reads that same flag to decide whether to replace or append rows, whether a
 * failure steps page back, and which loading indicator to stop. Page numbers start at 0, and the
 * inflated view is cached and reused when the view is recreated.
 */
package com.dortavel.messagenotify.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.UserCenterApi;
import com.dortavel.base.BaseFragment;
import com.dortavel.net.StringObserver;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.util.UIHelper;
import com.dortavel.entity.JsonResponse;
import com.dortavel.messagenotify.adapter.PraiseAdapter;
import com.dortavel.messagenotify.entity.PraiseEntity;
import com.dortavel.messagenotify.entity.PraiseMeEntity;
import com.dortavel.nimim.R;

import java.util.ArrayList;
import java.util.List;

public class PraiseFragment
        extends BaseFragment
{
    private XRecyclerView praiseList;
    private View emptyView;
    private TextView viewMoreMsg;

    /**
     * Read from the "type" argument in onCreate; stays 0 when there are no arguments.
     */
    private int type;
    /**
     * Zero-based page index sent to getPraiseList; stepped back by one when a load-more request
     * fails.
     */
    private int page;
    private View rootView;
    private PraiseAdapter adapter;
    /**
     * Accumulated rows handed to the adapter: replaced on refresh and appended to on load-more. It
     * can be null after a refresh whose response carries no list.
     */
    private List<PraiseEntity> praises;
    /**
     * True for the first load and pull-to-refresh, false for load-more. The response and error
     * handlers read it to choose replace or append and refreshComplete or loadMoreComplete.
     */
    private boolean refreshing = true;

    /**
     * Stores type in the arguments Bundle, which Android keeps when it recreates the fragment;
     * onCreate reads it back.
     */
    public static PraiseFragment newInstance(int type)
    {
        Bundle args = new Bundle();
        args.putInt("type", type);
        PraiseFragment instance = new PraiseFragment();
        instance.setArguments(args);

        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null)
        {
            this.type = this.getArguments().getInt("type", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view is inflated and wired only once, so a reused view keeps its rows and the first
        // load is not repeated.
        if (rootView == null)
        {
            rootView = inflater.inflate(com.dortavel.dongdongbroker.R.layout.view_message_notify, null);
            initViews();
            setupList();
        }
        else
        {
            // A reused view may still sit in its previous container, and Android refuses to add a
            // view that already has a parent, so it is detached first.
            ViewGroup parent = (ViewGroup) this.rootView.getParent();
            if (parent != null)
            {
                parent.removeView(this.rootView);
            }
        }

        return rootView;
    }

    private void initViews()
    {
        praiseList = (XRecyclerView) rootView.findViewById(com.dortavel.dongdongbroker.R.id.plv_content);
        emptyView = rootView.findViewById(com.dortavel.dongdongbroker.R.id.llyt_empty);
        viewMoreMsg = (TextView) rootView.findViewById(com.dortavel.dongdongbroker.R.id.tv_view_more_msg);
    }

    private void setupList()
    {
        // Without an attached activity, no adapter or layout manager is created and no load
        // starts.
        if (this.getActivity() == null)
        {
            return;
        }

        this.adapter = new PraiseAdapter(this.getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        praiseList.setLayoutManager(layoutManager);
        praiseList.setAdapter(this.adapter);
        praiseList.setLoadingListener(loadingListener);

        this.loadData();
    }

    private XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener()
    {
        @Override
        public void onRefresh()
        {
            // Refresh restarts at page 0 and marks the next response to replace the list.
            page = 0;
            refreshing = true;
            loadData();
        }

        @Override
        public void onLoadMore()
        {
            // Example: after pages 0 and 1 are shown, page becomes 2 and its response is appended.
            page++;
            refreshing = false;
            loadData();
        }
    };

    private void loadData()
    {
        if (this.getActivity() == null)
        {
            return;
        }

        UserCenterApi.getPraiseList(this.page, responseCallback);
    }

    private StringObserver responseCallback = new StringObserver()
    {
        @Override
        public void onNext(String o)
        {
            parseResponse((String) o);
        }

        @Override
        public void onError(Throwable e)
        {
            // Undoes the increment from onLoadMore, so the next load-more asks for the same page.
            // This runs before the isAdded check, so the counter is corrected even when the
            // fragment is gone.
            if (!refreshing)
                page--;
            // Responses that arrive after the fragment is detached must not touch views, and
            // getActivity() would be null then.
            if (!isAdded())
                return;

            finishLoading();
            UIHelper.showToast(getActivity(), getActivity().getResources().getString(R.string.check_your_network_connection));
        }

        public void parseResponse(String response)
        {
            if (!isAdded())
                return;

            // The TypeToken lets Gson build Data as a PraiseMeEntity rather than a generic map.
            JsonResponse<PraiseMeEntity, Object> jsonResponse = new Gson().fromJson(response, new TypeToken<JsonResponse<PraiseMeEntity, Object>>(){}.getType());
            if (jsonResponse.StatsCode == 200)
            {
                // newList also decides load-more below. With Pagesize 20, a page of 20 rows keeps
                // load-more on, while 7 rows, or an empty or null list, turns it off.
                List<PraiseEntity> newList = jsonResponse.Data.List;
                // On refresh the server list replaces the stored one outright, even when it is
                // null.
                if (PraiseFragment.this.refreshing)
                {
                    PraiseFragment.this.praises = newList;
                }
                else
                {
                    if (PraiseFragment.this.praises == null)
                        PraiseFragment.this.praises = new ArrayList<>();
                    if (newList != null)
                        PraiseFragment.this.praises.addAll(newList);
                }

                // The adapter always receives the whole accumulated list, not only the new page.
                PraiseFragment.this.adapter.setData(PraiseFragment.this.praises);

                //设置空View
                praiseList.setEmptyView(emptyView);

                //加载更多状态
                praiseList.setLoadingMoreEnabled(newList != null && !newList.isEmpty() && newList.size() >= jsonResponse.Data.Pagesize);
            }
            else
            {
                // A non-200 status also steps back a load-more page, and the server's Message is
                // shown as a toast.
                if (!refreshing)
                    page--;
                UIHelper.showToast(getActivity(), jsonResponse.Message);
            }

            // Reached for both success and server errors, so the active spinner stops in either
            // case.
            finishLoading();
        }
    };

    /**
     * Stops the indicator that the current request started. Correctness depends on refreshing
     * still holding the value set when that request began.
     */
    private void finishLoading()
    {
        if (PraiseFragment.this.refreshing)
        {
            praiseList.refreshComplete();
        }
        else
        {
            praiseList.loadMoreComplete();
        }
    }
}
