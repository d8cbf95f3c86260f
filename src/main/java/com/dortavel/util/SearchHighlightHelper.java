package com.dortavel.util;

import android.content.Context;
import android.widget.TextView;

import com.dortavel.search.HighlightParser;

/**
 * Turns the [highlight:word] marks of a search result shown in a TextView into red text.
 */
public class SearchHighlightHelper {

    public static void highlight(Context context, TextView textView, boolean highlight) {
        if (!highlight || textView == null) {
            return;
        }
        textView.setText(HighlightParser.highlight(textView.getText().toString()));
    }
}
