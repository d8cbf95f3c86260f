/*
 * Pages through the broker's house sources with status 6 and lets one of them be submitted again.
 * loadList sends task 1805 with PageIndex, PageSize and Status. LoadHouseListCallback parses the
 * BriefList page and posts it to StockHandler. On the main thread, StockHandler replaces or
 * extends sourceList, sets load more, shows the empty text and then calls showStockCount, which
 * requests task 413 for the header count. The first load runs the first time the fragment becomes
 * visible. refresh with key 997 and a position opens the confirm dialog, and key 998 reloads page
 * one.
 */
package com.dortavel.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dortavel.base.BaseFragment;
import com.dortavel.api.ApiClient;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.BrokerSourceListEntity;
import com.dortavel.module.HouseListAdapter2;
import com.dortavel.widget.CommonDialog;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import android.content.Intent;
import android.os.Message;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.dongdongbroker.HouseSourceAddRentActivity;
import com.dortavel.entity.BaseListEntityEx;
import com.dortavel.entity.HouseStockEntity;
import com.dortavel.entity.JsonResponse;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * The nested handler, listener and callback classes read and write the package-private fields
 * directly, so those fields are state shared with them.
 */
public class NonRentFragment extends BaseFragment {
	
	PullToRefreshListView houseListView;
	
	/**
	 * Inflated once; later onCreateView calls detach it from its old parent and return it again.
	 */
	private View rootView;
	
	// 空白
	FontTextView emptyText;
	
	private View headerView;
	// 库存数量
	FontTextView stockNumText;
    ImageView timeLine;
	
	// 房源列表及适配器
	List<BrokerSourceListEntity> sourceList;
	HouseListAdapter2 sourceAdapter;
	
	Handler handler;
	
	/**
	 * Next zero-based page to request. loadList(1) resets it to 0, the handler sets it to 1 after
	 * a first page, and it goes up by one after each later page. With pageSize 20, the load more
	 * after a first page asks for PageIndex 1.
	 */
	int pageIndex = 0;
	int pageSize = 20;
	
	// 初次加载
	private boolean firstLoad = true; 
	
	// 待重新提交的位置
	int pendingPosition = 0;
	/**
	 * Last count received from task 413. showStockCount shows it at once before the new answer
	 * arrives, so it reads 0 until a request has succeeded.
	 */
	int rentStockCount;
	
	CommonDialog confirmDialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView != null) {
			ViewGroup parent = (ViewGroup)rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.fragment_speeddating_house, container, false);
			initViews();
		}
		return rootView;
	}
	
	private void initViews() {
		emptyText = (FontTextView) rootView.findViewById(R.id.tv_empty);
		houseListView = (PullToRefreshListView) rootView.findViewById(R.id.lv_house_source_list);
		// Load more stays barred until a full-size page arrives.
		houseListView.setFootViewProhibitFlg(true);
		
		// 顶部 可发布库存
		headerView = getActivity().getLayoutInflater().inflate(R.layout.include_header_stock, null);
		stockNumText = (FontTextView) headerView.findViewById(R.id.tv_stock_num);
		if (headerView != null) {
			houseListView.addHeaderView(headerView);
		}
		timeLine = (ImageView) rootView.findViewById(R.id.time_line);
		
		// 列表刷新配置
		houseListView.setPullRefreshEnable(false);
		// Created before the adapter because the adapter is given this handler.
		handler = new StockHandler(this);
		houseListView.setmListViewListener(new HouseListRefreshListener(this));
		
		sourceList = new ArrayList<BrokerSourceListEntity>();
		sourceAdapter = new HouseListAdapter2(NonRentFragment.this, sourceList, handler, 2);
		houseListView.setAdapter(sourceAdapter);
		
		confirmDialog = new CommonDialog(getActivity(), com.dortavel.common.R.style.notitle_dialog,
				"是否确认使用一条库存重新提交本房源?", "确定", "取消", "重新提交无需再次审核");
		confirmDialog.setListener(new ConfirmDialogListener(this));
	}
	
	/**
	 * Type 1 starts from page zero; any other type asks for the current pageIndex, and the handler
	 * appends the result. The type travels with its callback, so each answer keeps its own kind.
	 */
	public void loadList(final int type) {
		if (type == 1){
			pageIndex = 0;
		}
		HashMap<String, Object> params = new HashMap<String,Object>();
		params.put("PageIndex", pageIndex);
		params.put("PageSize", pageSize);
		params.put("Status", 6);

		ApiClient.request(getActivity(), 1805, params, new LoadHouseListCallback(this, type), true);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// Only the first visible call loads. Later loads come from the list listener or from
			// refresh.
			if (firstLoad) {
				firstLoad = false;
				loadList(1);
			}
		}
	}
	
	@Override
	public void refresh(Object... param) {
		// param[0] is parsed as an int from its text, and a non-numeric value throws
		// NumberFormatException. Key 997 also needs param[1], the position to submit again.
		int key = Integer.parseInt(param[0].toString());
		switch(key) {
		case 997:
			// While the dialog is showing, a second request is ignored, so pendingPosition keeps
			// the row being confirmed.
			if (!confirmDialog.isShowing()) {
				pendingPosition = Integer.parseInt(param[1].toString());
				confirmDialog.show();
			}
			break;
		case 998:
			loadList(1);
			break;
		default:
			break;
		}
	}
	
	// 查询可发布库存数量
	final void showStockCount() {
		if (isAdded()){
			stockNumText.setVisibility(View.VISIBLE);
			// The stored count appears at once; StockCountCallback replaces it when task 413
			// answers.
			stockNumText.setText("可发布库存" + rentStockCount + "条");
			ApiClient.request(getActivity(), 413, null, new StockCountCallback(this), true);
		}
	}

	/** 1: a page of sources (obj) for load type arg1; 2: the request failed. */
	static class StockHandler extends Handler {
		private final NonRentFragment fragment;

		StockHandler(NonRentFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void handleMessage(Message msg) {
			// An answer can arrive after the fragment is detached, when its views and activity are
			// no longer usable.
			if (!fragment.isAdded()) {
				return;
			}
			// Both indicators stop on success and on failure alike.
			fragment.houseListView.stopRefresh();
			fragment.houseListView.stopLoadMore();
			if (msg.what != 1) {
				NetworkUtil.showNetworkError(fragment.getActivity());
				return;
			}
			List<BrokerSourceListEntity> page = (List<BrokerSourceListEntity>) msg.obj;
			if (msg.arg1 == 1) {
				fragment.sourceList.clear();
				fragment.pageIndex = 1;
			} else {
				fragment.pageIndex++;
			}
			if (page != null) {
				fragment.sourceList.addAll(page);
			}
			// A page with at least pageSize rows may have a successor. 20 rows turn load more on;
			// 13 rows or a null page turn it off and bar the footer.
			boolean hasMore = page != null && page.size() >= fragment.pageSize;
			fragment.houseListView.setPullLoadEnable(hasMore);
			fragment.houseListView.setFootViewProhibitFlg(!hasMore);
			fragment.sourceAdapter.notifyDataSetChanged();
			// Emptiness is checked on the whole list, so an empty later page keeps the rows
			// already shown.
			if (fragment.sourceList.isEmpty()) {
				fragment.timeLine.setVisibility(View.GONE);
				fragment.emptyText.setText("暂无数据");
			} else {
				fragment.timeLine.setVisibility(View.VISIBLE);
			}
			// Every page that is handled also refreshes the stock header.
			fragment.showStockCount();
		}
	}

	/** Load more asks for the next page; a refresh reloads page one. */
	static class HouseListRefreshListener implements PullToRefreshListView.RefreshListener {
		private final NonRentFragment fragment;

		HouseListRefreshListener(NonRentFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onRefresh() {
			fragment.loadList(1);
		}

		@Override
		public void onLoadMore() {
			fragment.loadList(2);
		}
	}

	/**
	 * Confirmed: the source at the pending position opens in the rent form, whose submit sends it
	 * again.
	 */
	static class ConfirmDialogListener implements CommonDialog.DialogListener {
		private final NonRentFragment fragment;

		ConfirmDialogListener(NonRentFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void clickSure() {
			fragment.confirmDialog.dismiss();
			// The list may have been reloaded since the position was taken, so an index outside it
			// opens nothing.
			if (fragment.pendingPosition < 0 || fragment.pendingPosition >= fragment.sourceList.size()) {
				return;
			}
			BrokerSourceListEntity entity = fragment.sourceList.get(fragment.pendingPosition);
			Intent intent = new Intent(fragment.getActivity(), HouseSourceAddRentActivity.class);
			intent.putExtra("SourceId", entity.getId());
			intent.putExtra("HouseSourceType", 1);
			fragment.startActivity(intent);
		}

		@Override
		public void clickCancel() {
			fragment.confirmDialog.dismiss();
		}
	}

	/** Answer of task 1805: the page under BriefList, handed to the handler with its load type. */
	static class LoadHouseListCallback implements RequestListener {
		private final NonRentFragment fragment;
		private final int type;

		LoadHouseListCallback(NonRentFragment fragment, int type) {
			this.fragment = fragment;
			this.type = type;
		}

		@Override
		public void onComplete(String result, int taskId) {
			List<BrokerSourceListEntity> page = null;
			try {
				// Gson throws a RuntimeException for malformed JSON; that case reaches the handler
				// as a failure.
				BaseListEntityEx<BrokerSourceListEntity> entity = new Gson().fromJson(result,
						new TypeToken<BaseListEntityEx<BrokerSourceListEntity>>() {}.getType());
				// Gson returns null for a null input. That is posted as a null page, which counts
				// as an empty one.
				page = entity != null ? entity.BriefList : null;
			} catch (RuntimeException e) {
				e.printStackTrace();
				fragment.handler.sendEmptyMessage(2);
				return;
			}
			// The handler was created on the main thread, so posting through it moves the list
			// update there.
			fragment.handler.obtainMessage(1, type, 0, page).sendToTarget();
		}

		@Override
		public void onException(BaseException e, int taskId) {
			// A network failure takes the same path as a parse failure.
			fragment.handler.sendEmptyMessage(2);
		}

		@Override
		public void onCancel() {
		}
	}

	/** Task 413: the stock still free to publish, shown in the header. */
	static class StockCountCallback implements RequestListener {
		private final NonRentFragment fragment;

		StockCountCallback(NonRentFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onComplete(String result, int taskId) {
			// Answers that arrive after detach are dropped.
			if (!fragment.isAdded()) {
				return;
			}
			JsonResponse<HouseStockEntity, String> response = new Gson().fromJson(result,
					new TypeToken<JsonResponse<HouseStockEntity, String>>() {}.getType());
			// A failed or non-200 answer leaves the last count in place, and onException leaves it
			// in place too.
			if (response != null && response.StatsCode == 200 && response.Data != null) {
				fragment.rentStockCount = response.Data.CanSendCount;
				fragment.stockNumText.setText("可发布库存" + fragment.rentStockCount + "条");
			}
		}

		@Override
		public void onException(BaseException e, int taskId) {
		}

		@Override
		public void onCancel() {
		}
	}
}
