/*
 * Parses each question-list response and updates the fragment. Offset 0 replaces the list, other
 * offsets append to it, and a page shorter than PageSize turns off load-more. onComplete and
 * onError both stop the refresh and load-more spinners, set the loading view's state and call
 * updateLoadingState. Every view update is skipped once the fragment is not added.
 */
package com.dortavel.fragment.circle;

import com.google.gson.Gson;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.circle.QuestionListEntity;
import com.dortavel.net.StringObserver;
import com.dortavel.exception.ApiException;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.widget.LoadingView;

import java.lang.reflect.Type;

class QuestionListSubscriber extends StringObserver {
    public void onNext(String response) {
        handleResponse(response);
    }
    final QuestionListFragment fragment;
    final Type responseType;

    QuestionListSubscriber(QuestionListFragment fragment) {
        super();
        // The parse type is built once per subscriber and reused for every response.
        responseType = (new QuestionListTypeToken(this)).getType();
        this.fragment = fragment;
    }

    public void handleResponse(String response)
    {
        if(!fragment.isAdded())
        {
           return;
        }
        JsonResponse result = (JsonResponse)(new Gson()).fromJson(response, responseType);
        // A null result or null Data leaves the list unchanged; this method never stops the
        // spinners itself, since onComplete and onError do that.
        if(result != null && result.Data != null)
        {
            if(fragment.offset == 0)
            {
                fragment.adapter.refreshSubjects(((QuestionListEntity)result.Data).List);
                // The list counts as having data only when the first page is non-empty and no
                // filter tags are set; only then is loadHint called.
                if(((QuestionListEntity)result.Data).List != null && !((QuestionListEntity)result.Data).List.isEmpty() && fragment.tagIds.isEmpty())
                {
                    if(fragment.questionAdapter != null)
                    {
                        fragment.questionAdapter.setHasData(true);
                    }
                    fragment.loadHint();
                } else
                if(fragment.questionAdapter != null)
                {
                    fragment.questionAdapter.setHasData(false);
                }
            } else
            {
                fragment.adapter.appendSubjects(((QuestionListEntity)result.Data).List);
            }
            fragment.pageSize = ((QuestionListEntity)result.Data).PageSize;
            int i;
            if(((QuestionListEntity)result.Data).List != null)
            {
                i = ((QuestionListEntity)result.Data).List.size();
            } else
            {
                i = 0;
            }
            // A short page marks the end: PageSize 20 with 7 items stops load-more, while 20 items
            // leaves it on.
            if(((QuestionListEntity)result.Data).PageSize > i)
            {
                fragment.mQuestionListXRecyclerView.noMoreLoading();
                return;
            }
        }
    }

    public void onComplete()
    {
        super.onComplete();
        if(!fragment.isAdded())
        {
            return;
        }
        fragment.mQuestionListXRecyclerView.refreshComplete();
        fragment.mQuestionListXRecyclerView.loadMoreComplete();
        fragment.mLoadingView.setState(6);
        fragment.updateLoadingState();
    }

    public void onError(Throwable throwable)
    {
        // A failed load-more gives its page back, so the next attempt asks for it again.
        if(fragment.offset > 0)
        {
            // Example: offset 40 with pageSize 20 goes back to 20; Math.max keeps the offset from
            // going below 0 when pageSize is larger than offset.
            fragment.offset = Math.max(0, fragment.offset - fragment.pageSize);
        }
        if(!fragment.isAdded())
        {
            return;
        }
        // An ApiException shows its own message and sets state 36; any other error shows the
        // generic network error and sets STATE_ERROR.
        if(throwable instanceof ApiException)
        {
            ActivityNavigator.showToast(fragment.getContext(), throwable.getMessage());
            fragment.mLoadingView.setState(36);
        } else
        {
            NetworkUtil.showNetworkError(fragment.getContext());
            fragment.mLoadingView.setState(LoadingView.STATE_ERROR);
        }
        fragment.mQuestionListXRecyclerView.refreshComplete();
        fragment.mQuestionListXRecyclerView.loadMoreComplete();
        fragment.updateLoadingState();
    }
}
