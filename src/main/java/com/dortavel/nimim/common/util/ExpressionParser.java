/*
 * Turns "[face:N]" markers in message text into inline image spans. Each matching marker is looked
 * up in three tag tables from FaceData, and its resource id replaces the text. Unknown markers are
 * left as plain text.
 */
package com.dortavel.nimim.common.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionParser
{

    /**
     * Scans from the start and skips matches that begin before start. It sets a span on the first
     * match that has an icon, then recurses from that match's end and stops its own loop. Each
     * call level therefore handles one emoji: for "[face:1]hi[face:2]" the first call spans 0–8
     * and the recursive call finds the marker at 10.
     */
    public static void addEmojiSpans(Context context, SpannableString sp, Pattern pattern, int start)
        throws Exception
    {
        Matcher matcher = pattern.matcher(sp);
        while (matcher.find())
        {
            String str = matcher.group();
            if (matcher.start() < start)
            {
                continue;
            }
            int res = 0;
            // Checks all three groups in order; a tag found in a later group overwrites a resource
            // found earlier, and zero means no group had it.
            for (int i = 0; i < 3; i++)
            {
                switch (i)
                {
                    default:
                        break;
                    case 0:
                        for (int m = 0; m < FaceData.firstGroupTags.length; m++)
                        {
                            if (str.equals(FaceData.firstGroupTags[m]))
                            {
                                res = FaceData.firstGroupIcons[m];
                                break;
                            }
                        }
                        break;
                    case 1:
                        for (int k = 0; k < FaceData.secondGroupTags.length; k++)
                        {
                            if (str.equals(FaceData.secondGroupTags[k]))
                            {
                                res = FaceData.secondGroupIcons[k];
                                break;
                            }
                        }
                        break;
                    case 2:
                        for (int j = 0; j < FaceData.thirdGroupTags.length; j++)
                        {
                            if (str.equals(FaceData.thirdGroupTags[j]))
                            {
                                res = FaceData.thirdGroupIcons[j];
                                break;
                            }
                        }
                        break;
                }
            }
            // Markers with no icon are skipped without ending the scan.
            if (res == 0)
            {
                continue;
            }
            ImageSpan imageSpan = new ImageSpan(context, res);
            int end = matcher.start() + str.length();

            // INCLUSIVE_EXCLUSIVE means text inserted at the span's start joins it, but text at
            // its end does not.
            sp.setSpan(imageSpan, matcher.start(), end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (end < sp.length())
            {
                // 如果整个字符串还未验证完，则继续。。
                addEmojiSpans(context, sp, pattern, end);
            }
            break;
        }
    }

    public static SpannableString parseExpressions(Context context, String message)
    {
        // 解析表情文本
        SpannableString sp = new SpannableString(message);
        // Flag 2 is Pattern.CASE_INSENSITIVE, so "[FACE:3]" matches as well; the digits are
        // captured but matching is done on the whole marker text.
        Pattern pattern = Pattern.compile("\\[face:(\\d+)\\]", 2);

        try
        {
            addEmojiSpans(context, sp, pattern, 0);
        }
        catch (Exception ex)
        {
            // Any failure is logged and the span string is returned with whatever spans were set
            // before it.
            Log.e("dealExpression", ex.getMessage());
        }
        return sp;
    }
}
