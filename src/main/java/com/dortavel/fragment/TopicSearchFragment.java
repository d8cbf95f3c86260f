/*
 * Searches topics by a key word through task 1002 in pages of 15 and lists the results with load
 * more. search sets the key word and reloads from page 0, while load more raises pageIndex and
 * sends mode 2. The mode is stored in loadMode when the request is sent. TopicSearchHandler reads
 * it when the reply arrives to replace the list (1) or append to it (2), and to undo the page step
 * when a mode 2 request fails. TopicSearchRequestListener parses each reply on the callback and
 * posts it to the handler as message 1 or 2.
 */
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
import android.content.Intent;
import android.os.Message;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.dongdongbroker.DongCircleTopicActivity;
import com.garnevex.http.exception.BaseException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import org.json.JSONException;
import org.json.JSONObject;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索话题Fragment
 */
public class TopicSearchFragment extends BaseFragment {
    private View rootView;
    PullToRefreshListView listView;
    TopicListAdapter adapter;
    Handler handler;
    /**
     * Results shown by the adapter. Each change is followed by notifyDataSetChanged.
     */
    LinkedList<TopicSearchEntity> topicList = new LinkedList<>();
    /**
     * Empty until search is called, so the first load sends an empty key word.
     */
    private String keyWord = "";
    int pageIndex = 0;
    LinearLayout emptyView;
    /**
     * Mode of the latest request, read by the handler: 1 replaces, 2 appends. Only one value is
     * kept, so a reply is handled by the mode of whichever request was sent last.
     */
    int loadMode = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated anew on every call, and the first search is sent right away through
        // initAdapter.
        rootView = inflater.inflate(R.layout.fragment_topic_search, null);
        initViews();
        initAdapter();
        return rootView;
    }

    private void initViews() {
        emptyView = (LinearLayout) rootView.findViewById(R.id.llyt_empty);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_topic);
        // Load more starts off. The handler turns it on when a full page of 15 arrives.
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(new TopicSearchItemClickListener(this));
        listView.setmListViewListener(new TopicSearchListViewListener(this));
        // The handler exists before initAdapter sends the first request, since every reply is
        // posted to it.
        handler = new TopicSearchHandler(this);
    }

    void initAdapter() {
        adapter = new TopicListAdapter(getActivity(), topicList);
        listView.setAdapter(adapter);
        loadTopics(1);
    }

    /**
     * Sends the current key word and pageIndex, so callers set them first. The page size 15 must
     * match the handler's check for a full page.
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

    /** Searches topics by the key word from page one (TopicSearchActivity's search box). */
    public void search(String keyWord) {
        this.keyWord = keyWord;
        // A new key word starts at its first page.
        pageIndex = 0;
        loadTopics(1);
    }

    static class TopicSearchItemClickListener implements android.widget.AdapterView.OnItemClickListener {
        private final TopicSearchFragment fragment;

        TopicSearchItemClickListener(TopicSearchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
            // Rows that are not topics fail the type check and do nothing.
            Object object = parent.getItemAtPosition(position);
            if (object instanceof TopicSearchEntity) {
                TopicSearchEntity entity = (TopicSearchEntity) object;
                Intent intent = new Intent(fragment.getActivity(), DongCircleTopicActivity.class);
                intent.putExtra("TopicID", entity.TopicId);
                intent.putExtra("TopicTitle", entity.TopicName);
                fragment.startActivity(intent);
            }
        }
    }

    /** Pull down reloads page one (mode 1), load more appends the next page (mode 2). */
    static class TopicSearchListViewListener implements PullToRefreshListView.RefreshListener {
        private final TopicSearchFragment fragment;

        TopicSearchListViewListener(TopicSearchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh() {
            fragment.pageIndex = 0;
            fragment.loadTopics(1);
        }

        @Override
        public void onLoadMore() {
            // pageIndex moves before sending; the handler steps it back if the reply fails.
            fragment.pageIndex++;
            fragment.loadTopics(2);
        }
    }

    /** 1: a page arrived, 2: the request failed. */
    static class TopicSearchHandler extends Handler {
        private final TopicSearchFragment fragment;

        TopicSearchHandler(TopicSearchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            // Replies after detaching are dropped.
            if (!fragment.isAdded()) {
                return;
            }
            // Both indicators stop whatever the outcome.
            fragment.listView.stopRefresh();
            fragment.listView.stopLoadMore();
            if (msg.what == 1) {
                List<TopicSearchEntity> page = (List<TopicSearchEntity>) msg.obj;
                // Mode 1 clears the list before adding, so a new search or a refresh replaces the
                // old results.
                if (fragment.loadMode == 1) {
                    fragment.topicList.clear();
                }
                if (page != null) {
                    fragment.topicList.addAll(page);
                }
                // Load more is offered while pages come back full.
                fragment.listView.setPullLoadEnable(page != null && page.size() >= 15);
                fragment.adapter.notifyDataSetChanged();
                // The empty view is attached only once a reply is in, so it is not shown while the
                // first page loads.
                fragment.listView.setEmptyView(fragment.emptyView);
            } else {
                // Only a failed load more steps back. If pageIndex 3 fails it returns to 2, so the
                // next load more asks for 3 again.
                if (fragment.loadMode == 2) {
                    fragment.pageIndex--;
                }
                NetworkUtil.showNetworkError(fragment.getActivity());
            }
        }
    }

    /** The answer holds the topics as a JSON list under "JsonString". */
    static class TopicSearchRequestListener implements RequestListener {
        private final TopicSearchFragment fragment;

        TopicSearchRequestListener(TopicSearchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onComplete(String result, int taskId) {
            List<TopicSearchEntity> page = null;
            try {
                // Bad outer JSON or a missing JsonString key throws JSONException, which posts
                // failure 2.
                String jsonStr = new JSONObject(result).getString("JsonString");
                page = new Gson().fromJson(jsonStr, new TypeToken<ArrayList<TopicSearchEntity>>() {}.getType());
            } catch (JSONException e) {
                e.printStackTrace();
                fragment.handler.sendEmptyMessage(2);
                return;
            }
            // The parsed page goes as obj. The handler treats a null page as empty and turns load
            // more off.
            fragment.handler.obtainMessage(1, page).sendToTarget();
        }

        @Override
        public void onException(BaseException e, int taskId) {
            // Network failures take the same failure path as bad replies.
            fragment.handler.sendEmptyMessage(2);
        }

        @Override
        public void onCancel() {
        }
    }
}
