/*
 * Returns one fixed hint text, whatever the state value.
 */
package com.dortavel.util;

public class EmptyContentHint {

    public static String getEmptyContentHint(int state) {
        return "还没有内容哦";
    }
}
