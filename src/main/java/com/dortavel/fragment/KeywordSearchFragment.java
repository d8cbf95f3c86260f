/*
 * Shows paged search results of circle entries for a keyword and opens a detail screen when a row
 * is tapped. search() stores the keyword and starts at page 0. Pull-to-refresh also restarts at
 * page 0, and pull-up asks for the next page; both go through loadData, which records the load
 * mode that the response handler reads back. handleResponse either replaces or extends dataList,
 * pushes it to the adapter, and stops the list's refresh and load-more indicators through the
 * handler. The same request listener also receives the CircleId/IsAdd request sent from refresh(),
 * but for that one it only closes the loading dialog.
 */
package com.dortavel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.base.BaseFragment;
import com.dortavel.dongdongbroker.DongCircleDetailsActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.DongDongCircleEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.api.ApiClient;
import com.dortavel.module.CircleSearchAdapter;
import com.dortavel.util.UserPhotoLoader;
import com.dortavel.common.util.NetworkErrorHandler;
import com.dortavel.util.ToastUtil;
import com.dortavel.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//关键词搜索
public class KeywordSearchFragment extends BaseFragment {

    PullToRefreshListView listView;
    private LinearLayout emptyLayout;
    List<DongDongCircleEntity> dataList;
    CircleSearchAdapter resultAdapter;
    /**
     * Zero-based page number sent as PageIndex. It is reset to 0 for a new search or a refresh,
     * and raised by one for each load-more.
     */
    int pageIndex = 0;
    private Handler handler;
    //1 搜索 2 加载更多
    private int loadMode = 1;
    private View rootView;
    String keyword = "";
    /**
     * Created in initViews with searchListener and shared with the adapter, so the loader's
     * callbacks can redraw the list.
     */
    public UserPhotoLoader searchHelper;
    /**
     * Set only by refresh code 990, from its parsed params.
     */
    int sourceType;
    int isAdd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_keyword_search, container, false);
        initViews();
        return rootView;
    }

    //初始化view
    private void initViews() {
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.llyt_empty);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_keyword_search_list);
        dataList = new ArrayList<DongDongCircleEntity>();
        searchHelper = new UserPhotoLoader(getActivity(), searchListener);
        resultAdapter = new CircleSearchAdapter(this, dataList,searchHelper);
        // Load-more stays off until handleResponse sees a full page of 15 rows.
        listView.setPullLoadEnable(false);
        listView.setAdapter(resultAdapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setmListViewListener(listViewListener);
        if (!NetworkErrorHandler.isNetworkAvailable(getActivity())) {
            listView.setPullLoadEnable(false);
        }
        // Lets list indicators be stopped from posted messages: what 1 ends the refresh spinner
        // and what 2 ends the load-more footer; any other value is ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        listView.stopRefresh();
                        break;
                    case 2:
                        listView.stopLoadMore();
                        break;
                }
            }
        };

    }

    //搜索listener
    private UserPhotoLoader.UserPhotoListener searchListener = new UserPhotoLoader.UserPhotoListener() {
        @Override
        public void OnGetUserPhoto(int requestId) {
            // Hands the current list and keyword to the adapter again whenever the loader reports
            // any request ID, so rows redraw with what it has loaded.
            resultAdapter.setData(dataList, keyword);
        }
    };

    //item click listener
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent in = new Intent(getActivity(), DongCircleDetailsActivity.class);
            // The position indexes dataList directly, so it relies on dataList being the same list
            // last handed to the adapter.
            in.putExtra("CircleId", dataList.get(position).CircleId);
            startActivity(in);

        }
    };

    //listview scroll listener
    private PullToRefreshListView.RefreshListener listViewListener = new PullToRefreshListView.RefreshListener() {
        @Override
        public void onRefresh() {
            pageIndex = 0;
            loadData(1);
        }

        @Override
        public void onLoadMore() {
            // Incremented before the request is sent. If that page fails, onException takes the
            // increment back: e.g. 2 becomes 3, then returns to 2, so the next pull asks for page
            // 3 again.
            pageIndex++;
            loadData(2);
        }
    };

    //加载数据
    private void loadData(int loadMode) {
        // Kept in the field because the reply arrives later in requestListener, which reads it to
        // choose between replacing and appending and to decide whether to roll back pageIndex.
        this.loadMode = loadMode;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("KeyWord",keyword);
        params.put("PageIndex",pageIndex);
        // Must agree with the 15 that handleResponse uses to decide whether another page may
        // exist.
        params.put("PageSize",15);
        ApiClient.request(getActivity(), 111, params, requestListener, false);
    }

    private RequestListener requestListener = new RequestListener() {
        @Override
        public void onComplete(String result, int taskId) {
            // Closes the dialog opened by search or refresh for every task ID, including 78, whose
            // reply is not otherwise parsed.
            cancleLoadingDialog();
            if (taskId == 111) {
                handleResponse(result);
            }
        }

        @Override
        public void onException(BaseException e, int taskId) {
            cancleLoadingDialog();
            if (taskId == 111) {
                listView.stopRefresh();
                listView.stopLoadMore();
                // Only a failed load-more undoes its page increment; a refresh is already at page
                // 0.
                if (loadMode == 2 && pageIndex > 0) {
                    pageIndex--;
                }
            }
        }

        @Override
        public void onCancel() {
        }
    };

    //处理响应
    final void handleResponse(String response) {
        JsonResponse<List<DongDongCircleEntity>, Object> res = new Gson().fromJson(response, new TypeToken<JsonResponse<List<DongDongCircleEntity>, Object>>() {
        }.getType());
        if (res.StatsCode == 200) {
            if (res.Data != null) {
                // A new search or refresh decides between the empty view and the list; appending
                // never changes their visibility.
                if (loadMode == 1) {
                    if (res.Data.isEmpty()) {
                        listView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                    // The field now points at the reply'response own list, so the setData call below
                    // hands the adapter the new reference.
                    dataList = res.Data;
                } else if (loadMode == 2) {
                    dataList.addAll(res.Data);
                }
                // A full page suggests more rows may exist: 15 rows turn load-more on, 9 rows turn
                // it off.
                listView.setPullLoadEnable(res.Data.size() >= 15);
                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = res.Data;
                // Ends the load-more footer one second after the data arrives; obj is attached but
                // the handler reads only what.
                handler.sendMessageDelayed(msg, 1000L);
                resultAdapter.setData(dataList, keyword);
                // Stops the refresh spinner right after the adapter has the new rows.
                handler.sendEmptyMessage(1);
            } else {
                listView.stopRefresh();
                listView.setPullLoadEnable(false);
            }
        } else {
            // A non-200 status shows the server's message, stops the refresh and turns off
            // load-more.
            ToastUtil.showText(getActivity(), res.Message);
            listView.stopRefresh();
            listView.setPullLoadEnable(false);
        }
    }

    @Override
    public void refresh(Object... params) {
        // params[0] selects the action, and only 990 is handled. Its params[1] is the circle ID,
        // params[2] the IsAdd flag and params[3] the source type, each parsed from its toString
        // form, so a non-numeric value throws NumberFormatException.
        switch (Integer.parseInt(params[0].toString())) {
            case 990:
                createLoadingDialog(getActivity(), "加载中...");
                int groupId = Integer.parseInt(params[1].toString());
                isAdd = Integer.parseInt(params[2].toString());
                sourceType = Integer.parseInt(params[3].toString());
                //增加执行动作
                HashMap<String, Object> mParams = new HashMap<String, Object>();
                mParams.put("CircleId", groupId);
                mParams.put("IsAdd", isAdd);
                ApiClient.request(getActivity(), 78, mParams, requestListener, false);
                break;
        }
    }

    /**
     * Starts a fresh search from page 0 with a loading dialog, which requestListener closes when
     * the reply or error arrives.
     */
    public void search(String keyword) {
        this.keyword = keyword;
        pageIndex = 0;
        createLoadingDialog(getActivity(), "加载中...");
        loadData(1);
    }

}
