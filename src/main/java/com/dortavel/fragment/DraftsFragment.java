/*
 * Lists the user's draft house sources. A refresh first shows drafts saved locally, then asks API
 * request 132 for page 0 with Status 5 and replaces the list with the server's reply. Loading
 * starts the first time the fragment becomes visible and again on refresh code 997; pull refresh
 * is off and load more sends nothing. The root view and adapter are kept across view recreation,
 * and loadCachedSources turns each local draft's JSON into a list row.
 */
package com.dortavel.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.dortavel.dao.LocalSourceDao;
import com.dortavel.bean.DraftEntity;
import com.dortavel.base.BaseFragment;
import com.dortavel.api.ApiClient;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.BrokerSourceListEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.SourceDetailEntity;
import com.dortavel.util.StringUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.module.SourceListAdapter;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DraftsFragment extends BaseFragment {
    //数据
    int pageIndex = 0;
    /**
     * Sent with every request; pageIndex stays 0 since only a refresh touches it.
     */
    int pageSize = 20;
    List<BrokerSourceListEntity> sources;
    SourceListAdapter sourceAdapter;
    //布局
    PullToRefreshListView listView;
    ImageView timeLine;

    FontTextView emptyText;

    private View rootView;

    Handler handler;

    /**
     * Lets setUserVisibleHint start the first load only once.
     */
    private boolean firstLoad = true;

    /**
     * Reused by loadCachedSources, which clears and refills it on every call.
     */
    ArrayList<BrokerSourceListEntity> cachedSources= new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A kept view must be detached from its old parent before it is returned, since a view can
        // have only one parent; this also means initViews runs only once per fragment.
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
        timeLine = (ImageView) rootView.findViewById(R.id.time_line);
        // Pull refresh is disabled; the onRefresh handler below only stops the refresh indicator.
        listView.setPullRefreshEnable(false);

        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case 0:
                        listView.stopRefresh();
                        break;
                }
            }
        };

        listView.setmListViewListener(new PullToRefreshListView.RefreshListener() {

            @Override
            public void onRefresh() {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onLoadMore() {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        sources = new ArrayList<>();
        // The cast holds because sources is an ArrayList at this point; later lists reach the
        // adapter through setSources with the same cast.
        sourceAdapter = new SourceListAdapter(this, (ArrayList<BrokerSourceListEntity>) sources, 0);
        listView.setAdapter(sourceAdapter);
    }

    /**
     * pageFlag 1 is a refresh; any other value still sends a request but leaves the list unchanged
     * on reply. The sources field is null until initViews runs, so a load before the view exists
     * skips the local drafts.
     */
    public void loadData(final int pageFlag) {
        // 刷新时先显示本地保存的草稿
        if (pageFlag == 1 && this.sources != null) {
            // Local drafts replace the list contents in place, keeping the adapter's reference
            // valid, and load more is turned off; with no drafts the list is left as it was.
            ArrayList<BrokerSourceListEntity> sources = loadCachedSources();
            if (sources.size() > 0) {
                this.sources.clear();
                this.sources.addAll(0, sources);
                sourceAdapter.notifyDataSetChanged();
                listView.setPullLoadEnable(false);
            }
        }
        if (pageFlag == 1) {
            pageIndex = 0;
        }

        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("PageIndex", pageIndex);
        paramMap.put("PageSize", pageSize);
        paramMap.put("Status", 5);

        ApiClient.request(getActivity(), 132, paramMap, new RequestListener() {

            @Override
            public void onException(BaseException exception, int taskId) {
                listView.stopRefresh();
            }

            @Override
            public void onCancel() {
                listView.stopRefresh();
            }

            @Override
            public void onComplete(String result, int taskId) {
                try {
                    JsonResponse<List<BrokerSourceListEntity>, Object> jsonResponse = (JsonResponse<List<BrokerSourceListEntity>, Object>) new com.google.gson.Gson().fromJson(result, new TypeToken<JsonResponse<List<BrokerSourceListEntity>, Object>>() {

                    }.getType());

                    listView.stopRefresh();

                    if (jsonResponse.StatsCode == 200) {
                        if (jsonResponse.Data != null) {

                            // A refresh replaces the list with the server data, so local drafts
                            // shown earlier leave the list once this reply arrives.
                            if (pageFlag == 1) {
                                sources = jsonResponse.Data;
                                sourceAdapter.setSources((ArrayList<BrokerSourceListEntity>) sources);
                            }
                            handler.sendEmptyMessage(0);
                        } else {
                            listView.stopRefresh();
                            listView.setPullLoadEnable(false);
                        }
                        // The empty text shows whenever the list held after a 200 reply has no
                        // rows, including when Data is null and the earlier list was already
                        // empty.
                        emptyText.setVisibility(View.GONE);
                        //必须有空白布局
                        if (sources.size() == 0) {
                            emptyText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ToastUtil.show(getActivity(), jsonResponse.Message);
                        listView.stopRefresh();
                    }
                } catch (Exception e) {
                    listView.stopRefresh();
                    ToastUtil.show(getActivity(), "无法为您连接到服务器，请稍候再试");
                    e.printStackTrace();
                }
            }
        }, true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The first time the fragment becomes visible starts a refresh; later visibility changes
        // do nothing.
        if (isVisibleToUser && firstLoad) {
            firstLoad = false;
            loadData(1);
        }
    }

    @Override
    public void refresh(Object... param) {
        switch (Integer.parseInt(param[0].toString())) {
            // Code 997 reloads; every code is also passed on to the base class.
            case 997: {
                loadData(1);
            }
            break;
        }
        super.refresh(param);
    }

    /**
     * Builds list rows from the current user's local drafts, queried with 3. Records with empty
     * content, or whose JSON parses to null, are skipped. The returned list is the shared
     * cachedSources, so its contents change on the next call; loadData copies them out with
     * addAll.
     */
    final ArrayList<BrokerSourceListEntity> loadCachedSources() {
        LocalSourceDao dao = new LocalSourceDao(getActivity());
        ArrayList<DraftEntity> records = dao.queryDrafts(String.valueOf(user.getUserId()), 3);
        cachedSources.clear();
        if (records != null && records.size() > 0) {
            for (int i = 0; i < records.size(); i++) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                if (!StringUtil.isEmpty(records.get(i).getContent())) {
                    Type type = new TypeToken<SourceDetailEntity>() {
                    }.getType();
                    SourceDetailEntity entity = (SourceDetailEntity) gson.fromJson(records.get(i).getContent(), type);
                    if (entity != null) {
                        BrokerSourceListEntity item = new BrokerSourceListEntity();
                        item.setProjectName(entity.getProjectName());
                        item.setProjectId(entity.getProjectId());
                        item.setDistrct(entity.getAreaName());
                        // Unit type 1 to 4 maps to a room label, 5 maps to 四房以上, and any other
                        // value to an empty string; for example, 3 gives 三房.
                        if (entity.getUnitType() == 1) {
                            item.setUnitType("一房");
                        } else if (entity.getUnitType() == 2) {
                            item.setUnitType("二房");
                        } else if (entity.getUnitType() == 3) {
                            item.setUnitType("三房");
                        } else if (entity.getUnitType() == 4) {
                            item.setUnitType("四房");
                        } else if (entity.getUnitType() == 5) {
                            item.setUnitType("四房以上");
                        } else {
                            item.setUnitType("");
                        }
                        item.setSubDistrict("");
                        item.setRoomNum(entity.getRoomNum());
                        item.setPrice(String.valueOf(entity.getPrice()));
                        // Every local row gets RStatusCode -1 and keeps the local record's ID as
                        // its database ID.
                        item.setRStatusCode(-1);
                        item.setRStatus(records.get(i).getRStatus());
                        item.setStatus(records.get(i).getStatus());
                        item.setDatabaseId(records.get(i).getId());
                        cachedSources.add(item);
                    }
                }
            }
        }
        return cachedSources;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
}
