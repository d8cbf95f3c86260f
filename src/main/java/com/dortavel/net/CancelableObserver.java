package com.dortavel.net;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

abstract public class CancelableObserver<T> implements Observer<T> {

    private Disposable disposable;

    // Disposes any previous subscription before keeping the new one
    @Override
    public void onSubscribe(Disposable value) {
        innerCancel(disposable);
        disposable = value;
        // onStart runs after the new value is stored, so a cancel() called from onStart acts on
        // this subscription.
        onStart();
    }

    @Override
    public void onComplete() {
    }

    public void cancel() {
        if (innerCancel(disposable)) {
            // onCancel fires only when innerCancel returned true. A call made before onSubscribe,
            // or a repeated call, does nothing.
            onCancel();
        }
    }

    // Returns true only if a live subscription was disposed
    private static boolean innerCancel(Disposable disposable) {
        if (disposable == null || disposable.isDisposed()) {
            return false;
        }
        disposable.dispose();
        return true;
    }

    public void onStart() {
    }

    public void onCancel() {
    }
}
