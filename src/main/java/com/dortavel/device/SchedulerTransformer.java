/*
 * Subscribes upstream on the I/O scheduler, also disposes there, and delivers items on the Android
 * main thread; SubscribeHelper applies it to scheduled subscriptions.
 */
package com.dortavel.device;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

final class SchedulerTransformer implements ObservableTransformer<String, String> {

  @Override public ObservableSource<String> apply(Observable<String> upstream) {
    return upstream
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }
}
