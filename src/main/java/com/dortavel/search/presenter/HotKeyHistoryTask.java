/*
 * Runnable that saves one search keyword through SearchHotKeyPresenter.saveHistoryKeyword, so
 * loadHistory can run the database write on its own thread.
 */
package com.dortavel.search.presenter;

class HotKeyHistoryTask implements Runnable {
    final SearchHotKeyPresenter presenter;
    final String keyword;

    HotKeyHistoryTask(SearchHotKeyPresenter presenter, String keyword) {
        this.presenter = presenter;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        presenter.saveHistoryKeyword(keyword);
    }
}
