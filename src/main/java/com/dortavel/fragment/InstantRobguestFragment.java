/*
 * Shows a paged, pull-to-refresh list of customer demands, fetched from one of two endpoints
 * chosen by the demandType argument, and lets the user open, rob, ignore or ignore all of them.
 * Most requests share requestListener, whose onComplete dispatches by request code to the handle
 * methods. A list page also starts a follow-up status query for entries with DemandType 1, and its
 * answer is merged into robguestEntities. Callers set pageIndex before calling
 * requestRobguestList, and loadMode then decides whether the page replaces or extends the list. A
 * location client started in onViewCreated supplies coordinates that are passed to the adapter on
 * each setData, and refreshHandler carries stop-refresh and adapter-refresh messages.
 */
package com.dortavel.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.ApiClient;
import com.dortavel.base.BaseFragment;
import com.dortavel.common.util.NetworkErrorHandler;
import com.dortavel.dongdongbroker.CustomerDemandActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.InstantRobguestEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.KnockStatusEntity;
import com.dortavel.entity.ParseKnockStatusEntity;
import com.dortavel.module.RobguestAdapter;
import com.dortavel.util.LogUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.widget.CustomDialog;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.LoadingDialog;
import com.dortavel.widget.MessageTipDialog;
import com.dortavel.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 即兴抢客Fragment
 */
public class InstantRobguestFragment extends BaseFragment {

	PullToRefreshListView listView;
	RobguestAdapter robguestAdapter;
	List<InstantRobguestEntity> robguestEntities;
	private View rootView;
	LoadingDialog loadingDialog;
	/**
	 * Zero-based page sent as PageIndex. It is incremented before a load-more and decremented in
	 * onException if that page fails, so a retry asks for the same page.
	 */
	int pageIndex = 0;
	String projectName;
	int projectId;
	/**
	 * Mode 1 replaces the list with the page, mode 2 appends it. It is written when a request is
	 * sent and read when a reply arrives, so a newer request overwrites it before an older one
	 * answers.
	 */
	private int loadMode = 1;
	/**
	 * Row removed by handleIgnoreResponse after a successful single ignore.
	 */
	int selectedPosition;
	/**
	 * Read from the arguments, defaulting to 0. It picks one code from each pair (511/1904,
	 * 802/2001, 515/516) and is sent as Status in the knock-status query.
	 */
	int demandType = 0;
	public CustomDialog confirmDialog;
	private FontTextView emptyTextView;

	public LocationClient locationClient = null;
	public BDLocationListener locationListener = new LocationReceiver();
	private LocationClientOption locationOption = new LocationClientOption();
	/**
	 * The coordinates stay 0.0 until the first fix arrives, and hasLocation tells the adapter
	 * whether they are real.
	 */
	double latitude = 0.0;
	double longitude = 0.0;
	boolean hasLocation = false;

	/**
	 * Copied from the entry whose ignore-all button was tapped, and passed by the stock-full
	 * dialog's upper button.
	 */
	int demandState;
	/**
	 * 1 for a single ignore and 2 for ignore-all; handleIgnoreResponse uses it to choose between
	 * removing one row and clearing the list.
	 */
	int operationType = 1;
	MessageTipDialog stockFullDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_instantrobguest, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		rootView = view;

		Bundle mBundle = getArguments();
		// getArguments() must be non-null here, otherwise getInt throws a NullPointerException.
		demandType = mBundle.getInt("demandType", 0);

		initLocation();
		initViews(rootView);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Each resume reloads the first page in replace mode, so returning from
		// CustomerDemandActivity shows fresh data.
		pageIndex = 0;
		requestRobguestList(1);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@SuppressLint("HandlerLeak")
	private void initViews(View view) {
		emptyTextView = (FontTextView) view.findViewById(R.id.tv_instant_robguest);
		listView = (PullToRefreshListView) view.findViewById(R.id.lv_instant_robguest);
		robguestEntities = new ArrayList<>();
		robguestAdapter = new RobguestAdapter(getActivity(), robguestEntities, demandType);
		listView.setAdapter(robguestAdapter);

		robguestAdapter.setAdapterListener(adapterListener);

		loadingDialog = new LoadingDialog(getActivity(), com.dortavel.common.R.style.notitle_dialog, "");
		loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});

		stockFullDialog = new MessageTipDialog(getActivity(), com.dortavel.common.R.style.notitle_dialog, getString(R.string.stock_full), "", getString(R.string.I_know),
				getString(R.string.house_manager), true);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is skipped. Other positions are looked up through the parent's
				// adapter rather than by indexing robguestEntities.
				if (position < 1) {
					return;
				}
				InstantRobguestEntity entity = (InstantRobguestEntity) parent.getAdapter().getItem(position);
				Intent intent = new Intent(getActivity(), CustomerDemandActivity.class);
				intent.putExtra("DemandId", entity.DemandId);
				intent.putExtra("DemandType", demandType);
				startActivity(intent);
			}
		});

		// The confirm dialog is built once here. Its positive button leads to ignoreAllDemands(0).
		showConfirmDialog("\u5ffd\u7565\u540e\u5f53\u524d\u6240\u6709\u9700\u6c42\u5c06\u4f1a\u4ece\u5217\u8868\u4e2d\u79fb\u9664\uff0c\u786e\u8ba4\u5417\uff1f");
		bindStockDialog();

		listView.setmListViewListener(new PullToRefreshListView.RefreshListener() {

			@Override
			public void onRefresh() {
				pageIndex = 0;
				requestRobguestList(1);
			}

			@Override
			public void onLoadMore() {
				pageIndex++;
				requestRobguestList(2);
			}
		});

		// Message 1 stops both the refresh and load-more indicators. Message 2, sent after a
		// location fix, asks the adapter to refresh.
		refreshHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					listView.stopRefresh();
					listView.stopLoadMore();
				} else if (msg.what == 2) { // 执行异步刷新
					if (robguestAdapter != null) {
						robguestAdapter.refreshData();
					}
				}
			}
		};

		// Load-more is disabled if there is no network when the views are set up.
		if (!NetworkErrorHandler.isNetworkAvailable(getActivity())) {
			listView.setPullLoadEnable(false);
		}
	}

	private void bindStockDialog() {
		stockFullDialog.setListener(new MessageTipDialog.MessageTipDialogListener() {

			@Override
			public void ClickUpBtn() {
				ignoreDemands(demandState, null, demandState);
			}

			@Override
			public void ClickBottomBtn() {
				stockFullDialog.dismiss();
			}
		});
	}

	private Handler refreshHandler;

	public void refresh() {
		try {
			// Unlike onRefresh, this does not reset pageIndex. After two load-mores, pageIndex is
			// 2, so page 2 is requested and its result replaces the whole list.
			loadMode = 1;
			requestRobguestList(loadMode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下拉填充数据
	 */
	private void requestRobguestList(int loadMode) {
		this.loadMode = loadMode;

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("PageIndex", pageIndex);
		params.put("PageSize", 10);

		// Nothing is sent while the fragment is detached, because getActivity() would be null.
		if (isAdded() && getActivity() != null) {
			ApiClient.request(getActivity(), demandType == 0 ? 511 : 1904, params, requestListener, false);
		}
	}

	private RequestListener requestListener = new RequestListener() {

		@Override
		public void onException(BaseException exception, int requestCode) {
			cancleLoadingDialog();
			// Only a failed list request in load-more mode rolls the page back. For example, a
			// failed load of page 3 returns pageIndex to 2, and the next load-more asks for page 3
			// again.
			if ((requestCode == 511 || requestCode == 1904) && loadMode == 2) {
				pageIndex--;
			}
			// The indicators are stopped for every failed request, including rob and ignore
			// requests.
			refreshHandler.sendEmptyMessage(1);
		}

		@Override
		public void onCancel() {

		}

		@Override
		public void onComplete(String response, int requestCode) {
			// An empty body dismisses the dialog, stops refreshing and shows a toast. Nothing below runs.
			if (TextUtils.isEmpty(response)) {
				cancleLoadingDialog();
				refreshHandler.sendEmptyMessage(1);
				ToastUtil.showToast(getActivity(), "返回空数据");
				return;
			}
			// The loading dialog is dismissed for every non-empty reply. Codes not listed below
			// get no further handling.
			cancleLoadingDialog();
			switch (requestCode) {
				case 511:
				case 1904:
					handleListResponse(response);
					break;
				case 802:
				case 2001:
					handleKnockedHouses(response);
					break;
				case 515:
				case 516:
					handleKnockStatusResponse(response);
					break;
				case 517:
					handleIgnoreResponse(response);
					break;
			}
		}
	};

	private Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			refresh();
		}
	};

	/**
	 * 列表数据
	 * 
	 * @param response
	 */
	private void handleListResponse(String response) {
		JsonResponse<List<InstantRobguestEntity>, Object> jsonResponse = new Gson().fromJson(response, new TypeToken<JsonResponse<List<InstantRobguestEntity>, Object>>() {
		}.getType());
		// A non-200 status shows the server message and finishes the host activity.
		if (jsonResponse.StatsCode == 200) {
			if (jsonResponse.Data != null) {
				// The status query is sent before the list is updated below. Its reply arrives
				// later and is merged into robguestEntities as they stand at that point.
				if (jsonResponse.Data.size() != 0) {
					submitKnockSources(jsonResponse.Data);
				}
				if (loadMode == 1) {
					listView.setSelection(0);
					// In replace mode the parsed list becomes robguestEntities, so later
					// load-mores append to it and setData hands the adapter the new reference.
					robguestEntities = jsonResponse.Data;
					if (jsonResponse.Data.isEmpty()) {
						emptyTextView.setVisibility(View.VISIBLE);
					} else {
						emptyTextView.setVisibility(View.GONE);
					}
				} else if (loadMode == 2) {
					robguestEntities.addAll(jsonResponse.Data);
				}
				robguestAdapter.setData(robguestEntities, latitude, longitude, hasLocation);
				refreshHandler.sendEmptyMessage(1);
			} else {
				// A null Data stops the refresh and turns off load-more.
				listView.stopRefresh();
				listView.setPullLoadEnable(false);
			}
		} else {
			ToastUtil.showToast(getActivity(), jsonResponse.Message);
			getActivity().finish();
		}
	}

	// **************************定位功能*************************************//
	public void initLocation() {
		locationClient = new LocationClient(getActivity());
		locationClient.registerLocationListener(locationListener); // 注册监听函数
		locationOption.setIsNeedAddress(true); // 地址信息
		locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		locationOption.setCoorType("bd09ll");

		locationClient.setLocOption(locationOption);
		locationClient.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The client is stopped in case no fix has arrived yet, and the listener is removed.
		locationClient.stop();
		locationClient.unRegisterLocationListener(locationListener);
	}

	public class LocationReceiver implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Stopped after the first callback, so each start yields one fix, and those
			// coordinates are used from then on.
			locationClient.stop();
			if (location != null) {
				LogUtil.e("MyLocationListener", "MyLocationListener");
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				hasLocation = true;
				refreshHandler.sendEmptyMessage(2);
			}
		}
	}

	// **************************即时抢客监听类*************************************//

	/**
	 * 列表监听类
	 */
	private RobguestAdapter.AdapterListener adapterListener = new RobguestAdapter.AdapterListener() {
		@Override
		public void onClick(RobguestAdapter adapter, View v, int position) {
			switch (v.getId()) {
				case R.id.bt_rob:
					// The adapter position indexes robguestEntities directly.
					InstantRobguestEntity entity = robguestEntities.get(position);
					robDemand(entity);
					break;
				case R.id.bt_ignore:
					// DemandId TraceId
					selectedPosition = position;
					entity = robguestEntities.get(position);
					operationType = 1;
					// The id string is DemandId and TraceId joined by a bar. For example, demand
					// 42 with trace t7 gives "42|t7".
					ignoreDemands(operationType, entity.DemandId + "|" + entity.TraceId, demandState);
					break;
				case R.id.bt_ignoreAll:
					entity = robguestEntities.get(position);
					demandState = entity.DemandState;
					confirmDialog.show();
					break;
			}
		}
	};

	/**
	 * 抢客
	 */
	private void robDemand(InstantRobguestEntity entity) {

		// Any open loading dialog is closed before a new one is created, so only one is shown at a
		// time.
		cancleLoadingDialog();
		createLoadingDialog(getActivity(), "\u52a0\u8f7d\u4e2d\u2026");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("AreaId", entity.AreaId);
		params.put("PriceFrom", entity.PriceFrom);
		params.put("PriceTo", entity.PriceTo);
		params.put("Huxing", entity.HuxingId);

		params.put("DemandId", entity.DemandId);
		ApiClient.request(getActivity(), demandType == 0 ? 802 : 2001, params, requestListener, false);
	}
	/**
	 * An empty Data list shows a loading dialog and requests knocked demands. A non-empty one
	 * passes the raw response string to the knock-source dialog.
	 */
	final void handleKnockedHouses(String response) {
		JsonResponse<List<InstantRobguestEntity>, Object> jsonResponse = new Gson().fromJson(response, new TypeToken<JsonResponse<List<InstantRobguestEntity>, Object>>() {
		}.getType());
		cancleLoadingDialog();
		if (jsonResponse.StatsCode == 200) {
			if (jsonResponse.Data != null) {
				if (jsonResponse.Data.size() == 0) {
					cancleLoadingDialog();
					createLoadingDialog(getActivity(), "\u52a0\u8f7d\u4e2d...");
					requestKnockedDemands();
				} else {
					ToastUtil.showKnockSourceDialog(getActivity(), projectId, projectName, response, demandType);
				}
			} else {
				ToastUtil.showToast(getActivity(), "\u83b7\u53d6\u5df2\u6572\u95e8\u6570\u636e\u8fd4\u56denull");
			}
		} else {
			ToastUtil.showToast(getActivity(), jsonResponse.Message);
		}
	}

	/**
	 * 请求已敲门数据
	 */
	public void requestKnockedDemands() {
		ApiClient.request(getActivity(), 415, null, requestListener, false);
	}

	/**
	 * Uses its own listener, so the reply never reaches the shared dispatch, and only an empty
	 * body has a visible effect.
	 */
	protected void requestBrokerInfo() {
		ApiClient.request(getActivity(), 413, null, new RequestListener() {

			@Override
			public void onException(BaseException exception, int requestCode) {
			}

			@Override
			public void onCancel() {

			}

			@Override
			public void onComplete(String response, int requestCode) {
				if (TextUtils.isEmpty(response)) {
					ToastUtil.showToast(getActivity(), "返回空数据");
				}
			}
		}, true);
	}

	/**
	 * 提交可敲门需求，查询敲门状态
	 */
	private void submitKnockSources(List<InstantRobguestEntity> sourceList) {

		// Only entries with DemandType 1 are sent. For example, a page of 10 with 3 such entries
		// yields a DemandInfo JSON array of 3 objects.
		List<KnockStatusEntity> requestList = new ArrayList<KnockStatusEntity>();
		for (int i = 0; i < sourceList.size(); i++) {
			if (sourceList.get(i).DemandType == 1) {
				KnockStatusEntity entity = new KnockStatusEntity();
				entity.AreaId = sourceList.get(i).AreaId;
				entity.DemandId = sourceList.get(i).DemandId;
				entity.PriceFrom = sourceList.get(i).PriceFrom;
				entity.PriceTo = sourceList.get(i).PriceTo;
				entity.HuxingId = sourceList.get(i).HuxingId;

				requestList.add(entity);
			}

		}
		if (requestList.size() == 0) {
			return;
		}
		// The request is made only while the fragment is attached. The loading dialog shown here
		// is dismissed in handleKnockStatusResponse.
		if (isAdded()) {
			cancleLoadingDialog();
			createLoadingDialog(getActivity(), "\u52a0\u8f7d\u4e2d\u2026");
			HashMap<String, Object> params = new HashMap<String, Object>();
			String demandInfo = new Gson().toJson(requestList);
			params.put("DemandInfo", demandInfo);
			params.put("Status", demandType);
			ApiClient.request(getActivity(), demandType == 0 ? 515 : 516, params, requestListener, false);
		}
	}

	/** 更新列表的可敲门状态 */
	final void handleKnockStatusResponse(String response) {
		JsonResponse<List<ParseKnockStatusEntity>, Object> jsonResponse = new Gson().fromJson(response, new TypeToken<JsonResponse<List<ParseKnockStatusEntity>, Object>>() {
		}.getType());
		cancleLoadingDialog();
		if (jsonResponse.StatsCode == 200) {
			if (jsonResponse.Data == null) {
				ToastUtil.showToast(getActivity(), "\u5f02\u6b65\u83b7\u53d6\u53ef\u6572\u95e8\u72b6\u6001\u8fd4\u56denull");
				return;
			}
			List<ParseKnockStatusEntity> parseList = jsonResponse.Data;
			int status = 0;
			// For each parsed status, the first entry with an equal DemandId gets Status as
			// HasKnockSource. Parsed ids that match no entry are ignored.
			for (int i = 0; i < parseList.size(); i++) {
				for (int j = 0; j < robguestEntities.size(); j++) {
					if (robguestEntities.get(j).DemandId == parseList.get(i).DemandId) {
						status = parseList.get(i).Status;
						robguestEntities.get(j).HasKnockSource = status;
						break;
					}
				}
			}

			robguestAdapter.setData(robguestEntities, latitude, longitude, hasLocation);
		} else {
			ToastUtil.showToast(getActivity(), jsonResponse.Message);
		}
	}

	// **************************即时抢客忽略房源列表*************************************//

	public void ignoreDemands(int type, String ids, int rstatus) {
		cancleLoadingDialog();
		createLoadingDialog(getActivity(), "\u52a0\u8f7d\u4e2d...");
		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("IgnoreType", type);
		// ids is null for ignore-all and "DemandId|TraceId" for a single ignore.
		params.put("DemandIdStr", ids);
		params.put("Rstatus", rstatus);

		LogUtil.e("InstantRobguestFragment", "IgnoreType:" + type + ">>>DemandIdStr:" + ids + ">>>Rstatus:" + rstatus);

		ApiClient.request(getActivity(), 517, params, requestListener, false);
	}

	/**
	 * 解析结果
	 */
	public void handleIgnoreResponse(String response) {
		JsonResponse<Object, Object> jsonResponse = new Gson().fromJson(response, new TypeToken<JsonResponse<Object, Object>>() {
		}.getType());

		// With operationType 2 the list is cleared and the empty text is shown. Otherwise the row
		// at selectedPosition is removed; for example, ignoring B at position 1 of [A, B, C]
		// leaves [A, C].
		if (jsonResponse.StatsCode == 200) {
			if (operationType == 2) {
				if (this.robguestEntities != null) {
					this.robguestEntities.clear();
				}
				robguestAdapter.notifyDataSetChanged();
				emptyTextView.setVisibility(View.VISIBLE);
			} else if (robguestEntities.size() != 0) {
				robguestEntities.remove(selectedPosition);
				robguestAdapter.notifyDataSetChanged();
			}
			ToastUtil.showToast(getActivity(), "\u5ffd\u7565\u64cd\u4f5c\u6210\u529f");
		} else {
			ToastUtil.showToast(getActivity(), jsonResponse.Message);
		}

	}

	/**
	 * 全部忽略
	 */
	public void ignoreAllDemands(int rstatus) {
		// Set before the request so that the reply handler clears the whole list.
		operationType = 2;
		ignoreDemands(operationType, null, rstatus);
	}

	private DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					// Ignore-all from this dialog always sends Rstatus 0.
					ignoreAllDemands(0);
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Both buttons share dialogClickListener, and only the positive one acts. The message view is
	 * hidden after create().
	 */
	private void showConfirmDialog(String message) {
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setMessage(message).setPositiveButton(getString(R.string.sure), dialogClickListener).setNegativeButton(getString(com.dortavel.nimim.R.string.cancel), dialogClickListener);
		confirmDialog = builder.create();
		((TextView) confirmDialog.findViewById(R.id.message)).setVisibility(View.GONE);
	}

	/**
	 * 刷新Adapter
	 */
	public void notifyAdapterChanged() {
		// The null check covers calls made before initViews has built the adapter.
		if (robguestAdapter != null)
			robguestAdapter.refreshData();
	}
}
