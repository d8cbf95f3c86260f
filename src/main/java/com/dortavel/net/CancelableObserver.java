package com.dortavel.net;

import a.a.k;

abstract public class CancelableObserver<T> implements k<T> {

    private a.a.b.b_2 disposable;

    // Disposes any previous subscription before keeping the new one
    @Override
    public void onSubscribe(a.a.b.b_2 value) {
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
    private static boolean innerCancel(a.a.b.b_2 disposable) {
        if (disposable == null || disposable.b()) {
            return false;
        }
        disposable.a();
        return true;
    }

    public void onStart() {
    }

    public void onCancel() {
    }
}
