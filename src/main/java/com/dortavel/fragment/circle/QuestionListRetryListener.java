/*
 * Retry button handler that calls scheduleSearch(false) on the fragment; the state argument is
 * ignored.
 */
package com.dortavel.fragment.circle;

import com.dortavel.widget.LoadingView;

class QuestionListRetryListener implements LoadingView.OnButtonClickListener {
    final QuestionListFragment fragment;

    QuestionListRetryListener(QuestionListFragment fragment) {
        this.fragment = fragment;
    }

    public void btnClick(int state) {
        fragment.scheduleSearch(false);
    }
}
