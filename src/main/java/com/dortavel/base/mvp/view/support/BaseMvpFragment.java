/*
 * Connects a presenter to a support fragment: the presenter is created during construction, the
 * view from getUiRealization is attached in onCreate, attached again in onActivityCreated when the
 * presenter reports no view, and detached in onDestroyView. getPresenterFactory rejects presenters
 * that are not PresenterLifecycle, and the attach and detach helpers then just print the
 * exception.
 */
package com.dortavel.base.mvp.view.support;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dortavel.base.mvp.PresenterFactoryException;
import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.base.mvp.b.PresenterLifecycle;
import com.dortavel.base.mvp.view.MvpHost;
import com.dortavel.base.mvp.view.MvpView;

public abstract class BaseMvpFragment<P extends Presenter, U extends MvpView> extends Fragment implements MvpHost<P, U> {

    /**
     * Assigned before a subclass's own fields and constructor run, so createPresenter must not
     * depend on them.
     */
    private P mPresenter = createPresenter();

    protected BaseMvpFragment() {
    }

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        callPresenterUiReady(getUiRealization());
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Re-attach the view if the presenter lost it (or could not be checked)
        boolean hasPresenterView = false;

        try {
            hasPresenterView = getPresenterFactory().getView() != null;
        } catch (PresenterFactoryException e) {
            e.printStackTrace();
        }

        // Also true when the check threw, in which case the attach below throws and prints again.
        if (!hasPresenterView) {
            callPresenterUiReady(getUiRealization());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching at view teardown rather than at destroy lets the view be reattached when the
        // fragment's view is rebuilt.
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
        return (PresenterLifecycle) getPresenter();
    }

}
