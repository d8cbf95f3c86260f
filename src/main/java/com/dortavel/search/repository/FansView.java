/*
 * Fans model contract: PageModel paging plus loading recent invitees, announced through
 * onRecentLoaded.
 */
package com.dortavel.search.repository;

import com.dortavel.base.mvp.c.ListCallback;
import com.dortavel.base.mvp.c.PageModel;

public interface FansView extends PageModel {

    interface FansListCallback<T> extends ListCallback<T> {
        void onRecentLoaded();
    }
    void showFansCount(int userId);

}
