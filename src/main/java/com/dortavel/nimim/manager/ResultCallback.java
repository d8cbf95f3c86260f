package com.dortavel.nimim.manager;

/**
 * The answer of an asynchronous load: success and, on success, the result.
 */
public interface ResultCallback<T> {
    void onResult(boolean success, T result);
}
