/*
 * Checks StringObserver's subscription bookkeeping through a subclass that counts the onStart and
 * onCancel hooks. Each onSubscribe reports a start and quietly disposes the previous Disposable.
 * cancel disposes the live one and reports a cancel only while something is still live, so
 * cancelling before subscribing or twice in a row reports at most once.
 */
package com.dortavel.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import org.junit.Test;

public class CancelableObserverTest {

    /**
     * Counts the two hooks under test; onNext and onError are empty because no data flows through
     * this observer.
     */
    static class CountingObserver extends StringObserver {
        int starts;
        int cancels;

        @Override
        public void onStart() {
            starts++;
        }

        @Override
        public void onCancel() {
            cancels++;
        }

        @Override
        public void onNext(String json) {
        }

        @Override
        public void onError(Throwable e) {
        }
    }

    @Test
    public void cancelDisposesOnlyALiveSubscriptionOnce() {
        CountingObserver observer = new CountingObserver();
        // Before any subscription there is nothing to cancel.
        observer.cancel();
        assertEquals(0, observer.cancels);

        // Disposables.empty gives a fresh undisposed Disposable whose isDisposed turns true once
        // it is disposed, so the assertions can see which one was released.
        Disposable first = Disposables.empty();
        observer.onSubscribe(first);
        Disposable second = Disposables.empty();
        // A new subscription disposes the previous one without reporting a cancel.
        observer.onSubscribe(second);
        assertTrue(first.isDisposed());
        assertEquals(0, observer.cancels);
        // Two subscriptions mean two starts, even though the first one was disposed.
        assertEquals(2, observer.starts);

        observer.cancel();
        // The second cancel finds the subscription already disposed, so the cancel count stays at
        // 1.
        observer.cancel();
        assertTrue(second.isDisposed());
        assertEquals(1, observer.cancels);
    }
}
