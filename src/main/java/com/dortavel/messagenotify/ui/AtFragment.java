/*
 * Shows the current user's mentions as a paged list with pull-to-refresh. The layout is inflated
 * once and reused, and on that first creation the list is wired up and page 0 is requested.
 * Refresh resets page to 0 and replaces items, while load-more increments page and appends to
 * items. responseCallback parses the JSON with Gson and updates the adapter, enabling load-more
 * only when a full page came back. On a network or server error during load-more, page is rolled
 * back so the same page is requested again next time.
 */
package com.dortavel.messagenotify.ui;

import android.content.Context;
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
import com.dortavel.messagenotify.adapter.AtAdapter;
import com.dortavel.messagenotify.entity.AtEntity;
import com.dortavel.messagenotify.entity.AtMeEntity;
import com.dortavel.nimim.R;
import com.dortavel.net.ApiSubscriber;
import com.dortavel.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AtFragment extends BaseFragment {
	private View rootView;
	private XRecyclerView recyclerView;
	private View emptyView;
	private TextView viewMoreMsg;
	private AtAdapter adapter;

	private List<AtEntity> items;
	/**
	 * Zero-based page index sent to the server. It starts at 0.
	 */
	private int page;

	public static AtFragment newInstance(){
		Bundle bundle = new Bundle();
		AtFragment fragment = new AtFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view recreation. On reuse it is detached from its old
		// parent first, because a view can have only one parent. Siblings in that parent are left
		// in place.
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

	/**
	 * This runs only on the first onCreateView. If the fragment has no activity then, nothing is
	 * set up and no request is made, and later view creations reuse rootView without retrying.
	 */
	private void initRecyclerView() {
		if (getActivity() != null) {
			adapter = new AtAdapter(getActivity());
			LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
			layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.setLoadingListener(refreshListener);
			recyclerView.setAdapter(adapter);
			loadData();
		}
	}

	/**
	 * Starts true, so the first load from initRecyclerView replaces items and ends the refresh
	 * indicator. It always holds the kind of the latest request started.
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
			// page moves forward before the request, and the error paths move it back. For
			// example, page 2 becomes 3, and a failure returns it to 2.
			page++;
			isRefresh = false;
			loadData();
		}
	};

	private void loadData() {
		if (getActivity() != null) {
			// The request is asynchronous, and its result arrives through responseCallback.
			BackgroundApi.getAtMeList(page, responseCallback);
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
			// The rollback happens even when the fragment is detached, so the next load-more still
			// asks for the page that failed.
			if (!isRefresh) {
				page--;
			}
			// Once detached, getActivity may be null, so all view and toast work is skipped.
			if (isAdded()) {
				stopLoading();
				ToastUtil.show((Context) getActivity(), (Object) getActivity().getResources().getString(R.string.check_your_network_connection));
			}
		}

		public void handleResponse(String response) {
			if (isAdded()) {
				Gson gson = new Gson();
				// The anonymous TypeToken subclass keeps the full generic type, so Gson builds a
				// real AtMeEntity for Data instead of a generic map.
				JsonResponse<AtMeEntity,Object> jsonResponse = gson.fromJson(response, new TypeToken<JsonResponse<AtMeEntity,Object>>() {}.getType());
				if (jsonResponse.StatsCode == 200) {
					List<AtEntity> atList = jsonResponse.Data.List;
					if (isRefresh) {
						// On refresh, items becomes the parsed list itself, which may be null. A
						// later load-more then starts a fresh list.
						items = atList;
					} else {
						if (items == null)
							items = new ArrayList<>();
						if (atList != null)
							items.addAll(atList);
					}
					adapter.setData(items);
					recyclerView.setEmptyView(emptyView);
					// With Pagesize 20: 20 entries keep load-more on, while 13, zero or a null
					// list turn it off.
					recyclerView.setLoadingMoreEnabled(atList != null && !atList.isEmpty() && atList.size()>=jsonResponse.Data.Pagesize);
				}else {
					if (!isRefresh) {
						page--;
					}
					// For any status other than 200, the server's own message is shown.
					ToastUtil.show((Context) getActivity(), (Object) jsonResponse.Message);
				}
				// Runs for both success and server error, so the indicator of the kind recorded in
				// isRefresh always stops.
				stopLoading();
			}
		}
	};
}
