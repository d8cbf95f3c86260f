/*
 * Fixes CancelableObserver to String for observers of raw response text.
 */
package com.dortavel.net;

abstract public class StringObserver extends CancelableObserver<String>{
}
