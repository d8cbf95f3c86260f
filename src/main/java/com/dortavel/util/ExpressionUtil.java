package com.dortavel.util;

import com.dortavel.nimim.common.util.FaceData;

/**
 * Tells whether a piece of text is one whole expression tag of the face grid ("[face:N]").
 */
public final class ExpressionUtil {

    public static boolean isExpression(CharSequence text) {
        String s = text.toString();
        for (String[] tags : new String[][]{FaceData.firstGroupTags, FaceData.secondGroupTags, FaceData.thirdGroupTags}) {
            for (String tag : tags) {
                if (tag.equals(s)) {
                    return true;
                }
            }
        }
        return false;
    }
}
