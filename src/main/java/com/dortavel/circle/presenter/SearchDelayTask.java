/*
 * Runs after the debounce delay, reads the edit text at that moment and starts a refresh search
 * from page 0.
 */
package com.dortavel.circle.presenter;

class SearchDelayTask implements Runnable {
    final CommunitySearchPresenter presenter;

    SearchDelayTask(CommunitySearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.editText = presenter.getView().getEditText();
        presenter.showLoading(true, 0);
    }
}
