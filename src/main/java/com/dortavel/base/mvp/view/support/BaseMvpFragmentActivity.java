/*
 * Gives a swipe-back fragment activity a presenter: onCreate creates it after the superclass setup
 * and hands it the view from getUiRealization, and onDestroy takes that view back. Attachment
 * happens only when the presenter is a PresenterLifecycle; otherwise getPresenterFactory throws
 * and the helpers print the stack trace.
 */
package com.dortavel.base.mvp.view.support;

import android.os.Bundle;

import com.dortavel.base.mvp.PresenterFactoryException;
import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.base.mvp.b.PresenterLifecycle;
import com.dortavel.base.mvp.view.MvpHost;
import com.dortavel.base.mvp.view.MvpView;
import com.dortavel.base.mvp.view.SwipeBackFragmentActivity;

public abstract class BaseMvpFragmentActivity<P extends Presenter, U extends MvpView> extends SwipeBackFragmentActivity implements MvpHost<P, U> {

    private P mPresenter;

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Created after super.onCreate, so nothing the superclass does during creation can reach a
        // presenter.
        mPresenter = createPresenter();
        callPresenterUiReady(getUiRealization());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        callPresenterUiDestroy(getUiRealization());
    }

    public void callPresenterUiReady(U mvpView) {
        try {
            getPresenterFactory().attach(mvpView);
        } catch (PresenterFactoryException e) {
            e.printStackTrace();
        }
    }

    public void callPresenterUiDestroy(U mvpView) {
        try {
            getPresenterFactory().detach(mvpView);
        } catch (PresenterFactoryException e) {
            e.printStackTrace();
        }
    }

    public PresenterLifecycle getPresenterFactory()
            throws PresenterFactoryException {
        if (!(getPresenter() instanceof PresenterLifecycle)) {
            throw new PresenterFactoryException();
        }
        // The cast cannot fail here because the check above already ruled out
        // non-PresenterLifecycle values.
        return (PresenterLifecycle) getPresenter();
    }

	@Override
    protected boolean isSwipeBackEnable() {
		return true;
	}

}
