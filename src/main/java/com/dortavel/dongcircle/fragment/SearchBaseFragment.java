/*
 * Holds the result lists and paging state shared by the search fragments, and runs the search
 * request for them. searchKeyword checks the keyword and calls SearchHelper. searchListener parses
 * the reply, replaces or extends the lists according to isRefresh, and ends in onSearchResult or
 * resetResults. Subclasses override these hooks, together with onSearchStarted and the refresh and
 * load-more completion hooks.
 */
package com.dortavel.dongcircle.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.dortavel.base.BaseFragment;
import com.dortavel.dongcircle.entity.DongDongCircleEntity;
import com.dortavel.entity.SearchCircleContentEntity;
import com.dortavel.entity.SearchUserEntity;
import com.dortavel.entity.TopicSearchEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.util.SearchHelper;
import com.dortavel.util.ToastUtil;
import com.garnevex.http.exception.BaseException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garnevex.http.async.RequestListener;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchBaseFragment extends BaseFragment {

    /**
     * Filled by searchListener and read by subclasses; null until the first successful reply
     * unless a subclass sets them.
     */
    protected List<DongDongCircleEntity> dongResults;
    protected List<TopicSearchEntity> topicResults;
    protected List<SearchUserEntity> userResults;

    protected int searchType;
    /**
     * Page requested next; subclasses set it, and isRefresh, before calling searchKeyword.
     */
    protected int pageIndex;

    /**
     * Read when a reply arrives: true replaces the lists, false appends to them.
     */
    protected boolean isRefresh = true;

    protected SearchHelper searchService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchService = new SearchHelper();
        if (getArguments() != null) {
            searchType = getArguments().getInt("type");
        }
    }

    public void onKeywordChanged(String keyword) {

    }


    private String specialCharRegex = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
    private String validCharRegex = "[^a-zA-Z0-9\u4E00-\u9FA5]";

    protected void searchKeyword(String keyword) {
        if (isAdded()) {
            // An empty keyword skips the check and is still sent.
            if (!TextUtils.isEmpty(keyword)) {
                Pattern p = Pattern.compile(validCharRegex);
                Matcher m = p.matcher(keyword);
                if (m.find()) {
                    // A rejected keyword closes the dialog and clears the results without sending
                    // a request.
                    ToastUtil.show(getActivity(), (Object) "关键字不能有特殊字符");
                    cancleLoadingDialog();
                    resetResults();
                    return;
                }
            }

            onSearchStarted();
            // Page size is 20; searchType comes from the "type" argument.
            searchService.search(getActivity(), keyword, 20, pageIndex, searchType, searchListener);
        }
    }

    /**
     * Every terminal callback dismisses the loading dialog. Network errors, cancellation and an
     * unparsable body all end in resetResults. The answer is a JsonResponse holding the
     * SearchCircleContentEntity.
     */
    protected RequestListener searchListener = new RequestListener() {

        @Override
        public void onException(BaseException e, int taskId) {
            cancleLoadingDialog();
            resetResults();
        }

        @Override
        public void onComplete(String json, int taskId) {
            cancleLoadingDialog();
            JsonResponse<SearchCircleContentEntity, String> response = null;
            try {
                response = new Gson().fromJson(json,
                        new TypeToken<JsonResponse<SearchCircleContentEntity, String>>() {}.getType());
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            // Anything other than a parsed body with StatsCode 200 and non-null Data counts as no
            // result and resets.
            SearchCircleContentEntity result = response != null && response.StatsCode == 200 ? response.Data : null;
            if (result != null) {
                // A first page replaces the kept lists, a later page is appended to them.
                if (isRefresh || dongResults == null || topicResults == null || userResults == null) {
                    dongResults = result.CircleList;
                    topicResults = result.TopicList;
                    userResults = result.UserList;
                } else {
                    // A list missing from a later page leaves the matching kept list unchanged.
                    if (result.CircleList != null) dongResults.addAll(result.CircleList);
                    if (result.TopicList != null) topicResults.addAll(result.TopicList);
                    if (result.UserList != null) userResults.addAll(result.UserList);
                }
                onSearchResult(result);
            } else {
                resetResults();
            }
        }

        @Override
        public void onCancel() {
            cancleLoadingDialog();
            resetResults();
        }
    };

    protected void resetResults() {
        // override
    }

    protected void onSearchResult(SearchCircleContentEntity result) {
        // override
    }

    protected void onSearchStarted() {
        // override
    }

    protected void onRefreshComplete() {
        // override
    }

    protected void onLoadMoreComplete() {
        // override
    }


}
