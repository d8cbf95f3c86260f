/*
 * Shows the user's customers in a letter-indexed pull-to-refresh list, loading 20 per page with
 * API request 13, and searches locally over the loaded entries. loadData wraps the shared
 * requestListener in a per-request listener that drops stale load-more replies and rolls back
 * pageIndex on failure, then forwards to handleResponse. Each successful reply replaces or extends
 * customers, sorts it, hands it to CustomerAdapter and writes the raw reply into the cache under
 * type 6 for the current user. The search box filters customers into searchResults by substring,
 * and the side bar jumps the list to a letter's first position.
 */
package com.dortavel.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dortavel.dao.CacheManager;
import com.dortavel.bean.CacheEntry;
import com.dortavel.base.BaseFragment;
import com.dortavel.api.ApiClient;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.CustomerManagerEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.common.util.DateUtil;
import com.dortavel.common.util.NetworkErrorHandler;
import com.dortavel.util.ToastUtil;
import com.dortavel.module.CustomerAdapter;
import com.dortavel.module.CustomerSearchAdapter;
import com.dortavel.widget.CustomEditText;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.PullToRefreshListView;
import com.dortavel.widget.SideBar;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CustomerManagerFragment extends BaseFragment {
    //数据
    int pageIndex = 0;
    /**
     * Mode of the most recent loadData call, read by handleResponse to choose between replacing
     * and appending.
     */
    private int loadMode = 1;
    /** Counts refresh requests, so that a load more sent before the latest refresh is ignored. */
    private int refreshCount = 0;
    /**
     * customers is what the main list shows; searchResults is rebuilt from customers on every
     * search edit.
     */
    List<CustomerManagerEntity> customers, searchResults;

    //布局
    PullToRefreshListView listView;
    CustomerAdapter customerAdapter;
    CustomerSearchAdapter searchAdapter;
    private SideBar sideBar;
    private TextView dialogText;

    RelativeLayout searchLayout, normalLayout;
    CustomEditText searchInput;
    private ListView searchListView;
    private FontTextView cancelButton;

    private Handler handler;
    private View rootView;

    /**
     * Leaving search only swaps the layouts back; the typed text and the last results are kept.
     */
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.tv_cancel:
                    searchLayout.setVisibility(View.GONE);
                    normalLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shared reply handling; the per-request listener built in loadData first decides whether a
     * reply is still wanted.
     */
    private RequestListener requestListener = new RequestListener() {

        @Override
        public void onException(BaseException exception, int taskId) {
            listView.stopRefresh();
        }

        @Override
        public void onCancel() {
            listView.stopRefresh();
        }

        @Override
        public void onComplete(String jsonData, int taskId) {
            try {
                handleResponse(jsonData);
            } catch (Exception e) {
                e.printStackTrace();
                listView.stopRefresh();
                ToastUtil.show(getActivity(), "无法为您连接到服务器，请稍候再试");
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_customermanager, container, false);
        initViews();
        // Each new view starts again from page 0 with a refresh.
        pageIndex = 0;
        loadData(1);

        return rootView;
    }

    private void initViews() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_customer_manager);

        dialogText = (TextView) rootView.findViewById(R.id.tv_text_dialog);
        sideBar = (SideBar) rootView.findViewById(R.id.sb_list);
        searchLayout = (RelativeLayout) rootView.findViewById(R.id.flyt_search);
        normalLayout = (RelativeLayout) rootView.findViewById(R.id.rlyt_normal);
        searchInput = (CustomEditText) rootView.findViewById(R.id.edtv_customer_search_input);
        searchListView = (ListView) rootView.findViewById(R.id.lv_customer_manager_search);
        cancelButton = (FontTextView) rootView.findViewById(R.id.tv_cancel);

        customers = new ArrayList<CustomerManagerEntity>();
        // The adapter starts on this empty list; handleResponse later passes it replacement lists
        // through setData.
        customerAdapter = new CustomerAdapter(getActivity(), customers);
        customerAdapter.setCustomerAddListener(new CustomerAdapter.CustomerAddListener() {

            @Override
            public void CustomerAdd() {
            }
        });
        listView.setAdapter(customerAdapter);
        cancelButton.setOnClickListener(cancelClickListener);
        sideBar.setOnSelectListener(new SideBar.OnSelectListener() {

            @Override
            public void selectItem(String letter) {
                // Only the letter's first character is used; getPositionForSection gives -1 when
                // no customer falls under it, and then the list does not move.
                if (!customers.isEmpty()) {
                    int position = customerAdapter.getPositionForSection(letter.charAt(0));
                    if (position != -1) {
                        listView.setSelection(position);
                    }
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        sideBar.setTextView(dialogText);

        searchResults = new ArrayList<CustomerManagerEntity>();
        searchAdapter = new CustomerSearchAdapter(getActivity(), searchResults);
        searchListView.setAdapter(searchAdapter);
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Matching is a case-sensitive substring test on nickname, contact name and phone,
                // each of which must be non-null or indexOf throws. A blank or whitespace-only
                // query gives an empty result list. For example, the query 138 matches any
                // customer whose phone contains 138.
                String namePattern = s.toString().trim();
                searchResults = new ArrayList<CustomerManagerEntity>();
                if (!namePattern.isEmpty()) {
                    for (CustomerManagerEntity customerManagerEntity : customers) {
                        if (customerManagerEntity.NickName.indexOf(namePattern) != -1 || customerManagerEntity.ContactName.indexOf(namePattern) != -1 || customerManagerEntity.Phone.indexOf(namePattern) != -1) {
                            searchResults.add(customerManagerEntity);
                        }
                    }
                }

                searchAdapter.setData(searchResults);
            }
        });

        listView.setmListViewListener(new PullToRefreshListView.RefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh restarts at page 0; load more advances pageIndex before sending, and the
                // failure paths in loadData undo that step.
                loadMode = 1;
                pageIndex = 0;
                loadData(loadMode);
            }

            @Override
            public void onLoadMore() {
                loadMode = 2;
                pageIndex++;
                loadData(loadMode);
            }
        });

        // Message 1 stops the pull refresh.
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case 1:
                        listView.stopRefresh();
                        break;
                }
            }
        };

        // Without a network, load more is turned off; the refresh from onCreateView is still sent.
        if (!NetworkErrorHandler.isNetworkAvailable(getActivity())) {
            listView.setPullLoadEnable(false);
        }
    }

    /**
     * Each refresh bumps refreshCount, and every request captures the count at send time. If a
     * refresh is sent before a load more answers, that load more's reply, failure or cancel is
     * dropped, and pageIndex is not decremented because the refresh already reset it. For example,
     * a load more sent at count 3 is ignored once a refresh makes it 4. Refresh replies are never
     * dropped.
     */
    private void loadData(int pageFlag) {
        loadMode = pageFlag;
        if (pageFlag == 1) {
            refreshCount++;
        }
        final int mode = pageFlag;
        final int refreshAtSend = refreshCount;

        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("PageIndex", pageIndex);
        paramMap.put("PageSize", 20);
        boolean isLoadMore = false;
        // Passed as the request's last argument; true for every mode other than 1.
        isLoadMore = loadMode != 1;

        ApiClient.request(getActivity(), 13, paramMap, new RequestListener() {

            @Override
            public void onException(BaseException exception, int taskId) {
                if (mode == 2 && refreshAtSend != refreshCount) {
                    return;
                }
                if (mode == 2) {
                    pageIndex--;
                }
                requestListener.onException(exception, taskId);
            }

            @Override
            public void onCancel() {
                if (mode == 2 && refreshAtSend != refreshCount) {
                    return;
                }
                if (mode == 2) {
                    pageIndex--;
                }
                requestListener.onCancel();
            }

            @Override
            public void onComplete(String jsonData, int taskId) {
                if (mode == 2 && refreshAtSend != refreshCount) {
                    return;
                }
                requestListener.onComplete(jsonData, taskId);
            }
        }, isLoadMore);
    }

    private void handleResponse(String jsonData) {
        JsonResponse<List<CustomerManagerEntity>, Object> jsonResponse = (JsonResponse<List<CustomerManagerEntity>, Object>) new com.google.gson.Gson().fromJson(jsonData, new TypeToken<JsonResponse<List<CustomerManagerEntity>, Object>>() {

        }.getType());

        if (jsonResponse.StatsCode == 200) {
            if (jsonResponse.Data != null) {
                if (loadMode == 1) {
                    // A refresh takes the reply's list and load more appends to the current one;
                    // the whole list is then re-sorted, so appended entries merge into order
                    // instead of staying at the end.
                    customers = jsonResponse.Data;
                } else if (loadMode == 2) {
                    customers.addAll(jsonResponse.Data);
                }

                Collections.sort(customers);
                customerAdapter.setData(customers);

                handler.sendEmptyMessage(1);

                //缓存客户数据
                CacheEntry entry = new CacheEntry();
                // Stores this reply's raw JSON under type 6 for the base class's user, updating an
                // existing row or inserting a new one. After a load more the stored JSON holds
                // only that page.
                CacheManager cacheDbHelper = new CacheManager(getActivity());
                entry = cacheDbHelper.query(6, user.getUserId());
                // query's result is typed CacheEntry, so this test fails only when it is null, and
                // that case inserts.
                if (entry instanceof CacheEntry) {
                    entry.setType(6);
                    entry.setUserId(user.getUserId());
                    entry.setContent(jsonData);
                    entry.setTitle("客户通讯录");
                    entry.setUpdateTime(DateUtil.now());
                    cacheDbHelper.update(entry);
                } else {
                    entry = new CacheEntry();
                    entry.setType(6);
                    entry.setUserId(user.getUserId());
                    entry.setContent(jsonData);
                    entry.setTitle("客户通讯录");
                    entry.setUpdateTime(DateUtil.now());
                    cacheDbHelper.insert(entry);
                }
                cacheDbHelper.close();

            } else {
                // Null data is taken as no more pages and turns load more off.
                listView.stopRefresh();
                listView.setPullLoadEnable(false);
            }
        } else {
            // Non-200 replies show the server's Message text.
            ToastUtil.show(getActivity(), jsonResponse.Message);
            listView.stopRefresh();
        }
    }
}
