/*
 * Shows the like tab of a circle's detail page inside a header view pager, for the circle id
 * passed in the newInstance arguments. onViewCreated keeps the view, builds the list and adapter,
 * and requests page 0 with request code 859. Load-more advances pageIndex before each further
 * request. A failed request moves pageIndex back and shows a network error, plus the empty view
 * when nothing is listed. refreshZanList either drops the current user's like locally or reloads
 * from page 0.
 */
package com.dortavel.dongcircle.fragment;

import com.dortavel.fragment.HeaderViewPagerFragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortavel.common.util.Logger;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.dongcircle.entity.DongCircleZanListEntity;
import com.dortavel.dongcircle.module.ZanAdapter;
import com.dortavel.dongdongbroker.R;
import com.dortavel.api.ApiClient;
import com.dortavel.util.UserPhotoLoader;
import com.dortavel.util.UserSession;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 动圈详情，动圈点赞列表
 */
public class DongCircleDetailZanFragment extends HeaderViewPagerFragment {

    //tag
    private final String tag = "DongCircleDetailZanFragment";

    private View rootView;
    PullToRefreshListView listView;
    LoadingView emptyView;

    private int circleId;

    //点赞列表适配器
    ZanAdapter zanAdapter;

    /**
     * The adapter receives this handler, but any message it posts is discarded.
     */
    Handler handler;

    ArrayList<DongCircleZanListEntity> zanList = new ArrayList<>();
    int pageIndex = 0;
    int pageSize = 20;

    //缓存已获取过的用户信息
    public UserPhotoLoader userInfoCache;

    /**
     * circleId travels in the arguments bundle and is read back in onCreate, defaulting to 0.
     */
    public static DongCircleDetailZanFragment newInstance(int circleId) {
        DongCircleDetailZanFragment fragment = new DongCircleDetailZanFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("CircleId", circleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            circleId = getArguments().getInt("CircleId", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dongcircle_comment_zan, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onCreateView does not keep the inflated view, so it is stored here before initViews
        // reads from it.
        rootView = view;
        initViews();
        loadZanList(1);
    }

    @Override
    public View getScrollableView() {
        return listView;
    }

    /**
     * 刷新点赞列表：type 为 2 时从列表移除当前用户的赞，否则从第一页重新加载
     */
    public void refreshZanList(int type) {
        Logger.log(tag, "刷新");
        if (type == 2) {

            if (zanList != null && zanList.size() > 0) {
                for (int i = 0; i < zanList.size(); i++) {
                    if (zanList.get(i).ZanUserId == UserSession.getUserId()) {
                        zanList.remove(i);
                        break;
                    }
                }
            }
            zanAdapter.updateData(zanList);
            if (zanList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                emptyView.setState(4);
            } else {
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        } else {
            pageIndex = 0;
            loadZanList(1);
        }

    }

    /**
     * init views and listeners
     */
    private void initViews() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_comment_zan);
        emptyView = (LoadingView) rootView.findViewById(R.id.view_empty);

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

            }
        };

        listView.setPullRefreshEnable(false);
        listView.setmListViewListener(new PullToRefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // More is requested only when every page loaded so far came back full.
                // stopLoadMore always runs, so the footer resets even when nothing is requested.
                int diff = zanList.size() - (pageIndex + 1) * pageSize;
                // With pageSize 20 at pageIndex 0, 20 likes give diff 0 and fetch page 1; 35 likes
                // at pageIndex 1 give 35 - 40 = -5 and fetch nothing.
                if (diff >= 0) {
                    pageIndex++;
                    loadZanList(2);
                }
                listView.stopLoadMore();
            }
        });

        emptyView.setOnButtonClickListener(new LoadingView.OnButtonClickListener() {
            @Override
            public void btnClick(int state) {
                // Retry starts over from page 0.
                pageIndex = 0;
                loadZanList(1);
            }
        });

        // The cache and adapter exist only when the fragment is attached; otherwise zanAdapter
        // stays null.
        if (isAdded()) {
            userInfoCache = new UserPhotoLoader(getActivity(), userInfoCallback);
            zanAdapter = new ZanAdapter(getActivity(), zanList, handler, userInfoCache);
            listView.setAdapter(zanAdapter);
        }
    }


    /**
     * common response handler
     */
    private RequestListener requestListener = new RequestListener() {
        // All responses are ignored here.
        @Override
        public void onComplete(String requestResult, int requestCode) {

        }

        // A failure steps back to the last loaded page and tells the user; with no likes shown,
        // the empty view offers 刷新, which reloads the first page.
        @Override
        public void onException(BaseException e, int requestCode) {
            // Undoes the load-more increment even when the fragment is detached. For example, a
            // failed page 2 request leaves pageIndex at 1, so the next load-more asks for page 2
            // again.
            if (pageIndex > 0) {
                pageIndex--;
            }
            if (!isAdded()) {
                return;
            }
            NetworkUtil.showNetworkError(getActivity());
            if (zanList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                emptyView.setState(36);
            }
        }

        @Override
        public void onCancel() {

        }
    };

    private UserPhotoLoader.UserPhotoListener userInfoCallback = new UserPhotoLoader.UserPhotoListener() {
        @Override
        public void OnGetUserPhoto(int requestId) {
            // With the empty view up, a photo arrival restarts from page 0; otherwise only the
            // rows redraw.
            if (emptyView.getVisibility() == View.VISIBLE) {
                pageIndex = 0;
                loadZanList(1);
            } else {
                zanAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * @param action
     */
    final void loadZanList(int action) {
        // Callers set pageIndex before calling. The parameters are built even when the fragment is
        // detached, but they are sent only when it is added.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("CircleId", circleId);
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        if (isAdded()) {
            ApiClient.request(getActivity(), 859, params, requestListener, false);
        }
    }
}
