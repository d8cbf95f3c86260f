/*
 * Drives a community location search screen. On attach it cancels any pending delayed search and
 * initialises the model. Its init starts the model, registers PoiSearchListener and asks for a
 * nearby search with an empty first argument and a fixed keyword. Typing is debounced through a
 * Handler that runs SearchDelayTask, which copies the edit text into editText and calls
 * showLoading. onDone also updates editText, and each search carries a fresh
 * CommunitySearchCallback.
 */
package com.dortavel.circle.presenter;

import android.os.Handler;

import com.dortavel.base.mvp.a.Model;
import com.dortavel.base.mvp.b.ModelPresenter;
import com.dortavel.base.mvp.view.MvpView;
import com.dortavel.common.util.StringUtils;
import com.dortavel.circle.contract.LocationSearchContract;

public class CommunitySearchPresenter extends ModelPresenter<LocationSearchContract.LocationSearchView, LocationSearchContract.LocationSearchPresenter> implements LocationSearchContract.LocationPickerView {
    private Handler handler = new Handler();
    private LocationSearchContract.LocationSearchPresenter.PoiResultCallback poiListener = new PoiSearchListener(this);

    @Override
    public LocationSearchContract.LocationSearchPresenter getModel() {
        // Builds a new model instance on every call.
        return createModel();
    }

    @Override
    public void attach(LocationSearchContract.LocationSearchView view) {
        attachView(view);
    }

    public LocationSearchContract.LocationSearchPresenter createModel() {
        return new com.dortavel.circle.community.mvp.CommunitySearchPresenter();
    }

    public void attachView(LocationSearchContract.LocationSearchView view) {
        super.attach(view);
        handler.removeCallbacksAndMessages(null);
        getModel2().init();
    }

    @Override
    public void init() {
        getModel2().start(getView().getContext());
        getModel2().setCallback(poiListener);
        getModel2().searchNearby(getView().getContext(), "", "小区");
    }

    @Override
    public void showLoading(final boolean refresh, int page) {
        getModel2().search(getView().getContext(), editText, page, new CommunitySearchCallback(this, refresh));
    }

    @Override
    public void onClear() {
        getView().onSwitchEditSearch();
    }

    String editText = "";

    @Override
    public void setKeyword(String text) {
        // Any pending search is cancelled first, so typing "a" then "ab" within one second runs
        // only one search, 1000 ms after the last change; blank text only cancels and schedules
        // nothing.
        handler.removeCallbacksAndMessages(null);
        if (!StringUtils.isBlank(text)) {
            handler.postDelayed(searchRunnable, 1000);
        }
    }

    private Runnable searchRunnable = new SearchDelayTask(this);

    @Override
    public void onDone() {
        editText = getView().getEditText();
    }
}
