/*
 * Lists points of interest near a location, found through Baidu's PoiSearch with a keyword built
 * from an optional user keyword and a label chosen by the type argument. The root view is built
 * once and cached; initData reads the type and the stored coordinates, and setSearchParams can
 * replace the keyword and coordinates from outside. A search is posted 300 ms after the fragment
 * becomes visible if the keyword changed since the last search or a reload is still pending.
 * Results arrive in poiListener, which refills poiList. Tapping a result returns its name, the
 * type and the search coordinates to the activity with result code 30, then finishes it.
 */
package com.dortavel.group.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.dortavel.base.BaseFragment;
import com.dortavel.util.LogUtil;
import com.dortavel.util.StringUtil;
import com.dortavel.util.PreferencesHelper;
import com.dortavel.dongdongbroker.R;
import com.dortavel.group.adapter.PoiListAdapter;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;

/**
 * 搜索小区、学校、写字楼
 */
public class SearchPositionFragment extends BaseFragment
{
	private View rootView;
	private View cachedView;
	private ListView listView;
	private LoadingView loadingView;
	private double latitude;
	private double longitude;
	private PoiListAdapter adapter;
	/**
	 * Read from the type argument; 1, 2 and 3 pick the label added to the keyword, and other
	 * values add none.
	 */
	private int searchType;
	private Activity activity;
	/**
	 * Recomputed on each setUserVisibleHint call and cleared by searchPoi; it decides whether a
	 * delayed search is posted.
	 */
	private boolean firstLoad = true;
	/**
	 * Starts true, so the first visible call searches even with the empty keyword unchanged; it is
	 * cleared after the delayed search runs.
	 */
	private boolean reloadPending = true;// 重新加载标识
	private int pageCapacity = 20;
	private String keyword = "";
	/**
	 * Keyword used by the last search; when it differs from keyword, the next visible call
	 * searches again.
	 */
	private String lastKeyword = "";
	private ArrayList<PoiInfo> poiList = new ArrayList<PoiInfo>();

	// 定义一个搜索对象
	private PoiSearch poiSearch = null;
	// 定义一个结果监听对象
	OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener()
	{

		@Override
		public void onGetPoiResult(PoiResult result)
		{
			if (result != null) {
				// A null result is ignored; a result with no POI list hides the list but keeps
				// poiList's old entries.
				if (result.getAllPoi() == null) {
					listView.setVisibility(View.GONE);
				} else {
					// Clearing first makes each search replace the previous results instead of
					// adding to them.
					poiList.clear();
					listView.setVisibility(View.VISIBLE);
					poiList.addAll(result.getAllPoi());
					adapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult result)
		{

		}

		@Override
		public void onGetPoiIndoorResult(PoiIndoorResult result)
		{

		}
	};

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The search object lives from onCreate to onDestroy, longer than any single view.
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(poiListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rView;
		if (cachedView != null) {
			ViewGroup parent = (ViewGroup) cachedView.getParent();
			if (parent != null) {
				parent.removeView(cachedView);
			}
			rView = cachedView;
		} else {
			rView = rootView = inflater.inflate(R.layout.fragment_search_position, null);
			initViews();
			initData();
			cachedView = rView;
		}
		return rView;
	}

	/**
	 * 初始化视图
	 */
	private void initViews()
	{
		loadingView = (LoadingView) rootView.findViewById(R.id.pro_view);
		listView = (ListView) rootView.findViewById(R.id.lv_search);

		loadingView.setOnButtonClickListener(new LoadingView.OnButtonClickListener()
		{
			@Override
			public void btnClick(int btnId)
			{
				// Any button the loading view reports repeats the search.
				searchPoi(true);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (isAdded()) {
					PoiInfo poi = poiList.get(position);
					Intent intent = new Intent();
					intent.putExtra("name", poi.name);
					intent.putExtra("type", searchType);
					// lat and lng are the search centre held by this fragment, not the tapped
					// POI's own location.
					intent.putExtra("lat", latitude);
					intent.putExtra("lng", longitude);
					getActivity().setResult(30, intent);
					getActivity().finish();
				}
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData()
	{
		// The arguments must be present, since the type is read without a null check.
		searchType = getArguments().getInt("type");
		adapter = new PoiListAdapter(getActivity(), poiList);
		listView.setAdapter(adapter);

		PreferencesHelper local = new PreferencesHelper(getActivity().getApplicationContext(), "dk_Local");
		latitude = Double.parseDouble(local.getString("lat", "0"));
		longitude = Double.parseDouble(local.getString("lng", "0"));
		// Only the exact pair 0,0 takes the fallback coordinates.
		if (latitude == 0 && longitude == 0) {
			latitude = 22.541;
			longitude = 114.062;
		}
	}

	/**
	 * 查询Poi
	 */
	private void searchPoi(boolean showProgress)
	{
		if (isAdded()) {
			if (showProgress) {
				listView.setVisibility(View.GONE);
			}
			firstLoad = false;
			// Recording the keyword here lets setUserVisibleHint skip searching until the keyword
			// changes.
			lastKeyword = keyword;
			LogUtil.e("getkeyWord", keywordPrefix() + typeLabel());
			// Asks for page 0 only: up to 30 results within a radius of 300000, nearest first.
			poiSearch.searchNearby(new PoiNearbySearchOption()
					.location(new LatLng(latitude, longitude))
					.radius(300000)
					.pageCapacity(30)
					.sortType(PoiSortType.distance_from_near_to_far)
					.keyword(keywordPrefix() + typeLabel())
					.pageNum(0));
		}
	}

	private String keywordPrefix()
	{
		// A non-empty keyword is joined to the type label with '$'; e.g. "abc" with type 2 gives
		// "abc$写字楼", and an empty keyword leaves only the label.
		return !StringUtil.isEmpty(keyword) ? keyword + "$" : "";
	}

	private String typeLabel()
	{
		String label = "";
		switch (searchType) {
			case 1:
				label = "小区";
				break;
			case 2:
				label = "写字楼";
				break;
			case 3:
				label = "学校";
				break;
		}
		return label;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		// e.g. after setSearchParams sets a new keyword, lastKeyword differs, so the next visible
		// call searches.
		if (!lastKeyword.equals(keyword)) {
			firstLoad = true;
		} else if (reloadPending) {
			firstLoad = true;
		} else {
			firstLoad = false;
		}
		if (isVisibleToUser && firstLoad) {
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					searchPoi(true);
					// Cleared only after the posted search runs, so visibility calls within the
					// 300 ms window still see it set.
					reloadPending = false;
				}
			}, 300);
		}
	}

	/**
	 * 设置搜索关键字
	 */
	public void setSearchParams(String keyword, double lat, double lng)
	{
		// Nothing is searched here; the values apply to the next search, made by
		// setUserVisibleHint if the keyword changed or by reload.
		this.keyword = keyword;
		this.latitude = lat;
		this.longitude = lng;
	}

	/**
	 * 重新加载
	 */
	public void reload()
	{
		// Searches at once with the current keyword and coordinates; nothing happens while the
		// fragment is detached.
		searchPoi(true);
	}

	@Override
	public void onDestroy()
	{
		// Releases the search object created in onCreate.
		poiSearch.destroy();
		super.onDestroy();
	}
}
