package com.dortavel.net;

/**
 * Observer of an API answer (the response JSON); cancel() disposes the subscription.
 */
public abstract class ApiSubscriber extends StringObserver {
}
