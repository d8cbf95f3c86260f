/*
 * Binds a presenter to a dialog fragment's view: the presenter is made while the object is
 * constructed, its view is attached in onCreate, checked again in onActivityCreated, and detached
 * in onDestroyView. Every attach and detach goes through getPresenterFactory, so a presenter that
 * does not implement PresenterLifecycle is never bound and each attempt only prints a stack trace.
 */
package com.dortavel.base.mvp.view.support;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.dortavel.base.mvp.PresenterFactoryException;
import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.base.mvp.b.PresenterLifecycle;
import com.dortavel.base.mvp.view.MvpHost;
import com.dortavel.base.mvp.view.MvpView;

public abstract class BaseMvpDialogFragment<P extends Presenter, U extends MvpView> extends DialogFragment implements MvpHost<P, U> {
    /**
     * Runs after the DialogFragment constructor but before any subclass field initialiser or
     * constructor body, so createPresenter cannot rely on subclass fields.
     */
    private P presenter = createPresenter();

    protected BaseMvpDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callPresenterUiReady(getUiRealization());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Re-attach the view if the presenter lost it (or could not be checked)
        boolean hasPresenterView = false;

        try {
            hasPresenterView = getPresenterFactory().getView() != null;
        } catch (PresenterFactoryException e) {
            e.printStackTrace();
        }

        // A fragment coming back from the back stack gets onActivityCreated without a new
        // onCreate, so this is where a view detached by onDestroyView is attached again.
        if (!hasPresenterView) {
            callPresenterUiReady(getUiRealization());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        callPresenterUiDestroy(getUiRealization());
    }

    public P getPresenter() {
        return presenter;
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

    public PresenterLifecycle getPresenterFactory() throws PresenterFactoryException {
        if (!(getPresenter() instanceof PresenterLifecycle)) {
            throw new PresenterFactoryException();
        }
        return (PresenterLifecycle) getPresenter();
    }
}
