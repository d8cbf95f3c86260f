/*
 * Shows the user's collected circle topics as a list paged 15 at a time, with pull-down reload,
 * load-more paging and deletion through a long press. Page requests (task 1007) and delete
 * requests (task 1004) share one request listener, which turns each response into a message for
 * TopicListHandler, and all list changes run from that handler. Callers set pageIndex before each
 * page request, loadTopics records loadType, and a long press records selectedTopicId; the handler
 * and the delete flow read these back when the answer arrives.
 */
package com.dortavel.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dortavel.base.BaseFragment;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.CollectionTopicEntity;
import com.dortavel.module.CollectionTopicAdapter;
import com.dortavel.widget.SelectDialog;
import com.dortavel.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import android.content.Intent;
import android.os.Message;
import android.widget.AdapterView;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.dongdongbroker.DongCircleTopicActivity;
import com.garnevex.http.exception.BaseException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionDongCircleTopicFragment extends BaseFragment{

    private View rootView;

    LinearLayout emptyLayout;
    PullToRefreshListView topicListView;

    CollectionTopicAdapter adapter;
    /**
     * Backing list for the adapter. The handler replaces or extends it, and removeSelectedTopic
     * can reassign it to its leading part, so the handler passes the current list to the adapter
     * again on every page.
     */
    List<CollectionTopicEntity> topics = new ArrayList<CollectionTopicEntity>();

    /**
     * Zero-based number sent as PageIndex; the refresh and load-more listeners and
     * removeSelectedTopic set it before calling loadTopics.
     */
    int pageIndex = 0; // 当前页面索引
    /**
     * 1 means the arriving page replaces the list, 2 means it is appended; written by loadTopics
     * and read by the handler.
     */
    int loadType = 1;
    Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_topic_search, null);

        initViews();
        initData();

        return rootView;
    }

    private void initViews() {
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.llyt_empty);

        topicListView = (PullToRefreshListView) rootView.findViewById(R.id.lv_topic);
        // Load more stays off until a full page arrives, so it can't be triggered before the first
        // result.
        topicListView.setPullLoadEnable(false);
        topicListView.setOnItemClickListener(new TopicItemClickListener(this));
        topicListView.setOnItemLongClickListener(new TopicItemLongClickListener(this));
        topicListView.setmListViewListener(new TopicListViewListener(this));

        // Created here, on the thread that builds the views, so results posted from the request
        // listener are handled on that thread's looper.
        handler = new TopicListHandler(this);

        // dialogItems is already filled here because field initializers run at construction,
        // before onCreateView.
        deleteDialog = new SelectDialog(getActivity(), dialogItems, com.dortavel.common.R.style.notitle_dialog);
        deleteDialog.setOnItemSelectListener(new DeleteDialogResultListener(this));
    }

    void initData() {
        adapter = new CollectionTopicAdapter(getActivity(), topics);
        topicListView.setAdapter(adapter);
        loadTopics(1);
    }

    final void loadTopics(int type) {
        loadType = type;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("PageIndex", pageIndex);
        // 15 is the page length that the /15 and *15 arithmetic elsewhere in the class assumes.
        params.put("PageSize", 15);
        com.dortavel.api.ApiClient.request(getActivity(), 1007, params, requestListener, false);
    }
    /**
     * Topic id of the last long-pressed row, used by the delete request and again by
     * removeSelectedTopic to find the row.
     */
    int selectedTopicId;

    /**
     * Position 0 deletes and position 1 cancels, matching DeleteDialogResultListener.
     */
    private String[] dialogItems = { "删除收藏", "取消" };
    SelectDialog deleteDialog;
    final void deleteTopic(int itemId) {
        // The handler closes this dialog on both the success and the failure message.
        createLoadingDialog(getActivity(), "加载中...");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("TopicId", itemId);
        com.dortavel.api.ApiClient.request(getActivity(), 1004, params, requestListener, false);
    }

    private RequestListener requestListener = new TopicRequestListener(this);

    /**
     * Runs after the server confirmed a deletion: removes the topic locally, then refetches from
     * the page the removal left short so later topics move forward. The count uses the size after
     * removal: 31 topics minus one leaves 30, (30 - 1) / 15 = 1, so the first 15 stay and page 1
     * is reloaded and appended. With 15 or fewer left, including none (-1 / 15 truncates to 0),
     * the list is cleared and page 0 reloaded.
     */
    public void removeSelectedTopic() {
        boolean found = false;
        Iterator<CollectionTopicEntity> iterator = topics.iterator();
        while (iterator.hasNext()) {
            CollectionTopicEntity entity = iterator.next();
            if (entity.TopicId == selectedTopicId) {
                iterator.remove();
                found = true;
                // Only the first matching topic is removed.
                break;
            }
        }
        // If the topic is not in the list, nothing is reloaded.
        if (found) {
            int topicPageCount = (topics.size() - 1) / 15;
            pageIndex = topicPageCount;
            if (topicPageCount == 0) {
                topics.clear();
                adapter.notifyDataSetChanged();
                loadTopics(1);
            } else {
                // Keeps only the whole pages before the reloaded one, e.g. 29 left gives 1 page,
                // so 15 stay and page 1 refills the rest.
                topics = topics.subList(0, topicPageCount * 15);
                adapter.notifyDataSetChanged();
                loadTopics(2);
            }
        }
    }

    static class TopicItemClickListener implements AdapterView.OnItemClickListener {
        private final CollectionDongCircleTopicFragment fragment;

        TopicItemClickListener(CollectionDongCircleTopicFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object object = parent.getItemAtPosition(position);
            // The type check skips any row whose item is not a topic.
            if (object instanceof CollectionTopicEntity) {
                CollectionTopicEntity entity = (CollectionTopicEntity) object;
                Intent intent = new Intent(fragment.getActivity(), DongCircleTopicActivity.class);
                intent.putExtra("TopicID", entity.TopicId);
                intent.putExtra("TopicTitle", entity.Title);
                fragment.startActivity(intent);
            }
        }
    }

    /** A long press remembers the topic and offers the delete sheet. */
    static class TopicItemLongClickListener implements AdapterView.OnItemLongClickListener {
        private final CollectionDongCircleTopicFragment fragment;

        TopicItemLongClickListener(CollectionDongCircleTopicFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            Object object = parent.getItemAtPosition(position);
            if (object instanceof CollectionTopicEntity) {
                // Stored on the fragment because the dialog callback and removeSelectedTopic read
                // it later.
                fragment.selectedTopicId = ((CollectionTopicEntity) object).TopicId;
                fragment.deleteDialog.show();
                // Returning true consumes the long press, so the normal item click does not also
                // open the topic.
                return true;
            }
            return false;
        }
    }

    /** Pull down reloads page one (type 1), load more appends the next page (type 2). */
    static class TopicListViewListener implements PullToRefreshListView.RefreshListener {
        private final CollectionDongCircleTopicFragment fragment;

        TopicListViewListener(CollectionDongCircleTopicFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh() {
            // Refresh always restarts from page 0 and replaces the list.
            fragment.pageIndex = 0;
            fragment.loadTopics(1);
        }

        @Override
        public void onLoadMore() {
            // Next page number from the count already held, e.g. 30 topics gives page 2.
            fragment.pageIndex = fragment.topics.size() / 15;
            fragment.loadTopics(2);
        }
    }

    /** 1: a page of topics (obj) arrived, 2: a topic was deleted, 3: a request failed. */
    static class TopicListHandler extends Handler {
        private final CollectionDongCircleTopicFragment fragment;

        TopicListHandler(CollectionDongCircleTopicFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            // Results that arrive while the fragment is not added are dropped.
            if (!fragment.isAdded()) {
                return;
            }
            // Both indicators are stopped because the message does not say which gesture started
            // the request.
            fragment.topicListView.stopRefresh();
            fragment.topicListView.stopLoadMore();
            switch (msg.what) {
                case 1:
                    List<CollectionTopicEntity> page = (List<CollectionTopicEntity>) msg.obj;
                    if (fragment.loadType == 1) {
                        fragment.topics.clear();
                    }
                    if (page != null) {
                        fragment.topics.addAll(page);
                    }
                    // Load more is offered only after a full page of 15; a shorter or null page
                    // ends paging.
                    fragment.topicListView.setPullLoadEnable(page != null && page.size() >= 15);
                    fragment.adapter.setData(fragment.topics);
                    fragment.topicListView.setEmptyView(fragment.emptyLayout);
                    break;
                case 2:
                    // The server confirmed the deletion, so the local list is updated and
                    // refetched.
                    fragment.cancleLoadingDialog();
                    fragment.removeSelectedTopic();
                    break;
                default:
                    // Message 3, and any other code, closes the loading dialog and shows the
                    // network error.
                    fragment.cancleLoadingDialog();
                    NetworkUtil.showNetworkError(fragment.getActivity());
                    break;
            }
        }
    }

    /** Item 0 of the sheet deletes the remembered topic from the collection. */
    static class DeleteDialogResultListener implements SelectDialog.OnItemSelectListener {
        private final CollectionDongCircleTopicFragment fragment;

        DeleteDialogResultListener(CollectionDongCircleTopicFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void selectItem(int position) {
            // The sheet closes on any choice; only position 0 sends the delete.
            fragment.deleteDialog.dismiss();
            if (position == 0) {
                fragment.deleteTopic(fragment.selectedTopicId);
            }
        }
    }

    /** Serves both tasks: 1007 answers a page ("JsonString" holds the list), 1004 a deletion. */
    static class TopicRequestListener implements RequestListener {
        private final CollectionDongCircleTopicFragment fragment;

        TopicRequestListener(CollectionDongCircleTopicFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onComplete(String result, int taskId) {
            try {
                JSONObject json = new JSONObject(result);
                if (taskId == 1004) {
                    // Any StatsCode other than 200, including a missing one (optInt then gives 0),
                    // counts as a failure.
                    if (json.optInt("StatsCode") == 200) {
                        fragment.handler.sendEmptyMessage(2);
                    } else {
                        fragment.handler.sendEmptyMessage(3);
                    }
                    return;
                }
                // Every task id other than 1004 is handled as a page answer; the handler accepts a
                // null page.
                List<CollectionTopicEntity> page = new Gson().fromJson(json.optString("JsonString"),
                        new TypeToken<ArrayList<CollectionTopicEntity>>() {}.getType());
                fragment.handler.obtainMessage(1, page).sendToTarget();
            } catch (JSONException e) {
                e.printStackTrace();
                // Unparsable JSON is reported the same way as a network failure.
                fragment.handler.sendEmptyMessage(3);
            }
        }

        @Override
        public void onException(BaseException e, int taskId) {
            // Request errors of either task end in message 3.
            fragment.handler.sendEmptyMessage(3);
        }

        /**
         * A cancelled request posts no message, so the handler does not run for it.
         */
        @Override
        public void onCancel() {
        }
    }
}
