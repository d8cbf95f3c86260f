package com.dortavel.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dortavel.base.BaseFragment;
import com.dortavel.api.ApiClient;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.TopicSearchEntity;
import com.dortavel.module.TopicListAdapter;
import com.dortavel.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 搜索话题Fragment
 */
public class TopicSearchFragment extends BaseFragment {
    private View rootView;
    PullToRefreshListView listView;
    TopicListAdapter adapter;
    Handler handler;
    LinkedList<TopicSearchEntity> topicList = new LinkedList<>();
    private String keyWord = "";
    int pageIndex = 0;
    LinearLayout emptyView;
    int loadMode = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike the other fragments, the view is inflated again on every call. With a null
        // parent, the layout params of the root element are ignored.
        rootView = inflater.inflate(R.layout.fragment_topic_search, null);
        initViews();
        initAdapter();
        return rootView;
    }

    private void initViews() {
        emptyView = (LinearLayout) rootView.findViewById(R.id.llyt_empty);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_topic);
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(new TopicSearchItemClickListener(this));
        listView.setmListViewListener(new TopicSearchListViewListener(this));
        handler = new TopicSearchHandler(this);
    }

    /**
     * The adapter wraps the topicList instance itself, so changes to topicList show after notify.
     * A first load starts right away.
     */
    void initAdapter() {
        adapter = new TopicListAdapter(getActivity(), topicList);
        listView.setAdapter(adapter);
        loadTopics(1);
    }

    /**
     * The mode is kept on the fragment rather than sent with the request. pageIndex is not reset
     * here, so callers set it before loading page one.
     */
    final void loadTopics(int loadMode) {
        this.loadMode = loadMode;
        HashMap<String, Object> param = new HashMap<>();
        param.put("KeyWord", keyWord);
        param.put("PageIndex", pageIndex);
        param.put("PageSize", 15);
        ApiClient.request(getActivity(), 1002, param, requestListener, false);
    }

    private RequestListener requestListener = new TopicSearchRequestListener(this);
}
