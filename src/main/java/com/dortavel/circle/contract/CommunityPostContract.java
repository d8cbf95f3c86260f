/*
 * The presenter loads posts from a tab position, a post type and two last-item ints. The view
 * supplies its CommunityPostAdapter and accepts search text, refreshing, data-changed and
 * empty-state calls.
 */
package com.dortavel.circle.contract;

import com.dortavel.base.mvp.ContextView;
import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.module.circle.CommunityPostAdapter;

/**
 * desc   : MVP 契约类
 */
public class CommunityPostContract {
    public interface CommunityPostView extends ContextView {
        void setSearchText(String text);

        void setRefreshing(boolean refreshing);

        CommunityPostAdapter getAdapter();

        void notifyDataChanged();

        void showEmpty();

        void hideEmpty();
    }

    public interface CommunityPostPresenter extends Presenter {
        void loadPosts(int tabPosition, int currentPostType, int singleLastId, int singleLast);

        void init();

    }
}
