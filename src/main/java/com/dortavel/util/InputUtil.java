/*
 * String checks: a blank test, a signed decimal test, and number formatting that drops a needless
 * ".0".
 */
package com.dortavel.util;

public class InputUtil {

    public static boolean isBlank(final String s) {
        // Null and empty strings count as blank, and only space, tab, CR and LF count as blank
        // characters, so a form feed makes the string non-blank.
        boolean result = true;
        if (s != null && !"".equals(s)) {
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) != ' ' && s.charAt(i) != '\t'
                        && s.charAt(i) != '\r' && s.charAt(i) != '\n') {
                    result = false;
                    break;
                }
            }
        }

        return result;
    }

    public static boolean isNumeric(String str) {
        if (str == null || str.trim().equals("")) {
            return false;
        }

        str = str.trim();
        boolean sign = false;
        // Stays true until the first '.' is seen; any second '.' returns false.
        boolean isNumeric = true;

        if (str.startsWith("+") || str.startsWith("-")) {
            if (str.length() == 1) {
                return false;
            } else {
                sign = true;
            }
        }

        for (int i = sign ? 1 : 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                if (str.charAt(i) == '.' && isNumeric) {
                    isNumeric = false;
                } else
                    return false;
            }
        }

        // A lone dot, with or without a sign, is rejected: "1.", ".5" and "-2.5" pass, while
        // "1.2.3" and "+" do not.
        if (str.length() == (sign ? 2 : 1) && isNumeric == false)
            return false;

        return true;
    }

    public static String formatNumber(double d) {
        // 3.0 gives "3" and 2.5 gives "2.5"; values beyond int range never equal their cast, so
        // 1e10 gives "1.0E10".
        if (d == (int) d) {
            return String.valueOf((int) d);
        } else {
            return String.valueOf(d);
        }
    }
}
