/*
 * Gives shorter names to the inherited bitmap helpers: loadBitmap decodes a file at full size with
 * no sampling, loadScaledBitmap fits it inside the given box, bitmapToString returns Base64 JPEG
 * text, and createFromView draws a view.
 */
package com.dortavel.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

/**
 * The bitmap helpers of ImageUtil and BitmapUtils, under the names some callers use.
 */
public final class BitmapUtil extends ImageUtil {

    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap loadScaledBitmap(String path, int maxWidth, int maxHeight) {
        return decodeBitmap(path, maxWidth, maxHeight);
    }

    public static String bitmapToString(Bitmap bitmap) {
        return encodeBase64(bitmap);
    }

    public static Bitmap createFromView(View view) {
        return viewToBitmap(view);
    }
}
