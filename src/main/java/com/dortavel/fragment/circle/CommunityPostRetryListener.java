/*
 * Retry button handler that reloads posts from offset 0 with the first argument true, for the
 * current tab, project and category; the state argument is ignored.
 */
package com.dortavel.fragment.circle;

import com.dortavel.widget.LoadingView;

class CommunityPostRetryListener implements LoadingView.OnButtonClickListener
{
    final CommunityPostFragment fragment;

    CommunityPostRetryListener(CommunityPostFragment fragment)
    {
        this.fragment = fragment;
    }

    public void btnClick(int state)
    {
        fragment.loadData(true, 0, fragment.tabIndex, fragment.projectId, fragment.categoryId);
    }
}
