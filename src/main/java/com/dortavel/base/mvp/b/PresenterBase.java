/*
 * Holds the attached view between attach and detach; getView returns null at other times.
 */
package com.dortavel.base.mvp.b;

import com.dortavel.base.mvp.view.MvpView;

/**
 * 普通的Presenter实现
 *
 */
public class PresenterBase<U extends MvpView> implements PresenterLifecycle<U> {
    private U view;

    @Override
    public void attach(U view) {
        this.view = view;
    }

    @Override
    public void detach(U view) {
        // The hook runs before the reference is cleared, so subclasses can still reach the view
        // inside onDetach.
        onDetach(view);
        this.view = null;

    }

    public void onDetach(U view) {
    }

    @Override
    public U getView() {
        return view;
    }
}
