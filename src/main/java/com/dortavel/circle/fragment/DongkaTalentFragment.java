/*
 * Shows a paged list of talent entries for one tab and project, fetched with
 * ApiRequest.fetchTalentList and parsed with Gson into a JsonResponse. The tab type and project id
 * come from the arguments set by newInstance. The first load starts 500 ms after the fragment
 * first becomes visible to the user, and pull-to-refresh, load-more and the retry button all go
 * through refreshList to requestTalents. Entries are kept in the talents list shared with the
 * adapter, which is cleared on page 0 and added to on later pages.
 */
package com.dortavel.circle.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.ApiRequest;
import com.dortavel.base.BaseFragment;
import com.dortavel.circle.adapter.DongkaTalentAdapter;
import com.dortavel.circle.entity.DongkaTalentEntity;
import com.dortavel.circle.entity.JsonDongkaTalentList;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.net.ApiSubscriber;
import com.dortavel.util.ToastUtil;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;

public class DongkaTalentFragment extends BaseFragment {


    private View rootView;
    /**
     * Holds the first inflated view so later onCreateView calls reuse it along with its list and
     * adapter.
     */
    private View cachedView;

    private LoadingView loadingView;
    private XRecyclerView talentList;

    private DongkaTalentAdapter adapter;
    /**
     * True until the first visible load is scheduled; set back to true on an error or a non-200
     * reply, so the next time the tab becomes visible it loads again.
     */
    private boolean firstLoad = true;
    private int tabType = 0;
    /**
     * Backing list handed to the adapter; it is changed in place and followed by
     * notifyDataSetChanged, so it must not be replaced with a new list.
     */
    private ArrayList<DongkaTalentEntity> talents = new ArrayList<>();
    /**
     * Zero-based page number; the request's Start is pageIndex * pageSize.
     */
    private int pageIndex = 0;
    /**
     * Replaced by the server's PageSize on each non-empty reply, so later offsets follow the
     * server's page size.
     */
    private int pageSize = 20;
    private int projectId;

    /**
     * initAdapter reads these arguments once, so tab and project are fixed at creation.
     */
    public static DongkaTalentFragment newInstance(int type, int projectId) {
        DongkaTalentFragment f = new DongkaTalentFragment();
        Bundle bdl = new Bundle();
        bdl.putInt("Tab", type);
        bdl.putInt("ProjectId", projectId);
        f.setArguments(bdl);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (cachedView != null) {
            ViewGroup parent = (ViewGroup) cachedView.getParent();
            if (parent != null) {
                parent.removeView(cachedView);

            }
            return cachedView;
        } else {
            rootView = inflater.inflate(R.layout.fragment_community_num_list, null);
            // initViews must run first, because initAdapter sets the adapter on the list view that
            // initViews finds.
            initViews();
            initAdapter();
            cachedView = rootView;
            return rootView;
        }
    }

    private void initViews() {
        loadingView = (LoadingView) rootView.findViewById(R.id.pro_view);
        talentList = (XRecyclerView) rootView.findViewById(R.id.lv_community_num_list);
        talentList.setLayoutManager(new LinearLayoutManager(getActivity()));
        talentList.setItemAnimator(new DefaultItemAnimator());
        talentList.setLoadingMoreEnabled(true);
        talentList.setPullRefreshEnabled(true);
        talentList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageIndex = 0;
                refreshList(false);
            }

            @Override
            public void onLoadMore() {
                // Moves to the next page; onError steps it back if the request fails.
                pageIndex = pageIndex + 1;
                refreshList(false);

            }
        });
        loadingView.setOnButtonClickListener(new LoadingView.OnButtonClickListener() {
            @Override
            public void btnClick(int i) {
                // Retry restarts at page 0 with the blocking loading view.
                pageIndex = 0;
                refreshList(true);
            }
        });
    }

    private void initAdapter() {
        Bundle bdl = getArguments();
        if (bdl != null) {
            tabType = bdl.getInt("Tab", 0);
            projectId = bdl.getInt("ProjectId", 0);
        }
        adapter = new DongkaTalentAdapter(this, talents);
        talentList.setAdapter(adapter);
    }

    /**
     * Message:刷新数据
     */
    private void refreshList(boolean isInit) {
        // true hides the list behind the loading view in state 32; false only hides the loading
        // view, as for pull-to-refresh and load-more.
        if (isInit) {
            talentList.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setState(32);
        } else {
            loadingView.setVisibility(View.GONE);
        }

        requestTalents();
    }

    public void requestTalents() {
        HashMap<String, Object> params = new HashMap<>();
        // e.g. pageIndex 2 with pageSize 20 gives Start 40.
        params.put("Start", pageIndex * pageSize);
        params.put("TabType", tabType);
        params.put("CommunityId", projectId);

        ApiRequest.fetchTalentList(new ApiSubscriber() {
            @Override
            public void onNext(String o) {
                handleResponse((String) o);
            }

            @Override
            public void onError(Throwable e) {
                // Undoes the step made by onLoadMore, so the next load-more asks for the failed
                // page again.
                if (pageIndex > 0) {
                    pageIndex = pageIndex - 1;
                }
                // Views are touched only while attached; a reply after detachment changes only
                // pageIndex.
                if (isAdded()) {
                    talentList.D();
                    talentList.B();
                    loadingView.setVisibility(View.VISIBLE);
                    talentList.setVisibility(View.VISIBLE);
                    loadingView.setState(-1);
                    ToastUtil.showToast(DongkaTalentFragment.this.getContext(), e.getMessage());
                    firstLoad = true;
                }
            }

            public void handleResponse(String json) {
                if (isAdded()) {
                    talentList.D();
                    talentList.B();
                    // The anonymous TypeToken subclass keeps the generic arguments, so Gson fills
                    // Data as a JsonDongkaTalentList.
                    JsonResponse<JsonDongkaTalentList, String> result = new Gson().fromJson(json, new TypeToken<JsonResponse<JsonDongkaTalentList, String>>() {
                    }.getType());

                    if (result.StatsCode == 200) {
                        // An empty page 0 shows the loading view in state 6 and hides the list; an
                        // empty later page changes nothing, and the earlier entries stay.
                        if (result.Data.List == null || result.Data.List.size() == 0) {
                            if (pageIndex == 0) {
                                loadingView.setVisibility(View.VISIBLE);
                                talentList.setVisibility(View.GONE);
                                loadingView.setState(6);
                            }
                        } else {
                            pageSize = result.Data.PageSize;
                            // More pages are assumed only when this one is full: 20 entries with
                            // PageSize 20 keeps load-more enabled, while 12 entries calls C
                            // instead.
                            boolean canLoadMore = result.Data.List != null
                                    && result.Data.List.size() >= result.Data.PageSize;
                            if (canLoadMore) {
                                talentList.setLoadingMoreEnabled(true);
                            } else {
                                talentList.C();
                            }
                            loadingView.setVisibility(View.GONE);
                            talentList.setVisibility(View.VISIBLE);

                            // Page 0 replaces the entries, and later pages append to them.
                            if (pageIndex == 0) {
                                talents.clear();
                            }
                            talents.addAll(result.Data.List);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtil.showToast(DongkaTalentFragment.this.getContext(), result.Message);
                        firstLoad = true;
                        // Only a failed page 0 changes the loading view, to state 33; on later
                        // pages the toast is the only sign.
                        if (pageIndex == 0) {
                            loadingView.setVisibility(View.VISIBLE);
                            talentList.setVisibility(View.VISIBLE);
                            loadingView.setState(33);
                        }
                    }
                }
            }
        }, params);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads once, on the first visible hint; refreshList(true) is posted 500 ms later to the
        // calling thread's looper.
        if (isVisibleToUser && firstLoad) {
            firstLoad = false;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshList(true);
                }
            }, 500);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
