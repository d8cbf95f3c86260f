/*
 * Shows a paged list of hot groups, requested with an empty keyword, a page index and a fixed sort
 * value, using a cached root view and a pull-to-refresh list. The first load is posted 500 ms
 * after setUserVisibleHint reports the fragment visible while needLoad is set. Later loads come
 * from refresh, load-more, or onResume after a 403 response. Responses replace or extend groups,
 * which both the adapter and the item click handler read, and a Handler message then sets the
 * refresh and load-more states from the list size. An empty page still counts as success, and an
 * empty page 0 clears the list.
 */
package com.dortavel.group.fragment;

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
import com.dortavel.api.GroupApi;
import com.dortavel.base.BaseFragment;
import com.dortavel.net.StringObserver;
import com.dortavel.util.LogUtil;
import com.dortavel.util.UIHelper;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.group.adapter.HotGroupAdapter;
import com.dortavel.group.entity.JsonGroupsEntity;
import com.dortavel.group.entity.JsonGroupsHotListEntity;
import com.dortavel.widget.PullToRefreshListView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 热门群组
 */
@Deprecated
public class GroupHotFragment extends BaseFragment
{
    private View rootView;
    /**
     * Keeps the layout across view re-creation; non-null means initViews and initData have already
     * run.
     */
    private View cachedView;
    private PullToRefreshListView listView;
    private LinearLayout searchLayout;
    private HotGroupAdapter adapter;
    private Handler handler;

    /**
     * Gates the delayed load in setUserVisibleHint; it is cleared when that load is scheduled and
     * set again after a failed load.
     */
    private boolean needLoad = true;
    /**
     * Set by an HTTP 403 reply so that onResume repeats the load; a later success or other error
     * clears it.
     */
    private boolean loadPending = false;
    /**
     * Replaced by the server's PageSize on each success; used only in the Handler's load-more
     * test.
     */
    private int pageSize = 20;
    /**
     * Zero-based page to request; load-more increments it first, and errors step it back, but
     * never below 0.
     */
    private int pageIndex = 0;
    /**
     * Sent as the Sort parameter and never changed in this class.
     */
    private int sortType = 2;
    /**
     * The adapter and the click listener read the same list, so list positions map directly onto
     * it.
     */
    private ArrayList<JsonGroupsEntity> groups = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rView;
        if (cachedView != null) {
            ViewGroup parent = (ViewGroup) cachedView.getParent();
            if (parent != null) {
                // A View that still has a parent cannot be added again, so it is detached from
                // its old parent first.
                parent.removeView(cachedView);
            }
            rView = cachedView;
        } else {
            // initViews must run before initData, because initData puts the adapter on the
            // listView that initViews finds.
            rView = rootView = inflater.inflate(R.layout.fragment_group, null);
            initViews();
            initData();
            cachedView = rView;
        }
        return rView;
    }

    private void initViews()
    {
        listView = (PullToRefreshListView)rootView.findViewById(R.id.lv_group_list);
        searchLayout = (LinearLayout)rootView.findViewById(R.id.llyt_search);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        searchLayout.setOnClickListener(searchClickListener);

        listView.setmListViewListener(new PullToRefreshListView.RefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Refresh restarts at page 0, so the next response replaces groups instead of
                // appending.
                pageIndex = 0;
                loadHotGroups(false);
            }

            @Override
            public void onLoadMore()
            {
                // Advanced before the request; failures undo it.
                pageIndex ++;
                loadHotGroups(false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if(isAdded()) {
                    // Position 0 is ignored, and the other positions are shifted down by one to
                    // index groups.
                    if (position < 1) {
                        return;
                    }
                    // Reads groups directly rather than the adapter, so groups must stay in step
                    // with what the adapter shows.
                    JsonGroupsEntity group = groups.get(position - 1);
                    if (group.JoinStatus == 1) {
                        UIHelper.openGroupChat(getActivity(), group.TribeId, group.GroupName, group.GroupId);
                    } else {
                        UIHelper.openGroupDetail(getActivity(), group.GroupId);
                    }
                }
            }
        });
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1: // 加载成功
                        listView.setPullRefreshEnable(true);
                        // Load-more is turned off once the list holds fewer items than full pages
                        // would give; e.g. pageSize 20 and pageIndex 0 keep it on with 20 items
                        // and turn it off with 12.
                        if(groups.size()<pageSize*(pageIndex + 1)){
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                        listView.stopLoading();
                        break;
                    case 2: // 加载错误
                        listView.setPullRefreshEnable(true);
                        listView.stopLoading();
                        // Load-more is enabled again after an error so the same page can be
                        // retried.
                        listView.setPullLoadEnable(true);
                        break;
                }
            }
        };
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if(loadPending){
            // Retries a load that earlier got HTTP 403.
            loadHotGroups(true);
        }
    }

    private void initData()
    {
        adapter = new HotGroupAdapter(getActivity(), groups);
        listView.setAdapter(adapter);
    }

    /**
     * 查询热门群组
     */
    private void loadHotGroups(boolean showProgress)
    {
        if(isAdded()){
            HashMap<String, Object> params = new HashMap<>();
            params.put("Keyword", "");
            params.put("PageIndex", pageIndex);
            params.put("Sort", sortType);
            GroupApi.getHotGroups(new StringObserver()
            {
                @Override
                public void onNext(String response) {
                    handleResponse((String) response);
                }

                public void handleResponse(String json) {
                    // Attachment is checked again because the response can arrive after the
                    // fragment has been detached.
                    if(isAdded()) {
                        LogUtil.e("GroupFragment", "onComplete:" + json);
                        Gson gson = new Gson();
                        JsonResponse<JsonGroupsHotListEntity, String> jsonEntity = gson.fromJson(json,
                                new TypeToken<JsonResponse<JsonGroupsHotListEntity, String>>() {}.getType());
                        if (isAdded()) {
                            // A 403 only marks loadPending for onResume; any other non-200 code
                            // shows the server message, sets needLoad again, signals an error and
                            // steps the page back.
                            if (jsonEntity.StatsCode != HttpURLConnection.HTTP_OK) {
                                if (jsonEntity.StatsCode == HttpURLConnection.HTTP_FORBIDDEN) {
                                    loadPending = true;
                                } else {
                                    loadPending = false;
                                    UIHelper.showToast(getActivity(), jsonEntity.Message);
                                    needLoad = true;
                                    handler.sendEmptyMessage(2);
                                    if (pageIndex != 0) {
                                        pageIndex--;
                                    }
                                }
                            } else {
                                // The server's PageSize must be in place before message 1 is
                                // handled, since the Handler compares against it.
                                pageSize = jsonEntity.Data.PageSize;
                                loadPending = false;
                                if (jsonEntity.Data.List != null && jsonEntity.Data.List.size() != 0) {
                                    listView.setVisibility(View.VISIBLE);
                                    if (pageIndex == 0) {
                                        groups.clear();
                                        groups.addAll(jsonEntity.Data.List);
                                    } else {
                                        groups.addAll(jsonEntity.Data.List);
                                    }
                                    // setData's return value is not used here; the Handler's test
                                    // reads groups.size() instead.
                                    adapter.setData(groups);
                                    adapter.notifyDataSetChanged();
                                    handler.sendEmptyMessage(1);
                                } else {
                                    // An empty or null page on page 0 clears groups; any empty
                                    // page still sends the success message.
                                    if (pageIndex == 0) {
                                        groups.clear();
                                        adapter.setData(groups);
                                        adapter.notifyDataSetChanged();
                                    }
                                    // An empty later page leaves pageIndex advanced; e.g. 20 items
                                    // at pageIndex 1 give 20 < 40 in the Handler, so load-more
                                    // turns off.
                                    handler.sendEmptyMessage(1);
                                }
                            }
                        }
                    }
                }

                @Override public void onError(Throwable t) {
                    if(isAdded()) {
                        LogUtil.e("GroupFragment", "BaseException:" + t.getMessage());
                        // Undoes the load-more increment; page 0 stays at 0.
                        if (pageIndex != 0) {
                            pageIndex--;
                        }
                        handler.sendEmptyMessage(2);
                        // Lets the next visibility change retry the load.
                        needLoad = true;
                    }
                }
            }, params);
        }
    }

    private View.OnClickListener searchClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId()) {
                // Only the search bar uses this listener, and it opens group search.
                case R.id.llyt_search:
                    UIHelper.openGroupSearch(getActivity());
                    break;
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && needLoad) {
            // Cleared at once so repeated visibility calls within the 500 ms delay schedule only
            // one load.
            needLoad = false;
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    loadHotGroups(true);
                }
            }, 500);
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }
}
