/*
 * Subscribes String observables, optionally through the shared scheduler transformer. Every
 * overload funnels into the three-argument observable version, and the ApiRequest overloads pass
 * request.observable().
 */
package com.dortavel.device;

import com.dortavel.net.ApiRequest;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

public final class SubscribeHelper {
  private static final Consumer<Throwable> errorConsumer;
  private static final ObservableTransformer<String, String> transformer;

  static {
    errorConsumer = new StackTracePrinter();
    transformer = new SchedulerTransformer();
  }

  public static void subscribe(final Observable<String> observable, final Observer<String> observer) {
    // Defaults to scheduled delivery on the main thread.
    subscribe(observable, observer, true);
  }

  /**
   * With neither scheduleJob nor an observer, errors thrown from observable.blockingFirst() are printed and
   * swallowed.
   */
  public static void subscribe(final Observable<String> observable, final Observer<String> observer, boolean scheduleJob) {
    if (scheduleJob) {
      Observable<String> o = observable.compose(transformer);
      if (observer != null) {
        o.subscribe(observer);
      } else {
        // install a fallback error handler when none is set
        if (RxJavaPlugins.getErrorHandler() == null) {
          // A bare subscribe() has no error callback, so its errors go to RxJavaPlugins; the
          // handler set here is process-wide and stays in place for all later subscriptions.
          RxJavaPlugins.setErrorHandler(errorConsumer);
        }
        o.subscribe();
      }
    } else if (observer != null) {
      observable.subscribe(observer);
    } else {
      try {
        // Blocks the calling thread until the first item arrives; an empty source throws
        // NoSuchElementException, which is caught and printed here.
        observable.blockingFirst();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public static void subscribe(final ApiRequest request, final Observer<String> observer) {
    subscribe(request.observable(), observer, true);
  }

  public static void subscribe(final ApiRequest request, final Observer<String> observer, boolean scheduleJob) {
    subscribe(request.observable(), observer, scheduleJob);
  }
}
