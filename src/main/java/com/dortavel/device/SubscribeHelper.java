package com.dortavel.device;

import a.a.f_2;
import a.a.j;
import a.a.k;

public final class SubscribeHelper {
  private static final a.a.d.d_2<Throwable> errorConsumer;
  private static final j<String, String> transformer;

  static {
    errorConsumer = new StackTracePrinter();
    transformer = new SchedulerTransformer();
  }

  /**
   * Defaults to scheduling through the shared transformer.
   */
  public static void subscribe(final f_2<String> observable, final k<String> observer) {
    subscribe(observable, observer, true);
  }

  /**
   * With neither scheduleJob nor an observer, errors thrown from observable.c() are printed and
   * swallowed.
   */
  public static void subscribe(final f_2<String> observable, final k<String> observer, boolean scheduleJob) {
    if (scheduleJob) {
      f_2 o = observable.a(transformer);
      if (observer != null) {
        o.b(observer);
      } else {
        // install a fallback error handler when none is set
        if (a.a.g.a_2.a() == null) {
          a.a.g.a_2.a(errorConsumer);
        }
        o.g();
      }
    } else if (observer != null) {
      observable.a(observer);
    } else {
      try {
        observable.c();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
