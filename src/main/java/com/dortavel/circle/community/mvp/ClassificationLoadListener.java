/*
 * Bridges CommunityCollector results into the owning CommunityListPresenter's view: the collected
 * JSON goes to onSuccess unparsed, and a failure message goes to onError.
 */
package com.dortavel.circle.community.mvp;

import com.dortavel.circle.util.CommunityCollector;

class ClassificationLoadListener implements CommunityCollector.CollectCallback {
    final CommunityListPresenter presenter;
    ClassificationLoadListener(CommunityListPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void success(String json) {
        presenter.listView.onSuccess(json);
    }

    @Override
    public void failed(String msg) {
        presenter.listView.onError(msg);
    }
}
