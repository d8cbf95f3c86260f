/*
 * Shows the topics of category 2 in pages of 20 from task 928, loading only once the page becomes
 * visible. Each time it becomes visible, a fresh TopicLoadHandler gets message 3 500 ms later.
 * That handler loads page 0 only while the list exists and needLoad is still true. A reply that
 * parses clears needLoad, so later visits keep the list. Load more raises pageIndex and the reply
 * is appended, a page-0 reply replaces topicList, and a failed request steps pageIndex back.
 */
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
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.dao.entity.User;
import com.dortavel.dongdongbroker.DongCircleTopicActivity;
import com.garnevex.http.exception.BaseException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子-话题Fragment
 */
public class TopicFragment extends BaseFragment {
    private View rootView;
    PullToRefreshListView listView;

    /**
     * Page the next request asks for; 0 means the list is replaced.
     */
    int pageIndex;
    TopicListAdapter adapter;
    LoadingView loadingView;
    View emptyView;
    boolean firstLoad = true;
    /**
     * True until a reply parses. It gates the delayed load.
     */
    boolean needLoad = true;
    UserSession userSession;
    User user;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view and the session user are reused across view re-creation. The view is
        // only detached from its old parent.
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
        // Pull down stays off for good. Load more turns on only after a full page arrives.
        listView.setPullRefreshEnable(false);
        listView.setmListViewListener(listViewListener);
        adapter = new TopicListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }


    /**
     * Listener fields are set by field initialisers at construction, so they already exist when
     * initViews attaches them.
     */
    private AdapterView.OnItemClickListener itemClickListener = new TopicItemClickListener(this);

    /**
     * Stops both the refresh and load-more indicators. It is called on every reply, failure and
     * cancel.
     */
    final void finishLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }
    private PullToRefreshListView.RefreshListener listViewListener = new TopicListViewListener(this);

    /**
     * Topics gathered across pages, passed whole to the adapter after each reply.
     */
    List<TopicSearchEntity> topicList = new ArrayList<>();
    /**
     * Sends pageIndex as it stands, so callers set it first. The page size 20 must match the 20
     * the reply listener compares against to decide load more.
     */
    final void loadTopics() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("PageIndex", pageIndex);
        param.put("PageSize", 20);
        param.put("CategoryId", 2);
        ApiClient.request(getActivity(), 928, param, requestListener, false);
    }
    private RequestListener requestListener = new TopicRequestListener(this);
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every visible change, even before the view exists. The handler checks the view
        // when the 500 ms delay ends.
        if (isVisibleToUser) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            // message 3 triggers the delayed load
            new TopicLoadHandler(this).sendEmptyMessageDelayed(3, 500L);
        }
    }

    static class TopicItemClickListener implements AdapterView.OnItemClickListener {
        private final TopicFragment fragment;

        TopicItemClickListener(TopicFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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

    /** Only load more is on: it asks for the next page. */
    static class TopicListViewListener implements PullToRefreshListView.RefreshListener {
        private final TopicFragment fragment;

        TopicListViewListener(TopicFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh() {
            // A refresh restarts from page 0, so the reply replaces the list.
            fragment.pageIndex = 0;
            fragment.loadTopics();
        }

        @Override
        public void onLoadMore() {
            // pageIndex moves before the request; onException moves it back if the request fails.
            fragment.pageIndex++;
            fragment.loadTopics();
        }
    }

    /** The answer holds the topics as a JSON list under "JsonString"; page 0 replaces the list. */
    static class TopicRequestListener implements RequestListener {
        private final TopicFragment fragment;

        TopicRequestListener(TopicFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onComplete(String result, int taskId) {
            if (!fragment.isAdded()) {
                return;
            }
            // The indicators stop before parsing, so they also stop when the reply is bad.
            fragment.finishLoad();
            try {
                String jsonStr = new JSONObject(result).getString("JsonString");
                List<TopicSearchEntity> page = new Gson().fromJson(jsonStr, new TypeToken<ArrayList<TopicSearchEntity>>() {}.getType());
                // Page 0 replaces the list and later pages append. After page 0 with 20 topics and
                // page 1 with 5, the list holds 25 and load more turns off.
                if (fragment.pageIndex == 0) {
                    fragment.topicList.clear();
                }
                if (page != null) {
                    fragment.topicList.addAll(page);
                }
                fragment.listView.setPullLoadEnable(page != null && page.size() >= 20);
                // The flags clear only after a reply parses. A JSONException leaves needLoad true,
                // so the next visit loads again.
                fragment.firstLoad = false;
                fragment.needLoad = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The adapter gets the list even after a parse error, so it keeps showing what was
            // there.
            fragment.adapter.setData(fragment.topicList, true);
            fragment.listView.setEmptyView(fragment.emptyView);
        }

        @Override
        public void onException(BaseException e, int taskId) {
            if (!fragment.isAdded()) {
                return;
            }
            // Rolls back the load-more step, so a retry asks for the same page; page 0 stays 0.
            if (fragment.pageIndex > 0) {
                fragment.pageIndex--;
            }
            fragment.finishLoad();
            NetworkUtil.showNetworkError(fragment.getActivity());
        }

        @Override
        public void onCancel() {
            fragment.finishLoad();
        }
    }

    /** Message 3: the delayed load once the page shows; it loads page one while a load is due. */
    static class TopicLoadHandler extends Handler {
        private final TopicFragment fragment;

        TopicLoadHandler(TopicFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            // During the 500 ms wait the fragment may have detached or may not have built its list
            // yet. The load is also skipped once one has already succeeded.
            if (msg.what == 3 && fragment.isAdded() && fragment.listView != null && fragment.needLoad) {
                fragment.pageIndex = 0;
                fragment.loadTopics();
            }
        }
    }
}
