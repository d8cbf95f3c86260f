/*
 * Pages through the broker's house sources with status 4 from task 9004 and puts the user's local
 * drafts in front of them. loadLocalSources reads drafts through LocalSourceDao and parses each
 * stored JSON into a SourceDetailEntity. Each one becomes a list row marked with status code -1
 * and its database id. loadList(1) shows the drafts at once; LoadLocalListCallback then posts the
 * server page to LocalHandler, which rebuilds the list as drafts plus page, handles paging and
 * requests the stock count through task 413. Tapping a draft opens an action sheet to edit it,
 * post it again or delete it.
 */
package com.dortavel.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dortavel.dao.LocalSourceDao;
import com.dortavel.bean.DraftEntity;
import com.dortavel.base.BaseFragment;
import com.dortavel.api.ApiClient;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.BrokerSourceListEntity;
import com.dortavel.entity.SourceDetailEntity;
import com.dortavel.util.StringUtil;
import com.dortavel.module.LocalSourceAdapter;
import com.dortavel.widget.SelectDialog;
import com.dortavel.widget.CommonDialog;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import android.content.Intent;
import android.os.Message;
import android.widget.AdapterView;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.dongdongbroker.HouseSourceAddActivity;
import com.dortavel.entity.BaseListEntityEx;
import com.dortavel.entity.HouseStockEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.util.ActivityNavigator;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * The nested handler, listener and callback classes work on the package-private fields directly,
 * so those fields are state shared with them.
 */
public class NonSellFragment extends BaseFragment {
	
	PullToRefreshListView houseListView;
	
	private View rootView;
	
	// 空白
	FontTextView emptyText;
	
	private View headerView;
	// 库存数量
	FontTextView stockNumText;
    ImageView timeLine;
	
	// 房源列表及适配器
	List<BrokerSourceListEntity> sourceList;
	LocalSourceAdapter sourceAdapter;
	
	Handler handler;
	
	/**
	 * Next zero-based page to request. Loading page one resets it to 0, the handler sets it to 1
	 * after that page, and it goes up by one after each later page.
	 */
	int pageIndex = 0;
	int pageSize = 20;
	
	// 初次加载
	private boolean firstLoad = true; 
	
	// 待重新提交的位置
	int pendingPosition = 0;
	/**
	 * Last count from task 413, shown at once by showStockCount; it reads 0 until a request has
	 * succeeded.
	 */
	int sellStockCount;
	
	// 对话框
	CommonDialog confirmDialog;
	
	// 操作菜单对话框
	SelectDialog deleteDialog;
	
	// 本地草稿记录
	ArrayList<BrokerSourceListEntity> localSources = new ArrayList<BrokerSourceListEntity>();
	BrokerSourceListEntity sourceTemplate = new BrokerSourceListEntity();
	
	/**
	 * The order must match the switch in LocalItemClickListener: index 0 edits, 1 retries, 2
	 * deletes. Index 3, cancel, falls to default and only closes the sheet.
	 */
	String[] menuItems = {"修改", "重试", "删除", "取消"};
	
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
		handler = new LocalHandler(this);
		houseListView.setmListViewListener(new LocalListRefreshListener(this));
		
		sourceList = new ArrayList<BrokerSourceListEntity>();
		sourceAdapter = new LocalSourceAdapter(NonSellFragment.this, sourceList, handler);
		houseListView.setAdapter(sourceAdapter);
		
		confirmDialog = new CommonDialog(getActivity(), com.dortavel.common.R.style.notitle_dialog,
				"是否确认使用一条库存重新提交本房源?", "确定", "取消", "重新提交无需再次审核");
		confirmDialog.setListener(new LocalConfirmDialogListener(this));
		
		// Item clicks matter here only because this list can hold local drafts.
		houseListView.setOnItemClickListener(new LocalItemClickListener(this));
	}
	
	/**
	 * For type 1 the drafts are shown before the server answers, but only when there are any. With
	 * none, the old rows stay until the handler clears them. Load more is off in the meantime.
	 */
	public void loadList(final int type) {
		if (type == 1 && sourceList != null) {
			ArrayList<BrokerSourceListEntity> temps = loadLocalSources();
			if (temps.size() > 0) {
				sourceList.clear();
				sourceList.addAll(0, temps);
				sourceAdapter.notifyDataSetChanged();
				houseListView.setPullLoadEnable(false);
			}
		}
		
		if (type == 1){
			pageIndex = 0;
		}
		HashMap<String, Object> params = new HashMap<String,Object>();
		params.put("PageIndex", pageIndex);
		params.put("PageSize", pageSize);
		params.put("Status", 4);

		// Task 9004 with status 4. For page one the handler again puts the same localSources in
		// front of the answer.
		ApiClient.request(getActivity(), 9004, params, new LoadLocalListCallback(this, type), true);
	}
	
	/**
	 * Refills and returns the shared localSources list, so callers get the very object the handler
	 * reads. Drafts with empty stored content, or whose JSON parses to null, are skipped.
	 */
	final ArrayList<BrokerSourceListEntity> loadLocalSources() {
		LocalSourceDao dao = new LocalSourceDao(getActivity());
		ArrayList<DraftEntity> entities = dao.query(String.valueOf(user.getUserId()), 1, 1);
		// Closed before parsing, because the query has already returned its rows as a list.
		dao.close();
		localSources.clear();
		if (entities != null && entities.size() > 0) {
			for (int i=0; i<entities.size(); i++) {
				com.google.gson.Gson gson = new com.google.gson.Gson();
				if (!StringUtil.isEmpty(entities.get(i).getContent())) {
					Type type = new LocalSourceTypeToken(this).getType();
					SourceDetailEntity temp = gson.fromJson(entities.get(i).getContent(), type);
					if (temp != null) {
						BrokerSourceListEntity entity = new BrokerSourceListEntity();
						entity.setProjectName(temp.getProjectName());
						entity.setProjectId(temp.getProjectId());
						entity.setDistrct(temp.getAreaName());
						entity.setRoomNum(temp.getRoomNum());
						// Unit types 1 to 5 map to fixed labels, with 5 getting 四房以上. Any other
						// value, such as 0 or 6, gives an empty label.
						if (temp.getUnitType() == 1) {
							entity.setUnitType("一房");
						} else if (temp.getUnitType() == 2) {
							entity.setUnitType("二房");
						} else if (temp.getUnitType() == 3) {
							entity.setUnitType("三房");
						} else if (temp.getUnitType() == 4) {
							entity.setUnitType("四房");
						} else if (temp.getUnitType() == 5) {
							entity.setUnitType("四房以上");
						} else {
							entity.setUnitType("");
						}
						entity.setSubDistrict("");
						entity.setPrice(String.valueOf(temp.getPrice()));
						// The area is shown with the square-metre sign appended.
						entity.setBuildingArea(String.valueOf(temp.getBuildingArea()) + "㎡");
						// -1 marks the row as a local draft; LocalItemClickListener reacts only to
						// rows marked this way.
						entity.setRStatusCode(-1);
						entity.setRStatus(entities.get(i).getRStatus());
						entity.setStatus(entities.get(i).getStatus());
						// The draft's database id is what edit and delete in the action sheet use.
						entity.setDatabaseId(entities.get(i).getId());
						entity.setUpdateTime(entities.get(i).getUpdateTime());
						// The source id kept in the draft, later passed as SourceId when the draft
						// is edited.
						entity.setId(temp.getSourceId());
						localSources.add(entity);
					}
				}
			}
		}
		return localSources;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			if (firstLoad) {
				firstLoad = false;
				// Only the first visible call loads; reloads come from the list listener, from
				// refresh or from deleting a draft.
				loadList(1);
			}
		}
	}
	
	@Override
	public void refresh(Object... param) {
		// Same keys as the rent list: 997 with a position opens the resubmit dialog, and 998
		// reloads page one together with the drafts.
		int key = Integer.parseInt(param[0].toString());
		switch(key) {
		case 997:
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
			stockNumText.setText("可发布库存" + sellStockCount + "条");
			// The stored count is shown first; LoadLocalStockCountCallback replaces it when task
			// 413 answers.
			ApiClient.request(getActivity(), 413, null, new LoadLocalStockCountCallback(this), true);
		}
	}

	/** 1: a page of server sources (obj) for load type arg1; 2: the request failed. */
	static class LocalHandler extends Handler {
		private final NonSellFragment fragment;

		LocalHandler(NonSellFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void handleMessage(Message msg) {
			// An answer can arrive after detach, when views and activity are no longer usable.
			if (!fragment.isAdded()) {
				return;
			}
			fragment.houseListView.stopRefresh();
			fragment.houseListView.stopLoadMore();
			if (msg.what != 1) {
				NetworkUtil.showNetworkError(fragment.getActivity());
				return;
			}
			List<BrokerSourceListEntity> page = (List<BrokerSourceListEntity>) msg.obj;
			if (msg.arg1 == 1) {
				// A first page keeps the local drafts ahead of the server's.
				fragment.sourceList.clear();
				fragment.sourceList.addAll(fragment.localSources);
				fragment.pageIndex = 1;
			} else {
				fragment.pageIndex++;
			}
			if (page != null) {
				fragment.sourceList.addAll(page);
			}
			// Drafts do not count toward paging: only the server page decides, so 20 rows turn
			// load more on and fewer turn it off.
			boolean hasMore = page != null && page.size() >= fragment.pageSize;
			fragment.houseListView.setPullLoadEnable(hasMore);
			fragment.houseListView.setFootViewProhibitFlg(!hasMore);
			fragment.sourceAdapter.notifyDataSetChanged();
			// Drafts count toward emptiness, so with drafts and an empty page the time line stays
			// visible.
			if (fragment.sourceList.isEmpty()) {
				fragment.timeLine.setVisibility(View.GONE);
				fragment.emptyText.setText("暂无数据");
			} else {
				fragment.timeLine.setVisibility(View.VISIBLE);
			}
			fragment.showStockCount();
		}
	}

	/** Load more asks for the next page; a refresh reloads page one. */
	static class LocalListRefreshListener implements PullToRefreshListView.RefreshListener {
		private final NonSellFragment fragment;

		LocalListRefreshListener(NonSellFragment fragment) {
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
	 * Confirmed: the source at the pending position opens in the sale form, whose submit sends it
	 * again.
	 */
	static class LocalConfirmDialogListener implements CommonDialog.DialogListener {
		private final NonSellFragment fragment;

		LocalConfirmDialogListener(NonSellFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void clickSure() {
			fragment.confirmDialog.dismiss();
			// Drafts sit at the start of sourceList, so the pending position counts them. An index
			// outside the current list opens nothing.
			if (fragment.pendingPosition < 0 || fragment.pendingPosition >= fragment.sourceList.size()) {
				return;
			}
			BrokerSourceListEntity entity = fragment.sourceList.get(fragment.pendingPosition);
			Intent intent = new Intent(fragment.getActivity(), HouseSourceAddActivity.class);
			intent.putExtra("SourceId", entity.getId());
			intent.putExtra("HouseSourceType", 1);
			fragment.startActivity(intent);
		}

		@Override
		public void clickCancel() {
			fragment.confirmDialog.dismiss();
		}
	}

	/**
	 * Only local drafts (status code -1) react, through the action sheet: edit, publish again,
	 * delete. The list's refresh header and the stock header come first.
	 */
	static class LocalItemClickListener implements AdapterView.OnItemClickListener {
		private final NonSellFragment fragment;

		LocalItemClickListener(NonSellFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Header rows are subtracted; a click on a header gives a negative index and returns.
			position -= fragment.houseListView.getHeaderViewsCount();
			if (position < 0 || position >= fragment.sourceList.size()) {
				return;
			}
			final BrokerSourceListEntity entity = fragment.sourceList.get(position);
			if (entity.getRStatusCode() != -1) {
				return;
			}
			fragment.sourceTemplate = entity;
			// The sheet is built once and reused. Its listener is set again on every click, so a
			// choice applies to the row just tapped.
			if (fragment.deleteDialog == null) {
				fragment.deleteDialog = new SelectDialog(fragment.getActivity(), fragment.menuItems, com.dortavel.common.R.style.notitle_dialog);
			}
			fragment.deleteDialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {
				@Override
				public void selectItem(int which) {
					fragment.deleteDialog.dismiss();
					switch (which) {
						case 0:
							Intent intent = new Intent(fragment.getActivity(), HouseSourceAddActivity.class);
							intent.putExtra("SourceId", entity.getId());
							intent.putExtra("HouseSourceType", 1);
							// databaseId tells the edit form which stored draft to use, beside
							// SourceId.
							intent.putExtra("databaseId", entity.getDatabaseId());
							fragment.startActivity(intent);
							break;
						case 1:
							// Starts the posting service with argument 1; this branch does not
							// reload the list.
							ActivityNavigator.startPostHouseSourceService(fragment.getActivity(), 1);
							break;
						case 2:
							LocalSourceDao dao = new LocalSourceDao(fragment.getActivity());
							dao.delete(entity.getDatabaseId());
							dao.close();
							// Reloading page one rebuilds localSources from storage, so the
							// deleted draft is gone from the list.
							fragment.loadList(1);
							break;
						default:
							break;
					}
				}
			});
			fragment.deleteDialog.show();
		}
	}

	/** Answer of task 9004: the page under BriefList, handed to the handler with its load type. */
	static class LoadLocalListCallback implements RequestListener {
		private final NonSellFragment fragment;
		private final int type;

		LoadLocalListCallback(NonSellFragment fragment, int type) {
			this.fragment = fragment;
			this.type = type;
		}

		@Override
		public void onComplete(String result, int taskId) {
			List<BrokerSourceListEntity> page = null;
			try {
				BaseListEntityEx<BrokerSourceListEntity> entity = new Gson().fromJson(result,
						new TypeToken<BaseListEntityEx<BrokerSourceListEntity>>() {}.getType());
				// Gson returns null for a null input, which is posted as a null page; malformed
				// JSON goes to the failure branch.
				page = entity != null ? entity.BriefList : null;
			} catch (RuntimeException e) {
				e.printStackTrace();
				fragment.handler.sendEmptyMessage(2);
				return;
			}
			// The handler was created on the main thread, so the update runs there, and the load
			// type rides in arg1.
			fragment.handler.obtainMessage(1, type, 0, page).sendToTarget();
		}

		@Override
		public void onException(BaseException e, int taskId) {
			fragment.handler.sendEmptyMessage(2);
		}

		@Override
		public void onCancel() {
		}
	}

	/**
	 * A subclass, so that Gson can read the full type SourceDetailEntity at run time; the fragment
	 * argument is not stored.
	 */
	static class LocalSourceTypeToken extends TypeToken<SourceDetailEntity> {
		LocalSourceTypeToken(NonSellFragment fragment) {
		}
	}

	/** Task 413: the stock still free to publish, shown in the header. */
	static class LoadLocalStockCountCallback implements RequestListener {
		private final NonSellFragment fragment;

		LoadLocalStockCountCallback(NonSellFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onComplete(String result, int taskId) {
			if (!fragment.isAdded()) {
				return;
			}
			JsonResponse<HouseStockEntity, String> response = new Gson().fromJson(result,
					new TypeToken<JsonResponse<HouseStockEntity, String>>() {}.getType());
			// A failed or non-200 answer keeps the last count; onException leaves it unchanged
			// too.
			if (response != null && response.StatsCode == 200 && response.Data != null) {
				fragment.sellStockCount = response.Data.CanSendCount;
				fragment.stockNumText.setText("可发布库存" + fragment.sellStockCount + "条");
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
