/*
 * Shows a paged list of comments, sent or received depending on the type argument, with
 * pull-to-refresh. The layout is inflated once and kept, and on first creation the list is wired
 * up and page 0 is requested. Refresh resets page and replaces items, and load-more advances page
 * and appends. The shared responseCallback parses the JSON with Gson, passes items and type to the
 * adapter, and enables load-more only when a full page arrived. When load-more fails, page is
 * rolled back.
 */
package com.dortavel.messagenotify.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.BackgroundApi;
import com.dortavel.base.BaseFragment;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.entity.JsonResponse;
import com.dortavel.messagenotify.adapter.CommentAdapter;
import com.dortavel.messagenotify.entity.CommentReplyEntity;
import com.dortavel.messagenotify.entity.ReplyEntity;
import com.dortavel.nimim.R;
import com.dortavel.net.ApiSubscriber;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserManager;

import java.util.ArrayList;
import java.util.List;

public class CommentFragment extends BaseFragment {
	private View rootView;
	private XRecyclerView recyclerView;
	private View emptyView;
	private TextView viewMoreMsg;
	private CommentAdapter adapter;
	private SharedPreferences prefs;

	/**
	 * 0 or 1 as passed to newInstance. It stays 0 when there are no arguments.
	 */
	private int type;
	private List<ReplyEntity> items;
	private int page;

	public static CommentFragment newInstance(int type){
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		CommentFragment fragment = new CommentFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			type = getArguments().getInt("type", 0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is kept across recreation. Setup and the first request happen only when it is
		// first inflated; after that, the view is just detached from its old parent.
		if (rootView == null) {
			rootView = inflater.inflate(com.dortavel.dongdongbroker.R.layout.view_message_notify, null);
			findViews();
			initRecyclerView();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	private void findViews() {
		recyclerView = (XRecyclerView) rootView.findViewById(com.dortavel.dongdongbroker.R.id.plv_content);
		emptyView = rootView.findViewById(com.dortavel.dongdongbroker.R.id.llyt_empty);
		viewMoreMsg = (TextView) rootView.findViewById(com.dortavel.dongdongbroker.R.id.tv_view_more_msg);
	}

	private void initRecyclerView() {
		if (getActivity() != null) {
			// The preferences file name ends with the user id, so each account gets its own file.
			// Mode 0 is private to the app.
			prefs = getActivity().getSharedPreferences("name_mycirclereply_lastreaddate" + UserManager.getInstance(getActivity()).getUserId(), 0);
			adapter = new CommentAdapter(getActivity());
			LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
			layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.setLoadingListener(refreshListener);
			recyclerView.setAdapter(adapter);
			loadData();
		}
	}

	/**
	 * Starts true, so the first load replaces items and ends the refresh indicator.
	 */
	private boolean isRefresh = true;
	private XRecyclerView.LoadingListener refreshListener = new XRecyclerView.LoadingListener() {
		@Override
		public void onRefresh() {
			page = 0;
			isRefresh = true;
			loadData();
		}

		@Override
		public void onLoadMore() {
			// page is incremented before the request and decremented again by the error paths. For
			// example, 1 becomes 2, and a failure returns it to 1.
			page++;
			isRefresh = false;
			loadData();
		}
	};

	private void loadData() {
		if (getActivity() != null) {
			// Maps the fragment type to the request's kind code: type 0 sends 2, and any other
			// type sends 1, so newInstance(1) requests kind 1.
			BackgroundApi.getCommentReplyList(page, type == 0 ? 2 : 1, responseCallback);
		}
	}

	private void stopLoading() {
		if (isRefresh) {
			recyclerView.refreshComplete();
		} else {
			recyclerView.loadMoreComplete();
		}
	}

	private ApiSubscriber responseCallback = new ApiSubscriber() {
		@Override
		public void onNext(String o) {
			handleResponse((String) o);
		}

		@Override
		public void onError(Throwable e) {
			// The rollback does not depend on the fragment being attached, so page stays in step
			// with what was loaded.
			if (!isRefresh) {
				page--;
			}
			// Once detached, getActivity may be null, so views and toasts are left alone.
			if (isAdded()) {
				stopLoading();
				ToastUtil.show((Context) getActivity(), (Object) getActivity().getResources().getString(R.string.check_your_network_connection));
			}
		}

		public void handleResponse(String response) {
			if (isAdded()) {
				Gson gson = new Gson();
				// TypeToken keeps the generic type, so Data is parsed as a CommentReplyEntity
				// holding ReplyEntity items.
				JsonResponse<CommentReplyEntity,Object> jsonResponse = gson.fromJson(response, new TypeToken<JsonResponse<CommentReplyEntity,Object>>() {}.getType());
				if (jsonResponse.StatsCode == 200) {
					List<ReplyEntity> replies = jsonResponse.Data.List;
					if (isRefresh) {
						// On refresh the parsed list replaces items and may be null. Load-more
						// then starts a new list before appending.
						items = replies;
					} else {
						if (items == null)
							items = new ArrayList<>();
						if (replies != null)
							items.addAll(replies);
					}

					// type goes to the adapter along with the items, so it can render according to
					// the tab.
					adapter.setData(items, type);
					recyclerView.setEmptyView(emptyView);
					// With Pagesize 20: a full 20 keeps load-more on, while fewer, none or null
					// turn it off.
					recyclerView.setLoadingMoreEnabled(replies != null && !replies.isEmpty() && replies.size()>=jsonResponse.Data.Pagesize);
				}else {
					if (!isRefresh) {
						page--;
					}
					ToastUtil.show((Context) getActivity(), (Object) jsonResponse.Message);
				}
				// Runs for both outcomes, ending whichever indicator isRefresh names.
				stopLoading();
			}
		}
	};
}
