/*
 * Callback that reports whether something is now shown or hidden.
 */
package com.dortavel.circle.util;

public interface VisibilityListener {
    void isShow(boolean show);
}
