/*
 * Shows project search results for the keyword held by SearchActivityV4, as a one-column list with
 * up to two titled sections. When the fragment becomes visible, setUserVisibleHint reads the
 * activity's keyword and calls search if the keyword has at least two characters and differs from
 * mKeyWord. search stores the keyword and calls getData, which queries SearchApi.searchProject.
 * handleSearchResult then rebuilds mData from scratch and switches between the list and the empty
 * view. The root view is inflated once and reused by later onCreateView calls, so the adapter and
 * mData outlive view re-creation.
 */
package com.dortavel.dongdongbroker.search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.SearchApi;
import com.dortavel.base.BaseFragment;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.search.SearchActivityV4;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.search.SearchProjectRespone;
import com.dortavel.entity.search.SearchProjectTitleEntity;
import com.dortavel.module.search.SearchProjectAdapter;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.search.SearchTagListener;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果
 */
public class SearchResultHouseFragment extends BaseFragment implements SearchActivityV4.ISearchView {
    private static final String SEARCH_TYPE = "searchType";
    public static final String TAG = "SearchResultHouse";
    /**
     * The same list object is handed to the adapter in initUI; handleSearchResult refills this
     * list and then calls notifyDataSetChanged.
     */
    private List<Object> mData = new ArrayList<>();
    private View mRootView;
    /**
     * No arguments bundle is set, so nothing is passed in at creation.
     */
    public static Fragment newInstance() {
        SearchResultHouseFragment fragment = new SearchResultHouseFragment();

        return fragment;
    }


    XRecyclerView rclvList;
    private SearchProjectAdapter mAdapter;
    private String mKeyWord;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached root view may still be attached to the container it was first added to; a
        // view can have only one parent, so it is detached before being returned again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_search_house, container, false);
            initUI();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }


    private LoadingView loadviewEmpty;
    SearchTagListener mActivityListener;

    private void initUI(){
        rclvList = (XRecyclerView)mRootView.findViewById(R.id.rclv_list);
        loadviewEmpty = (LoadingView)mRootView.findViewById(R.id.loadview_empty);

        // The callback reads mActivityListener when it fires, not when it is built, so it sees the
        // listener assigned further down in this method.
        mAdapter = new SearchProjectAdapter(getActivity(), mData, new SearchProjectAdapter.SaveHistoryListener() {
            @Override
            public void saveHistory() {
                if (mActivityListener != null){
                    mActivityListener.sSearchWord();
                }
            }
        });
        rclvList.setAdapter(mAdapter);
        rclvList.setLoadingListener(mLoadingListener);
        loadviewEmpty.setVisibility(View.GONE);
        // mData is empty on first inflation, so the list starts hidden until a result arrives.
        rclvList.setVisibility(mAdapter.getItemCount() != 0 ? View.VISIBLE : View.GONE);
        GridLayoutManager manager = new GridLayoutManager(getContext(),1);
            rclvList.setLayoutManager(manager);
        // If the host activity does not implement SearchTagListener, mActivityListener stays null
        // and saveHistory does nothing.
        if(mActivityListener== null&&getActivity() instanceof SearchTagListener)
            mActivityListener = (SearchTagListener) getActivity();
        // Hide the soft keyboard when the list is touched
        rclvList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // imm is assigned in onActivityCreated.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(rclvList.getWindowToken(), 0);
                }
                // Returning false leaves the event unconsumed, so the list still scrolls after the
                // keyboard is hidden.
                return false;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    InputMethodManager imm;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The visibility hint can arrive before the fragment is attached, so the activity and
            // the isAdded state are checked before use.
            if (getActivity() == null) {
                return;
            }
            // The cast requires the host to be SearchActivityV4.
            String keyword = ((SearchActivityV4)getActivity()).getKeyWd();
            if (StringUtils.isBlank(keyword)) {
                return;
            }
            if (!isAdded()) {
                return;
            }
            // A one-character keyword shows the toast and sends no request.
            if (keyword.length()<2){
                ActivityNavigator.showToast(getActivity(), "请输入2个以上字符");
                return;
            }
            // A keyword equal to the last searched one is not requested again, so switching back
            // to this page keeps the existing results.
            if (!TextUtils.equals(mKeyWord, keyword) && !TextUtils.isEmpty(keyword)) {
                search(keyword);
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void search(String keyword){
        if (!isAdded()) {
            return;
        }
        mKeyWord = keyword;
        getData();
    }

    /**
     * Refresh and load-more both issue the same full request, because the whole result comes back
     * in one response.
     */
    private XRecyclerView.LoadingListener mLoadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            getData();
        }

        @Override
        public void onLoadMore() {
            getData();
        }
    };

    final void getData(){
        SearchApi.searchProject(mKeyWord, new StringObserver() {
            @Override
            public void onNext(String string) {
                LogUtils.logObject(TAG, string);
                // The reply can arrive after the fragment is detached, when the views and context
                // are no longer usable.
                if (!isAdded()) {
                    return;
                }
                handleSearchResult(string);
            }

            @Override
            public void onError(Throwable e) {
                if (!isAdded()) {
                    return;
                }
                NetworkUtil.showNetworkError(getContext());
                resetViewState();
            }
        });
    }

    private void resetViewState(){
        rclvList.refreshComplete();
        rclvList.loadMoreComplete();
    }

    final void handleSearchResult(String string){
        JsonResponse<SearchProjectRespone,Object> response = new Gson().fromJson(string,new TypeToken<JsonResponse<SearchProjectRespone,Object>>(){}.getType());
        mData.clear();
        // Example: a status of 200 with three BolList entries and an empty EsfList gives four
        // rows, the "新房" header followed by the three entries.
        if (response.StatsCode == 200){
            if (response.Data!=null&& response.Data.BolList != null && !response.Data.BolList.isEmpty()){
                SearchProjectTitleEntity title = new SearchProjectTitleEntity("新房");
                mData.add(title);
                mData.addAll(response.Data.BolList);

            }
            if (response.Data!=null&& response.Data.EsfList != null && !response.Data.EsfList.isEmpty()){
                SearchProjectTitleEntity title = new SearchProjectTitleEntity("小区");
                mData.add(title);
                mData.addAll(response.Data.EsfList);
            }
            // Only the 200 branch notifies the adapter.
            mAdapter.notifyDataSetChanged();
        } else {
            ActivityNavigator.showToast(getContext(), response.Message);
        }
        // The empty view is shown only when the adapter has no rows, and the list only when it has
        // some.
        loadviewEmpty.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        loadviewEmpty.setState(35);
        rclvList.setVisibility(mAdapter.getItemCount() != 0? View.VISIBLE:View.GONE);
        // Load-more stays disabled after every response, since there is no further page to fetch.
        rclvList.setLoadingMoreEnabled(false);

        // Stops whichever spinner, refresh or load-more, started this request.
        resetViewState();
    }




}
