/*
 * Lists the topic results of a search in a PullToRefreshListView fed from the inherited topicList.
 * bindData hands topicList to topicAdapter, jumps to row 1 when the list holds only the page just
 * received, and enables load-more only after a full page. TopicRefreshListener forwards pull
 * actions to the inherited refresh and loadMore. TopicItemClickListener opens
 * DongCircleTopicActivity with the tapped topic's id and name.
 */
package com.dortavel.search.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.dortavel.dongdongbroker.DongCircleTopicActivity;
import com.dortavel.module.TopicListAdapter;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.TopicSearchEntity;
import com.dortavel.search.entity.SearchResultEntity;
import com.dortavel.widget.PullToRefreshListView;

public class SearchResultTopicFragment extends SearchResultBaseFragment{

    TopicListAdapter topicAdapter;
    private PullToRefreshListView listView;
    private View emptyView;


    private PullToRefreshListView.RefreshListener refreshListener = new TopicRefreshListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new TopicItemClickListener(this);

    /**
     * 新建实体
     */
    public static SearchResultTopicFragment newInstance(int CategoryId){
        Bundle args = new Bundle();
        args.putInt("CategoryId", CategoryId);
        SearchResultTopicFragment fragment = new SearchResultTopicFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_topic_search, null);
    }

    @Override
    public void initViews() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_topic);
        emptyView = rootView.findViewById(R.id.llyt_empty);
        // Pull-to-refresh starts off and onRefreshed turns it on.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        topicAdapter = new TopicListAdapter(getActivity());
        topicAdapter.setTopicMode(false);
        topicAdapter.setEditMode(false);
        listView.setAdapter(topicAdapter);
        listView.setmListViewListener(refreshListener);
        listView.setOnItemClickListener(itemClickListener);
    }


    @Override
    public void initListeners() {
        // CategoryId comes from newInstance; 3 is used when the key is missing.
        if (getArguments() != null)
            categoryId = getArguments().getInt("CategoryId", 3);
    }

    @Override
    public void bindData(SearchResultEntity result) {
        if (result != null) {
            topicAdapter.setData(topicList, keywords[0]);
            listView.setEmptyView(emptyView);
            // Equal sizes mean topicList holds only the page just received, e.g. 10 and 10 after
            // the first page; after a second page, 20 differs from 10 and the scroll position is
            // kept.
            if (result.TopicList != null && topicList != null && topicList.size() == result.TopicList.size())
                listView.setSelection(1);
            // Load-more stays on only when this page has at least pageSize rows.
            listView.setPullLoadEnable(result.TopicList != null && !result.TopicList.isEmpty() && result.TopicList.size() >= pageSize);

        }
    }

    @Override
    public void initAdapter() {
        // Stops both indicators, since the same answer can end either a refresh or a load-more.
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void onEmptyData() {

    }

    @Override
    public void onLoadError() {
        /**防止没有数据再次请求*/
        listView.setPullLoadEnable(false);
    }

    @Override
    public void onRefreshed() {
        listView.setPullRefreshEnable(true);
    }

    @Override
    public void onKeywordEmpty() {
        // Acts only while no topics are shown; the empty view is then attached.
        if (null == topicList || topicList.isEmpty()) {
            topicAdapter.setTopicMode(false);
            topicAdapter.setData(topicList, keywords[0]);
            listView.setEmptyView(emptyView);
        }
    }

    static class TopicRefreshListener implements PullToRefreshListView.RefreshListener {
        private final SearchResultTopicFragment fragment;

        TopicRefreshListener(SearchResultTopicFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh() {
            fragment.refresh();
        }

        @Override
        public void onLoadMore() {
            fragment.loadMore();
        }
    }

    static class TopicItemClickListener implements AdapterView.OnItemClickListener {
        private final SearchResultTopicFragment fragment;

        TopicItemClickListener(SearchResultTopicFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // getItemAtPosition resolves the tapped row through the adapter view; rows that are
            // not a TopicSearchEntity are ignored.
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
}
