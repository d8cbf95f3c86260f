package com.dortavel.fragment.circle;

import com.dortavel.widget.LoadingView;

class QuestionListRetryListener implements LoadingView.OnButtonClickListener {
    final QuestionListFragment fragment;

    QuestionListRetryListener(QuestionListFragment questionlistfragment) {
        fragment = questionlistfragment;
    }

    public void btnClick(int i) {
        // Retry schedules a new search with false. The button index is ignored.
        fragment.scheduleSearch(false);
    }
}
