/*
 * Thrown when a host's presenter does not implement PresenterLifecycle.
 */
package com.dortavel.base.mvp;

public class PresenterFactoryException extends Exception{
    public PresenterFactoryException() {
        super("Presenter does not implement the PresenterFactory");
    }
}
