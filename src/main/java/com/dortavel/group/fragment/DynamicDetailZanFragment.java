/*
 * Shows the paginated list of users who praised one dynamic. It loads page 0 once the view exists
 * and appends further pages of pageSize on pull-up, with each Gson-parsed response filling the
 * shared praises list behind the PraiseAdapter. The host calls onPraiseChanged either to drop the
 * current user's praise locally or to reload from page 0. All paging decisions read praises.size()
 * directly, with no separate loaded-count field.
 */
package com.dortavel.group.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.DynamicApi;
import com.dortavel.net.ApiSubscriber;
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.fragment.HeaderViewPagerFragment;
import com.dortavel.group.adapter.PraiseAdapter;
import com.dortavel.group.entity.GroupDynamicPraiseEntity;
import com.dortavel.group.entity.GroupJsonResponse;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

//动态详情页 点赞fragment
public class DynamicDetailZanFragment extends HeaderViewPagerFragment {
    private final String tag = "DynamicDetailZanFragment";
    private View rootView;
    private Handler handler;
    private PullToRefreshListView listView;
    private LoadingView emptyView;
    private PraiseAdapter adapter;
    private int dynamicId;
    /**
     * The same list is given to the adapter and refilled in place, so both always refer to one
     * list.
     */
    private ArrayList<GroupDynamicPraiseEntity> praises = new ArrayList<>();
    private int pageIndex = 0;
    private int pageSize = 20;

    /**
     * Stores the id under "DynamicId" in the arguments, where onCreate reads it back, defaulting
     * to 0.
     */
    public static DynamicDetailZanFragment newInstance(int dynamicId){
        DynamicDetailZanFragment fragment = new DynamicDetailZanFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("DynamicId",dynamicId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            dynamicId = getArguments().getInt("DynamicId", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dynamic_comment_zan, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The created view is kept so initViews can look up the list and the empty view.
        rootView = view;
        initViews();
        // The first load is page 0, which replaces the list.
        loadPraises(1);
    }

    /**
     * infoId 2 removes, with no request, the first praise whose GroupUserId as a string equals the
     * id from getUser(); for example, user id "57" removes the entry with GroupUserId 57. It then
     * refreshes the adapter and shows the empty view in state 4 if none remain. Any other value
     * reloads page 0.
     */
    public void onPraiseChanged(int infoId){
        Logger.debug(tag, "刷新");
        if(infoId == 2) {
            if(praises != null && praises.size() > 0){
                for(int i = 0; i < praises.size(); ++i){
                    if(getUser().getUserId().equals(String.valueOf(praises.get(i).GroupUserId))){
                        praises.remove(i);
                        break;
                    }
                }
            }
            adapter.updateData(praises);
            if(praises.size() == 0){
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                emptyView.setState(4);
            }
            else{
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }
        else{
            pageIndex = 0;
            loadPraises(1);
        }
    }
    /**
     * 初始化View
     */
    private void initViews() {
        listView = (PullToRefreshListView)rootView.findViewById(R.id.lv_comment_zan);
        listView.setFootViewProhibitFlg(true);

        emptyView = (LoadingView) rootView.findViewById(R.id.view_empty);
        //ListView刷新的操作句柄
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Message 1 follows each successful page. At pageIndex 2 with pageSize 20, 59
                    // or fewer praises turns pull-up off, and 60 keeps it on.
                    case 1:
                        //数据已全部加载时禁用上拉加载，否则启用上拉加载
                        if (praises.size() < pageSize * (pageIndex + 1)) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                        listView.stopRefresh();
                        break;
                }
            }
        };
        //初始化ListView
        listView.setPullRefreshEnable(false);
        listView.setmListViewListener(new PullToRefreshListView.RefreshListener() {
            //下拉刷新
            @Override
            public void onRefresh() {
                pageIndex = 0;
                loadPraises(1);
            }

            //上拉加载
            @Override
            public void onLoadMore() {
                // The next page is requested only when the pages so far were full: 40 praises at
                // pageIndex 1 passes 40 >= 40 and moves to page 2.
                if(praises.size() >= pageSize * (pageIndex + 1)){
                    pageIndex++;
                    loadPraises(2);
                }
            }
        });

        emptyView.setOnButtonClickListener(new LoadingView.OnButtonClickListener() {
            @Override
            public void btnClick(int type) {
                switch (type) {
                    // -1 comes from the empty view's button. It shows loading and reloads page 0,
                    // and the callbacks hide the indicator.
                    case -1:
                        if (isAdded()) {
                            showLoading(getActivity(), "加载中");
                            pageIndex = 0;
                            loadPraises(1);
                        }
                        break;
                }
            }
        });

        //初始化适配器
        if(isAdded()) {
            // The adapter is created only while attached, which holds during onViewCreated.
            adapter = new PraiseAdapter(getActivity(), praises);
            listView.setAdapter(adapter);
        }
    }

    private void loadPraises(final int type) {
        if(isAdded()) {
            // The response is used only while pageIndex still equals the requested page, so page 0
            // replaces the list and any other page appends to it.
            final int requestPage = pageIndex;
            // The request sends dynamicId and the page index captured above.
            DynamicApi.getPraiseList(dynamicId, pageIndex, new ApiSubscriber() {
                @Override
                public void onNext(String json) {
                    handleResponse((String)json);
                }

                public void handleResponse(String json) {
                    // For example, pull-up asks for page 1 and then the host reloads, so pageIndex
                    // is 0 again. The page-1 reply is then dropped entirely, without hiding the
                    // loading indicator.
                    if(isAdded() && requestPage == pageIndex) {
                        hideLoading();
                        Gson gson = new Gson();
                        JsonResponse<GroupJsonResponse<List<GroupDynamicPraiseEntity>>, String> bean = gson.fromJson(json, new TypeToken<JsonResponse<GroupJsonResponse<List<GroupDynamicPraiseEntity>>, String>>() {
                        }.getType());
                        // StatsCode 200 with Data fills the list and posts message 1. Any other
                        // status stops the refresh, disables pull-up and toasts Message.
                        if (bean.StatsCode == 200) {
                            if(bean.Data != null) {
                                if (pageIndex == 0) {
                                    praises.clear();
                                    praises.addAll(bean.Data.List);
                                } else {
                                    praises.addAll(bean.Data.List);
                                }

                                adapter.updateData(praises);
                                handler.sendEmptyMessage(1);
                            }
                        } else {
                            listView.stopRefresh();
                            listView.setPullLoadEnable(false);
                            if(!isAdded()){
                                return;
                            }
                            ToastUtil.show((Context) getActivity(), (Object) bean.Message);
                        }
                        //处理空视图
                        if (pageIndex == 0) {
                            // Only on page 0: state 4 when there are no praises, otherwise the
                            // list is shown.
                            if (praises.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                                emptyView.setState(4);
                            } else {
                                emptyView.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }



                @Override
                public void onError(Throwable e) {
                    if (isAdded()) {
                        // Shows the network error, stops the refresh and disables pull-up. On page
                        // 0 with no praises, the empty view goes to state 6.
                        hideLoading();
                        NetworkUtil.showNetworkError(getActivity());
                        listView.stopRefresh();
                        listView.setPullLoadEnable(false);
                        if (pageIndex == 0) {
                            if (praises.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                                emptyView.setState(6);
                            } else {
                                emptyView.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                @Override
                public void onCancel() {
                    // Cancelling only hides the loading indicator and leaves the list and paging
                    // as they were.
                    hideLoading();
                }
            });
        }
    }

    @Override
    public View getScrollableView() {
        // The header view pager base class uses this list as the page's scrollable view.
        return listView;
    }
}
