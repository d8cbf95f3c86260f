package com.dortavel.support.listener;

/**
 * Receives events posted to the screen in the foreground.
 */
public interface EventReceiver {
    void onEvent(Object... message);
}
