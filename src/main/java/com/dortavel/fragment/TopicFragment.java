package com.dortavel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dortavel.base.BaseFragment;
import com.dortavel.api.ApiClient;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.TopicSearchEntity;
import com.dortavel.util.UserSession;
import com.dortavel.module.TopicListAdapter;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 圈子-话题Fragment
 */
public class TopicFragment extends BaseFragment {
    private View rootView;
    PullToRefreshListView listView;

    int pageIndex;
    TopicListAdapter adapter;
    LoadingView loadingView;
    View emptyView;
    boolean firstLoad = true;
    boolean needLoad = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is reused across view recreation. The user session is read only on first
        // creation, so a later user change is not picked up here.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_dongcircle_topic, container, false);
            userSession = new UserSession(getActivity());
            user = userSession.getUser();
            initViews();
        }
        return rootView;
    }

    private void initViews() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.plv_topics);
        loadingView = (LoadingView) rootView.findViewById(R.id.pro_view);
        emptyView = rootView.findViewById(R.id.llyt_empty);
        // Pull-to-refresh is off; more pages come through the list listener.
        listView.setPullRefreshEnable(false);
        listView.setmListViewListener(listViewListener);
        adapter = new TopicListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }


    private AdapterView.OnItemClickListener itemClickListener = new TopicItemClickListener(this);

    /**
     * Both indicators are stopped, so it works whichever one started the request.
     */
    final void finishLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }
    private PullToRefreshListView.RefreshListener listViewListener = new TopicListViewListener(this);

    /**
     * Declared here among the methods, but it is ordinary fragment state.
     */
    List<TopicSearchEntity> topicList = new ArrayList<>();
    final void loadTopics() {
        HashMap<String, Object> param = new HashMap<>();
        // Page size 20 and category 2 are fixed; the caller advances pageIndex.
        param.put("PageIndex", pageIndex);
        param.put("PageSize", 20);
        param.put("CategoryId", 2);
        ApiClient.request(getActivity(), 928, param, requestListener, false);
    }
    private RequestListener requestListener = new TopicRequestListener(this);
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every visible event posts a fresh delayed load on a new handler. Quick repeated
        // visibility can queue several loads.
        if (isVisibleToUser) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            // message 3 triggers the delayed load
            new TopicLoadHandler(this).sendEmptyMessageDelayed(3, 500L);
        }
    }
}
