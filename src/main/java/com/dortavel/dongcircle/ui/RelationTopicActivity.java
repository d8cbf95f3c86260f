/*
 * Shows a paged list of topics related to the topic id passed in the intent, and opens a topic's
 * detail screen when a row is tapped. onCreate sets up the list, then loadIntentData reads
 * "TopicId" and asks for the first page as task 1010. Each load-more asks for pageIndex again, and
 * the response listener parses a DongCircleJson, turns load-more on or off from IsHaveNext and
 * appends the page. Pull-to-refresh is switched off and its callback does nothing.
 */
package com.dortavel.dongcircle.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dortavel.api.ApiClient;
import com.dortavel.base.BaseActivity;
import com.dortavel.dongdongbroker.DongCircleTopicActivity;
import com.dortavel.module.TopicListAdapter;
import com.dortavel.util.ToastUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.TopicSearchEntity;
import com.dortavel.widget.PullToRefreshListView;
import com.garnevex.http.exception.BaseException;
import com.garnevex.http.async.RequestListener;

import java.util.HashMap;
import java.util.List;

/*
 * 相关话题列表
 * */
public class RelationTopicActivity extends BaseActivity {

	/**
	 * Reference to the screen for use inside the anonymous listeners.
	 */
	RelationTopicActivity activity = this;
	/**
	 * Null until the first non-empty page, which is kept as the list itself; later pages are
	 * appended to it.
	 */
	List<TopicSearchEntity> topics; // 话题列表

	View emptyView;
	PullToRefreshListView topicListView;
	TopicListAdapter topicAdapter;

	/**
	 * Defaults to 0 when the intent has no "TopicId".
	 */
	private int topicId;
	private int pageIndex; // the next page to ask for, from 0

	// 列表项的单击事件
	private OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The row id is used as the adapter index; the list reports a negative id for rows
			// that are not adapter items, such as headers or footers, and those taps are ignored.
			int index = (int) id;
			if (index < 0)
				return;
			TopicSearchEntity topic = topicAdapter.getItem(index);
			if (topic != null) { // 跳转到话题详情界面
				Intent intent = new Intent(activity, DongCircleTopicActivity.class);
				intent.putExtra("TopicID", topic.TopicId);
				intent.putExtra("TopicTitle", topic.TopicName);
				activity.startActivity(intent);
			}
		};
	};

	// 话题列表下拉刷新和加载更多
	private PullToRefreshListView.RefreshListener listViewListener = new PullToRefreshListView.RefreshListener() {

		@Override
		public void onRefresh() {

		}

		@Override
		public void onLoadMore() {
			requestTopicList();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_relation_topic);
		initViews();
		loadIntentData();
	}

	private void initViews() {
		findViewById(R.id.imgbtn_back).setOnClickListener(backClickListener);
		emptyView = findViewById(R.id.llyt_empty);
		((TextView) findViewById(R.id.tv_title)).setText("相关话题");

		topicListView = (PullToRefreshListView) findViewById(R.id.plv_topics);
		topicListView.setPullLoadEnable(true);
		topicListView.setPullRefreshEnable(false);
		topicListView.setmListViewListener(listViewListener);
		topicAdapter = new TopicListAdapter(activity);
		topicListView.setAdapter(topicAdapter); // 设置话题列表的适配器
		topicListView.setOnItemClickListener(itemClickListener); // 设置话题列表的单项点击监听
	}

	/**
	 * 加载传入的数据
	 */
	private void loadIntentData() {
		Intent intent = getIntent();
		// The current field value, 0 on creation, is the fallback for a missing extra.
		topicId = intent.getIntExtra("TopicId", topicId);
		requestTopicList();
	}

	// 读取话题列表
	final void requestTopicList() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("TopicId", topicId);
		// pageIndex advances only when a page brings data, so a failed or empty load-more asks for
		// the same page again.
		params.put("PageIndex", pageIndex);
		ApiClient.request(activity, 1010, params, requestListener, false);
	}

	/**
	 * Stops both indicators whichever one was running.
	 */
	final void stopRefresh() {
		topicListView.stopRefresh();
		topicListView.stopLoadMore();
	}

	private RequestListener requestListener = new RequestListener() {
		@Override
		public void onException(BaseException e, int taskId) {
			stopRefresh();
		}

		@Override
		public void onCancel() {
			stopRefresh();
		}

		@Override
		public void onComplete(String jsonStr, int taskId) {
			// A null parse result or a StatsCode other than 200 goes to the else branch.
			DongCircleJson dongJson = JSON.parseObject(jsonStr, DongCircleJson.class); // 将数据转换成实例
			if (dongJson != null && dongJson.StatsCode == 200) {
				if (taskId == 1010) {
					Log.e("DongJson", jsonStr);
					// IsHaveNext 0 turns load-more off; any other value turns it on.
					if (dongJson.IsHaveNext == 0) { // 如果没有更多数据
						topicListView.setPullLoadEnable(false);
					} else {
						topicListView.setPullLoadEnable(true);
					}

					// The first non-empty page becomes the list and later pages are appended. An
					// empty page leaves the list, the empty view and the next page unchanged.
					if (dongJson.pagedt != null && dongJson.pagedt.size() > 0) { // 如果有数据
						pageIndex++;
						if (topics == null) {
							topics = dongJson.pagedt; // 话题列表
						} else { // 加载更多
							topics.addAll(dongJson.pagedt);
						}
						topicAdapter.setData(topics, false);
						emptyView.setVisibility(topics.isEmpty() ? View.VISIBLE : View.GONE);
					}
					
					// The loading indicators stop for a successful 1010 response. A failed
					// JSON result shows the server message and stops them as well.
					stopRefresh();
				}
			}else{
				// With no parsed object the toast gets an empty string.
				ToastUtil.show(activity, dongJson != null ? dongJson.Message : "");
				stopRefresh();
			}
		}
	};

	private OnClickListener backClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/** The answer of task 1010: status, one page of topics and whether another page follows. */
	public static class DongCircleJson {
		/**
		 * Filled by fastjson from JSON keys of the same names; StatsCode 200 is the success value
		 * the listener checks.
		 */
		public int StatsCode;
		public String Message;
		public int IsHaveNext;
		public List<TopicSearchEntity> pagedt;
	}
}
