// Stand-in for NetEase NIM SDK AbortableFuture: a pending result that can be given up.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    boolean abort();
}
