/*
 * Invite model contract: PageModel paging with a callback adding nothing to ListCallback.
 */
package com.dortavel.search.repository;

import com.dortavel.base.mvp.c.ListCallback;
import com.dortavel.base.mvp.c.PageModel;

public interface InviteView extends PageModel {
    interface InviteCallback<T> extends ListCallback<T> {
    }
}
