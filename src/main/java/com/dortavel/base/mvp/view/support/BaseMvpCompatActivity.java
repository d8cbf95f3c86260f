/*
 * Ties a presenter's life to a swipe-back activity: onCreate builds it with createPresenter and
 * attaches the view from getUiRealization, and onDestroy detaches that view. Both calls go through
 * getPresenterFactory, which accepts only a presenter that implements PresenterLifecycle; any
 * other presenter, or none, makes the call print a stack trace and do nothing.
 */
package com.dortavel.base.mvp.view.support;

import android.os.Bundle;

import com.dortavel.base.mvp.PresenterFactoryException;
import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.base.mvp.b.PresenterLifecycle;
import com.dortavel.base.mvp.view.MvpHost;
import com.dortavel.base.mvp.view.MvpView;
import com.dortavel.base.mvp.view.SwipeBackCompatActivity;

public abstract class BaseMvpCompatActivity<P extends Presenter, U extends MvpView> extends SwipeBackCompatActivity implements MvpHost<P, U> {

    /**
     * Null until onCreate runs, so getPresenter and the attach helpers find no presenter before
     * then.
     */
    private P mPresenter;

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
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
        // instanceof is false for null too, so a missing presenter also throws here.
        if (!(getPresenter() instanceof PresenterLifecycle)) {
            throw new PresenterFactoryException();
        }
        return (PresenterLifecycle) getPresenter();
    }

	@Override
    protected boolean isSwipeBackEnable() {
		return true;
	}

}
