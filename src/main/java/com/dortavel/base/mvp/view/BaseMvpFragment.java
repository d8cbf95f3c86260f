/*
 * Fragment host that builds its presenter in the constructor and ties it to the view from
 * getUiRealization across the fragment lifecycle. onCreate attaches and onDestroyView detaches.
 * onActivityCreated re-attaches only when the presenter's view is null, which covers a view
 * rebuilt from the back stack without onCreate running again. Attach and detach failures from a
 * presenter that is not a PresenterLifecycle are caught and printed.
 */
package com.dortavel.base.mvp.view;

import android.app.Fragment;
import android.os.Bundle;

import com.dortavel.base.mvp.PresenterFactoryException;
import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.base.mvp.b.PresenterLifecycle;

/**
 *MvpFragment
 */
public abstract class BaseMvpFragment<P extends Presenter, U extends MvpView> extends Fragment
        implements MvpHost<P, U> {

    private P presenter;

    public P getPresenter() {
        return presenter;
    }


    protected BaseMvpFragment() {
        // Called in the constructor, so an override cannot use subclass fields or the fragment's
        // arguments yet.
        presenter = createPresenter();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        U view = getUiRealization();
        attachView(view);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        boolean shouldAttach = true;
        try {
            shouldAttach = getPresenterFactory().getView() == null;
        } catch (PresenterFactoryException e) {
            e.printStackTrace();
        }
        if (shouldAttach) {
            U view = getUiRealization();
            attachView(view);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        U view = getUiRealization();
        // Clears the presenter's view each time the view is destroyed, which lets
        // onActivityCreated rebind it later.
        detachView(view);
    }

    public void attachView(U rootView) {
        try {
            getPresenterFactory().attach(rootView);
        } catch (PresenterFactoryException e) {
            e.printStackTrace();
        }
    }

    public void detachView(U rootView) {
        try {
            getPresenterFactory().detach(rootView);
        } catch (PresenterFactoryException e) {
            e.printStackTrace();
        }
    }

    public PresenterLifecycle getPresenterFactory() throws PresenterFactoryException {
        if (!(getPresenter() instanceof PresenterLifecycle)) {
            throw new PresenterFactoryException();
        }

        return ((PresenterLifecycle) getPresenter());
    }
}
