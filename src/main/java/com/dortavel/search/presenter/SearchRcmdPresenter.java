/*
 * Presenter for the recommendation list. loadData and loadMore send QuestionApi.getTalentList
 * through SearchRcmdObserver, whose response is passed to an RcmdRepository model. The three
 * callback methods forward results to the view while it is attached.
 */
package com.dortavel.search.presenter;

import com.dortavel.api.QuestionApi;
import com.dortavel.base.mvp.DaoPresenter;
import com.dortavel.base.mvp.a.Model;
import com.dortavel.entity.search.SearchRcmdEntity;
import com.dortavel.module.contract.search.RcmdContract;
import com.dortavel.search.repository.RcmdRepository;
import com.dortavel.search.repository.RcmdView;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchRcmdPresenter extends DaoPresenter
                                implements RcmdContract.RcmdPresenter, RcmdView.RcmdCallback<SearchRcmdEntity> {
    /**
     * One map reused for every request and cleared first, so keys never carry over between calls.
     */
    private HashMap<String, Object> params;

    public SearchRcmdPresenter() {
        params = new HashMap<>();
    }

    @Override
    public Model getModel() {
        // Creates a new RcmdRepository, given this presenter, on every call.
        return createModel();
    }

    public RcmdView createModel() {
        return new RcmdRepository(this);
    }

    private void loadData( HashMap<String, Object> params, boolean loadMore) {
        QuestionApi.getTalentList(params, new SearchRcmdObserver(this, loadMore));
    }

    @Override
    public void loadData() {
        params.clear();
        // Empty parameters ask for the first page; loadMore is false so the observer treats it as
        // a fresh load.
        loadData(params, false);
    }

    @Override
    public void loadMore() {
        params.clear();
        // The next Start comes from the model's getPage value.
        int page = ((RcmdView)getModel2()).getPage();
        params.put("Start", page);
        loadData(params, true);
    }

    @Override
    public void onDataStatus(boolean loadMore, boolean isFailed, boolean loadMoreFailed) {
        // Each callback drops its result when the view is already detached.
        if(!isViewDetached()) {
            ((RcmdContract.RcmdView) getView()).onDataStatus(loadMore, isFailed, loadMoreFailed);
        }
    }

    @Override
    public void onData(ArrayList<SearchRcmdEntity> rcmdEntities) {
        if(!isViewDetached()) {
            ((RcmdContract.RcmdView) getView()).onData(rcmdEntities);
        }
    }

    @Override
    public void onDataFail(String s) {
        if(!isViewDetached()) {
            ((RcmdContract.RcmdView) getView()).onDataFail(s);
        }
    }
}
