/*
 * Requests view counts for a list of article ids and reports the parsed result to a
 * ViewCountListener. fetchViewCounts starts the ArticleApi call with a ViewCountSubscriber, which
 * passes the raw reply to handleResponse. handleResponse parses it with ViewCountCallback and
 * calls the listener. The subscriber shares the listener field, and release clears it, after which
 * replies are dropped.
 */
package com.dortavel.search;

import android.content.Context;

import com.dortavel.api.ArticleApi;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.search.ArticleViewCountEntity;
import com.dortavel.net.StringObserver;
import com.dortavel.util.JsonModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleViewCounter {

    /**
     * Package-private so ViewCountSubscriber can report errors; while null, results are ignored.
     */
    ViewCountListener listener;
    private JsonModel<JsonResponse<ArticleViewCountEntity, Object>> viewCountCallback = new ViewCountCallback(this);
    /**
     * Holds the subscriber of the latest request so release can cancel it.
     */
    private StringObserver subscriber;

    private Context appContext;

    public interface ViewCountListener {
        void onViewCountLoaded(ArticleViewCountEntity viewCountEntity);

        void onViewCountError(Exception exception);
    }

    /**
     * Leaves the listener null, so every reply is ignored.
     */
    public ArticleViewCounter() {
    }

    public ArticleViewCounter(ViewCountListener listener, Context context) {
        this.listener = listener;
        appContext = context.getApplicationContext();
    }

    public void fetchViewCounts(List<String> articleIds) {
        String ids = joinIds(articleIds);
        Map<String, String> params = new HashMap<>();
        params.put("ArticleIds", ids);
        // Each call replaces the stored subscriber, so release can cancel only the latest request.
        ArticleApi.getArticleViewsCount(ids, subscriber = new ViewCountSubscriber(this));
    }

    /**
     * Cancels a running request and drops the listener, so no late answer reaches it.
     */
    public void release() {
        if (subscriber != null) {
            subscriber.cancel();
        }
        listener = null;
    }

    private String joinIds(List<String> articleIds) {
        StringBuilder sb = new StringBuilder();
        // ["a", "b", "c"] becomes "a,b,c"; an empty list gives an empty string.
        for (int i = 0; i < articleIds.size(); i++) {
            sb.append(articleIds.get(i));
            if (i != articleIds.size() - 1)
                sb.append(",");
        }

        return sb.toString();
    }

    void handleResponse(String response) {
        if (listener == null)
            return;

        JsonResponse<ArticleViewCountEntity, Object> jr = viewCountCallback.fromJson(response);
        // Only status 200 counts as success; any other code turns the server's Message into an
        // Exception.
        if (jr.StatsCode == 200) {
            listener.onViewCountLoaded(jr.Data);
        } else {
            listener.onViewCountError(new Exception(jr.Message));
        }
    }

}
