/*
 * Calls refresh() on mQuestionListXRecyclerView when run, so the refresh can be posted to happen
 * later.
 */
package com.dortavel.fragment.circle;

class QuestionListRefreshRunnable implements Runnable {
    final QuestionListFragment fragment;

    QuestionListRefreshRunnable(QuestionListFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.mQuestionListXRecyclerView.refresh();
    }
}
