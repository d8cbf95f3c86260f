/*
 * Converts text with ICU, creating the converter once and reusing it.
 */
package com.dortavel.util;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音（不带声调，音节间以空格分隔），其他字符原样保留；用于按姓名排序
 */
public final class PinyinUtil {
    /**
     * Built lazily on first use and shared. The synchronized method guards both its creation and
     * every transliterate call.
     */
    private static Transliterator transliterator;

    public static synchronized String getPinyin(String text) {
        if (text == null) {
            return "";
        }
        if (transliterator == null) {
            // Han-Latin gives pinyin with tone marks, and Latin-ASCII then strips the marks.
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator.transliterate(text);
    }

    public static String toPinyin(String text) {
        return getPinyin(text);
    }
}
