/*
 * Turns [highlight:...] markers into red HTML font tags and renders the text as a Spanned.
 */
package com.dortavel.search;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;

public class HighlightParser {

    public static Spanned highlight(String originalText) {
        if (originalText == null)
            return new SpannableString("");

        // The lazy group stops at the first closing bracket, so "a[highlight:b]c" becomes a, then
        // b in a red font tag, then c.
        return Html.fromHtml(originalText.replaceAll("\\[highlight:(.+?)\\]",
                "<font color=\"#FF0000\">$1</font>"));
    }

}
