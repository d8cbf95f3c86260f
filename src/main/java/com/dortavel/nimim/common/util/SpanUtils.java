package com.dortavel.nimim.common.util;

/**
 * Text helpers for the spans of chat messages.
 */
public class SpanUtils {

    /** The characters of text, spans dropped, its line breaks kept as HTML breaks. */
    public static CharSequence toPlainText(CharSequence text) {
        return text.toString().replace("\n", "<br>");
    }
}
