/*
 * Lists the broker's sources from request 9003 in a pull-to-refresh list, with a stock-count
 * header. The first page loads the first time the page becomes visible, and load-more appends
 * further pages. No local drafts are shown, and a tap on any item opens the details page. After
 * each successful list response, refreshStockCount shows the last known stock total and then
 * requests a fresh one.
 */
package com.dortavel.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dortavel.dongdongbroker.HouseSourceManagerActivity;
import com.dortavel.base.BaseFragment;
import com.dortavel.api.ApiClient;
import com.dortavel.common.Contants;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.BaseEntityEx;
import com.dortavel.entity.BaseListEntityEx;
import com.dortavel.entity.BrokerSourceListEntity;
import com.dortavel.entity.TotalEntity;
import com.dortavel.common.util.DateUtil;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LogUtil;
import com.dortavel.util.PreferenceStore;
import com.dortavel.module.LocalSourceAdapter;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.PullToRefreshListView;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OnSellFragment extends BaseFragment {
    PullToRefreshListView listView;
    private View rootView;
    private View headerView;
    FontTextView stockNum;
    FontTextView emptyText;
    ImageView timeLine;
    /**
     * Page index sent with the next request. A refresh sends 0 and sets this to 1 on success. Each
     * load-more sends the current value and then adds one, so the requests go 0, 1, 2 and so on.
     */
    int pageIndex = 0;
    /**
     * Sent as the page size and also used as the threshold that decides whether load-more is
     * offered.
     */
    int pageSize = 20;
    List<BrokerSourceListEntity> sourceList;
    LocalSourceAdapter adapter;
    Handler handler;
    private boolean firstLoad = true;
    /**
     * Last stock total received. It is shown at the start of each refreshStockCount, before the
     * new request returns, and is 0 until the first success.
     */
    int saleStockCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view re-creation and detached from its old parent so it can
        // be returned again; initViews runs only on the first inflation.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_speeddating_house, container, false);
            initViews();
        }
        return rootView;
    }

    private void initViews() {
        emptyText = (FontTextView) rootView.findViewById(R.id.tv_empty);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_house_source_list);
        listView.setFootViewProhibitFlg(true);
        // Inflated without a parent and added as a list header, so it scrolls with the items and
        // shifts item positions by one more.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.include_header_stock, null);
        stockNum = (FontTextView) headerView.findViewById(R.id.tv_stock_num);
        if (headerView != null) {
            listView.addHeaderView(headerView);
        }
        timeLine = (ImageView) rootView.findViewById(R.id.time_line);
        // The pull gesture is off; loads come from the first visibility and from the load-more
        // footer.
        listView.setPullRefreshEnable(false);
        handler = new Handler();
        listView.setmListViewListener(new PullToRefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
                loadData(1);
            }

            @Override
            public void onLoadMore() {
                loadData(2);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list's refresh header and the stock header come before the items
                position -= listView.getHeaderViewsCount();
                // Taps on a header give a negative index and taps on a footer give one past the
                // end; both are ignored.
                if (position < 0 || position >= sourceList.size()) {
                    return;
                }
                BrokerSourceListEntity entity = sourceList.get(position);
                // Every item opens, with no status check, and the last two arguments are passed as
                // 0 and 0.
                ActivityNavigator.startHouseDetails(getActivity(), entity.getSourceUrl(), entity.getId(), entity.getProjectName(), 0, 0);
            }
        });
        sourceList = new ArrayList<>();
        // The adapter shares sourceList, so each change needs notifyDataSetChanged; it also
        // receives the handler.
        adapter = new LocalSourceAdapter(this, sourceList, handler);
        listView.setAdapter(adapter);
    }

    /**
     * Action 1 reloads from the first page and action 2 appends the next page. Any other value
     * sends the current index and appends the result without changing pageIndex.
     */
    public void loadData(final int action) {
        if (action == 1) {
            // The list is not cleared until the response arrives, so the old items stay visible
            // while the first page loads.
            pageIndex = 0;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        params.put("Status", 2);
        ApiClient.request(getActivity(), 9003, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // A body that is not valid JSON throws here, before the list changes, and is
                    // only logged.
                    BaseListEntityEx<BrokerSourceListEntity> entity = new Gson().fromJson(new String(responseBody, "UTF-8"), new TypeToken<BaseListEntityEx<BrokerSourceListEntity>>() {}.getType());
                    if(action == 1) {
                        // The next load-more after this asks for index 1.
                        sourceList.clear();
                        pageIndex = 1;
                        // Only a first-page response decides whether more pages are offered. For
                        // example, 12 items (fewer than 20) hide the load-more footer, while 20
                        // show it.
                        if (entity.BriefList.size() < pageSize) {
                            listView.setPullLoadEnable(false);
                            listView.setFootViewProhibitFlg(true);
                        } else {
                            listView.setPullLoadEnable(true);
                            listView.setFootViewProhibitFlg(false);
                        }
                    } else if(action == 2) {
                        // Raised only after a successful load-more, so after a failure the same
                        // index is requested again.
                        pageIndex++;
                    }
                    sourceList.addAll(entity.BriefList);
                    adapter.notifyDataSetChanged();
                    // With no items, the list, its header and the timeline image are hidden, and
                    // the activity's mask view and the empty-state text are shown. With any items,
                    // the reverse applies.
                    if(sourceList.size() < 1) {
                        timeLine.setVisibility(View.GONE);
                        HouseSourceManagerActivity.getMaskView().setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        headerView.setVisibility(View.GONE);
                        emptyText.setText("暂无数据");
                    } else {
                        timeLine.setVisibility(View.VISIBLE);
                        HouseSourceManagerActivity.getMaskView().setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        headerView.setVisibility(View.VISIBLE);
                    }
                } catch (UnsupportedEncodingException e) {
                    // Logged only when the log switch in the dk_Setting preferences is on.
                    if (new PreferenceStore(getActivity(), "dk_Setting").getBoolean(Contants.WhetherOpenLog, false)) {
                        LogUtil.e("OnSellFrament", e.getMessage());
                    }
                } catch (Exception e) {
                    if (new PreferenceStore(getActivity(), "dk_Setting").getBoolean(Contants.WhetherOpenLog, false)) {
                        LogUtil.e("OnSellFrament",
                                e.getMessage());
                    }
                }
                // Runs after each successful response, even one that failed to parse; a failed
                // request leaves the count as it is.
                refreshStockCount();
                if (action == 1 && listView != null) {
                    listView.stopRefresh();
                }
                if (action == 2 && listView != null) {
                    listView.stopLoadMore();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failure shows the error and stops the indicator. It leaves the items,
                // pageIndex and the footer unchanged.
                ApiClient.showErrorMsg(getActivity(), statusCode, error);
                if (action == 1 && listView != null) {
                    listView.stopRefresh();
                }
                if (action == 2 && listView != null) {
                    listView.stopLoadMore();
                }
            }
        }, true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the first time the page becomes visible starts a refresh.
        if (isVisibleToUser) {
            if (firstLoad) {
                firstLoad = false;
                loadData(1);
            }
        }
    }

    /**
     * Adds nothing to the base refresh.
     */
    @Override
    public void refresh(Object... params) {
        super.refresh(params);
    }

    /**
     * Needs the fragment to be attached, because getActivity returns null once it is detached.
     */
    final void refreshStockCount() {
        if(isAdded()) {
            stockNum.setVisibility(View.VISIBLE);
            // Shows the previous total first (0 before any success), so the header has text while
            // the request runs.
            stockNum.setText("可发库存"+saleStockCount+"条");
            if(isAdded()) {
                ApiClient.request(getActivity(), 413, null, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            BaseEntityEx<TotalEntity> entity = new Gson().fromJson(new String(responseBody, "UTF-8"), new TypeToken<BaseEntityEx<TotalEntity>>() {
                            }.getType());

                            stockNum.setVisibility(View.VISIBLE);
                            // The total is shown and kept for the next call. A response without
                            // Obj throws on the line above, before saleStockCount changes, and the
                            // error is logged.
                            stockNum.setText("可发库存" + entity.Obj.getTotal() + "条");
                            saleStockCount = entity.Obj.getTotal();
                        } catch (Exception e) {
                            if (new PreferenceStore(getActivity(), "dk_Setting").getBoolean(Contants.WhetherOpenLog, false)) {
                                LogUtil.e("OnSellFrament", e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // A failure only shows the error; the header keeps the previous total.
                        ApiClient.showErrorMsg(getActivity(), statusCode, error);
                    }
                }, true);
            }
        }
    }

}
