// Stand-in for the native image library "dortavel_img" behind the native methods of
// dortavel.com.yituimageutil.ImageUtil (scaleImg, rotateImg, pngToJpg, webpToJpg). It does the same
// work with android.graphics: decode, scale to fit the limits, rotate, and write a JPEG.
// Each call returns 0 on success and -1 when the source cannot be read or the result not written.
package dortavel.com.yituimageutil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

import java.io.FileOutputStream;
import java.io.IOException;

final class NativeImageCodec {

    static int scaleImg(String from, String to, int maxWidth, int maxHeight, int quality) {
        Bitmap bitmap = decodeFitting(from, maxWidth, maxHeight);
        return bitmap == null ? -1 : writeJpeg(bitmap, to, quality);
    }

    static int rotateImg(String from, String to, int angle) {
        Bitmap bitmap = BitmapFactory.decodeFile(from);
        if (bitmap == null) {
            return -1;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return writeJpeg(rotated, to, 100);
    }

    static int pngToJpg(String from, String to) {
        Bitmap bitmap = BitmapFactory.decodeFile(from);
        if (bitmap == null) {
            return -1;
        }
        // Transparent pixels become white, as JPEG has no alpha.
        Bitmap opaque = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(opaque);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return writeJpeg(opaque, to, 100);
    }

    static int webpToJpg(String from, String to, int maxWidth, int maxHeight, int quality) {
        Bitmap bitmap = decodeFitting(from, maxWidth, maxHeight);
        return bitmap == null ? -1 : writeJpeg(bitmap, to, quality);
    }

    /** Decodes the image scaled down to fit maxWidth x maxHeight (aspect kept); limits of 0 keep its size. */
    private static Bitmap decodeFitting(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        if (maxWidth > 0 && maxHeight > 0) {
            while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || maxWidth <= 0 || maxHeight <= 0) {
            return bitmap;
        }
        float ratio = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (ratio >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
    }

    private static int writeJpeg(Bitmap bitmap, String to, int quality) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(to);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, Math.max(0, Math.min(100, quality)), out) ? 0 : -1;
        } catch (IOException e) {
            return -1;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
