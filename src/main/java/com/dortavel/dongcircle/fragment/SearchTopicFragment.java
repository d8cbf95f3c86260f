/*
 * Shows topic search results in two panes. With a keyword, topicList is filled by the inherited
 * searchKeyword paging through onSearchResult. With an empty keyword, requestTopics fetches a
 * default topic list page by page into emptyTopicList. onKeywordChanged picks the pane and starts
 * the matching request, and a tap in either pane opens the topic in DongCircleTopicActivity. The
 * default list keeps its own page number and its accumulated topics, while the search pane relies
 * on pageIndex, isRefresh and topicResults from the base class.
 */
package com.dortavel.dongcircle.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.dortavel.api.ApiClient;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.dongdongbroker.DongCircleTopicActivity;
import com.garnevex.http.exception.BaseException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.SearchCircleContentEntity;
import com.dortavel.entity.TopicSearchEntity;
import com.dortavel.module.TopicListAdapter;
import com.dortavel.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索话题
 */
public class SearchTopicFragment extends SearchBaseFragment {

	/**
	 * Inflated once and reused, so the lists and the loaded topics survive the view being created
	 * again.
	 */
	private View rootView;
	// 搜索结果不为空显示
	PullToRefreshListView topicList;
	TopicListAdapter topicAdapter;
	private View topicEmptyView;
	private FrameLayout topicContainer;
	// 搜索结果为空显示
	PullToRefreshListView emptyTopicList;
	TopicListAdapter emptyTopicAdapter;
	View emptyView;
	private FrameLayout emptyContainer;
	/**
	 * Default topics from every page loaded so far; cleared when page 0 arrives, then handed to
	 * emptyTopicAdapter.
	 */
	List<TopicSearchEntity> topics = new ArrayList<>();
	boolean hasMore = true;
	/**
	 * Page of the default list to request next; 0 means a fresh load that replaces topics.
	 */
	int defaultPageIndex = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (null == rootView) {
			rootView = inflater.inflate(R.layout.fragment_search_topics, null);
			initViews();
		} else {
			// On a later call the cached view may still be attached to its old parent, and Android
			// throws if a view that has a parent is added again, so it is detached first.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (null != parent) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	private void initViews() {
		// 搜索结果
		topicContainer = (FrameLayout) rootView.findViewById(R.id.fragment_search_topic);
		topicContainer.setVisibility(View.VISIBLE);
		topicList = (PullToRefreshListView) topicContainer.findViewById(R.id.lv_topic);
		// Load-more starts off on both lists and is switched on only once a result shows there is
		// more to fetch.
		topicList.setPullLoadEnable(false);
		topicList.setPullRefreshEnable(true);
		topicEmptyView = topicContainer.findViewById(R.id.llyt_empty);
		// 默认
		emptyContainer = (FrameLayout) rootView.findViewById(R.id.fragment_search_topic_empty);
		emptyTopicList = (PullToRefreshListView) emptyContainer.findViewById(R.id.plv_topics);
		emptyTopicList.setPullLoadEnable(false);
		emptyTopicList.setPullRefreshEnable(true);
		emptyTopicList.setDividerHeight(0);
		// Colour 0 is fully transparent, so together with zero height no divider is drawn.
		emptyTopicList.setDivider(new ColorDrawable(0));
		emptyView = emptyContainer.findViewById(R.id.llyt_empty);
		topicAdapter = new TopicListAdapter(getActivity());
		topicList.setAdapter(topicAdapter);
		topicList.setmListViewListener(topicRefreshListener);
		topicList.setOnItemClickListener(itemClickListener);

		emptyTopicAdapter = new TopicListAdapter(getActivity());
		emptyTopicList.setAdapter(emptyTopicAdapter);
		emptyTopicList.setmListViewListener(emptyTopicRefreshListener);
		emptyTopicList.setOnItemClickListener(itemClickListener);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Object object = parent.getItemAtPosition(position);
			if (object instanceof TopicSearchEntity) {
				TopicSearchEntity entity = (TopicSearchEntity) object;
				int topicId = entity.TopicId;

				Intent detailIntent = new Intent(getActivity(), DongCircleTopicActivity.class);
				detailIntent.putExtra("TopicID", topicId);
				detailIntent.putExtra("TopicTitle", entity.TopicName);
				startActivity(detailIntent);
			}
		}
	};
	private PullToRefreshListView.RefreshListener topicRefreshListener = new PullToRefreshListView.RefreshListener() {

		@Override
		public void onRefresh() {
			restartSearch();
		}

		@Override
		public void onLoadMore() {
			// Moves the search to the next page; isRefresh false tells onSearchResult not to jump
			// back to the top.
			pageIndex++;
			isRefresh = false;
			searchKeyword(keyword);
		}
	};

	private PullToRefreshListView.RefreshListener emptyTopicRefreshListener = new PullToRefreshListView.RefreshListener() {

		@Override
		public void onRefresh() {
			reloadTopics();
		}

		@Override
		public void onLoadMore() {
			// Asks for the next page of the default list. onComplete appends to it because
			// defaultPageIndex is no longer 0.
			defaultPageIndex++;
			requestTopics();
		}
	};

	private RequestListener topicRequestListener = new RequestListener() {

		@Override
		public void onComplete(String result, int taskId) {
			// A response can arrive after the fragment is detached, when getActivity gives null,
			// so it is dropped.
			if (!isAdded()) {
				return;
			}
			cancleLoadingDialog();
			// This runs before parsing so the list's refresh and load-more indicators stop on
			// every outcome.
			stopListRefreshing();

			try {
				JSONObject obj = new JSONObject(result);
				String dataStr = obj.getString("Data");
				String jsonStr = obj.getString("JsonString");
				JSONObject dataObj = new JSONObject(dataStr);
				int total = dataObj.getInt("TotalCount");
				ArrayList<TopicSearchEntity> entities = new Gson().fromJson(jsonStr, new TypeToken<ArrayList<TopicSearchEntity>>() {}.getType());
				if (entities != null) {
					// Page 0 replaces the list so a pull-to-refresh does not duplicate topics.
					if (defaultPageIndex == 0) {
						topics.clear();
					}
					// The page count rounds total / 20 up. Example: total 45 gives 3 pages; at
					// defaultPageIndex 1, 2 < 3, so load-more stays on.
					hasMore = defaultPageIndex + 1 < total / 20 + ((total % 20 == 0) ? 0 : 1);
					emptyTopicList.setPullLoadEnable(hasMore);
					topics.addAll(entities);
				}
				// Runs even when Gson returns null, so the adapter is refreshed with the topics
				// already held.
				emptyTopicAdapter.setData((ArrayList) topics, false);
				emptyTopicList.setEmptyView(emptyView);
			} catch (JSONException e) {
				// The failed page was not loaded, so the next load-more asks for it again.
				if (defaultPageIndex > 0) {
					defaultPageIndex--;
				}
				NetworkUtil.showNetworkError(getActivity());
			}
		}

		@Override
		public void onException(BaseException e, int taskId) {
			if (!isAdded()) {
				return;
			}
			cancleLoadingDialog();
			stopListRefreshing();
			NetworkUtil.showNetworkError(getActivity());
		}

		@Override
		public void onCancel() {
			cancleLoadingDialog();
		}
	};

	/**
	 * Asks for page defaultPageIndex of the default list, 20 per page, which matches the page size
	 * in the hasMore calculation; the answer goes to topicRequestListener.
	 */
	final void requestTopics() {
		if (!isAdded()) {
			return;
		}

		HashMap<String, Object> map = new HashMap<>();
		map.put("PageIndex", defaultPageIndex);
		map.put("PageSize", 20);
		ApiClient.request(getActivity(), 1002, map, topicRequestListener, false);
	}

	final void stopListRefreshing() {
		emptyTopicList.stopRefresh();
		emptyTopicList.stopLoadMore();
	}

	/**
	 * Starts the default list from page 0, so the response clears topics before adding to it.
	 */
	final void reloadTopics() {
		hasMore = true;
		defaultPageIndex = 0;
		requestTopics();
	}

	/**
	 * The type value is kept in the arguments bundle, which Android restores when it creates the
	 * fragment again.
	 */
	public static SearchTopicFragment newInstance(int type) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		SearchTopicFragment fragment = new SearchTopicFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	/**
	 * Starts the keyword search again from the first page; isRefresh true makes onSearchResult
	 * scroll back to the top.
	 */
	final void restartSearch() {
        pageIndex = 0;
        isRefresh = true;
        searchKeyword(keyword);
    }

	String keyword;

	@Override
	public void onKeywordChanged(String keyword) {
		if (!isAdded()) {
			return;
		}

		this.keyword = keyword;
		// A null or empty keyword shows the default list and reloads it; otherwise the search pane
		// is shown behind a loading dialog.
		if (TextUtils.isEmpty(keyword)) {
			emptyContainer.setVisibility(View.VISIBLE);
			topicContainer.setVisibility(View.GONE);
			reloadTopics();
		} else {
			emptyContainer.setVisibility(View.GONE);
			topicContainer.setVisibility(View.VISIBLE);
			// The previous dialog is closed first so repeated keyword changes do not stack
			// dialogs.
			cancleLoadingDialog();
			createLoadingDialog(getActivity(), "正在加载...");
			restartSearch();
		}
	}

	@Override
	protected void onSearchResult(SearchCircleContentEntity result) {
		super.onSearchResult(result);

		// A null result leaves the list as it was.
		if (null != result) {
			topicAdapter.setData((ArrayList) topicResults, false);
			topicList.setEmptyView(topicEmptyView);
			// The scroll reset happens only on a fresh search, so appending a page keeps the
			// user's place.
			if (isRefresh)
				topicList.setSelection(1);
			// Load-more stays on only while a page comes back full: 20 or more topics in
			// result.TopicList enables it, and 19 or fewer ends paging.
			topicList.setPullLoadEnable(null != result.TopicList && result.TopicList.size() >= 20);
		}
	}

	@Override
	protected void onSearchStarted() {
		super.onSearchStarted();
		// Both indicators of the search list are stopped here, whichever of refresh or load-more
		// started the search.
		topicList.stopRefresh();
		topicList.stopLoadMore();
	}

	@Override
	protected void resetResults() {
		// Clears topicResults and passes the null to the adapter, with the empty view set for the
		// search list.
		super.resetResults();
		topicResults = null;
		topicAdapter.setData((ArrayList) topicResults, false);
		topicList.setEmptyView(topicEmptyView);
	}
}
