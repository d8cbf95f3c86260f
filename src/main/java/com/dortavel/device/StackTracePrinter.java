package com.dortavel.device;

/** Error consumer that prints the stack trace. */
final class StackTracePrinter implements a.a.d.d_2<Throwable> {
  /**
   * Prints to System.err and returns normally, so the error goes no further.
   */
  @Override public void a(Throwable throwable) throws Exception {
    throwable.printStackTrace();
  }
}
