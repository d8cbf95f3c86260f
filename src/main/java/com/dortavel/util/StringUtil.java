/*
 * Null-safe string checks, price formatting without trailing zeros, and truncation by an
 * approximate byte count.
 */
package com.dortavel.util;

/**
 * 字符串判空、价格与长度处理
 */
public final class StringUtil {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * 价格去掉多余的小数 0，例如 120.0 为 "120"，85.50 为 "85.5"
     */
    public static String formatPrice(double price) {
        if (price == (long) price) {
            return String.valueOf((long) price);
        }
        // String.valueOf keeps the short decimal form of the double. For 1e20, the long cast
        // saturates, so the check above fails, and "1.0E20" is printed here as
        // "100000000000000000000".
        return new java.math.BigDecimal(String.valueOf(price)).stripTrailingZeros().toPlainString();
    }

    public static String formatPrice(String price) {
        if (isEmpty(price)) {
            return "";
        }
        try {
            return formatPrice(Double.parseDouble(price));
        } catch (NumberFormatException e) {
            // A non-numeric text is returned unchanged. So is "NaN": it parses, but new
            // BigDecimal("NaN") throws NumberFormatException, which is caught here.
            return price;
        }
    }

    /**
     * 按字节长度截取（汉字等非 ASCII 字符算 2 个字节），超出时截断并加 "..."
     */
    public static String stringOfByte(String str, int maxBytes) {
        if (str == null) {
            return "";
        }
        int bytes = 0;
        for (int i = 0; i < str.length(); i++) {
            // A surrogate pair counts 4. For example, "ab中" with a maxBytes of 3 reaches 4 at the
            // third character and returns "ab...". The "..." is not counted, and a maxBytes of 0
            // turns any non-empty text into "...".
            bytes += str.charAt(i) < 0x80 ? 1 : 2;
            if (bytes > maxBytes) {
                return str.substring(0, i) + "...";
            }
        }
        return str;
    }

    /**
     * getTip and getEmptyText return the same hint for a state.
     */
    public static String getTip(int state) {
        return EmptyContentHint.getEmptyContentHint(state);
    }

    public static String getEmptyText(int state) {
        return EmptyContentHint.getEmptyContentHint(state);
    }
}
