/*
 * Abstract base for the search result tabs of SearchKeyActivity: it tracks the current and
 * previous keyword and requests page results (code 3004) for the current keyword and category.
 * When a tab becomes visible, it reads the search type and text from the activity. A changed
 * non-empty keyword then triggers refresh, while an empty one leads to onKeywordEmpty.
 * ResultRequestCallback parses the response into SearchResultEntity and resets or extends the
 * user, topic and circle lists. It then calls the subclass hooks in a fixed order, ending with
 * bindData. Subclasses supply the view and every hook.
 */
package com.dortavel.search.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.ApiClient;
import com.dortavel.base.BaseFragment;
import com.dortavel.common.util.Logger;
import com.dortavel.dongcircle.entity.DongDongCircleEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.TopicSearchEntity;
import com.dortavel.search.entity.SearchResultEntity;
import com.dortavel.search.entity.UserListItemEntity;
import com.dortavel.search.ui.SearchKeyActivity;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class SearchResultBaseFragment extends BaseFragment implements
        SearchKeyActivity.KeywordCallback {
    public View rootView;
    /**
     * Default category, replaced by the activity's search type each time the tab becomes visible.
     */
    public int categoryId = 4;
    /**
     * Index 0 holds the current keyword and index 1 the previous one; both start empty.
     */
    protected String[] keywords = new String[]{"", ""};
    protected List<UserListItemEntity> userList;
    protected List<TopicSearchEntity> topicList;
    protected List<DongDongCircleEntity> circleList;
    protected int pageIndex;

    Gson gson = new Gson();
    /**
     * True for a refresh: the three lists are rebuilt and onLoadComplete and onRefreshed fire.
     * False for load-more, which appends and calls onEmptyData instead.
     */
    protected boolean refreshing = true;

    protected int pageSize = 20;
    /**
     * Starts true so the first visible pass loads; it is cleared once a non-empty keyword is sent.
     */
    protected boolean keywordChanged = true;
    protected Handler handler = new ResultHandler(this);

    protected RequestListener requestCallback = new ResultRequestCallback(this);

    @Override
    public void onKeywordSelected(String keyword) {
        keywords[1] = keywords[0];
        keywords[0] = keyword;
        refresh();
    }

    public void refresh() {
        refreshing = true;
        pageIndex = 0;
        loadData();
    }

    /**
     * Advances before the request; a failed response steps pageIndex back.
     */
    public void loadMore() {
        refreshing = false;
        pageIndex++;
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // The view is built once; on later calls it is detached from its old parent so it can be
        // returned again.
        if (rootView == null) {
            rootView = createView(inflater);
            initViews();
            initListeners();
        } else {
            ViewGroup parentGroup = (ViewGroup) rootView.getParent();
            if (parentGroup != null) {
                parentGroup.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null) {
            Logger.error("SearchResultBaseFragment", "SimpleName:" + this.getClass().getSimpleName());
            // The host activity must be a SearchKeyActivity, or these casts throw.
            categoryId = ((SearchKeyActivity) getActivity()).getSearchType();
            String keyword = ((SearchKeyActivity) getActivity()).getSearchText();

            // An empty keyword while attached goes straight to onKeywordEmpty.
            if (TextUtils.isEmpty(keyword) && isAdded()) {
                onKeywordEmpty();
            } else {
                keywords[1] = keywords[0];
                keywords[0] = keyword;
                if (!keywords[0].equals(keywords[1])) {
                    keywordChanged = true;
                }

                if (keywordChanged) {
                    if (!TextUtils.isEmpty(keyword)) {
                        keywordChanged = false;
                        onKeywordSelected(keyword);
                    } else {
                        // Reached only for an empty keyword while the fragment is not yet added;
                        // the 500 ms delayed message calls onKeywordEmpty if it is added by then.
                        handler.sendEmptyMessageDelayed(1, 500);
                    }
                }
            }
        }
    }

    public void loadData() {
        // Sends nothing when detached; the last ApiClient argument is always false here.
        if (getActivity() != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("PageIndex", pageIndex);
            params.put("CategoryId", categoryId);
            params.put("KeyWord", keywords[0]);
            ApiClient.request(getActivity(), 3004,
                    params, requestCallback, false);
        }
    }

    public abstract View createView(LayoutInflater inflater);

    /**
     * Called last on every successful response, with null when the response or its Data is
     * missing.
     */
    public abstract void bindData(SearchResultEntity data);

    public abstract void initViews();

    public abstract void initListeners();

    public abstract void initAdapter();

    public abstract void onLoadComplete();

    /**
     * Called after each load-more response and after every error.
     */
    public abstract void onEmptyData();

    public abstract void onLoadError();

    public abstract void onRefreshed();

    public abstract void onKeywordEmpty();

    static class ResultHandler extends Handler {
        private final SearchResultBaseFragment fragment;

        ResultHandler(SearchResultBaseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            // Only message 1 is handled, and only while the fragment is added.
            if (msg.what == 1 && fragment.isAdded()) {
                fragment.onKeywordEmpty();
            }
        }
    }

    static class ResultRequestCallback implements RequestListener {
        private final SearchResultBaseFragment fragment;

        ResultRequestCallback(SearchResultBaseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onComplete(String requestResult, int ViaoCode) {
            JsonResponse<SearchResultEntity, Object> response = fragment.gson.fromJson(requestResult,
                    new TypeToken<JsonResponse<SearchResultEntity, Object>>() {
                    }.getType());
            // A null response and a response without Data both pass on as null data.
            SearchResultEntity data = response == null ? null : response.Data;
            if (data != null) {
                // Lists are rebuilt on refresh or when still null, then appended: a refresh with 5
                // users gives 5, and a load-more with 5 more gives 10.
                if (fragment.refreshing || fragment.userList == null) fragment.userList = new ArrayList<>();
                if (fragment.refreshing || fragment.topicList == null) fragment.topicList = new ArrayList<>();
                if (fragment.refreshing || fragment.circleList == null) fragment.circleList = new ArrayList<>();
                if (data.UserList != null) fragment.userList.addAll(data.UserList);
                if (data.TopicList != null) fragment.topicList.addAll(data.TopicList);
                if (data.CircleList != null) fragment.circleList.addAll(data.CircleList);
            }
            // initAdapter runs on every response, so subclasses rebuild their adapter from the
            // shared lists.
            fragment.initAdapter();
            if (fragment.refreshing) {
                fragment.onLoadComplete();
                fragment.onRefreshed();
            } else {
                fragment.onEmptyData();
            }
            fragment.bindData(data);
        }

        @Override
        public void onException(BaseException e, int ViaoCode) {
            // A failed load-more steps pageIndex back so the same page is asked for again; a
            // failed refresh keeps page 0.
            if (!fragment.refreshing && fragment.pageIndex > 0) {
                fragment.pageIndex--;
            }
            // Error hooks run in this order: initAdapter, onLoadComplete, onEmptyData, then
            // onLoadError.
            fragment.initAdapter();
            fragment.onLoadComplete();
            fragment.onEmptyData();
            fragment.onLoadError();
        }

        @Override
        public void onCancel() {
        }
    }
}
