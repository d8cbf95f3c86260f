/*
 * Search result list built on MultiTypeAdapter, with binders for users, groups, ads, topics and
 * team items registered at creation. It also holds the search keyword, a has-more flag, and a row
 * range that setRange stores unless rangeLocked is set.
 */
package com.dortavel.module.search;

import android.content.Context;

import com.dortavel.module.multitype.MultiTypeAdapter;
import com.dortavel.module.search.adapter.SearchAdBinder;
import com.dortavel.module.search.adapter.SearchGroupBinder;
import com.dortavel.module.search.adapter.TeamItemBinder;
import com.dortavel.module.search.adapter.TopicBinder;
import com.dortavel.module.search.adapter.UserBinder;

/**
 * 搜索列表adapter
 */
public class SearchListAdapter extends MultiTypeAdapter<Object> {

    protected String keyword;
    protected boolean hasMore;
    private int rangeMin, rangeMax;
    private boolean rangeLocked = false;

    public SearchListAdapter(Context context) {
        super(context);

        addDelegate(new UserBinder(this));
        addDelegate(new SearchGroupBinder(this));
        addDelegate(new SearchAdBinder());
        addDelegate(new TopicBinder());
        addDelegate(new TeamItemBinder());
    }

    public String getKeyword() {
        return keyword;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public void onRangeChanged(int from, int to) {}

    /**
     * While rangeLocked is true, the call is ignored and the old bounds stay.
     */
    public void setRange(int from, int to) {
        if (rangeLocked) {
            return;
        }
        rangeMin = from;
        rangeMax = to;
    }

}
