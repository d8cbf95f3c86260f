/*
 * Checks that parseExpressions leaves the text as it is and lays an ImageSpan over each face tag
 * it has a picture for. Of the three tags here, 3 and 60 get spans at the positions where their
 * tags start, and 99 stays plain text.
 */
package com.dortavel.nimim.common.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExpressionParserTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void knownFaceTagsBecomeImagesAndUnknownOnesStayText() {
        String text = "hi[face:3]and[face:60]x[face:99]";
        SpannableString parsed = ExpressionParser.parseExpressions(context, text);

        // Only two spans for three tags: the unknown tag is skipped rather than given an empty
        // image.
        ImageSpan[] spans = parsed.getSpans(0, parsed.length(), ImageSpan.class);
        assertEquals(2, spans.length);
        assertEquals(text.indexOf("[face:3]"), parsed.getSpanStart(spans[0]));
        assertEquals(text.indexOf("[face:60]"), parsed.getSpanStart(spans[1]));
        // The spans cover the tag characters without replacing them, so the plain string is
        // unchanged.
        assertEquals(text, parsed.toString());
    }
}
