/*
 * Followed-users model contract: PageModel paging plus loading recent invitees, announced by
 * onRecentLoaded.
 */
package com.dortavel.search.repository;

import com.dortavel.base.mvp.c.ListCallback;
import com.dortavel.base.mvp.c.PageModel;

public interface AttentionView extends PageModel {

    interface AttentionListCallback<T> extends ListCallback<T> {
        void onRecentLoaded();
    }

    void showAttentionCount(int userId);

}
