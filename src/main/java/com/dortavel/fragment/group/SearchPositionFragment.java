/*
 * Searches for nearby points of interest with the Baidu map PoiSearch, centred on a stored or
 * supplied position. The search object is created in onCreate with PositionPoiResultListener
 * attached and destroyed in onDestroy, and the view is inflated once and cached. When the page
 * becomes visible with a changed keyword, or while initialLoad is set, a PositionSearchTask is
 * posted after 300 ms. searchNearby then sends the keyword joined with a category word picked by
 * the "type" argument, asking for 30 results within a 300000 m radius sorted by distance.
 */
package com.dortavel.fragment.group;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.dortavel.base.BaseFragment;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.module.group.PoiAdapter;
import com.dortavel.util.PreferenceStore;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;

public class SearchPositionFragment extends BaseFragment {

    /**
     * Cleared when a search starts and recomputed from the keyword in setUserVisibleHint.
     */
    private boolean needLoad = true; // 需要加载的标识位
    /**
     * While true, becoming visible triggers a search even if the keyword has not changed.
     */
    boolean initialLoad = true;

    private int pageSize = 20;

    private String keyword = "";
    /**
     * Keyword of the last search started; setUserVisibleHint compares it with keyword to decide
     * whether a new search is needed.
     */
    private String lastKeyword = "";
    ArrayList<PoiInfo> pois = new ArrayList<>();
    /**
     * Search centre; loaded from preferences in initData and replaced by setSearchParams.
     */
    public double latitude;
    public double longitude;
    /**
     * Category from the "type" argument. Values 1, 2 and 3 add a category word to the search; any
     * other value adds none.
     */
    int type;

    private View rootView;
    private View cachedView;

    ListView listView;
    PoiAdapter adapter;
    private LoadingView loadingView;
    private Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // poiListener is set by a field initializer, so it already exists here and is registered
        // before any search can start.
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(poiListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Returning the cached view keeps the list and adapter across view recreation; it must
        // first leave its old parent.
        if (cachedView != null) {// 对上次视图缓存的移除
            ViewGroup parent = (ViewGroup) cachedView.getParent();
            if (parent != null) {
                parent.removeView(cachedView);
            }
            return cachedView;
        }

        rootView = inflater.inflate(R.layout.fragment_search_position, null);
        initViews();
        initData();
        cachedView = rootView;
        return rootView;
    }

    private void initViews() {
        loadingView = (LoadingView) rootView.findViewById(R.id.pro_view);
        listView = (ListView) rootView.findViewById(R.id.lv_search);

        loadingView.setOnButtonClickListener(new PositionLoadingListener(this));
        listView.setOnItemClickListener(new PositionItemClickListener(this));


    }

    private void initData() {
        // A missing "type" key reads as 0, which adds no category word to the search.
        type = getArguments().getInt("type");

        adapter = new PoiAdapter(getActivity(), pois);
        listView.setAdapter(adapter);

        PreferenceStore mySP = new PreferenceStore(getActivity().getApplicationContext(), "dk_Local");
        latitude = Double.parseDouble(mySP.getString("lat", "0"));
        longitude = Double.parseDouble(mySP.getString("lng", "0"));
        // Both coordinates being 0 means nothing was stored, so fixed fallback coordinates are
        // used.
        if (latitude == 0 && longitude == 0) {
            latitude = 22.5410;
            longitude = 114.0620;
        }

    }


    private PoiSearch poiSearch = null;
    OnGetPoiSearchResultListener poiListener = new PositionPoiResultListener(this);


    final void searchNearby(boolean isRefresh) {
        if (!isAdded())
            return;

        if (isRefresh) {
            listView.setVisibility(View.GONE);
        }

        // Recording the keyword here lets setUserVisibleHint skip a repeat search for the same
        // keyword.
        needLoad = false;
        lastKeyword = keyword;

        // Example: keyword "abc" with type 2 gives "abc$" followed by the type-2 category word; a
        // blank keyword with type 0 gives an empty string.
        LogUtils.logVerbose("getkeyWord",buildKeyword()+getTypeKeyword());
        // Only page 0 is requested; results arrive asynchronously in poiListener.
        poiSearch.searchNearby(
                new PoiNearbySearchOption()
                        .location(new LatLng(latitude, longitude))
                        .radius(300000)
                        .pageCapacity(30)
                        .sortType(PoiSortType.distance_from_near_to_far)
                        .keyword(buildKeyword()+getTypeKeyword())
                        .pageNum(0));
    }

    private String buildKeyword(){
        // A non-blank keyword gets a "$" separator before the category word; a blank keyword
        // contributes nothing.
        return !StringUtils.isBlank(keyword)?(keyword+"$"):"";
    }

    private String getTypeKeyword() {
        String type_name = "";
        switch (type) {
            case 1:
                type_name = "小区";
                break;
            case 2:
                type_name = "写字楼";
                break;
            case 3:
                type_name = "学校";
                break;
        }
        return type_name;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A changed keyword or a pending initial load sets needLoad; otherwise it is cleared.
        if (!lastKeyword.equals(keyword))
            needLoad = true;
        else if (initialLoad)
            needLoad = true;
        else
            needLoad = false;

        if (isVisibleToUser && needLoad) {
            // The search is posted 300 ms later on the calling thread's looper.
            new Handler().postDelayed(new PositionSearchTask(this), 300);
        }

    }

    /**
     * Only stores the values; the search runs on the next visible event or on refresh4.
     */
    public void setSearchParams(String keyword, double poiLatitude, double poiLongitude) {
        this.keyword = keyword;
        this.latitude = poiLatitude;
        this.longitude = poiLongitude;
    }

    public void refresh4() {
        searchNearby(true);
    }

    @Override
    public void onDestroy() {
        // Releases the search object before the fragment itself is destroyed.
        poiSearch.destroy();
        super.onDestroy();
    }


}
