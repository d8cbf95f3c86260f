package com.dortavel.device;

/** Error consumer that prints the stack trace. */
final class StackTracePrinter implements io.reactivex.functions.Consumer<Throwable> {
  /**
   * Prints to System.err and returns normally, so the error goes no further.
   */
  @Override public void accept(Throwable throwable) throws Exception {
    throwable.printStackTrace();
  }
}
