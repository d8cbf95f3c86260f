package com.dortavel.device;

import a.a.f_2;
import a.a.i;
import a.a.j;

/**
 * Stateless; SubscribeHelper shares one instance across all scheduled subscriptions.
 */
final class SchedulerTransformer implements j<String, String> {

  @Override public i<String> a(f_2<String> upstream) {
    return upstream
        .b(a.a.h.a_2.b())
        .c(a.a.h.a_2.b())
        .a(a.a.a.b.a_2.a());
  }
}
